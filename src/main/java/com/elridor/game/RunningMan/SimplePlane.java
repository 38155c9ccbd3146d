package com.elridor.game.RunningMan;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured plane of width by height scaled by scaleX and scaleY, centred on its position in
 * the -1..1 world.
 */
public class SimplePlane extends Mesh {
	float mWidth, mHieght;

	public SimplePlane(float width, float height, float scaleX, float scaleY) {
		// Stored scaled, so width() and Hieght() give the drawn size.
		mWidth = width * scaleX;
		mHieght = height * scaleY;
		float w = mWidth / 2f, h = mHieght / 2f;
		// Strip order is lower-left, lower-right, upper-left, upper-right, which forms two
		// triangles.
		mVerticesBuffer = toBuffer(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 });
		// The bitmap's top row is the texture's t = 0, so it goes to the upper edge.
		mTextureBuffer = toBuffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
	}

	float width() {
		return mWidth;
	}

	float Hieght() {
		return mHieght;
	}

	void drawPos(GL10 gl, float _x, float _y) {
		x = _x;
		y = _y;
		draw(gl);
	}
}
