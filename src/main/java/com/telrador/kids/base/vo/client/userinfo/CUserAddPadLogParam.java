/*
 * Request parameters for adding a play log: an album id, a program id and a type, each a plain
 * int. Unset fields read 0.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 播放记录参数处理类
 */
public class CUserAddPadLogParam extends CBaseParam {

	private static final long serialVersionUID = 4717340267897000326L;

	// 专辑ID
	private int album_id;
	// 节目ID
	private int programs_id;
	// 类型
	private int type;

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public int getPrograms_id() {
		return programs_id;
	}

	public void setPrograms_id(int programs_id) {
		this.programs_id = programs_id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted; this class applies no range check to type.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
