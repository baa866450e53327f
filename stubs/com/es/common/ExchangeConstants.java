package com.es.common;

/**
 * Stand-in for the ad SDK's constants, which no registry serves.
 */
public class ExchangeConstants {
	public static final String LOG_TAG = "Exchange";
}
