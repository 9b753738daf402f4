/*
 * Holds a user's profile as sent to the client: identity, nickname and avatar, sex and birthday
 * with a numeric and a text age, phone, flower and coin counts, membership dates, two phone flags
 * and a push tag. Every field is an independent value with a getter and setter. Nothing here
 * derives one field from another, so age and age_str are not recalculated when birthday changes
 * and must be set separately.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 用户基本信息
 */
public class CUserInfoVO extends CAbstractModel {

	private static final long serialVersionUID = -2358501020934906050L;

	/**
	 * Numeric fields are primitive ints, so a value never set reads as 0 rather than null, and 0
	 * cannot be told apart from a real zero.
	 */
	private int user_id;//用户ID
	private String nickname;//昵称
	private String avatar;//头像
	private String sex;//性别 男/女
	/**
	 * Dates and the birthday are kept as strings; no format is checked or parsed in this class.
	 */
	private String birthday;//生日
	private int age;//年龄
	private String age_str;//年龄描述
	private String phone;//手机号
	private int flower;//鲜花数
	private int coin;//金币数
	private String vip_start_date;//会员开始日期，可为null
	private String vip_end_date;//会员结束日期，可为null
	private int is_aulit;//是否已绑定手机
	private int phone_aulit;//手机是否已验证 1：已绑定
	/**
	 * Stored exactly as given; no tag format is imposed here.
	 */
	private String push_tag;//推送标签

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAge_str() {
		return age_str;
	}

	public void setAge_str(String age_str) {
		this.age_str = age_str;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getVip_start_date() {
		return vip_start_date;
	}

	public void setVip_start_date(String vip_start_date) {
		this.vip_start_date = vip_start_date;
	}

	public String getVip_end_date() {
		return vip_end_date;
	}

	public void setVip_end_date(String vip_end_date) {
		this.vip_end_date = vip_end_date;
	}

	public int getIs_aulit() {
		return is_aulit;
	}

	public void setIs_aulit(int is_aulit) {
		this.is_aulit = is_aulit;
	}

	public int getPhone_aulit() {
		return phone_aulit;
	}

	public void setPhone_aulit(int phone_aulit) {
		this.phone_aulit = phone_aulit;
	}

	public String getPush_tag() {
		return push_tag;
	}

	public void setPush_tag(String push_tag) {
		this.push_tag = push_tag;
	}

}
