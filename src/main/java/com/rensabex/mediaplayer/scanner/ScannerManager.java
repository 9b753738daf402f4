/*
 * Builds a list of MP3 and M4A audio files from the device media store. One shared instance, made
 * under a lock by getInstance, holds the list. scanner queries external audio rows through query,
 * turns each row into an AudioInformation and keeps only those whose path matches. getAudioLists
 * returns that list, so call it after scanner.
 */
package com.rensabex.mediaplayer.scanner;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.rensabex.mediaplayer.model.AudioInformation;

import java.util.ArrayList;

/**
 * 扫描SD卡，获得MP3、M4A的信息
 */
public class ScannerManager {
	private static ScannerManager mInstance=null;
	private static Object mLock = new Object();
	// 查询信息列
	private static String[] cursorCols = new String[] {
				MediaStore.Audio.Media.DATA, 
				MediaStore.Audio.Media.DISPLAY_NAME, 
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.DURATION, 
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, 
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.MIME_TYPE
				};
	/**
	 * Each successful query refills it, so a repeated scan lists each file once.
	 */
	private ArrayList<AudioInformation> mList=new ArrayList<AudioInformation>();
	private ScannerManager() {
	}
	
	/**
	 *  返回实例 
	 *  */
	public static ScannerManager getInstance(){
		// The lock makes threads racing on first use share one instance.
		synchronized(mLock){
			if(mInstance == null){
				mInstance = new ScannerManager();
			}
			return mInstance;
		}
	}
	
	/**
	 * <扫描>
	 * @param context
	 */
	public void scanner(Context context){
		Cursor c =null;
		try {
			c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursorCols, null, null, null);
			// On an empty cursor isAfterLast is true at once, so the loop is skipped and the list
			// is left empty. A null cursor throws here before the clear, so the previous list
			// stays.
			c.moveToFirst();
			mList.clear();
			while(!c.isAfterLast()){
				AudioInformation audioInfo = new AudioInformation();
				audioInfo.setAudioDir(c.getString(c.getColumnIndex(cursorCols[0])));
				audioInfo.setAudioName(c.getString(c.getColumnIndex(cursorCols[1])));
				audioInfo.setAudioSize(c.getLong(c.getColumnIndex(cursorCols[2])));
				audioInfo.setAudioDuration(c.getLong(c.getColumnIndex(cursorCols[3])));
				audioInfo.setAudioTitle(c.getString(c.getColumnIndex(cursorCols[4])));
				audioInfo.setAudioArtist(c.getString(c.getColumnIndex(cursorCols[5])));
				audioInfo.setAudioAlbum(c.getString(c.getColumnIndex(cursorCols[6])));
				audioInfo.setAudioMiniType(c.getString(c.getColumnIndex(cursorCols[7])));
				// The match is on any part of the path, not only the extension, so
				// "/sdcard/Mp3s/a.wav" is kept too. A null path throws, which ends the scan with a
				// partial list.
				if(audioInfo.getAudioDir().toLowerCase().contains("mp3")||audioInfo.getAudioDir().toLowerCase().contains("m4a"))
					   mList.add(audioInfo);
				c.moveToNext();
			}
		} catch (Exception e) {
		} finally{
			if( c != null ){
				c.close();
			}
		}
	}
	
	/**
	 * <获取扫描列表>
	 * @return
	 */
	public ArrayList<AudioInformation> getAudioLists(){
		// Returns the live list, which the next scanner call clears and refills.
		return mList;		
	}
	
	/**
	 * <查询开始扫描>
	 * @param context
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	private static Cursor query(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        try
        {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null)
            {
                return null;
            }
            // Yields null when the resolver is missing or the query throws
            // UnsupportedOperationException.
            cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        catch (UnsupportedOperationException ex)
        {
        }
        return cursor;
    }
}
