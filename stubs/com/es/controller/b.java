package com.es.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the ad SDK's entry opener: it shows the entry's address. */
public class b {

	public static void a(com.es.a.a entry, Context context, String slotId, int type, boolean confirm) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
