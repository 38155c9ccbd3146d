/*
 * Checks through MediaPlayer state that the music loops during a run and stops at game over. It
 * also checks that a sound still playing is not restarted and that nothing plays with sound off.
 */
package com.elridor.game.RunningMan;

import static org.junit.Assert.*;

import android.media.MediaPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void theMusicLoopsDuringARunAndStopsAtGameOver() {
		Start start = Host.run();
		MediaPlayer music = M.mSounds.get(R.drawable.bgsound);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// The rain and running sounds also play once the runner stands on the first land.
		assertTrue(M.mSounds.get(R.drawable.rain).isPlaying());
		assertTrue(M.mSounds.get(R.drawable.run).isPlaying());
		start.mGR.mPlayer.y = -1.01f;
		Host.frames(start, 1);
		assertEquals(2, M.GameScreen);
		assertFalse(music.isPlaying());
	}

	// sound5 is called on every frame on the ground: a sound that still plays goes on.
	@Test
	public void anEffectCalledAgainWhileItPlaysIsNotRestarted() {
		Start start = Host.run();
		MediaPlayer run = M.mSounds.get(R.drawable.run);
		// The shadow player's position moves with the clock. Because start leaves a playing sound
		// alone, the position is still at least 300 ms after the frame.
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		Host.frames(start, 1);
		// The frame reused the stored player rather than creating another.
		assertSame(run, M.mSounds.get(R.drawable.run));
		assertTrue(run.isPlaying());
		assertTrue(run.getCurrentPosition() >= 300);
	}

	@Test
	public void withSoundOffNothingPlays() {
		Start start = Host.launch();
		// Options, sound off, back, then Run: the whole run starts with the switch off.
		Host.tap(start, 0.7f, -0.85f);
		Host.tap(start, 0.805f, 0.26f);
		Host.tap(start, 0.8f, 0.83f);
		Host.tap(start, 0.74f, -0.47f);
		Host.frames(start, 14);
		// A direct effect call is silenced by the same switch.
		M.sound1(start, R.drawable.wallbreak);
		for (MediaPlayer mp : M.mSounds.values())
			assertFalse(mp.isPlaying());
	}
}
