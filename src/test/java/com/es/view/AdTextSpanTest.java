package com.es.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.es.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTextSpanTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static a entry(String url, String color) {
		a entry = new a();
		entry.url = url;
		entry.B = color;
		return entry;
	}

	@Test
	public void clickOpensTheTitleEntryOnItsViewAndTheOtherElsewhere() {
		w outer = new w();
		outer.a = app;
		outer.j = new View(app);
		outer.l = entry("http://ads.example/l", "#000000");
		outer.m = entry("http://ads.example/m", "#000000");
		z span = new z(outer, outer.l);

		span.onClick(outer.j);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/l", opened.getDataString());
		span.onClick(new View(app));
		assertEquals("http://ads.example/m", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void textTakesTheEntryColourOrBlackWithoutUnderline() {
		TextPaint paint = new TextPaint();
		paint.setUnderlineText(true);
		new z(new w(), entry(null, "#ff0000")).updateDrawState(paint);
		assertEquals(Color.RED, paint.getColor());
		assertFalse(paint.isUnderlineText());

		paint.setColor(Color.BLUE);
		new z(new w(), entry(null, "red-ish")).updateDrawState(paint);
		assertEquals(Color.BLACK, paint.getColor());
	}
}
