/*
 * A flat record for one play log entry that the play log list result returns. It joins ids for the
 * log, user, album and program with album display data such as name, cover, rank, play and
 * download counts, author, announcer, age range and program count, plus the time the entry was
 * created. It has only getters and setters with no logic. Unset int fields read 0 and unset String
 * fields read null.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 收听记录
 */
public class CUserPlayLogVO extends CAbstractModel{

	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from
	 * deserializing into this class.
	 */
	private static final long serialVersionUID = 7977112701503385386L;
	// 收听ID
	private int play_log_id;
	// 用户ID
	private int user_id;
	// 专辑id
	private int album_id;
	// 节目id
	private int programs_id;
	// 时长
	private int play_duration;
	// 集数
	private int programs_index;
	// 专辑名
	private String album_name;
	// 节目名
	private String programs_name;
	// 封面
	private String cover;
	//专辑排行
	private int rank;
	// 播放量
	private int play_num;
	// 下载量
	private int download_num;
	// 编剧/来源
	private String author;
	// 主播/擅长领域
	private String announcer;
	// 适合年龄
	private String album_age;
	// 数量
	private int programs_num;
	// 收听日期
	private String create_time;
	
	
	
	public int getPlay_log_id() {
		return play_log_id;
	}
	public void setPlay_log_id(int play_log_id) {
		this.play_log_id = play_log_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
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
	public int getPlay_duration() {
		return play_duration;
	}
	/**
	 * play_duration is a raw int; this class fixes no unit or range for it.
	 */
	public void setPlay_duration(int play_duration) {
		this.play_duration = play_duration;
	}
	public int getPrograms_index() {
		return programs_index;
	}
	public void setPrograms_index(int programs_index) {
		this.programs_index = programs_index;
	}
	public String getAlbum_name() {
		return album_name;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	public String getPrograms_name() {
		return programs_name;
	}
	public void setPrograms_name(String programs_name) {
		this.programs_name = programs_name;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	/**
	 * Int fields default to 0, so a rank of 0 cannot be told apart from a rank that was never set.
	 */
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getPlay_num() {
		return play_num;
	}
	public void setPlay_num(int play_num) {
		this.play_num = play_num;
	}
	public int getDownload_num() {
		return download_num;
	}
	public void setDownload_num(int download_num) {
		this.download_num = download_num;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAnnouncer() {
		return announcer;
	}
	public void setAnnouncer(String announcer) {
		this.announcer = announcer;
	}
	public String getAlbum_age() {
		return album_age;
	}
	public void setAlbum_age(String album_age) {
		this.album_age = album_age;
	}
	/**
	 * create_time is kept as a String, so this class does no date parsing or format check.
	 */
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * programs_num is declared before create_time but its accessors come last; accessor order has
	 * no effect on behavior.
	 */
	public int getPrograms_num() {
		return programs_num;
	}
	public void setPrograms_num(int programs_num) {
		this.programs_num = programs_num;
	}
	
	
	
}
