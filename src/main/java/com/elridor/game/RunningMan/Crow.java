/*
 * Mutable position, velocity, image index and base value, all assigned together by set.
 */
package com.elridor.game.RunningMan;

public class Crow
{
	float x;
	float y;
	float vx;
	float vy;
	int imgNo;
	int base;
	
	
	void set(float _x, float _y, float _vx, float _vy, int _imgNo,int _base)
	{
		x=_x;y=_y;vx=_vx;vy=_vy;imgNo=_imgNo;base=_base;
	}

}
