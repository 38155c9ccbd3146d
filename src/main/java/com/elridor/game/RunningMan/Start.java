/*
 * Sets up the game's single activity. It records the display size in M, runs a GameRenderer in a
 * GLSurfaceView and lays an initially hidden banner over the top of that view. Every touch goes to
 * the renderer's root, and the activity's pause and resume are passed on to the GL view.
 */
package com.elridor.game.RunningMan;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;

public class Start extends Activity {
	GameRenderer mGR;
	GLSurfaceView mGLView;
	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Host.touch uses these pixel sizes to turn world points into touch coordinates.
		M.ScreenWidth = dm.widthPixels;
		M.ScreenHieght = dm.heightPixels;
		mGR = new GameRenderer(this);
		mGLView = new GLSurfaceView(this);
		// This asks the view to keep the GL context across pauses. Mesh uploads a texture only
		// once, so a new context would otherwise have no textures.
		mGLView.setPreserveEGLContextOnPause(true);
		mGLView.setRenderer(mGR);
		// The banner is 320x50 dp, laid over the top of the game view and hidden at first.
		adView = new AdView(this);
		adView.setVisibility(View.INVISIBLE);
		float d = dm.density;
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		// The size is converted from dp to pixels; at a density of 2 the banner is 640 by 100
		// pixels.
		layout.addView(adView, new FrameLayout.LayoutParams((int) (320 * d), (int) (50 * d), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity's result is whatever the renderer's root returns for the touch.
		return mGR.root.TouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}
}
