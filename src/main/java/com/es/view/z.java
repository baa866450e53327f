/*
 * A clickable span whose click forwards outer fields to com.es.controller.b.a and whose text
 * colour comes from info.B.
 */
package com.es.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.es.a.a;
import com.es.common.ExchangeConstants;

class z extends ClickableSpan {
	final w outer;
	private final a info;
	z(w outer, a info) {
		this.outer = outer;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		// A click on outer.j passes outer.l; any other view, or null, passes outer.m.
		com.es.controller.b.a(view != null && view == outer.j ? outer.l : outer.m,
				outer.a, outer.c, outer.h, false);
	}

	@Override
	public void updateDrawState(TextPaint p) {
		int color;
		try {
			color = Color.parseColor(info.B);
		} catch (Exception e) {
			com.es.common.i.e(ExchangeConstants.LOG_TAG, "Parse color error;[parse code:"
					+ info.B + "]");
			// Any exception while parsing info.B is logged and the text falls back to black.
			color = Color.BLACK;
		}
		p.setColor(color);
		p.setUnderlineText(false);// 去掉下划线
	}
}
