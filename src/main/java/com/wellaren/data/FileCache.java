/*
 * Maps one entry of the disk cache's download list to a row of the FileCache table through
 * ORMLite. The cache name is the primary key, so a name has at most one row.
 */
package com.wellaren.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A file to download into the disk cache, named fileCacheName there, with its status and the
 * number of attempts made.
 */
@DatabaseTable(tableName = "FileCache")
public class FileCache {

	public enum FileTypeEnum { Thumbnail }

	/**
	 * Stored by constant name, so renaming a constant breaks rows that hold the old name.
	 */
	public enum DownloadStatusEnum { Pending, Success, Ignore, Failed }

	@DatabaseField(id = true)
	private String fileCacheName;
	@DatabaseField
	private String fileLink;
	@DatabaseField
	private FileTypeEnum fileType;
	/**
	 * Indexed so rows can be queried by status, such as those still Pending. New rows start
	 * Pending.
	 */
	@DatabaseField(index = true)
	private DownloadStatusEnum downloadStatus = DownloadStatusEnum.Pending;
	/**
	 * Zero for a new row.
	 */
	@DatabaseField
	private int downloadAttempt;

	public String getFileCacheName() { return fileCacheName; }
	public void setFileCacheName(String fileCacheName) { this.fileCacheName = fileCacheName; }
	public String getFileLink() { return fileLink; }
	public void setFileLink(String fileLink) { this.fileLink = fileLink; }
	public FileTypeEnum getFileType() { return fileType; }
	public void setFileType(FileTypeEnum fileType) { this.fileType = fileType; }
	public DownloadStatusEnum getDownloadStatus() { return downloadStatus; }
	public void setDownloadStatus(DownloadStatusEnum downloadStatus) { this.downloadStatus = downloadStatus; }
	public int getDownloadAttempt() { return downloadAttempt; }
	public void setDownloadAttempt(int downloadAttempt) { this.downloadAttempt = downloadAttempt; }
}
