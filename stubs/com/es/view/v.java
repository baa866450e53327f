package com.es.view;

import android.view.View;

/**
 * Stand-in for the ad SDK's footer click listener. There is no ad server here to ask for the page
 * again, so a click does nothing.
 */
class v implements View.OnClickListener {

	v(u listener) {
	}

	@Override
	public void onClick(View view) {
	}
}
