package com.es.controller;

import java.util.List;

/** Stand-in for the ad SDK's reply listener: result is nonzero when the request succeeded. */
public interface ExchangeDataRequestListener {
	void dataReceived(int result, List<com.es.a.a> data);
}
