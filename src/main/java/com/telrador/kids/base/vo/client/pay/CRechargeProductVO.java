/*
 * One top-up product, made of an id, a price and a description.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 充值商品
 */
public class CRechargeProductVO extends CAbstractModel {

	private static final long serialVersionUID = 553357979223395909L;

	private int id;//商品ID
	/**
	 * The price is a double and the id an int that defaults to 0. Nothing in this class ties the
	 * product to the coin list or the membership list.
	 */
	private double price;//价格
	private String describle;//描述

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getDescrible() {
		return describle;
	}

	public void setDescrible(String describle) {
		this.describle = describle;
	}

}
