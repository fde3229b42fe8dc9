/*
 * Callbacks for a finished download: its text result by URL, or an image file by path.
 */
package com.melrorio.http;

/**
 * 下载任务回调
 */
public interface DownloadObserver {
	void downloadTaskUpdate(String url, String result, int state);

	void downloadImageUpdate(String filePath, int state, Object obj);
}
