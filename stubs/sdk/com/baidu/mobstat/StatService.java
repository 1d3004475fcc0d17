package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics service's StatService (not to be had from a registry): events go nowhere.
 */
public class StatService {

	public static void onEvent(Context context, String eventId, String label) {
	}
}
