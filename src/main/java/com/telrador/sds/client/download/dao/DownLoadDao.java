/*
 * Stores album (book) and program (section) download records in two SQLite tables,
 * download_info_book and download_info_sections, keyed by bookId and by bookId plus sectionId.
 * Every database access runs while holding a lock on BaseDao.class and swallows its exceptions, so
 * a failure shows up as an empty or partial result or as a silent no-op. Two static maps cache
 * what is known to exist. addDownloadInfos consults them through isBookExist and isSectionExist
 * before inserting, and every delete clears both maps so later checks go back to the database.
 * getDownloadAlbumVOs joins the two tables into albums that each carry their program list.
 */
package com.telrador.sds.client.download.dao;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrador.sds.client.base.KidsApplication;
import com.telrador.sds.client.base.db.BaseDao;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadDao extends BaseDao{
	/**
	 * Maps "bookId_sectionId" to the section status seen when the row was inserted or loaded; the
	 * update methods never touch it, so it can lag behind the table.
	 */
	private static Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	/**
	 * Maps bookId as a string to 1; only the presence of a key matters, meaning the book row is
	 * known to exist.
	 */
	private static Map<String, Integer> bookMap = new HashMap<String, Integer>();
	
	/**
	 * 查询某本图书下所有语音信息，按序号升序排列
	 */
	public List<DownloadProgramVO> getDownLoadingSectionById(int bookId) {
		// Any exception is swallowed, so a failed query returns whatever rows were read before it,
		// possibly an empty list.
		Cursor  cursor = null;
		List<DownloadProgramVO> downloadingSectionList = new ArrayList<DownloadProgramVO>();
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBReader();
			try { 
				cursor = db.rawQuery("select * from download_info_sections where bookId=? order by sectionIndex asc", new String[] { String.valueOf(bookId)});
				while (cursor.moveToNext()) {
					DownloadProgramVO downloadExponent = initSectionVO(cursor);
					downloadingSectionList.add(downloadExponent);
				}
			} catch (Exception ex) {
			}finally{
				if (cursor != null) {
	                cursor.close();
	            }
			}
		}
		return downloadingSectionList;
	}
	
	
	/**
	 * Returns 1 if at least one new section row was inserted, otherwise 0. The book row is created
	 * with status 2 only when no book row exists yet; existing book rows are left as they are.
	 */
	public int addDownloadInfos(CDownLoadParam param) {
		int return_valuer = 0;
		boolean isExistStatus4 = false;
		boolean isAddNewInfos = false;
		DownloadAlbumVO downloadBookVO = param.getDownloadBookVO();
		List<DownloadProgramVO> downloadSectionList =  downloadBookVO.getProgramList();
		if(!isBookExist(downloadBookVO.getAlbum_id())) {
			downloadBookVO.setStatus(2);
			saveDownloadInfos(downloadBookVO);
		}
		// Runs whenever downMap is non-null, even if nothing new is inserted below; the album id
		// is used as both key and value before the broadcast goes out.
		if(StaticConstant.downMap != null) {
			StaticConstant.downMap.put(param.getDownloadBookVO().getAlbum_id(), param.getDownloadBookVO().getAlbum_id());	
			KidsApplication.getInstance().sendBroadcast(new Intent("UPUSERUNREADACTION"));
		}
		
		for (DownloadProgramVO downloadProgramVO : downloadSectionList) {
			// isSectionExist returns 0 when neither the cache nor the table has the section, so
			// only 0 leads to an insert.
			int status = isSectionExist(downloadProgramVO.getAlbum_id(), downloadProgramVO.getProgram_id());
			if( status == 0 ) {
				return_valuer = 1;
				isAddNewInfos = true;
				saveDownloadSections(downloadProgramVO);
			} else if(status != 1) {
				isExistStatus4 = true;
			}
		}
		
		// Example: sections A (new, 0) and B (cached status 4) → A is inserted, B sets the flag,
		// and every non-4 section of the book takes the album status. For a book created above,
		// that status is 2.
		if(isAddNewInfos && isExistStatus4) {
			updateDownStatusByBid(downloadBookVO);
		}
		return return_valuer;
	}

	public void updateDownStatusByBid(DownloadAlbumVO downloadBookVO) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try{
				// Rows with status 4 are excluded, so their status survives any album-wide update.
				db.execSQL("update download_info_sections set status=? where bookId=? and status!=4",new Object[]{downloadBookVO.getStatus(),downloadBookVO.getAlbum_id()});
			} catch (Exception ex) {
			}
		}
	}
	
	
	/**
	 * Writes both size and status for one section; when no row matches bookId and sectionId,
	 * nothing changes.
	 */
	public void updateDownFileSize(DownloadProgramVO downloadProgramVO) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("update download_info_sections set fileSize=?,status=?  where bookId=? and sectionId=?",new Object[]{downloadProgramVO.getFileSize(),downloadProgramVO.getStatus(),downloadProgramVO.getAlbum_id(),downloadProgramVO.getProgram_id()});
			} catch (Exception ex) {
			}
		}
	}
	
	public void updateDownCompleteSize(DownloadProgramVO downloadProgramVO) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("update download_info_sections set completeSize=? where bookId=? and sectionId=?",new Object[]{downloadProgramVO.getCompleteSize(),downloadProgramVO.getAlbum_id(),downloadProgramVO.getProgram_id()});
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * With a program list, each program's own status is written to its row. With no list, the
	 * album status is applied to all of the book's sections except those with status 4.
	 */
	public void updateDownload(CDownLoadParam param) {
		DownloadAlbumVO downloadBookVO = param.getDownloadBookVO();
		List<DownloadProgramVO> downloadSectionList =  downloadBookVO.getProgramList();
		if(downloadSectionList != null){
			for (DownloadProgramVO downloadProgramVO : downloadSectionList) {
				updateDownStatusBySectionId(downloadProgramVO);
			}
		} else {
			DownloadAlbumVO downloadAlbumVO = param.getDownloadBookVO();
			if(downloadAlbumVO != null){
				updateDownStatusByBid(downloadAlbumVO);
			}
		}
	}
	
	
	
	/**
	 * ctime is the insert time in milliseconds; getDownloadAlbumVOs sorts albums newest first by
	 * it. bookMap is not updated here, so the next isBookExist call finds the row by querying.
	 */
	private void saveDownloadInfos(DownloadAlbumVO param) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("insert into download_info_book(bookId,bookName,bookImageUrl,performer,r_rank,status,completenum,uncompletenum,ctime) values (?,?,?,?,?,?,?,?,?)",new Object[]{param.getAlbum_id(),param.getAlbum_name(),param.getAlbum_imageurl(),param.getPerformer(),param.getR_rank(),param.getStatus(),param.getCompletenum(),param.getUncompletenum(),System.currentTimeMillis()});
			} catch (Exception ex) {
			}
		}
	}
	
	private void saveDownloadSections(DownloadProgramVO program) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("insert into download_info_sections(bookId,sectionId,sectionName,sectionIndex,downloadUrl,fileSize,completeSize,status,playLength,mp3name,ctime,image,gallery,document) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{program.getAlbum_id(),program.getProgram_id(),program.getProgram_name(),program.getProgram_index(),program.getDownload_url(),program.getFileSize(),program.getCompleteSize(),program.getStatus(),program.getPlaylength(),program.getMp3_name(),program.getCtime(),program.getProgram_img_url(),program.getGalleryStatus(),program.getDocumentStatus()});
				// These cache writes run only after execSQL succeeds, because a failed insert
				// throws before reaching them.
				bookMap.put(String.valueOf(program.getAlbum_id()), 1);
				sectionMap.put(program.getAlbum_id() + "_" + program.getProgram_id(), program.getStatus());
			} catch (Exception ex) {
			}
		}
	}
	
	private void updateDownStatusBySectionId(DownloadProgramVO downloadProgramVO) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("update download_info_sections set status=? where bookId=? and sectionId=? ",new Object[]{downloadProgramVO.getStatus(),downloadProgramVO.getAlbum_id(),downloadProgramVO.getProgram_id()});
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * A cache hit returns true without a query. Only a positive answer is cached, so a missing
	 * book is queried again on every call.
	 */
	private boolean isBookExist(int bookId){
		String key = String.valueOf(bookId);
		if(bookMap.get(key) == null) {
			Cursor cursor = null;
			boolean isExstis = false;
			synchronized (BaseDao.class) {
				SQLiteDatabase db = getDBReader();
				try {
					cursor = db.rawQuery("select status from download_info_book where bookId=?",
							new String[] { String.valueOf(bookId) });
					if(cursor.getCount() > 0){
						bookMap.put(key, 1);
						isExstis = true;
					}
				} catch (Exception ex) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return isExstis;
		}
		return true;
	}
	
	/**
	 * On a cache miss, one query loads every section of the book into sectionMap, so later lookups
	 * for the same book hit the cache. A row stored with status 0 yields the same 0 as a missing
	 * row.
	 */
	private int isSectionExist(int bookId, int sectionId) {
		String key = bookId + "_" + sectionId; 
		int return_value = 0;
		if(sectionMap.get(key) == null) {
			Cursor cursor = null;
			synchronized (BaseDao.class) {
				SQLiteDatabase db = getDBReader();
				try {
					cursor = db.rawQuery("select sectionId,status from download_info_sections where bookId=?",
							new String[] { String.valueOf(bookId) });
					while (cursor.moveToNext()) {
						int _sectionId = cursor.getInt(cursor.getColumnIndex("sectionId"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						String key_ = bookId + "_" + _sectionId;
						sectionMap.put(key_, status);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} 
		if(sectionMap.get(key) != null) {
			return_value = sectionMap.get(key);
		}
		return return_value;
	}
	
	/**
	 * Reads only the five descriptive columns; status, counts and ctime stay at the VO's defaults.
	 * The cursor must include these columns, as both the join and "select *" do.
	 */
	private DownloadAlbumVO initBookVO(Cursor cursor){
		DownloadAlbumVO downloadBook = new DownloadAlbumVO();
		downloadBook.setAlbum_id(cursor.getInt(cursor.getColumnIndex("bookId")));
		downloadBook.setAlbum_name(cursor.getString(cursor.getColumnIndex("bookName")));
		downloadBook.setAlbum_imageurl(cursor.getString(cursor.getColumnIndex("bookImageUrl")));
		downloadBook.setPerformer(cursor.getString(cursor.getColumnIndex("performer")));
		downloadBook.setR_rank(cursor.getInt(cursor.getColumnIndex("r_rank")));
		return downloadBook;
	}
	
	/**
	 * Reads twelve columns; mp3name and ctime are stored but not read back, so those VO fields
	 * keep their defaults.
	 */
	private DownloadProgramVO initSectionVO(Cursor cursor){
		DownloadProgramVO downloadExponent = new DownloadProgramVO();
		downloadExponent.setAlbum_id(cursor.getInt(cursor.getColumnIndex("bookId")));
		downloadExponent.setCompleteSize(cursor.getInt(cursor.getColumnIndex("completeSize")));
		downloadExponent.setDownload_url(cursor.getString(cursor.getColumnIndex("downloadUrl")));
		downloadExponent.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
		downloadExponent.setPlaylength(cursor.getInt(cursor.getColumnIndex("playLength")));
		downloadExponent.setProgram_id(cursor.getInt(cursor.getColumnIndex("sectionId")));
		downloadExponent.setProgram_index(cursor.getInt(cursor.getColumnIndex("sectionIndex")));
		downloadExponent.setProgram_name(cursor.getString(cursor.getColumnIndex("sectionName")));
		downloadExponent.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		downloadExponent.setProgram_img_url(cursor.getString(cursor.getColumnIndex("image")));
		downloadExponent.setGalleryStatus(cursor.getInt(cursor.getColumnIndex("gallery")));
		downloadExponent.setDocumentStatus(cursor.getInt(cursor.getColumnIndex("document")));
		return downloadExponent;
	}
	
	/**
	 * The inner join leaves out books that have no section rows. Ordering by book ctime and then
	 * bookId keeps each book's rows together, which the bookId-change check below relies on to
	 * start a new album.
	 */
	public List<DownloadAlbumVO> getDownloadAlbumVOs() {
		Cursor cursor = null;
		List<DownloadAlbumVO> downloadBookList = new ArrayList<DownloadAlbumVO>();
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBReader();
			try {
				cursor = db.rawQuery("select b.bookId,b.bookName,b.bookImageUrl,b.performer,b.r_rank,s.completeSize, s.downloadUrl, s.fileSize, s.playLength, s.sectionId, s.sectionIndex, s.sectionName, s.status, s.image, s.gallery, s.document from download_info_book b,download_info_sections s where b.bookId=s.bookId order by b.ctime desc,b.bookId desc,s.ctime desc", null);
				int curBookId = -1;
				int statusNumber = 0;
				DownloadAlbumVO downloadBookVO = null;
				List<DownloadProgramVO> sections = new ArrayList<DownloadProgramVO>();
				while (cursor.moveToNext()) {
					int bookId = cursor.getInt(cursor.getColumnIndex("bookId"));
					// Each new bookId starts a fresh album and section list. A bookId that
					// appeared earlier would start a second album, which the ordering prevents.
					if(curBookId != bookId){
						curBookId = bookId;
						downloadBookVO = initBookVO(cursor);
						sections = new ArrayList<DownloadProgramVO>();
						downloadBookVO.setProgramList(sections);
						downloadBookList.add(downloadBookVO);
					}
					DownloadProgramVO section = initSectionVO(cursor);
					// 状态为1的节目只保留前三个，其余改为状态2
					if(section.getStatus() == 1){
						if(++statusNumber > 3){
							section.setStatus(2);
						}
					}
					sections.add(section);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return downloadBookList;
	}
	
	/**
	 * Returns a new empty DownloadAlbumVO rather than null when the album is missing or the query
	 * fails.
	 */
	public DownloadAlbumVO getDownloadAlbumById(int albumId){
		Cursor cursor = null;
		DownloadAlbumVO downloadBookVO = new DownloadAlbumVO();
		synchronized (BaseDao.class){
			SQLiteDatabase db = getDBReader();
			try {
				cursor = db.rawQuery("select * from download_info_book where bookId=?",  new String[] { String.valueOf(albumId) });
				if (cursor.moveToNext()) {
					downloadBookVO =  initBookVO(cursor);
				}
			} catch (Exception ex) {
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return downloadBookVO;
	}
	
	/**
	 * Returns only sections with status 4, highest sectionIndex first.
	 */
	public List<DownloadProgramVO> getProgramCompleteById(int albumId){
		Cursor cursor = null;
		List<DownloadProgramVO> downloadSectionList = new ArrayList<DownloadProgramVO>();
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBReader();
			try {
				cursor = db.rawQuery("select * from download_info_sections where bookId=? and status=4 order by sectionIndex desc", new String[] { String.valueOf(albumId)});
				while (cursor.moveToNext()) {
					DownloadProgramVO downloadExponent = initSectionVO(cursor);
					downloadSectionList.add(downloadExponent);
				}
			} catch (Exception ex) {
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return downloadSectionList;
	}

	/**
	 * Sections are deleted before the book row. clearMap empties the caches for every album, not
	 * just this one. If a delete throws, the later steps, including clearMap, are skipped.
	 */
	public void deleteDownloadByAlbumId(int albumId) {
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("delete from  download_info_sections where bookId=?", new Object[] { albumId});
				db.execSQL("delete from  download_info_book where bookId=?", new Object[] { albumId });
				clearMap();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Deletes the listed sections, then removes the book row only when the book has no sections
	 * left. Example: a book with three sections and a list of two keeps its book row; a list of
	 * all three removes it.
	 */
	public void deleteDownloadByProgramList(DownloadAlbumVO downloadBookVO) {
		List<DownloadProgramVO> sectionList = downloadBookVO.getProgramList();
		Cursor cursor = null;
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				for (DownloadProgramVO section : sectionList) {
					// Rows are deleted by sectionId within this book only.
					db.execSQL("delete from  download_info_sections where bookId=? and sectionId=?", new Object[] { downloadBookVO.getAlbum_id(), section.getProgram_id()});
				}
				// Counting on the same writer connection inside the lock sees the deletes just
				// made.
				cursor = db.rawQuery("select count(bookId) from download_info_sections where bookId=?", new String[] { String.valueOf(downloadBookVO.getAlbum_id()) });
				// 该图书下已没有节目时，同时删除图书记录
				if(cursor.moveToFirst() && cursor.getInt(0) == 0){
					db.execSQL("delete from  download_info_book where bookId=?", new Object[] { downloadBookVO.getAlbum_id() });
				}
				clearMap();
			} catch (Exception ex) {
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	
	/**
	 * Removes the whole book and all its sections whatever the program list holds; only the album
	 * id is read.
	 */
	public void deleteDownloadByArticleList(DownloadAlbumVO downloadBookVO) {
		Cursor cursor = null;
		synchronized (BaseDao.class) {
			SQLiteDatabase db = getDBWriter();
			try {
				db.execSQL("delete from  download_info_sections where bookId=?", new Object[] { downloadBookVO.getAlbum_id()});
				db.execSQL("delete from  download_info_book where bookId=?", new Object[] { downloadBookVO.getAlbum_id() });
				clearMap();
			} catch (Exception ex) {
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Clearing both maps makes the next existence checks re-read the database.
	 */
	private void clearMap(){
		if(bookMap != null) bookMap.clear();
		if(sectionMap != null) sectionMap.clear();
	}
}
