/*
 * Keeps the game state that the activity, renderer and tests share as statics: the current screen,
 * the scroll speed, the screen size in pixels and the sound switch. It also stores small private
 * settings files and owns one MediaPlayer per sound resource id. All playback goes through start,
 * so the sound switch and the rule that a playing sound is not restarted hold for every sound
 * helper. The helpers differ only in whether the sound loops.
 */
package com.elridor.game.RunningMan;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * The game's shared state, the settings files and the sounds.
 */
public class M {
	// Screens: 0 menu, 1 game play, 2 game over, 3 options, 4 help, 5 pause
	static int GameScreen = 0;
	static final float INITSPEED = 0.06f;
	static float BGSPEED = INITSPEED, SVX = 0.1f, PDCR = 0.01f;
	/**
	 * Start.onCreate fills these from the display's pixel size before the renderer is built.
	 */
	static float ScreenWidth, ScreenHieght;
	// Sound on
	static boolean setValue = true;

	/**
	 * openFileInput throws when the file does not exist, so callers must handle a first launch
	 * with no file. The whole file is read in one read of available() bytes and decoded with the
	 * default charset.
	 */
	static String ReadSettings(Context context, String name) throws Exception {
		FileInputStream in = context.openFileInput(name);
		byte data[] = new byte[in.available()];
		in.read(data);
		in.close();
		return new String(data);
	}

	/**
	 * Any failure to open or write is ignored, so the caller gets no sign that nothing was stored.
	 */
	static void WriteSettings(Context context, String name, String value) {
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(value.getBytes());
			out.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Keyed by raw resource id; start adds ids that loadSound did not create.
	 */
	static final HashMap<Integer, MediaPlayer> mSounds = new HashMap<Integer, MediaPlayer>();

	static void loadSound(Context context) {
		for (int id : new int[] { R.drawable.bgsound, R.drawable.rain, R.drawable.wallbreak, R.drawable.helicopter,
				R.drawable.rockfalling, R.drawable.run })
			mSounds.put(id, MediaPlayer.create(context, id));
	}

	// Starts the sound unless sound is off or it still plays.
	static void start(Context context, int id, boolean loop) {
		if (!setValue)
			return;
		// A player that is missing or failed to be created is made on first use; if creation fails
		// again, nothing is stored and the next call tries again.
		MediaPlayer mp = mSounds.get(id);
		if (mp == null) {
			mp = MediaPlayer.create(context, id);
			if (mp == null)
				return;
			mSounds.put(id, mp);
		}
		// The loop flag is set even when the sound is already playing, so it follows the latest
		// caller.
		mp.setLooping(loop);
		// Calling this on every frame does not restart the sound; a playing sound goes on.
		if (!mp.isPlaying())
			mp.start();
	}

	static void pause(MediaPlayer mp) {
		if (mp != null && mp.isPlaying())
			mp.pause();
	}

	static void play(Context context, int id) {
		start(context, id, true);
	}

	// Stops the music and whatever else still plays.
	static void loopStop() {
		// Pauses every stored player, looping or not.
		for (MediaPlayer mp : mSounds.values())
			pause(mp);
	}

	static void sound3Play(Context context, int id) {
		start(context, id, true);
	}

	static void sound3Pause() {
		// Pauses only the rain, whatever id was passed to sound3Play.
		pause(mSounds.get(R.drawable.rain));
	}

	static void sound1(Context context, int id) {
		start(context, id, false);
	}

	static void sound2(Context context, int id) {
		start(context, id, false);
	}

	static void sound4(Context context, int id) {
		start(context, id, false);
	}

	static void sound5(Context context, int id) {
		start(context, id, false);
	}
}
