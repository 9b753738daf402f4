/*
 * Result wrapping one list of category index VOs. The list stays null until setCategoryList is
 * called, and the setter keeps the caller's list itself rather than a copy.
 */
package com.telrador.kids.base.vo.client.category;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CCategoryIndexResult extends CBaseResult {
    private static final long serialVersionUID = -2138470359854285537L;

    private List<CCategoryIndexVO> categoryList;

    public List<CCategoryIndexVO> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CCategoryIndexVO> categoryList) {
        this.categoryList = categoryList;
    }
}
