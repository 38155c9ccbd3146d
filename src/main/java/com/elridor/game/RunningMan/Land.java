/*
 * Position of one tile plus the index of its texture.
 */
package com.elridor.game.RunningMan;

public class Land {

	float x, y;
	int bgNo;

	void set(float _x, float _y, int _bgNo) {
		x = _x;
		y = _y;
		bgNo = _bgNo;
	}
}
