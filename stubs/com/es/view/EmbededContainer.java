package com.es.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's embedded ad list: a ListView of ad entries with a footer that holds
 * the loading view and a label.
 */
public class EmbededContainer {
	public final Context c;
	public final ListView b;
	public final List<com.es.a.a> e = new ArrayList<com.es.a.a>();
	public final EntryAdapter f;
	public int g; // added to a page's index in its report
	public final View h;
	public TextView i;
	public final View j;
	public int mType;

	public EmbededContainer(Context context, ListView list) {
		c = context;
		b = list;
		f = new EntryAdapter(context);
		LinearLayout footer = new LinearLayout(context);
		j = new ProgressBar(context);
		i = new TextView(context);
		footer.addView(j);
		footer.addView(i);
		h = footer;
		b.addFooterView(h);
		b.setAdapter(f);
	}

	/** Keeps the entries of a page that are not shown yet. */
	public List<com.es.a.a> a(List<com.es.a.a> data) {
		List<com.es.a.a> kept = new ArrayList<com.es.a.a>();
		for (com.es.a.a entry : data) {
			if (entry != null && !e.contains(entry)) {
				kept.add(entry);
			}
		}
		return kept;
	}

	public static class EntryAdapter extends ArrayAdapter<com.es.a.a> {
		EntryAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1);
		}

		public void a(List<com.es.a.a> list) {
			addAll(list);
		}
	}

	public static class a {
		public final EmbededContainer outer;
		public final Page b;

		public a(EmbededContainer outer, Page b) {
			this.outer = outer;
			this.b = b;
		}
	}

	public static class Page {
		public int page_index;
		public String slot_id;
		public String sessionId;
	}
}
