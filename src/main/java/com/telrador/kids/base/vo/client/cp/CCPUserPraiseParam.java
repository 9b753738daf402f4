/*
 * Request to reward a creator. cp_id picks the creator, type the kind of reward and number how
 * many; all are plain ints that default to 0.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 打赏创作人参数
 */
public class CCPUserPraiseParam extends CBaseParam {

	private static final long serialVersionUID = 2033659676861914222L;

	private int cp_id;//创作人 ID
	private int type;//打赏类型
	private int number;//打赏数量

	public int getCp_id() {
		return cp_id;
	}

	public void setCp_id(int cp_id) {
		this.cp_id = cp_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
