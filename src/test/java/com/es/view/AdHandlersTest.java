/*
 * Robolectric tests that drive u and z, then check the list view, the container's fields, the log
 * and the activities started. The constructor gives every test the same state: a 480-wide ListView
 * with a scroll listener, one entry already shown, and page 1 of slot7. layOut sizes the list so a
 * test decides whether rows overflow it. pagingEnded gathers the checks shared by the three tests
 * where paging stops.
 */
package com.es.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.es.a.a;
import com.es.common.ExchangeConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** u, the ad list's next-page listener, and z, the ad text span. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ListView list = new ListView(app);
	private final EmbededContainer container = new EmbededContainer(app, list);
	private final a shown = new a();
	private final u listener;

	public AdHandlersTest() {
		EmbededContainer.Page page = new EmbededContainer.Page();
		page.page_index = 1;
		page.slot_id = "slot7";
		page.sessionId = "session9";
		container.g = 10;
		container.mType = 2;
		container.e.add(shown);
		container.f.a(container.e);
		// A listener is set here so that pagingEnded can show it was removed, since it asserts the
		// list has none.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		listener = new u(new EmbededContainer.a(container, page));
	}

	/**
	 * Width is fixed at 480; the tests use a height of 100 with twenty rows for hidden rows, and
	 * 2000 for every row fitting.
	 */
	private void layOut(int height) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
	}

	private static List<a> entries(int count) {
		List<a> entries = new ArrayList<a>();
		for (int i = 0; i < count; i++) {
			entries.add(new a());
		}
		return entries;
	}

	/** Asserts that paging ended and returns the number of footers left. */
	private int pagingEnded() {
		assertNull(shadowOf(list).getOnScrollListener());
		assertEquals(View.GONE, container.j.getVisibility());
		// Exactly one entry is expected in container.e, the one added in the constructor.
		assertEquals(1, container.e.size());
		return shadowOf(list).getFooterViews().size();
	}

	@Test
	public void aPageWithNewEntriesIsAppendedAndReported() throws Exception {
		List<a> page = Arrays.asList(shown, new a(), new a());
		listener.dataReceived(1, page);
		assertEquals(page, container.e);
		assertEquals(3, container.f.getCount());
		// The report is logged from another thread, so the test polls up to 100 times at 20 ms,
		// about 2 s, before reading the first message.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag(ExchangeConstants.LOG_TAG).isEmpty(); i++) {
			Thread.sleep(20);
		}
		// The expected text carries type=2 and the slot and session set in the constructor;
		// count=2 matches the two entries of the page that were not already shown.
		assertEquals("report action=0 from=1 page=11 type=2 count=2 slot=slot7 session=session9",
				ShadowLog.getLogsForTag(ExchangeConstants.LOG_TAG).get(0).msg);
	}

	@Test
	public void aFailedReplyShowsTheLabelWhenRowsAreHidden() {
		container.f.a(entries(20));
		layOut(100);
		// dataReceived(0, ...) is the failed reply of the test names here, and dataReceived(1,
		// ...) the successful one.
		listener.dataReceived(0, entries(2));
		assertEquals(1, pagingEnded());
		assertEquals(com.es.view.a.e.f(app), container.i.getText().toString());
		assertTrue(container.h.isClickable());
		assertTrue(shadowOf(container.h).getOnClickListener() instanceof v);
	}

	@Test
	public void aPageWithNothingNewEndsPagingAndDropsAFooterWithoutLabel() {
		// With i cleared there is no label, so the footer count is expected to fall to zero.
		container.i = null;
		listener.dataReceived(1, Collections.singletonList(shown));
		assertEquals(0, pagingEnded());
	}

	@Test
	public void aFailedReplyDropsTheFooterWhenEveryRowFits() {
		layOut(2000);
		listener.dataReceived(0, null);
		assertEquals(0, pagingEnded());
	}

	private static a entry(String url, String color) {
		a entry = new a();
		entry.url = url;
		entry.B = color;
		return entry;
	}

	@Test
	public void spanClickOpensTheTitleEntryOnItsViewAndTheOtherElsewhere() {
		w outer = new w();
		outer.a = app;
		outer.j = new View(app);
		outer.l = entry("http://ads.example/l", null);
		outer.m = entry("http://ads.example/m", null);
		// The span is built over outer.l, so a click on outer.j opens l's url, and a click on any
		// other view opens m's.
		z span = new z(outer, outer.l);
		span.onClick(outer.j);
		assertEquals("http://ads.example/l", shadowOf(app).getNextStartedActivity().getDataString());
		span.onClick(new View(app));
		assertEquals("http://ads.example/m", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void spanTakesTheEntryColourOrBlackWithoutUnderline() {
		TextPaint paint = new TextPaint();
		paint.setUnderlineText(true);
		// A colour that parses is applied and underline is turned off; the paint is reused, so the
		// second call shows that an unparsable colour gives black rather than keeping red.
		new z(new w(), entry(null, "#ff0000")).updateDrawState(paint);
		assertEquals(Color.RED, paint.getColor());
		assertFalse(paint.isUnderlineText());
		new z(new w(), entry(null, "red-ish")).updateDrawState(paint);
		assertEquals(Color.BLACK, paint.getColor());
	}
}
