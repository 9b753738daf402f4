/*
 * Describes one top-up record shown to a user: order number, order description, amount and
 * creation time, each with a getter and setter and no logic.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 用户充值记录
 */
public class CUserPayLogVO extends CAbstractModel {

	private static final long serialVersionUID = 1975351954644511879L;

	private String order_sn;//订单号
	private String order_info;//订单信息
	/**
	 * Kept as a double; no currency, rounding or scale is applied here.
	 */
	private double price;//充值金额
	/**
	 * The time is held as a string and never parsed in this class.
	 */
	private String create_time;//充值时间

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_info() {
		return order_info;
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
