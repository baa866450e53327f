package com.es.a;

/**
 * Stand-in for the ad SDK's ad entry, which no registry serves: its text colour and the address
 * it opens.
 */
public class a {
	/** Text colour, such as "#ff0000". */
	public String B;
	/** Address that opening the entry shows. */
	public String url;
}
