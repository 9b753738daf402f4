/*
 * Request to redeem a top-up card by number and password, sent along with the inherited baseInfo.
 * Both strings are passed on unchecked.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 充值卡兑换参数
 */
public class CCardConversionParam extends CBaseParam {

	private static final long serialVersionUID = 2544393531602280572L;

	private String card_no;//卡号
	private String password;//密码

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
