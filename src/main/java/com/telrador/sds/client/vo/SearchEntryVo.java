/*
 * Serializable entry holding a type code, an ID and a name. Nothing here checks that entryType
 * holds one of the ENTRYTYPE_ constants.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 搜索入口信息
 */
public class SearchEntryVo implements Serializable {

	/**
	 * Changing this value breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 873931941450631L;

	public static final int ENTRYTYPE_NULL = 0;//无
	public static final int ENTRYTYPE_SEARCH = 1;//搜索关键字
	public static final int ENTRYTYPE_BOOK = 2;//专辑
	public static final int ENTRYTYPE_UESR = 3;//创作人

	/**
	 * An unset entryType reads as 0, which equals ENTRYTYPE_NULL.
	 */
	private int entryType;//入口类型
	private int id;//ID
	private String name;//名称

	public int getEntryType() {
		return entryType;
	}

	public void setEntryType(int entryType) {
		this.entryType = entryType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
