/*
 * Callback payload from the payment gateway after a payment. It carries the gateway's own trade
 * number, the merchant-side order and serial numbers, product text, the received and paid amounts,
 * an echoed parameter string and a signature. All values are kept as strings, so nothing is parsed
 * or validated here. Checking the signature and reading the amounts happen wherever this object is
 * consumed.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 360回调接口
 *
 */
public class CQiHuPayCallBackParam extends CBaseParam{

	private String gateway_trade_code;//网关交易流水号 360的流水号
	private String inner_trade_code;// 商户系统唯一订单号 商户生成的订单号
	private String mer_code;//商户在360平台的编号
	private String mer_trade_code;//商户流水号
	private String product_name;//商品名称
	/**
	 * Amounts stay text, so the exact characters received are kept for comparison or signing, and
	 * converting them to numbers is left to the caller. Nothing here requires rec_amount and
	 * pay_amount to match.
	 */
	private String rec_amount;//实际到账金额，单位元
	private String pay_amount;//用户实际支付金额，单位元
	private String product_desc;//商品描述
	private String ret_params;//扩展支付参数中原样返回 交易流水.商品订单号，例如：20150321000000001.20150321123456
	private String sign;//签名
	
	private static final long serialVersionUID = 9108991798079696280L;

	public String getGateway_trade_code() {
		return gateway_trade_code;
	}

	public void setGateway_trade_code(String gateway_trade_code) {
		this.gateway_trade_code = gateway_trade_code;
	}

	public String getInner_trade_code() {
		return inner_trade_code;
	}

	public void setInner_trade_code(String inner_trade_code) {
		this.inner_trade_code = inner_trade_code;
	}

	public String getMer_code() {
		return mer_code;
	}

	public void setMer_code(String mer_code) {
		this.mer_code = mer_code;
	}

	public String getMer_trade_code() {
		return mer_trade_code;
	}

	public void setMer_trade_code(String mer_trade_code) {
		this.mer_trade_code = mer_trade_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getRec_amount() {
		return rec_amount;
	}

	public void setRec_amount(String rec_amount) {
		this.rec_amount = rec_amount;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getProduct_desc() {
		return product_desc;
	}

	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
	}

	public String getRet_params() {
		return ret_params;
	}

	public void setRet_params(String ret_params) {
		this.ret_params = ret_params;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	
}
