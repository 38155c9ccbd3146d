package com.elridor.game.RunningMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a device would: Robolectric launches Start, and this draws frames through
 * the renderer with the GL10 stand-in for three seconds, as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void play() {
		Start start = Host.launch();
		// The frame count depends on machine speed, so this run asserts nothing and only prints
		// the end state.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end)
			Host.frames(start, 1);
		System.out.println("RunningMan: screen " + M.GameScreen + ", high score " + start.mGR.mHScore);
	}
}
