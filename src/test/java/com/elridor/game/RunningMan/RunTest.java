package com.elridor.game.RunningMan;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	@Test
	public void aRunScrollsScoresSpeedsUpJumpsAndEndsBelowTheScreen() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		Player p = gr.mPlayer;
		// The score counts one per frame, so the 14 frames of Host.run give 14.
		assertEquals(14, gr.mScore);
		assertFalse(p.Onair);
		// Standing means half the runner's height above the land's top, less 0.001.
		assertEquals(gr.mLands[p.landY].y + gr.mTex_runR[0].Hieght() / 2f - 0.001f, p.y, 1e-5);
		float x = gr.mLands[1].x, speed = M.BGSPEED;
		assertTrue(speed > M.INITSPEED);
		Host.calls.clear();
		Host.frames(start, 1);
		assertEquals(x - speed, gr.mLands[1].x, 1e-5);
		assertEquals(15, gr.mScore);
		// The score is drawn with the font strip's glyphs 1 and 5.
		List<Object[]> binds = Host.calls("glBindTexture");
		assertEquals(gr.mTex_fonts[5].mTextureId[0], binds.get(binds.size() - 1)[2]);
		assertEquals(gr.mTex_fonts[1].mTextureId[0], binds.get(binds.size() - 2)[2]);
		// With time at 0, the next frame adds 0.0005 to the speed.
		gr.time = 0;
		Host.frames(start, 1);
		assertEquals(speed + 0.0005f, M.BGSPEED, 1e-6);

		// A touch away from the pause button starts a jump at vy = SVX.
		Host.touch(start, MotionEvent.ACTION_DOWN, 0f, 0f);
		assertTrue(p.Onair);
		assertEquals(M.SVX, p.vy, 0);
		// Below -1 is off the screen, which ends the run.
		p.y = -1.01f;
		Host.frames(start, 1);
		assertEquals(2, M.GameScreen);
	}

	// Lands leaving past x = -3 go after their neighbour in the ring; every fourth one opens a
	// gap, 0.3 the first time after a reset and 0.3 to 1.3 after that, and takes a new tile.
	@Test
	public void theLandRingRecyclesWithAGapEveryFourthLand() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		Land[] lands = gr.mLands;
		float w = gr.mTex_base[0].width();
		for (int round = 0; round < 2; round++) {
			// The ring order here is 4, 0, 1, 2, 3, so land 3 is the one after the gap.
			for (int i = 0; i < 4; i++)
				lands[i].x = -3.5f;
			lands[4].x = 0;
			Host.frames(start, 1);
			for (int i = 0; i < 3; i++) {
				assertEquals((i + 1) * w - M.BGSPEED, lands[i].x, 1e-4);
				assertEquals(lands[4].bgNo, lands[i].bgNo);
				assertEquals(lands[4].y, lands[i].y, 0);
			}
			float gap = lands[3].x - lands[2].x - w;
			if (round == 0)
				assertEquals(0.3f, gap, 1e-4);
			else
				assertTrue(gap >= 0.3f && gap < 1.3f);
		}
	}

	// A land's top catches a runner up to a quarter of its height below it; lower down, its side
	// ends the run.
	@Test
	public void aLandsTopCatchesTheRunnerAndItsSideEndsTheRun() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		Player p = gr.mPlayer;
		Land land = gr.mLands[p.landY];
		float quarter = gr.mTex_runR[0].Hieght() / 4f;
		// 0.01 above the quarter mark is still caught by the top.
		p.y = land.y - quarter + 0.01f;
		p.vy = 0;
		Host.frames(start, 1);
		assertEquals(1, M.GameScreen);
		assertEquals(land.y + 2 * quarter - 0.001f, p.y, 1e-5);
		// 0.01 below the quarter mark meets the side.
		p.y = land.y - quarter - 0.01f;
		p.vy = 0;
		Host.frames(start, 1);
		assertEquals(2, M.GameScreen);
	}

	// A jump from a land's very edge clears the widest gap onto a land a step higher.
	@Test
	public void aJumpFromTheEdgeClearsTheWidestGap() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		Land[] lands = gr.mLands;
		float w = gr.mTex_base[0].width();
		// After one scroll, the right edge lies 0.001 past mPlayer.x less the runner's width.
		lands[0].x = gr.mPlayer.x - gr.mTex_runR[0].width() - w / 2f + M.BGSPEED + 0.001f;
		// The widest gap, 1.3, then tile 11 resting on the screen's bottom.
		lands[1].set(lands[0].x + w + 1.3f, 0, 11);
		lands[1].y = -1 + gr.mTex_base[11].Hieght() / 2f;
		for (int i = 2; i < 5; i++)
			lands[i].set(lands[i - 1].x + w, lands[1].y, 11);
		Host.touch(start, MotionEvent.ACTION_DOWN, 0f, 0f);
		assertTrue(gr.mPlayer.Onair);
		for (int i = 0; i < 30 && gr.mPlayer.Onair; i++)
			Host.frames(start, 1);
		assertEquals(1, M.GameScreen);
		assertFalse(gr.mPlayer.Onair);
	}

	@Test
	public void thePauseButtonWinsOverAJump() {
		Start start = Host.run();
		Host.touch(start, MotionEvent.ACTION_DOWN, 0.85f, 0.85f);
		assertEquals(5, M.GameScreen);
		assertFalse(start.mGR.mPlayer.Onair);
	}
}
