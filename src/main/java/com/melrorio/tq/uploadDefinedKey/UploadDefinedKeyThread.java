package com.melrorio.tq.uploadDefinedKey;

import com.melrorio.tq.boot.BootStrapAbstract;
import com.melrorio.tq.util.LogUtil;

/**
 * 定时上传任务: an exception is logged, not let out, so the schedule goes on.
 */
public class UploadDefinedKeyThread implements Runnable {

	private BootStrapAbstract bootStrap;

	public UploadDefinedKeyThread(BootStrapAbstract bootStrap) {
		this.bootStrap = bootStrap;
	}

	@Override
	public void run() {
		try {
			bootStrap.schedulerUploadDefinedKey();
		} catch (Exception ex) {
			LogUtil.error(LogUtil.getErrorStackTrace(ex));
		}
	}
}
