package com.es.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's ad text view holder: the context, slot and type an entry opens with,
 * the view j whose click opens entry l, and entry m that other clicks open.
 */
public class w {
	public Context a;
	public String c;
	public int h;
	public View j;
	public com.es.a.a l;
	public com.es.a.a m;
}
