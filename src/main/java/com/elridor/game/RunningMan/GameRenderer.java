/*
 * Loads every sprite from assets into textured planes at construction, cutting sprite sheets into
 * frames, and holds the game's mutable state: land tiles, two background layers, pools of Crow
 * records, the player and scores. reset puts that state into its starting layout and restarts the
 * audio. The GL callbacks set up depth and alpha testing. Each frame hands drawing to the Group
 * built over this renderer, toggles the ad view through a Handler, caps the frame rate and once a
 * second raises M.BGSPEED.
 */
package com.elridor.game.RunningMan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	/**
	 * Built after init, so every texture and object below already exists when the Group receives
	 * this renderer.
	 */
	final Group root;

	SimplePlane mTex_Back, mTex_Continue, mTex_Exit, mTex_Gameover, mTex_Help, mTex_Home, mTex_Off, mTex_Options,
			mTex_OptionsSrc, mTex_Pause, mTex_Run, mTex_Splash, mTex_Uibg, mTex_Helpbg, mTex_Newscore[], mTex_Heli[],
			mTex_Police[], mTex_Box, mTex_CrowSit, mTex_WebSel, mTex_Sel, mTex_PauseBtn[], mTex_fonts[], mTex_base[],
			mTex_BGTex, mTex_BGTop, mTex_BG1[], mTex_BG2[], mTex_Bricks[], mTex_waterdrop, mTex_runR[], mTex_BPart[],
			mTex_CrowR[];
	Land mLands[],BGLand1[],BGLand2[];
	
	/**
	 * Crow serves as a generic movable record for the helicopter, police, crows, bricks, box and
	 * particles; the arrays are fixed-size pools that reset re-places rather than reallocating.
	 */
	Crow mHeliCop, mPolice, mCrow[], mBricks[], mBox, mParticle[];
	Player mPlayer;
	int mMenuSel;
	boolean isfirst = true;
	Random mRand = new Random();
	Start mStart = null;
	public GameRenderer(Context context) {
		mContext = context;
		// The context must be a Start activity; any other Context throws ClassCastException here.
		mStart = (Start )context;
		// Java runs every field initializer, including ones declared further down such as mHScore
		// = 0, before this constructor body, so values set in init are not overwritten afterwards.
		init();
		root = new Group(this);
	}

	Context mContext;
	int mBricksConter = 50;

	/**
	 * Needs mContext set, since every asset load goes through its AssetManager; an asset that
	 * fails to load leaves its slot null rather than stopping the load.
	 */
	void init() {
		mTex_Back = add("UI/back.png");
		mTex_Continue = add("UI/continue.png");
		mTex_Exit = add("UI/exit.png");
		mTex_Gameover = add("UI/gameover.jpg");
		mTex_Help = add("UI/help.png");
		mTex_Home = add("UI/home.png");
		mTex_Off = add("UI/off.png");
		mTex_Options = add("UI/options.png");
		mTex_OptionsSrc = add("UI/options.jpg");
		mTex_Pause = add("UI/pause.jpg");
		mTex_Run = add("UI/run.png");
		mTex_Splash = add("UI/splash.jpg");
		mTex_Uibg = add("UI/uibg.jpg");
		mTex_Helpbg = add("UI/help.jpg");

		mTex_PauseBtn = new SimplePlane[2];
		mTex_PauseBtn[0] = add("UI/pause0.png");
		mTex_PauseBtn[1] = add("UI/pause1.png");

		mTex_Sel = add("UI/sel.png");
		mTex_WebSel = add("webselect.png");

		mTex_Newscore = new SimplePlane[2];
		mTex_Newscore[0] = add("UI/newscore0.png");
		mTex_Newscore[1] = add("UI/newscore1.png");

		mTex_BGTex = add("sky.jpg");
		
		mTex_BGTop=add("black.png");
		

		mTex_BG1 = new SimplePlane[2];
		mTex_BG1[0] = add("l1.png");
		mTex_BG1[1] = add("l2.png");

		mTex_BG2 = new SimplePlane[3];
		mTex_BG2[0] = add("q1.png");
		mTex_BG2[1] = add("q2.png");
		mTex_BG2[2] = add("q3.png");

		mTex_Bricks = new SimplePlane[5];
		mTex_Bricks[0] = add("brick1.png");
		mTex_Bricks[1] = add("brick2.png");
		mTex_Bricks[2] = add("brick3.png");
		mTex_Bricks[3] = add("brick4.png");
		mTex_Bricks[4] = add("brickwall.png");

		mTex_waterdrop = add("waterdrop.png");

		mTex_Heli = new SimplePlane[2];
		// Two frames sit side by side; each half-width slice becomes its own texture, and the
		// source is recycled once both are copied.
		Bitmap b = LoadImgfromAsset("heli.png");
		mTex_Heli[0] = addBitmap(Bitmap.createBitmap(b, 0, 0, b.getWidth() / 2, b.getHeight(), null, true));
		mTex_Heli[1] = addBitmap(Bitmap.createBitmap(b, b.getWidth() / 2, 0, b.getWidth() / 2, b.getHeight(), null, true));
		b.recycle();

		mTex_Police = new SimplePlane[3];
		b = LoadImgfromAsset("police.png");
		// Three equal-width frames; a 300-pixel-wide sheet gives slices starting at 0, 100 and
		// 200.
		mTex_Police[0] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * 0 / 3, 0, b.getWidth() / 3, b.getHeight(), null, true));
		mTex_Police[1] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * 1 / 3, 0, b.getWidth() / 3, b.getHeight(), null, true));
		mTex_Police[2] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * 2 / 3, 0, b.getWidth() / 3, b.getHeight(), null, true));

		mTex_Box = add("box.png");

		mTex_BPart = new SimplePlane[5];
		for (int i = 0; i < mTex_BPart.length; i++) {
			mTex_BPart[i] = add("g" + i + ".png");
		}

		mHeliCop = new Crow();

		mPolice = new Crow();

		mCrow = new Crow[20];
		for (int i = 0; i < mCrow.length; i++)
			mCrow[i] = new Crow();

		mBricks = new Crow[100];
		for (int i = 0; i < mBricks.length; i++) {
			mBricks[i] = new Crow();
		}

		mBox = new Crow();

		mParticle = new Crow[30];
		for (int i = 0; i < mParticle.length; i++)
			mParticle[i] = new Crow();

		BGLand1=new Land[6];
		BGLand2=new Land[6];
		for (int i = 0; i < BGLand2.length; i++) {
			BGLand1[i]=new Land();
			BGLand2[i]=new Land();
		}
		
		mTex_base = new SimplePlane[12];
		// Index i holds stone(i+1).png, so stone1 to stone12.
		for (int i = 0; i < mTex_base.length; i++)
			mTex_base[i] = add("stone" + (i + 1) + ".png");
		// Seeds the frame timer used by the 50 ms pacing in onDrawFrame.
		startTime = System.currentTimeMillis();
		mPlayer = new Player();
		mLands = new Land[5];
		for (int i = 0; i < mLands.length; i++)
		{
			mLands[i]=new Land();
		}

		try
		{
			// If the file is absent or not an integer, the exception is swallowed and mHScore
			// keeps 0.
			mHScore = Integer.parseInt(M.ReadSettings(mContext,"score.dat"));
		} catch (Exception ignored) {
		};
		// Must run before reset, which reads mTex_runR[0] to place the player.
		loadHanuman();
		M.loadSound(mContext);
		crow();
		font();
	}

	long startTime;

	void reset() {
		mIsNewScore=50;
		if(mHScore==0)
			mIsNewScore=40;
		float x=0;
		
		Log.d(getClass().getName(), "************************************reset************************************");
		for (int i = 0; i < mLands.length; i++)
		{
			// With 5 lands and 12 stone textures, the lands get textures 0 to 4.
			mLands[i].bgNo = i % mTex_base.length;
			
			if(i==0)
				x-= 1;
			else
				x+=(mTex_base[mLands[i-1].bgNo].width()+mTex_base[mLands[i].bgNo].width())/2f;
			
			// y is the centre, so -1 plus half the height puts each tile's bottom at -1.
			mLands[i].set(x, -1 + mTex_base[mLands[i].bgNo].Hieght() / 2f, mLands[i].bgNo);
		}
		
		
		Log.d(getClass().getName(), "reset 1 ");
		
		for (int i = 0; i < BGLand2.length; i++)
		{
			// Tiles start one width left of 0 and repeat at one-width steps; layer 1 picks texture
			// 0 or 1 at random via Math.abs of nextInt % 2, while layer 2 cycles 0, 1, 2.
			BGLand1[i].set(i * mTex_BG1[0].width() - mTex_BG1[0].width(), 0.3f, Math.abs(mRand.nextInt() % mTex_BG1.length));
			BGLand2[i].set(i * mTex_BG2[0].width() - mTex_BG2[0].width(), 0.1f, i%mTex_BG2.length);
		}
		for (int i = 0; i < mCrow.length; i++)
		{
			// Parks each pooled object at (-100,-100), far outside the -1..1 range the identity
			// projection shows; each crow keeps its pool index as imgNo.
			mCrow[i].set(-100, -100, 0, 0, i,0);
		}
		for (int i = 0; i < mBricks.length; i++)
		{
			mBricks[i].set(-100, -100, 0, 0, 0,0);
		}
		mHeliCop.set(-2, 0.5f, 0.1f, 0, 0,0);
		mPolice.set(-2, -2, 0, 0.01f, 0,0);
		mBox.set(-2, 0.5f, 0.01f, 0, 0,50);
		for (int i = 0; i < mParticle.length; i++)
			mParticle[i].set(-2, -2, 0, 0.01f, 0,0);
		// y is -1 plus twice a run frame's height plus the first land tile's height.
		mPlayer.set(-.9f, -1 + mTex_runR[0].Hieght() * 2 + mTex_base[mLands[0].bgNo].Hieght(), 0);
		Start = 0;
		// Speeds return to their starting levels; setFPS raises M.BGSPEED again every second.
		M.BGSPEED = M.INITSPEED;
		M.SVX = 0.1f ;
		M.PDCR = 0.01f;
		mScore = 0;

		M.play(mContext,R.drawable.bgsound);
		M.sound3Play(mContext,R.drawable.rain);
		
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		// Discards fully transparent texels, so clear parts of sprites neither draw nor write
		// depth.
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0);
		Log.d(getClass().getName(), "************************************onSurfaceCreated************************************");
	}

	public void onDrawFrame(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		root.draw(gl);

		// The ad is shown only on screens 2, 3 and 5
		if (M.GameScreen == 2 || M.GameScreen == 3 || M.GameScreen == 5)
		{
			// The GL thread must not touch views, so changes go through handler; a message is sent
			// only when visibility differs, and a GONE view is left alone.
			if(mStart.adView.getVisibility()==View.INVISIBLE)
			{
				try {
					handler.sendEmptyMessage(View.VISIBLE);
				} catch (Exception ignored) {
				}
			}
		} else {
			if(mStart.adView.getVisibility()==View.VISIBLE)
			{
				try {
					handler.sendEmptyMessage(View.INVISIBLE);
				} catch (Exception ignored) {
				}
			}
		}
		// If a frame took dt under 50 ms the thread sleeps the rest, e.g. 30 ms of work sleeps 20
		// ms, giving at most about 20 frames per second.
		endTime = System.currentTimeMillis();
		dt = endTime - startTime;
		if (dt < 50) {
			try {
				Thread.sleep(50 - dt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Taken after the sleep, so the next dt measures only that frame's own work.
		startTime = System.currentTimeMillis();
		// time starts at 0, so the first frame calls setFPS at once; after that it runs about once
		// per second.
		if (System.currentTimeMillis() >= time) {
			setFPS();
		}

		fps++;
	}

	/**
	 * Created with the looper of the thread constructing the renderer, so setVisibility runs
	 * there; msg.what carries the View visibility constant.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mStart.adView.setVisibility(msg.what);
		}
	};

	void setFPS() {
		// Adds 0.0005 per second, so after 60 seconds M.BGSPEED is 0.03 above M.INITSPEED.
		M.BGSPEED += 0.0005f;
		M.SVX = 0.1f ;
		M.PDCR = 0.01f;
		time = System.currentTimeMillis() + 1000;
		// Cfps gets the frame count since the last call; the first call reports the initial 100,
		// since fps starts there.
		Cfps = fps;
		fps = 0;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(getClass().getName(), "=---------------------------------onSurfaceChanged=---------------------------------");
		gl.glViewport(0, 0, width, height);

		// Both matrices are identity, so drawn coordinates map straight to clip space, -1..1 on
		// each axis whatever the screen's aspect.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	int fps = 100, Cfps = 0, Start = 0;
	float counter = 2f;long time = 0;

	SimplePlane add(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			// Plane size uses the original pixel size, width over 480 and height over 320, before
			// TwoPower stretches the texture, so a 240x160 image gives a 0.5 by 0.5 plane; a
			// missing asset makes b null, and the exception is logged and null returned.
			SP = new SimplePlane(1, 1, b.getWidth() / 480f, b.getHeight() / 320f);
			b = TwoPower(b);
			SP.loadBitmap(b);
		} catch (Exception e) {
			Log.d(getClass().getName() + "   ---  ", e.toString());
		}
		return SP;
	}

	SimplePlane addBitmap(Bitmap b) {
		SimplePlane SP = null;
		try {

			// Same sizing as add, but errors are swallowed silently and null is returned.
			SP = new SimplePlane(1, 1, b.getWidth() / 480f, b.getHeight() / 320f);
			SP.loadBitmap(TwoPower(b));
		} catch (Exception ignored) {
		}
		return SP;
	}

	Bitmap LoadImgfromAsset(String ID) {
		Bitmap bitmap = null;
		// Try-with-resources closes the stream; any failure yields null.
		try (InputStream in = mContext.getAssets().open(ID)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception ignored) {
		}
		return bitmap;
	}

	Bitmap FlipHorizontal(Bitmap bitmapOrg) {

		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}

	void loadHanuman() {
		mTex_runR = new SimplePlane[14];
		Bitmap b = LoadImgfromAsset("ch.png");
		int k = 0;
		// Cuts ch.png into 14 horizontal strips of height/14 rows, bottom strip first, so
		// mTex_runR[0] is the bottom strip (i=13) and mTex_runR[13] the top; each strip is
		// mirrored, then turned 90 degrees.
		for (int i = mTex_runR.length - 1; i >= 0; i--) {
			Bitmap hanu = Bitmap
					.createBitmap(b, 0, b.getHeight() * i / mTex_runR.length, b.getWidth(), b.getHeight() / mTex_runR.length, null, true);
			hanu = FlipHorizontal(hanu);
			mTex_runR[k] = addBitmap(PTImg(hanu));
			k++;
		}
	}

	void crow() {
		mTex_CrowR = new SimplePlane[5];
		mTex_CrowSit = add("b0.png");

		Bitmap b = LoadImgfromAsset("bird.png");
		for (int i = 0; i < mTex_CrowR.length; i++) {
			// Frame i starts at i fifths of the sheet width.
			Bitmap crow = Bitmap.createBitmap(b, b.getWidth() / mTex_CrowR.length * i, 0, b.getWidth() / mTex_CrowR.length, b.getHeight(), null, true);
			mTex_CrowR[i] = addBitmap(crow);
			FlipHorizontal(crow);
		}
	}

	Bitmap PTImg(Bitmap bitmapOrg) {
		Matrix matrix = new Matrix();
		// A 90-degree turn swaps width and height.
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}

	// Scales the bitmap up to power-of-two dimensions for use as a texture
	Bitmap TwoPower(Bitmap bitmapOrg) {
		// E.g. 300x200 becomes 512x256, scaled by about 1.71 and 1.28; a side that is already a
		// power of two keeps its scale of 1.
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		int newWidth = PT(width);
		int newHeight = PT(height);
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
	}

	// Rounds up to the next power of two
	int PT(int x) {
		// Subtracting 1 first keeps exact powers unchanged: 100 becomes 99, OR-shifting by 1, 2,
		// 4, 8 and 16 sets every bit below the top one to give 127, and adding 1 gives 128; 64
		// goes to 63, stays 63 and returns 64.
		--x;
		for (int i = 1; i < 32; i <<= 1)
			x = x | x >> i;
		return x + 1;
	}

	void font() {
		mTex_fonts = new SimplePlane[11];
		Bitmap b = LoadImgfromAsset("font_strip.png");
		for (int i = 0; i < mTex_fonts.length; i++) {
			// Eleven glyph columns; integer division drops any leftover pixel columns.
			mTex_fonts[i] = addBitmap(Bitmap.createBitmap(b, b.getWidth() * i / mTex_fonts.length, 0, b.getWidth() / mTex_fonts.length, b.getHeight(), null, true));
		}
	}

	int mScore = 0, mHScore = 0,mIsNewScore=0;
	long endTime, dt;
}
