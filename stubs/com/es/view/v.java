package com.es.view;

import android.view.View;

/**
 * Stand-in for the ad SDK's footer click listener, which no registry serves. Its SDK asks the ad
 * server for the page again; there is no server here, so a click does nothing.
 */
class v implements View.OnClickListener {
	final u listener;

	v(u listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
	}
}
