/*
 * Describes one price scheme: its id, its name, a package price, a per-program price and a package
 * type code.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 价格方案VO
 */
public class CPriceSchemeVO extends CAbstractModel {
	
	private static final long serialVersionUID = -2367255459105460103L;
	/**
	 * 价格方案ID
	 */
	private int price_id;
	/**
	 * 价格方案名称
	 */
	private String price_name;
	/**
	 * 商品包价格
	 */
	private Double album_price;
	/**
	 * 单品价格
	 */
	private Double programs_price;
	/**
	 * 包类型 0：月包；1：年包
	 */
	private int type;
	
	public int getPrice_id() {
		return price_id;
	}
	public void setPrice_id(int price_id) {
		this.price_id = price_id;
	}
	public String getPrice_name() {
		return price_name;
	}
	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}
	/**
	 * Prices are boxed Double, so an unset price is null rather than 0.0. Unboxing a null in
	 * arithmetic throws NullPointerException.
	 */
	public Double getAlbum_price() {
		return album_price;
	}
	public void setAlbum_price(Double album_price) {
		this.album_price = album_price;
	}
	public Double getPrograms_price() {
		return programs_price;
	}
	public void setPrograms_price(Double programs_price) {
		this.programs_price = programs_price;
	}
	public int getType() {
		return type;
	}
	/**
	 * The field comment gives 0 as monthly and 1 as yearly. The setter accepts any other int too.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
