/*
 * Request parameter carrying a list of contact VOs plus one string describing the device owner.
 * Both are null until set.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseParam;

import java.util.List;

public class CUserContactParam extends CBaseParam {
    private static final long serialVersionUID = -6670882693308416819L;

    /**
     * 用户联系人信息数组
     */
    private List<CUserContactVO> contactList;
    /**
     * 联系人信息(家庭：该手机的主人的(手机号、昵称、性别))
     */
    private String masterInfo;

    /**
     * Returns the same list object that was set, not a copy.
     */
    public List<CUserContactVO> getContactList() {
        return contactList;
    }

    public void setContactList(List<CUserContactVO> contactList) {
        this.contactList = contactList;
    }

    /**
     * Phone, nickname and sex are packed into this single String, so its format is set by whoever
     * fills it, not by this class.
     */
    public String getMasterInfo() {
        return masterInfo;
    }

    public void setMasterInfo(String masterInfo) {
        this.masterInfo = masterInfo;
    }
}
