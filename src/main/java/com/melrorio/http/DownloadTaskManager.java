package com.melrorio.http;

import android.content.Context;

import com.melrorio.sdk.LogUtils;
import com.melrorio.tq.util.HttpUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务队列: POSTs each task on a background thread and hands the reply's text (null on
 * failure) to its observer.
 */
public class DownloadTaskManager {
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAILED = 0;

	private static DownloadTaskManager instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Set<String> pendingUrls = ConcurrentHashMap.newKeySet();

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	/**
	 * @param onlyOnce refuse the task while one for the same URL is pending
	 * @return whether the task was taken
	 */
	public boolean addDownloadTask(final String url, final String postData, final DownloadObserver observer,
			boolean onlyOnce) {
		if (!pendingUrls.add(url) && onlyOnce) {
			return false;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = HttpUtil.postData(url, postData);
				} catch (Exception ex) {
					LogUtils.logE("DownloadTaskManager", url + " " + ex);
				}
				pendingUrls.remove(url);
				observer.downloadTaskUpdate(url, result, result != null ? STATE_SUCCESS : STATE_FAILED);
			}
		});
		return true;
	}
}
