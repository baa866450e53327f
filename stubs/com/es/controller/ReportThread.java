package com.es.controller;

import android.content.Context;

import com.es.common.ExchangeConstants;
import com.es.common.i;

import java.util.List;

/**
 * Stand-in for the ad SDK's report thread. There is no ad server, so run() writes the report to
 * the log.
 */
public class ReportThread extends Thread {
	private final String report;

	private ReportThread(String report) {
		this.report = report;
	}

	@Override
	public void run() {
		i.c(ExchangeConstants.LOG_TAG, report);
	}

	/** Builds the report of one page of ad entries. */
	public static class a {
		private String report = "report";

		public a(Context context) {
		}

		private a add(String name, Object value) {
			report += " " + name + "=" + value;
			return this;
		}

		public a a(int action) {
			return add("action", action);
		}

		public a b(int from) {
			return add("from", from);
		}

		public a c(int type) {
			return add("type", type);
		}

		public a d(int page) {
			return add("page", page);
		}

		public a a(List<com.es.a.a> entries) {
			return add("count", entries.size());
		}

		public a a(String slotId) {
			return add("slot", slotId);
		}

		public a b(String sessionId) {
			return add("session", sessionId);
		}

		public ReportThread a() {
			return new ReportThread(report);
		}
	}
}
