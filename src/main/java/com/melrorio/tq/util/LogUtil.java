/*
 * Writes SDK messages to standard output or standard error, and renders a throwable's stack trace
 * as text.
 */
package com.melrorio.tq.util;

import com.melrorio.tq.core.Const;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具: info is printed only in debug mode, error always.
 */
public class LogUtil {

	public static void info(String message) {
		// Boolean.TRUE.equals treats a null Const.debug as off rather than throwing.
		if (Boolean.TRUE.equals(Const.debug)) {
			System.out.println(message);
		}
	}

	public static void error(String message) {
		System.err.println(message);
	}

	public static String getErrorStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
