/*
 * Hands out one shared Gson, created once when the class loads.
 */
package cn.dallevan.base.utils;

import cn.dallevan.base.gson.Gson;

public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static Gson gson() {
		return GSON;
	}
}
