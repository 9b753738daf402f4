/*
 * Request object holding the fields for writing one prepaid payment log entry: order number,
 * target, quantity, payment method, transaction type, device and amounts. Every field is a plain
 * value with a getter and setter. Nothing here checks or links the fields, so the caller must fill
 * them consistently before the object reaches the logging code.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CPayAddPrepaidLogParam extends CBaseParam{

//		支付日志参数
	private String order_sn;//订单编号
	
	private int target_id;//目标id
	
	private int number;//交易数量
	
	private int payment;//支付方式（微信，支付宝）
	
	private String msg;//备注信息

	/**
	 * Per the listed codes, 0 is a recharge, and an int field defaults to 0, so a value that was
	 * never set cannot be told apart from a recharge.
	 */
	private int payment_type;//交易类型（-0充值  -1购买专辑  -2购买听书卡  -商品）

	private String imei;
	
	private int bid;
	
	private int recharge_product_id;//充值的产品id
	private double price;//充值的面值价格
	/**
	 * Stored beside price with no check that the two agree; nothing in this class derives one
	 * amount from the other.
	 */
	private double trading_price;
	
	/**
	 * Starts at 0 explicitly, the same value an int field would get anyway.
	 */
	private int yidong_type=0;
	
	private static final long serialVersionUID = 3928596312410997933L;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getTarget_id() {
		return target_id;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(int payment_type) {
		this.payment_type = payment_type;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getYidong_type() {
		return yidong_type;
	}

	public void setYidong_type(int yidong_type) {
		this.yidong_type = yidong_type;
	}

	public int getRecharge_product_id() {
		return recharge_product_id;
	}

	public void setRecharge_product_id(int recharge_product_id) {
		this.recharge_product_id = recharge_product_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getTrading_price() {
		return trading_price;
	}

	public void setTrading_price(double trading_price) {
		this.trading_price = trading_price;
	}
	
	
}
