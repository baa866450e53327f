package com.es.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.es.a.a;
import com.es.common.ExchangeConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NextPageListenerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ListView list = new ListView(app);
	private final EmbededContainer container = new EmbededContainer(app, list);
	private final a shown = new a();
	private u listener;

	@Before
	public void setUp() {
		EmbededContainer.Page page = new EmbededContainer.Page();
		page.page_index = 1;
		page.slot_id = "slot7";
		page.sessionId = "session9";
		container.g = 10;
		container.mType = 2;
		container.e.add(shown);
		container.f.a(Collections.singletonList(shown));
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		listener = new u(new EmbededContainer.a(container, page));
	}

	/** Lays the list out at the given height. */
	private void layOut(int height) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
	}

	private List<a> entries(int count) {
		List<a> entries = new ArrayList<a>();
		for (int i = 0; i < count; i++) {
			entries.add(new a());
		}
		return entries;
	}

	private void assertPagingEnded() {
		assertNull(shadowOf(list).getOnScrollListener());
		assertEquals(View.GONE, container.j.getVisibility());
		assertEquals(1, container.e.size());
	}

	@Test
	public void aPageWithNewEntriesIsAppendedAndReported() throws Exception {
		List<a> page = entries(2);
		listener.dataReceived(1, Arrays.asList(shown, page.get(0), page.get(1)));
		assertEquals(Arrays.asList(shown, page.get(0), page.get(1)), container.e);
		assertEquals(3, container.f.getCount());
		String report = "report action=0 from=1 page=11 type=2 count=2 slot=slot7 session=session9";
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag(ExchangeConstants.LOG_TAG).isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(report, ShadowLog.getLogsForTag(ExchangeConstants.LOG_TAG).get(0).msg);
	}

	@Test
	public void aFailedReplyShowsTheLabelWhenRowsAreHidden() {
		container.f.a(entries(20));
		layOut(100);
		listener.dataReceived(0, entries(2));
		assertPagingEnded();
		assertEquals(com.es.view.a.e.f(app), container.i.getText().toString());
		assertTrue(container.h.isClickable());
		assertTrue(shadowOf(container.h).getOnClickListener() instanceof v);
		assertEquals(1, shadowOf(list).getFooterViews().size());
	}

	@Test
	public void aPageWithNothingNewEndsPagingAndDropsAFooterWithoutLabel() {
		container.i = null;
		listener.dataReceived(1, Collections.singletonList(shown));
		assertPagingEnded();
		assertEquals(0, shadowOf(list).getFooterViews().size());
	}

	@Test
	public void aFailedReplyDropsTheFooterWhenEveryRowFits() {
		layOut(2000);
		listener.dataReceived(0, null);
		assertPagingEnded();
		assertEquals(0, shadowOf(list).getFooterViews().size());
	}
}
