/*
 * One entry in a creator's reward history: who gave it, its kind, the amount and when. The time is
 * kept as a string.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 创作人打赏记录
 */
public class CCPUserPraiseVO extends CAbstractModel {

	private static final long serialVersionUID = 216188038293672974L;

	private String nickname;//打赏人昵称
	private int type;//打赏类型
	private double number;//打赏数量
	private String create_time;//打赏时间

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The amount is a double here, while CCPUserPraiseParam sends an int count.
	 */
	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
