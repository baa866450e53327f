/*
 * Handles the reply to a next-page request. A nonzero result whose list from outer.a is non-empty
 * gets appended and reported on a started ReportThread. Anything else logs a failure, stops the
 * scroll listener and then either removes the footer or makes it clickable with a v listener.
 */
package com.es.view;

import android.view.View;

import com.es.common.ExchangeConstants;
import com.es.controller.ExchangeDataRequestListener;
import com.es.controller.ReportThread;

import java.util.List;

class u implements ExchangeDataRequestListener {
	final EmbededContainer.a holder;

	u(EmbededContainer.a holder) {
		this.holder = holder;
	}

	@Override
	public void dataReceived(int result, List<com.es.a.a> data) {
		List<com.es.a.a> list = null;
		if (result != 0) {
			list = holder.outer.a(data);
		}

		if (list != null && list.size() > 0) {
			holder.outer.e.addAll(list);
			holder.outer.f.a(list);
			// The b value is outer.e's size before this append. With 20 items held and 10 new, e
			// reaches 30 and 30 - 10 = 20.
			ReportThread rt = new ReportThread.a(holder.outer.c).a(0)
					.b(holder.outer.e.size() - list.size())
					.d(holder.b.page_index + holder.outer.g)
					.c(holder.outer.mType)
					.a(list)
					.a(holder.b.slot_id)
					.b(holder.b.sessionId)
					.a();
			if (rt != null)
				rt.start();
		} else {
			com.es.common.i.c(ExchangeConstants.LOG_TAG, "Failed to request next page.");
			holder.outer.b.setOnScrollListener(null);
			holder.outer.j.clearAnimation();
			holder.outer.j.setVisibility(View.GONE);
			// The && binds first. The footer goes when outer.i is null or outer.b's visible range
			// spans 0 through getCount() - 1, e.g. first 0, last 9, count 10.
			if (holder.outer.i == null || holder.outer.b.getFirstVisiblePosition() <= 0
					&& holder.outer.b.getLastVisiblePosition() >= holder.outer.b.getCount() - 1) {
				holder.outer.b.removeFooterView(holder.outer.h);
			} else {
				holder.outer.i.setText(com.es.view.a.e.f(holder.outer.c));
				holder.outer.h.setClickable(true);
				holder.outer.h.setOnClickListener(new v(this));
			}
		}
	}
}
