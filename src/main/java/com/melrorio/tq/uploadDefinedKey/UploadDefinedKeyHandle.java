/*
 * Receives the outcome of an upload: a success flag and a message.
 */
package com.melrorio.tq.uploadDefinedKey;

/**
 * 数据上传结果回调
 */
public interface UploadDefinedKeyHandle {
	void handle(Boolean status, String message);
}
