package com.es.common;

/** Stand-in for the ad SDK's constants. */
public class ExchangeConstants {
	public static final String LOG_TAG = "Exchange";
}
