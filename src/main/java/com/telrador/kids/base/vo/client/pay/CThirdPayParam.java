/*
 * Request carrying the payer details and product reference forwarded to a third-party payment
 * platform: phone, bank card, identity document, addresses and an encrypted pass-through string.
 * Every String field except the product code starts as an empty string, so its getter returns ""
 * rather than null unless a setter is given null. The product is referenced by both an id and a
 * code, and nothing here requires either to be set or the two to match.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 第三方支付参数
 *
 *付款给第三方平台的参数信息
 */
public class CThirdPayParam extends CBaseParam{

	private String mobileNumber = "";//移动电话号码
	
	/**
	 * Card, identity and phone values are held as plain text and passed on as received; no format
	 * or length is checked here.
	 */
	private String bankCardNo = "";// 银行卡号
	
	private String bankCardType = "";// 银行卡类型
	
	private String idCardType = "";//证件类型
	
	private String idCardNo = "";//证件号码
	
	private String idCardName = "";//证件姓名
	
	private String bankAddress = "";//银行卡属地
	
	private String ipAddress = "";//ip地址
	
	private String idCardAddress = "";//证件地址
	
	private String bankPhoneNumber = "";//银行卡预留手机号
	
	/**
	 * Boxed Integer with no default, so it is null when unset; unboxing it where an int is
	 * expected throws NullPointerException.
	 */
	private Integer recharge_product_id;//产品id

	private String recharge_product_code;//产品code
	
	/**
	 * Defaults to empty; the value is carried as given, with no encryption or decoding in this
	 * class.
	 */
	private String extTransData = "";//加密的透传参数 
	
	private static final long serialVersionUID = -678324185483224351L;

	public Integer getRecharge_product_id() {
		return recharge_product_id;
	}

	public void setRecharge_product_id(Integer recharge_product_id) {
		this.recharge_product_id = recharge_product_id;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardName() {
		return idCardName;
	}

	public void setIdCardName(String idCardName) {
		this.idCardName = idCardName;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIdCardAddress() {
		return idCardAddress;
	}

	public void setIdCardAddress(String idCardAddress) {
		this.idCardAddress = idCardAddress;
	}

	public String getBankPhoneNumber() {
		return bankPhoneNumber;
	}

	public void setBankPhoneNumber(String bankPhoneNumber) {
		this.bankPhoneNumber = bankPhoneNumber;
	}

	public String getExtTransData() {
		return extTransData;
	}

	public void setExtTransData(String extTransData) {
		this.extTransData = extTransData;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getRecharge_product_code() {
		return recharge_product_code;
	}

	public void setRecharge_product_code(String recharge_product_code) {
		this.recharge_product_code = recharge_product_code;
	}
	
	
	
}
