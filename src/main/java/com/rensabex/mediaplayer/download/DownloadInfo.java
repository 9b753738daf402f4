/*
 * Holds one download's url, local path and byte counts without checking or computing anything.
 * completeSize can therefore exceed fileSize if a caller sets it so.
 */
package com.rensabex.mediaplayer.download;

/**
 * One row of the player's download table: the url, the local file it is cached in, its full
 * length and how many bytes of it have arrived.
 */
public class DownloadInfo
{
	private String url;
	private String filePath;
	private int fileSize;
	private int completeSize;

	/**
	 * Leaves both strings null and both sizes 0 until the setters run.
	 */
	public DownloadInfo()
	{
	}

	public DownloadInfo(String url, String filePath, int fileSize, int completeSize)
	{
		this.url = url;
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.completeSize = completeSize;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public int getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(int fileSize)
	{
		this.fileSize = fileSize;
	}

	public int getCompleteSize()
	{
		return completeSize;
	}

	public void setCompleteSize(int completeSize)
	{
		this.completeSize = completeSize;
	}
}
