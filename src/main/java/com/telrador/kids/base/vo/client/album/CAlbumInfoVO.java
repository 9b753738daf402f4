/*
 * Holds the full detail view of one album. It has the summary fields also found in CAlbumBaseVO,
 * plus a large cover, the current user's follow and purchase state, CP info, comments, recommended
 * albums, the program list, a duration, and the audition and price schemes with their ids. Like
 * the other beans it has no logic: getters return and setters store references, so nested lists
 * and objects are shared with whoever set them. Each scheme object and its id sit in separate
 * fields, and nothing here keeps the pair in step.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;

import java.util.List;

public class CAlbumInfoVO extends CAbstractModel {
	/**
	 * Version id used by Java serialization; keep it unless old serialized copies should be
	 * rejected.
	 */
	private static final long serialVersionUID = -4426233295552393573L;
	/**
	 * 专辑id
	 */
	private int album_id;
	/**
	 * 用户id
	 */
	private int user_id;
	/**
	 * 专辑名
	 */
	private String album_name;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 制作技术
	 */
	private String announcer;
	/**
	 * 简介
	 */
	private String outline;
	/**
	 * 播放次数
	 */
	private int play_num;
	/**
	 * 下载次数
	 */
	private int download_num;
	/**
	 * 排名
	 */
	private int rank;
	/**
	 * 封面
	 */
	private String cover;
	/**
	 * 大封面
	 */
	private String big_cover;
	/**
	 * 适合年龄
	 */
	private String album_age;
	/**
	 * 是否追听。0：否；其他为是
	 */
	private int is_favorite;
	/**
	 * 是否购买
	 * 0:否;
	 * 1:单品购买;
	 * 2:商品包购买
	 */
	private int is_buy;
	/**
	 * 集数
	 */
	private int programs_num;
	/**
	 * 收听数
	 */
	private int listening_num;
	/**
	 * CP信息
	 */
	private CCPUserBaseVO cpUserInfo;
	/**
	 * 评论信息
	 */
	private List<CCommentVO> commentList;
	/**
	 * 推荐专辑
	 */
	private List<CAlbumBaseVO> recommendAlbumList;
	/**
	 * 节目集合
	 */
	private List<CProgramsVO> programsList;
	/**
	 * 节目时长
	 */
	private int duration;
	/**
	 * 试听信息
	 */
	private CAuditionSchemeVO auditionSchemeVO;
	/**
	 * 试听方案Id
	 */
	private int audition_id;
	/**
	 * 价格信息
	 */
	private CPriceSchemeVO priceSchemeVO;
	/**
	 * 价格方案ID
	 */
	private int price_id;
	/**
	 * 评论总数
	 */
	private int comment_num;
	/**
	 * 标签信息
	 */
	private List<String[]> tag_list;
	
	public int getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getAlbum_name() {
		return album_name;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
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
	public String getOutline() {
		return outline;
	}
	public void setOutline(String outline) {
		this.outline = outline;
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
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getAlbum_age() {
		return album_age;
	}
	public void setAlbum_age(String album_age) {
		this.album_age = album_age;
	}
	public int getIs_favorite() {
		return is_favorite;
	}
	/**
	 * Any nonzero value means followed, so callers should test for != 0 rather than == 1.
	 */
	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}
	public int getIs_buy() {
		return is_buy;
	}
	/**
	 * Uses the same 0, 1, 2 codes as buy_status in CProgramsVO, but at album level. Other ints are
	 * stored unchecked.
	 */
	public void setIs_buy(int is_buy) {
		this.is_buy = is_buy;
	}
	/**
	 * Not derived from programsList. Either value can change without the other.
	 */
	public int getPrograms_num() {
		return programs_num;
	}
	public void setPrograms_num(int programs_num) {
		this.programs_num = programs_num;
	}
	public int getListening_num() {
		return listening_num;
	}
	public void setListening_num(int listening_num) {
		this.listening_num = listening_num;
	}
	public CCPUserBaseVO getCpUserInfo() {
		return cpUserInfo;
	}
	/**
	 * Stores the given CCPUserBaseVO reference. Null is accepted and means no CP info is attached.
	 */
	public void setCpUserInfo(CCPUserBaseVO cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}
	public List<CCommentVO> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CCommentVO> commentList) {
		this.commentList = commentList;
	}
	public List<CAlbumBaseVO> getRecommendAlbumList() {
		return recommendAlbumList;
	}
	public void setRecommendAlbumList(List<CAlbumBaseVO> recommendAlbumList) {
		this.recommendAlbumList = recommendAlbumList;
	}
	/**
	 * The program list is kept separate from programs_num, and its size is not checked against
	 * that count.
	 */
	public List<CProgramsVO> getProgramsList() {
		return programsList;
	}
	public void setProgramsList(List<CProgramsVO> programsList) {
		this.programsList = programsList;
	}
	public CAuditionSchemeVO getAuditionSchemeVO() {
		return auditionSchemeVO;
	}
	/**
	 * Setting the scheme object does not update audition_id, and setAudition_id does not touch the
	 * object.
	 */
	public void setAuditionSchemeVO(CAuditionSchemeVO auditionSchemeVO) {
		this.auditionSchemeVO = auditionSchemeVO;
	}
	public CPriceSchemeVO getPriceSchemeVO() {
		return priceSchemeVO;
	}
	/**
	 * Same split as the audition scheme: setting priceSchemeVO leaves price_id as it was, and the
	 * reverse also holds.
	 */
	public void setPriceSchemeVO(CPriceSchemeVO priceSchemeVO) {
		this.priceSchemeVO = priceSchemeVO;
	}
	public int getAudition_id() {
		return audition_id;
	}
	public void setAudition_id(int audition_id) {
		this.audition_id = audition_id;
	}
	public int getPrice_id() {
		return price_id;
	}
	public void setPrice_id(int price_id) {
		this.price_id = price_id;
	}
	public int getDuration() {
		return duration;
	}
	/**
	 * A single int with no unit stated here. It is not summed from the durations in programsList.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	/**
	 * A separate total count. Nothing ties it to the size of commentList.
	 */
	public int getComment_num() {
		return comment_num;
	}
	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}
	public List<String[]> getTag_list() {
		return tag_list;
	}
	public void setTag_list(List<String[]> tag_list) {
		this.tag_list = tag_list;
	}
	public String getBig_cover() {
		return big_cover;
	}
	/**
	 * A second cover field next to cover. Neither setter fills the other, so either may be null on
	 * its own.
	 */
	public void setBig_cover(String big_cover) {
		this.big_cover = big_cover;
	}

}
