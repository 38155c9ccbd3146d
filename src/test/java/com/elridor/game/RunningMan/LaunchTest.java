/*
 * Launches the game and inspects the GL calls recorded by Host's GL10 proxy. The first test checks
 * that every texture and sound exists. The second checks what the first menu frame draws and
 * where.
 */
package com.elridor.game.RunningMan;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void startOpensTheMenuWithEveryTextureAndSoundLoaded() throws Exception {
		Start start = Host.launch();
		assertEquals(0, M.GameScreen);
		assertEquals(View.INVISIBLE, start.adView.getVisibility());
		// Uses reflection over every renderer field starting with mTex_; an array must also have
		// no null entries.
		for (Field f : GameRenderer.class.getDeclaredFields())
			if (f.getName().startsWith("mTex_")) {
				Object tex = f.get(start.mGR);
				assertNotNull(f.getName(), tex);
				if (tex instanceof SimplePlane[])
					assertFalse(f.getName(), Arrays.asList((SimplePlane[]) tex).contains(null));
			}
		// loadSound creates exactly six players.
		assertEquals(6, M.mSounds.size());
		assertFalse(M.mSounds.containsValue(null));
	}

	// The menu binds the splash's texture and draws it over the whole screen; a pressed button's
	// highlight is a plane of width() by Hieght() centred where the code puts it.
	@Test
	public void theMenuDrawsTheSplashAndAPressedButtonWhereTheCodeSays() {
		Start start = Host.launch();
		GameRenderer gr = start.mGR;
		// Only a press, with no release, so the Run button stays highlighted in the next frame.
		Host.touch(start, MotionEvent.ACTION_DOWN, 0.74f, -0.47f);
		// After clearing, the recorded calls hold just the one frame.
		Host.calls.clear();
		Host.frames(start, 1);
		List<Object[]> binds = Host.calls("glBindTexture"), vertices = Host.calls("glVertexPointer"),
				moves = Host.calls("glTranslatef");
		// No frame has been drawn yet, so the splash's first draw binds twice: once in
		// loadGLTexture and once in draw. Index 1 is therefore the bind made by draw.
		assertEquals(gr.mTex_Splash.mTextureId[0], binds.get(1)[2]);
		assertNotEquals(0, gr.mTex_Splash.mTextureId[0]);
		// The splash fills the -1..1 world, so its corners are at ±1.
		assertCorners(vertices.get(0), 1f, 1f);
		assertArrayEquals(new Object[] { "glTranslatef", 0f, 0f, 0f }, moves.get(0));
		assertEquals(gr.mTex_Run.mTextureId[0], binds.get(binds.size() - 1)[2]);
		assertCorners(vertices.get(1), gr.mTex_Run.width() / 2f, gr.mTex_Run.Hieght() / 2f);
		assertArrayEquals(new Object[] { "glTranslatef", 0.74f, -0.46f, 0f }, moves.get(1));
		// The highlight's width is 160/480, about 0.333, and its height is 64/320, which is 0.2.
		assertEquals(160 / 480f, gr.mTex_Run.width(), 1e-6);
		assertEquals(64 / 320f, gr.mTex_Run.Hieght(), 1e-6);
	}

	static void assertCorners(Object[] vertexPointer, float w, float h) {
		// Element 0 of a recorded call is the method name, so element 4 is glVertexPointer's
		// buffer. The absolute get reads the buffer without moving its position.
		FloatBuffer b = (FloatBuffer) vertexPointer[4];
		float[] v = new float[12];
		b.get(0, v);
		assertArrayEquals(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 }, v, 1e-6f);
	}
}
