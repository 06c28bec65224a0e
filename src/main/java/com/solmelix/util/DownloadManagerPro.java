/*
 * Wraps a DownloadManager to read progress and status for one download id. Each call runs its own
 * filtered query and closes the cursor before returning.
 */
package com.solmelix.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * DownloadManager 查询封装
 */
public class DownloadManagerPro {
	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * @return {已下载字节, 总字节, 状态}；查不到时为 {-1, -1, 0}
	 */
	public int[] getBytesAndStatus(long downloadId) {
		// Defaults returned when no row matches: -1 for both byte counts and 0 for the status.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			// The query is filtered to one id, so only the first row is read.
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	public int getStatusById(long downloadId) {
		// Unlike getBytesAndStatus, a missing download gives -1 here rather than 0.
		int status = -1;
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return status;
	}
}
