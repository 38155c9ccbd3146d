/*
 * Holds the runner's position, vertical speed, airborne flag and current land index.
 */
package com.elridor.game.RunningMan;

public class Player {
	float x, y, vy;
	boolean Onair;
	int landY;

	void set(float _x, float _y, float _vy) {
		x = _x;
		y = _y;
		vy = _vy;
	}
}
