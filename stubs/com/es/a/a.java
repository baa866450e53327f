package com.es.a;

/**
 * Stand-in for the ad SDK's ad entry: its text colour, such as "#ff0000", and the address it
 * opens.
 */
public class a {
	public String B;
	public String url;
}
