package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SAbstractModel;

/**
 * One pricing option for an album. Prices are boxed Double values, so an unset price stays null
 * rather than 0.
 */
public class SPriceSchemeVO extends SAbstractModel {
    /**
     * 序列号
     */
    private static final long serialVersionUID = -2367255459105460103L;

    /**
     * 价格方案ID
     */
    private int price_id;

    /**
     * @return the price_id
     */
    public int getPrice_id() {
        return price_id;
    }

    /**
     * @param price_id the price_id to set
     */
    public void setPrice_id(int price_id) {
        this.price_id = price_id;
    }

    /**
     * 方案名称
     */
    private String price_name;

    /**
     * @return the price_name
     */
    public String getPrice_name() {
        return price_name;
    }

    /**
     * @param price_name the price_name to set
     */
    public void setPrice_name(String price_name) {
        this.price_name = price_name;
    }

    /**
     * 专辑价格
     */
    private Double album_price;

    /**
     * @return the album_price
     */
    public Double getAlbum_price() {
        // Callers must check for null before unboxing, or a NullPointerException follows. Being
        // floating point, sums of prices can pick up rounding error.
        return album_price;
    }

    /**
     * @param album_price the album_price to set
     */
    public void setAlbum_price(Double album_price) {
        this.album_price = album_price;
    }

    /**
     * 节目价格
     */
    private Double programs_price;

    /**
     * @return the programs_price
     */
    public Double getPrograms_price() {
        return programs_price;
    }

    /**
     * @param programs_price the programs_price to set
     */
    public void setPrograms_price(Double programs_price) {
        this.programs_price = programs_price;
    }

    /**
     * 备注: 0表示单节目；1表示按节目全广告<br/>
     * 可根据类型显示对应的的界面
     */
    private int type;

    /**
     * @return the type
     */
    public int getType() {
        // A type of 0 means a single-program price and 1 means per-program full ad; the UI layout
        // is chosen by this value.
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

}
