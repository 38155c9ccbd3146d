/*
 * Gives every drawn object a vertex strip, texture coordinates and a position, and draws it as
 * four vertices. loadBitmap only stores the bitmap and sets a flag, so it can run off the GL
 * thread. The texture is uploaded on the next draw, which runs on the GL thread. Subclasses must
 * fill both buffers before the first draw.
 */
package com.elridor.game.RunningMan;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The base of everything that is drawn: a textured triangle strip at a position. The bitmap is
 * kept until the first draw, which runs on the GL thread and uploads it as a texture.
 */
public class Mesh {
	/**
	 * Three floats per vertex and two per texture coordinate, for the four vertices that draw
	 * reads.
	 */
	FloatBuffer mVerticesBuffer, mTextureBuffer;
	float x, y;
	Bitmap mBitmap;
	boolean mShouldLoadTexture = false;
	/**
	 * Holds the GL texture name, which stays 0 until the first draw uploads the bitmap.
	 */
	int mTextureId[] = new int[1];

	FloatBuffer toBuffer(float values[]) {
		// GL reads these floats from native memory, so the buffer must be direct and use native
		// byte order.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// Rewinds the buffer so GL reads from the first value, not from after the last one
		// written.
		buffer.position(0);
		return buffer;
	}

	public void loadBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mShouldLoadTexture = true;
	}

	/**
	 * Each call makes a new texture name. Clearing the flag limits the upload to one per
	 * loadBitmap.
	 */
	void loadGLTexture(GL10 gl) {
		gl.glGenTextures(1, mTextureId, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		mShouldLoadTexture = false;
	}

	public void draw(GL10 gl) {
		if (mShouldLoadTexture)
			loadGLTexture(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		// The push and pop keep this mesh's translation out of whatever is drawn next.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		// Turns the arrays and texturing off again, so later drawing starts from the default
		// state.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
