/*
 * Resolves a resource id by type and name in the app's own package, giving 0 when there is none.
 */
package com.melrorio.sdk;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class MYResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
