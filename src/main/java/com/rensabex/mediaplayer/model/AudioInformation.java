/*
 * Holds the metadata of one audio file, its directory, name, size, duration, title, artist, album
 * and a type string, filled by the full constructor or by setters. It keeps values exactly as
 * given, with no checks and no derived fields.
 */
package com.rensabex.mediaplayer.model;

public class AudioInformation {
	
	private String mAudioDir;//audio dir;
	private String mAudioName;//audio name;
	
	private long mAudioSize;//audio size;
	private long mAudioDuration;//audio duration;
    
    private String mAudioTitle;//audio title;
    private String mAudioArtist;//audio artist;
    private String mAudioAlbum;//audio album;
    private String mMiniType;//audio mini type;

    /**
     * Leaves every string null and the size and duration at 0 until the setters are called.
     */
    public AudioInformation()
    {
    }
    /**
     * Arguments go in the order directory, name, size, duration, title, artist, album, type; the
     * title parameter is stored in mAudioTitle.
     */
    public AudioInformation(String mAudioDir, String mAudioName,
            long mAudioSize, long mAudioDuration, String mTitle,
            String mAudioArtist, String mAudioAlbum, String mMiniType)
    {
        this.mAudioDir = mAudioDir;
        this.mAudioName = mAudioName;
        this.mAudioSize = mAudioSize;
        this.mAudioDuration = mAudioDuration;
        this.mAudioTitle = mTitle;
        this.mAudioArtist = mAudioArtist;
        this.mAudioAlbum = mAudioAlbum;
        this.mMiniType = mMiniType;
    }

    public String getAudioDir() {
        return mAudioDir;
    }
    public void setAudioDir(String mAudioDir) {
        this.mAudioDir = mAudioDir;
    }
    public String getAudioName() {
        return mAudioName;
    }
    public void setAudioName(String mAudioName) {
        this.mAudioName = mAudioName;
    }
    public long getAudioSize() {
        return mAudioSize;
    }
    public void setAudioSize(long mAudioSize) {
        this.mAudioSize = mAudioSize;
    }
    public long getAudioDuration() {
        return mAudioDuration;
    }
    public void setAudioDuration(long mAudioDuration) {
        this.mAudioDuration = mAudioDuration;
    }
    public String getAudioTitle() {
        return mAudioTitle;
    }
    public void setAudioTitle(String mTitle) {
        this.mAudioTitle = mTitle;
    }
    public String getAudioArtist() {
        return mAudioArtist;
    }
    public void setAudioArtist(String mAudioArtist) {
        this.mAudioArtist = mAudioArtist;
    }
    public String getAudioAlbum() {
        return mAudioAlbum;
    }
    public void setAudioAlbum(String mAudioAlbum) {
        this.mAudioAlbum = mAudioAlbum;
    }
    /**
     * Returns the value stored by the constructor's last argument or by setAudioMiniType.
     */
    public String getAudioMiniType() {
        return mMiniType;
    }
    public void setAudioMiniType(String miniType) {
        this.mMiniType = miniType;
    }
	
}
