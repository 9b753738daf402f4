/*
 * Result holding a list of praise VOs and a separate total count. The list is null and the count 0
 * until they are set.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CCPUserPraiseListResult extends CBaseResult {
    private static final long serialVersionUID = 4851007387688496140L;

    private List<CCPUserPraiseVO> praiseList;

    /**
     * Kept apart from praiseList, so praiseList.size() and this value can differ.
     */
    private int totalCount;

    public List<CCPUserPraiseVO> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<CCPUserPraiseVO> praiseList) {
        this.praiseList = praiseList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
