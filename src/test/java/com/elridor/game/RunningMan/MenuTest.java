/*
 * Drives the menu with taps at world coordinates and checks each button's effect. It also checks
 * that a press dragged off a button is dropped.
 */
package com.elridor.game.RunningMan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void menuButtonsOpenTheLinksOptionsExitAndARun() {
		Start start = Host.launch();
		// Each of the two top-left buttons starts an ACTION_VIEW intent for a link.
		Host.tap(start, -0.9f, 0.82f);
		Intent link = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://market.android.com/developer?pub=Example+Games+Studio", link.getDataString());
		Host.tap(start, -0.64f, 0.82f);
		assertEquals("http://www.games-studio.example/wap/index.php?os=android", shadowOf(start).getNextStartedActivity().getDataString());
		assertEquals(0, M.GameScreen);
		// Options opens screen 3; the top-right tap returns from it to the menu.
		Host.tap(start, 0.7f, -0.85f);
		assertEquals(3, M.GameScreen);
		Host.tap(start, 0.8f, 0.83f);
		assertEquals(0, M.GameScreen);
		// The same top-right corner on the menu finishes the activity.
		Host.tap(start, 0.8f, 0.8f);
		assertTrue(start.isFinishing());
		// A nonzero speed shows that Run puts it back to INITSPEED.
		M.BGSPEED = 1;
		Host.tap(start, 0.74f, -0.47f);
		assertEquals(1, M.GameScreen);
		assertEquals(M.INITSPEED, M.BGSPEED, 0);
		assertEquals(-0.9f, start.mGR.mPlayer.x, 0);
	}

	@Test
	public void aPressHighlightsAndAPressDraggedOffDoesNothing() {
		Start start = Host.launch();
		Host.touch(start, MotionEvent.ACTION_DOWN, 0.74f, -0.47f);
		// A press on Run sets selection 2 at once; the move and release elsewhere clear it without
		// any action.
		assertEquals(2, start.mGR.mMenuSel);
		Host.touch(start, MotionEvent.ACTION_MOVE, 0f, 0f);
		Host.touch(start, MotionEvent.ACTION_UP, 0f, 0f);
		assertEquals(0, M.GameScreen);
		assertEquals(0, start.mGR.mMenuSel);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());
	}
}
