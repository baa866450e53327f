package com.es.controller;

import android.content.Context;

import com.es.common.ExchangeConstants;
import com.es.common.i;

import java.util.List;

/**
 * Stand-in for the ad SDK's report thread, which no registry serves. There is no ad server to
 * report to, so run() writes the report to the log.
 */
public class ReportThread extends Thread {
	private final a r;

	private ReportThread(a r) {
		this.r = r;
	}

	@Override
	public void run() {
		i.c(ExchangeConstants.LOG_TAG, "report action=" + r.action + " from=" + r.from + " page=" + r.page
				+ " type=" + r.type + " count=" + r.entries.size() + " slot=" + r.slotId + " session=" + r.sessionId);
	}

	/** Builds a report of one page of ad entries. */
	public static class a {
		int action;
		int from;
		int type;
		int page;
		List<com.es.a.a> entries;
		String slotId;
		String sessionId;

		public a(Context context) {
		}

		public a a(int action) {
			this.action = action;
			return this;
		}

		public a b(int from) {
			this.from = from;
			return this;
		}

		public a c(int type) {
			this.type = type;
			return this;
		}

		public a d(int page) {
			this.page = page;
			return this;
		}

		public a a(List<com.es.a.a> entries) {
			this.entries = entries;
			return this;
		}

		public a a(String slotId) {
			this.slotId = slotId;
			return this;
		}

		public a b(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		public ReportThread a() {
			return new ReportThread(this);
		}
	}
}
