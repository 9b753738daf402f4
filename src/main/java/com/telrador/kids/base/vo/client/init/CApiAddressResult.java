/*
 * Result wrapping a list of API address VOs. The getter and setter pass the same list reference
 * through, and the field stays null if the setter is never called.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CApiAddressResult extends CBaseResult {
    private static final long serialVersionUID = 567860152760233167L;

    private List<CApiAddressVO> apiAddressList;

    public List<CApiAddressVO> getApiAddressList() {
        return apiAddressList;
    }

    public void setApiAddressList(List<CApiAddressVO> apiAddressList) {
        this.apiAddressList = apiAddressList;
    }
}
