package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad service's banner, which is not rebuilt here: a blank banner of the ad's
 * size and nothing else. It loads and shows no ads.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}
}
