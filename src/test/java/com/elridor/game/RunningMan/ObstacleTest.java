package com.elridor.game.RunningMan;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObstacleTest {
	static boolean playing(int id) {
		return M.mSounds.get(id).isPlaying();
	}

	// A touched wall breaks into bricks; rain falls for 500 of every 2000 frames; beating the high
	// score flashes the new-score mark.
	@Test
	public void wallsBreakRainFallsAndANewHighScoreFlashes() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		Group root = gr.root;
		// One scroll step ahead, so this frame brings the wall onto the runner.
		root.wallx = gr.mPlayer.x + M.BGSPEED;
		root.wally = gr.mPlayer.y;
		// Two short of 500: this frame still rains, and the next one stops.
		root.raincounter = 498;
		// As reset leaves it when a high score is stored.
		gr.mIsNewScore = 50;
		gr.mHScore = gr.mScore;
		Host.calls.clear();
		Host.frames(start, 1);
		assertEquals(-100f, root.wallx, 0);
		assertEquals(gr.mPlayer.x, gr.mBricks[0].x, 0.11f);
		assertTrue(playing(R.drawable.wallbreak));
		assertTrue(Host.drawn(gr.mTex_waterdrop));
		assertTrue(playing(R.drawable.rain));
		assertTrue(Host.drawn(gr.mTex_Newscore[0]) || Host.drawn(gr.mTex_Newscore[1]));
		Host.frames(start, 1);
		assertFalse(playing(R.drawable.rain));
		// 2000 wraps to 0, and the rain starts again.
		root.raincounter = 2000;
		Host.frames(start, 1);
		assertEquals(0, root.raincounter);
		assertTrue(playing(R.drawable.rain));
	}

	// Police dropped by the helicopter fall, land, ride their land, and end the run when touched.
	@Test
	public void theHelicopterDropsPoliceThatRideTheirLandAndEndTheRun() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		// With isPolise the drop is police; the box test below leaves it unset.
		gr.root.isPolise = true;
		gr.mHeliCop.set(0.75f, 0.5f, 0.1f, 0, 0, 0);
		Host.frames(start, 1);
		// -1 means falling, on no land yet.
		assertEquals(-1, gr.mPolice.base);
		assertTrue(playing(R.drawable.helicopter));
		for (int i = 0; i < 10 && gr.mPolice.base == -1; i++)
			Host.frames(start, 1);
		Land land = gr.mLands[gr.mPolice.base];
		// Stands with its centre half a height above the land's top.
		assertEquals(land.y + gr.mTex_Police[0].Hieght() / 2f, gr.mPolice.y, 0.002f);
		float x = gr.mPolice.x;
		Host.frames(start, 1);
		assertEquals(x - gr.mPolice.vx, gr.mPolice.x, 1e-5);
		assertEquals(1, M.GameScreen);
		gr.mPolice.x = gr.mPlayer.x;
		Host.frames(start, 1);
		assertEquals(2, M.GameScreen);
	}

	// A dropped box falls, lands with a burst of particles, and when touched goes up and sets the
	// speed back.
	@Test
	public void theHelicopterDropsABoxThatResetsTheSpeed() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		gr.mHeliCop.set(0.75f, 0.5f, 0.1f, 0, 0, 0);
		// imgNo 1 means landed; 2 means touched.
		for (int i = 0; i < 25 && gr.mBox.imgNo != 1; i++)
			Host.frames(start, 1);
		assertEquals(1, gr.mBox.imgNo);
		assertTrue(playing(R.drawable.rockfalling));
		assertNotEquals(0f, gr.mParticle[0].vx, 0);
		M.BGSPEED = 0.2f;
		gr.mBox.x = gr.mPlayer.x;
		gr.mBox.y = gr.mPlayer.y;
		Host.frames(start, 1);
		assertEquals(2, gr.mBox.imgNo);
		assertEquals(M.INITSPEED, M.BGSPEED, 0);
		float y = gr.mBox.y;
		Host.frames(start, 1);
		// A touched box rises 0.3 per frame.
		assertEquals(y + 0.3f, gr.mBox.y, 1e-5);
	}

	// Crows sit on their land until they pass x = -0.46, then fly off; the flock is gone once all
	// are above the screen.
	@Test
	public void crowsSitThenFlyOff() {
		Start start = Host.run();
		GameRenderer gr = start.mGR;
		// setCrow does not always place a flock, so it is called until it does.
		while (!gr.root.crowPlace)
			gr.root.setCrow(0, gr.mLands[2].y, 2);
		// All of them are right of -0.46, so they sit; only the flier is moved past it.
		for (Crow c : gr.mCrow)
			c.x = 0.5f;
		Crow flier = gr.mCrow[0];
		flier.x = -0.5f;
		float y = flier.y;
		Host.calls.clear();
		Host.frames(start, 1);
		assertTrue(Host.drawn(gr.mTex_CrowSit));
		assertEquals(y + 0.1f, flier.y, 1e-5);
		assertEquals(y, gr.mCrow[1].y, 0);
		for (Crow c : gr.mCrow)
			c.y = 1.2f;
		Host.frames(start, 1);
		assertFalse(gr.root.crowPlace);
	}
}
