/*
 * Result wrapping a list of FAQ VOs, null by default and stored by reference, so the caller's list
 * is the one returned.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CFaqResult extends CBaseResult {
    private static final long serialVersionUID = -8969197937126234443L;

    private List<CFaqVO> faqList;

    public List<CFaqVO> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<CFaqVO> faqList) {
        this.faqList = faqList;
    }
}
