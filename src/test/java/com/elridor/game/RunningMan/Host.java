package com.elridor.game.RunningMan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part: launches Start, stands in for the GL device and the GL thread, and touches the screen. */
class Host {
	/**
	 * Static, so calls pile up across tests; clear it before the frame under inspection.
	 */
	static final List<Object[]> calls = new ArrayList<Object[]>();
	static int textures;

	// Answers 0, 0f, false or null by return type; glGenTextures hands out ids; every call is recorded.
	static final GL10 gl = (GL10) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
			(proxy, method, args) -> {
				// The name comes first, so for glBindTexture call[2] is the texture id.
				calls.add(args == null ? new Object[] { method.getName() } : concat(method.getName(), args));
				// Ids count up from 1, so no texture keeps 0 and each one gets its own.
				if (method.getName().equals("glGenTextures"))
					((int[]) args[1])[(Integer) args[2]] = ++textures;
				Class<?> r = method.getReturnType();
				if (r == boolean.class)
					return false;
				return r == int.class ? (Object) 0 : r == float.class ? (Object) 0f : null;
			});

	static Object[] concat(String name, Object[] args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		return call;
	}

	// A new process: M's state as at start.
	static Start launch() {
		// M's statics outlive a test; only these two are reset.
		M.GameScreen = 0;
		M.setValue = true;
		// Every sound lasts 1000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// Called by hand in the order a GL thread makes them: created, then changed.
		start.mGR.onSurfaceCreated(gl, null);
		start.mGR.onSurfaceChanged(gl, (int) M.ScreenWidth, (int) M.ScreenHieght);
		return start;
	}

	// A run from the menu's Run button, drawn until the runner stands on the first land.
	static Start run() {
		Start start = launch();
		tap(start, 0.74f, -0.47f);
		frames(start, 14);
		return start;
	}

	static void frames(Start start, int n) {
		for (int i = 0; i < n; i++)
			start.mGR.onDrawFrame(gl);
		// Runs work posted to the main thread, such as the banner's visibility change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A touch at a point of the -1..1 world, given to the activity in screen pixels.
	static void touch(Start start, int action, float x, float y) {
		// x maps from -1..1 to 0..width, and y is flipped so y = 1 is pixel row 0. At 480 wide, x
		// = 0.74 gives 417.6.
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (x + 1) / 2 * M.ScreenWidth, (1 - y) / 2 * M.ScreenHieght, 0));
	}

	static void tap(Start start, float x, float y) {
		touch(start, MotionEvent.ACTION_DOWN, x, y);
		touch(start, MotionEvent.ACTION_UP, x, y);
	}

	static List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] call : calls)
			if (call[0].equals(name))
				found.add(call);
		return found;
	}

	// Whether the plane's texture was bound since the calls were last cleared.
	static boolean drawn(SimplePlane plane) {
		for (Object[] call : calls("glBindTexture"))
			if (call[2].equals(plane.mTextureId[0]))
				return true;
		return false;
	}
}
