/*
 * One entry on the ranking index, holding its recommendation-table id, name, picture, description,
 * sort position, creation time and ranking type.
 */
package com.telrador.kids.base.vo.client.rank;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

public class CRankIndexVO extends CAbstractModel{

	private int recommend_id;//推荐表id
	
	private String rank_name;//榜单名称
	
	private String rank_pic;//榜单图片
	
	private String descript;//描述
	
	/**
	 * Only a stored value; entries are not sorted by it here, so whoever builds the list must
	 * order it.
	 */
	private int list_order;//排序
	
	/**
	 * Kept as text, so its format is whatever the producer writes, and no date parsing happens in
	 * this class.
	 */
	private String create_time;//榜单创建时间
	
	private int rank_type;//针对不同榜单类型走不同的接口
	
	private static final long serialVersionUID = 3997573229923572437L;

	public int getRecommend_id() {
		return recommend_id;
	}

	public void setRecommend_id(int recommend_id) {
		this.recommend_id = recommend_id;
	}

	public String getRank_name() {
		return rank_name;
	}

	public void setRank_name(String rank_name) {
		this.rank_name = rank_name;
	}

	public String getRank_pic() {
		return rank_pic;
	}

	public void setRank_pic(String rank_pic) {
		this.rank_pic = rank_pic;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public int getList_order() {
		return list_order;
	}

	public void setList_order(int list_order) {
		this.list_order = list_order;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getRank_type() {
		return rank_type;
	}

	public void setRank_type(int rank_type) {
		this.rank_type = rank_type;
	}
	
}
