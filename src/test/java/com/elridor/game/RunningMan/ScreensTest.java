/*
 * Walks through the pause, game over, options and help screens with taps and frames. It also
 * checks that the high score is kept across launches and that the banner's visibility follows the
 * screen number.
 */
package com.elridor.game.RunningMan;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static boolean music() {
		return M.mSounds.get(R.drawable.bgsound).isPlaying();
	}

	@Test
	public void pauseStopsTheMusicContinueResumesItAndHomeGoesToTheMenu() {
		Start start = Host.run();
		assertTrue(music());
		// The pause button sits in the top-right corner during a run.
		Host.tap(start, 0.85f, 0.85f);
		assertEquals(5, M.GameScreen);
		assertFalse(music());
		int score = start.mGR.mScore;
		// Frames drawn while paused leave the score unchanged.
		Host.frames(start, 2);
		assertEquals(score, start.mGR.mScore);
		Host.tap(start, 0.55f, -0.15f);
		assertEquals(1, M.GameScreen);
		assertTrue(music());
		Host.tap(start, 0.85f, 0.85f);
		Host.tap(start, 0.55f, -0.49f);
		assertEquals(0, M.GameScreen);
	}

	// The score that reaches the high score is kept in score.dat for the next launch.
	@Test
	public void gameOverShowsTheScoreKeepsTheHighScoreAndOffersBackAndRun() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		// The frame that ends the run still adds one, so the run ends at 42.
		gr.mScore = 41;
		gr.mPlayer.y = -1.01f;
		Host.frames(start, 1);
		assertEquals(2, M.GameScreen);
		assertEquals(42, gr.mHScore);
		Host.calls.clear();
		Host.frames(start, 1);
		// The game-over screen draws 42 with font glyphs 4 and 2.
		assertTrue(Host.drawn(gr.mTex_fonts[4]) && Host.drawn(gr.mTex_fonts[2]));
		// 600 lies past the 500 rain frames of the cycle, so rain in the next frame shows that the
		// new run reset the counter.
		gr.root.raincounter = 600;
		Host.tap(start, 0.74f, -0.84f);
		assertEquals(1, M.GameScreen);
		assertEquals(0, gr.mScore);
		// A new run starts with the rain that its sound plays.
		Host.calls.clear();
		Host.frames(start, 1);
		assertTrue(Host.drawn(gr.mTex_waterdrop));
		gr.mPlayer.y = -1.01f;
		// The second run ends with a low score, so the high score stays 42.
		Host.frames(start, 1);
		assertEquals(42, gr.mHScore);
		Host.tap(start, 0.8f, 0.83f);
		assertEquals(0, M.GameScreen);
		// A fresh launch reads the stored high score back from its file.
		assertEquals(42, Host.launch().mGR.mHScore);
	}

	@Test
	public void optionsShowTheHighScoreToggleSoundAndOpenHelp() {
		Start start = Host.launch();
		GameRenderer gr = start.mGR;
		gr.mHScore = 7;
		Host.tap(start, 0.7f, -0.85f);
		Host.calls.clear();
		Host.frames(start, 1);
		// Options draws the high score 7 with glyph 7; the Off mark appears only while sound is
		// off.
		assertTrue(Host.drawn(gr.mTex_fonts[7]));
		assertFalse(Host.drawn(gr.mTex_Off));
		// The same point toggles the sound switch both ways.
		Host.tap(start, 0.805f, 0.26f);
		assertFalse(M.setValue);
		Host.frames(start, 1);
		assertTrue(Host.drawn(gr.mTex_Off));
		Host.tap(start, 0.805f, 0.26f);
		assertTrue(M.setValue);
		Host.tap(start, 0.74f, -0.84f);
		assertEquals(4, M.GameScreen);
		// Any tap on help returns to options.
		Host.tap(start, 0f, 0f);
		assertEquals(3, M.GameScreen);
		Host.tap(start, 0.8f, 0.83f);
		assertEquals(0, M.GameScreen);
	}

	// The renderer's handler shows the banner on screens 2, 3 and 5 and hides it on the others.
	@Test
	public void theAdBannerShowsOnGameOverOptionsAndPauseOnly() {
		Start start = Host.run();
		// The order alternates shown and hidden screens, so each change in visibility is checked
		// in both directions. Host.frames idles the main looper, so the renderer's posted change
		// has run before the check.
		for (int screen : new int[] { 2, 1, 3, 0, 5, 4 }) {
			M.GameScreen = screen;
			Host.frames(start, 1);
			int shown = screen == 2 || screen == 3 || screen == 5 ? View.VISIBLE : View.INVISIBLE;
			assertEquals("screen " + screen, shown, start.adView.getVisibility());
		}
	}
}
