/*
 * Draws each screen of a side-scrolling runner and handles its touches, picking the code path from
 * the shared screen number M.GameScreen. On the play screen, every frame DrawGamePlay raises the
 * score, runs gameLogic to move the player, platforms, walls, police, box, crows and background
 * layers, and then draws them back to front. The touch handlers map pixels to world coordinates
 * and hit-test buttons into mGR.mMenuSel, and most of them act only on release. State is split
 * between the renderer's objects and the wall, counter and camera fields held here.
 */
package com.elridor.game.RunningMan;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Group extends Mesh {
GameRenderer mGR=null;
public Group(GameRenderer _GameRenderer){
	mGR=_GameRenderer;
	
}

// Screens: 0 menu, 1 game play, 2 game over, 3 options, 4 help, 5 pause
@Override
public void draw(GL10 gl) {
	// Screen 2 is game over. Any value not listed falls to the play screen, so an unknown number
	// still renders and runs the game.
	switch(M.GameScreen){
	case 0:DrawMenu(gl);break;
	case 1:DrawGamePlay(gl);break;
	case 3:DrawOption(gl);break;
	case 4:DrawHelp(gl);break;
	case 2:DrawGameover(gl);break;
	case 5:DrawPause(gl);break;
	default:DrawGamePlay(gl);break;
	}
}
public boolean TouchEvent(MotionEvent event) {
	// Screens 1, 2 and 5 all go to HandleGame, which switches on the screen again. The method
	// always returns true.
	switch(M.GameScreen){
	case 0:HandleMenu(event);break;
	case 3:HandleOption(event);break;
	case 4:HandleHelp(event);break;
	default:HandleGame(event);break;
	}
	return true;
}

public void DrawMenu(GL10 gl){
	mGR.mTex_Splash.draw(gl);
	switch(mGR.mMenuSel){
	case 1:mGR.mTex_Exit.drawPos(gl, 0.8f,0.83f);break;
	case 2:mGR.mTex_Run.drawPos(gl,0.74f,-0.46f);break;
	case 3:mGR.mTex_Options.drawPos(gl,0.7f,-0.845f);break;
	case 4:mGR.mTex_WebSel.drawPos(gl, -0.875f,0.83f);break;
	case 5:mGR.mTex_WebSel.drawPos(gl, -0.645f,0.83f);break;
	default:break;
	}
}
boolean HandleMenu(MotionEvent event){
	// The selection is cleared on every event, so dragging off a button removes its highlight.
	// Tests run in order, so where two boxes overlap the higher number wins.
	mGR.mMenuSel=0;
	// The touch point counts as a 0.05-radius probe against the button's half-width and
	// half-height.
	if(CircRectsOverlap(0.8f,0.8f,mGR.mTex_Exit.width()/2f,mGR.mTex_Exit.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=1;
	}
	if(CircRectsOverlap(0.74f,-0.47f,mGR.mTex_Run.width()/2f,mGR.mTex_Run.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=2;
	}
	if(CircRectsOverlap(0.7f,-0.85f,mGR.mTex_Options.width()/2f,mGR.mTex_Options.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=3;
	}
	if(CircRectsOverlap(-0.9f,0.82f,mGR.mTex_WebSel.width()/2f,mGR.mTex_WebSel.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=4;
	}
	if(CircRectsOverlap(-0.64f,0.82f,mGR.mTex_WebSel.width()/2f,mGR.mTex_WebSel.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=5;
	}
	// Buttons act only on ACTION_UP, so pressing and then sliding away cancels the tap.
	if(event.getAction()==MotionEvent.ACTION_UP){
		switch(mGR.mMenuSel){
		// gameReset runs before the screen switch, so the first play frame sees the reset state.
		case 2:gameReset();M.GameScreen=1;break;
		case 3:M.GameScreen=3;break;
		case 1:mGR.mStart.finish();break;
		case 4:
			// Both web buttons start an ACTION_VIEW intent through mStart, which also serves as
			// the Activity that case 1 finishes.
			Intent AbrowserIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("https://market.android.com/developer?pub=Example+Games+Studio"));
        	mGR.mStart.startActivity(AbrowserIntent);
			break;
		case 5:
			Intent MbrowserIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://www.games-studio.example/wap/index.php?os=android"));
			mGR.mStart.startActivity(MbrowserIntent);
		}
		// Cleared so no highlight remains after the release.
		mGR.mMenuSel=0;
	}
	return true;
}
public void DrawOption(GL10 gl){
	mGR.mTex_Uibg.draw(gl);
	mGR.mTex_OptionsSrc.drawPos(gl, 1f-mGR.mTex_OptionsSrc.width()/2f, 0f);
	switch(mGR.mMenuSel){
	case 1:mGR.mTex_Back.drawPos(gl, 0.8f,0.83f);break;
	case 2:mGR.mTex_Help.drawPos(gl,0.74f,-0.84f);break;
	default:break;	
	}
	// The off marker shows while M.setValue is false. HandleOption case 3 toggles it.
	if(!M.setValue) mGR.mTex_Off.drawPos(gl,0.805f,0.26f);
	String strs=""+mGR.mHScore;
    // The shift is half a font width per digit, and drawNumber steps a full width. For four digits
    // of width w the first digit sits at 0.6-2w and the last at 0.6+w, which keeps the row roughly
    // centred near 0.6.
    float dx=(strs.length()*(mGR.mTex_fonts[0].width()/2f));
    drawNumber(gl,mGR.mHScore,0.6f-dx, -0.50f);
	
}
boolean HandleOption(MotionEvent event){
	mGR.mMenuSel=0;
	if(CircRectsOverlap(0.8f,0.83f, mGR.mTex_Back.width()/2f,mGR.mTex_Back.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=1;
	}
	if(CircRectsOverlap(0.74f,-0.84f,mGR.mTex_Help.width()/2f,mGR.mTex_Help.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=2;
	}
	// A tap on the off marker's area toggles M.setValue on release, whether or not the marker is
	// drawn.
	if(CircRectsOverlap(0.805f,0.26f,mGR.mTex_Off.width()/2f,mGR.mTex_Off.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
		mGR.mMenuSel=3;
	}
	
	if(event.getAction()==MotionEvent.ACTION_UP){
		switch(mGR.mMenuSel){
		case 1:M.GameScreen=0;break;
		case 2:M.GameScreen=4;break;
		case 3:M.setValue=!M.setValue;break;
		}
		mGR.mMenuSel=0;
	}
	return true;
	
}
/**
 * Touches on this screen are handled by HandleGame case 5.
 */
public void DrawPause(GL10 gl){
	mGR.mTex_Uibg.draw(gl);
	mGR.mTex_Pause.drawPos(gl,1f-mGR.mTex_Pause.width()/2f,0f);
	switch(mGR.mMenuSel){
	case 1:mGR.mTex_Continue.drawPos(gl,0.55f, -0.15f);break;
	case 2:mGR.mTex_Home.drawPos(gl,0.55f, -0.49f);break;
	default:break;
	}
	
}
/**
 * Shows the finished run's mScore. Touches go to HandleGame case 2.
 */
public void DrawGameover(GL10 gl){
	mGR.mTex_Uibg.draw(gl);
	mGR.mTex_Gameover.drawPos(gl,1f-mGR.mTex_Gameover.width()/2f,0f);
	switch(mGR.mMenuSel){
	case 1:mGR.mTex_Back.drawPos(gl, 0.8f,0.83f);break;
	case 2:mGR.mTex_Run.drawPos(gl,0.74f,-0.84f);break;
	default:break;	
	}
	if(!M.setValue) mGR.mTex_Off.drawPos(gl,0.805f,0.26f);
	String strs=""+mGR.mScore;
    float dx=(strs.length()*(mGR.mTex_fonts[0].width()/2f));
    drawNumber(gl,mGR.mScore,0.6f-dx, -0.50f);
    
}
public void DrawHelp(GL10 gl){
	mGR.mTex_Helpbg.draw(gl);
}
boolean HandleHelp(MotionEvent event){
	// Any release on the help image goes back to the options screen.
	if(event.getAction()==MotionEvent.ACTION_UP){
		M.GameScreen=3;
	}
	return true;
}


/**
 * Set while a crow flock is active. This stops gameLogic from placing another flock until every
 * crow has flown off.
 */
boolean crowPlace;
/**
 * wally and wally2 start at 10, well above the view, so the walls cannot be hit before a platform
 * places them.
 */
float wallx,wallx2,wally=10f,wally2=10f;
/**
 * Called once per play frame by DrawGamePlay, before drawing. The step order matters because later
 * steps read what earlier ones set. Walls are re-anchored to their platforms only at the end.
 */
void gameLogic(){
	
	wallx-=M.BGSPEED;
	wallx2-=M.BGSPEED;
	
	// Falling below -1 ends the run. Above 0.9 the player is held at 0.89 instead of moving.
	if(mGR.mPlayer.y<-1f)GameOver();
	if(mGR.mPlayer.y<0.9f){
		mGR.mPlayer.y+=mGR.mPlayer.vy;
	}
	else mGR.mPlayer.y=0.89f;
	
	// Gravity subtracts M.PDCR each frame. Once vy is at or below -0.2 it is set to 0 rather than
	// held at -0.2.
	if(mGR.mPlayer.vy>-0.2f)mGR.mPlayer.vy-=M.PDCR;
	else mGR.mPlayer.vy=0f;
	float counter;
	// Breaking a wall places each debris brick at the wall, stacked 0.01 apart from half a brick
	// below its centre. Each gets a random vx in [0,0.1), a random vy in (-0.1,0.1) and a random
	// frame 0..3.
	if(CircRectsOverlap(wallx,wally,mGR.mTex_Bricks[4].width(),mGR.mTex_Bricks[4].Hieght(), mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/2f)){
		counter=-mGR.mTex_Bricks[4].Hieght()/2f;
		for(int i=0;i<mGR.mBricks.length;i++){
			counter+=0.01f;
		mGR.mBricks[i].x=wallx;
		mGR.mBricks[i].y=wally+counter;
		mGR.mBricks[i].vx=mGR.mRand.nextFloat()/10f;
		if(mGR.mRand.nextInt()>0)
		mGR.mBricks[i].vy=mGR.mRand.nextFloat()/10f;
		else mGR.mBricks[i].vy=-mGR.mRand.nextFloat()/10f;
		mGR.mBricks[i].imgNo=Math.abs(mGR.mRand.nextInt())%4;
		}
		// The wall moves to -100, off view. mBrick1 set to the platform count stops the
		// end-of-frame re-anchoring, and the debris counter restarts at 0.
		wallx=-100;
		mBrick1=mGR.mLands.length;
		mGR.mBricksConter=0;
	    M.sound1(mGR.mContext,R.drawable.wallbreak);
	}
	
	if(CircRectsOverlap(wallx2,wally2,mGR.mTex_Bricks[4].width(),mGR.mTex_Bricks[4].Hieght(), mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/2f)){
		counter=-mGR.mTex_Bricks[4].Hieght()/2f;
		for(int i=0;i<mGR.mBricks.length;i++){
			counter+=0.01f;
		mGR.mBricks[i].x=wallx2;
		mGR.mBricks[i].y=wally2+counter;
		mGR.mBricks[i].vx=mGR.mRand.nextFloat()/10f;
		if(mGR.mRand.nextInt()>0)
		mGR.mBricks[i].vy=mGR.mRand.nextFloat()/10f;
		else mGR.mBricks[i].vy=-mGR.mRand.nextFloat()/10f;
		mGR.mBricks[i].imgNo=Math.abs(mGR.mRand.nextInt())%4;
		}
		wallx2=-100;
		mBrick2=mGR.mLands.length;
		mGR.mBricksConter=0;
	    M.sound1(mGR.mContext,R.drawable.wallbreak);
	}
	// The counter reaches 1 in the same frame a wall breaks, so debris moves on frames 1 to 49 and
	// then freezes and stops being drawn.
	mGR.mBricksConter++;
	for(int i=0;i<mGR.mBricks.length && mGR.mBricksConter<50;i++){
		mGR.mBricks[i].x-=M.BGSPEED;
		mGR.mBricks[i].x+=mGR.mBricks[i].vx;
		mGR.mBricks[i].y+=mGR.mBricks[i].vy;
		mGR.mBricks[i].imgNo++;mGR.mBricks[i].imgNo%=4;
	}
	mGR.mHeliCop.x+=mGR.mHeliCop.vx;
	// Past x=4 the helicopter wraps to -4, re-rolls whether this pass is a police pass, and clears
	// base so it drops one thing per pass.
	if(mGR.mHeliCop.x>4){isPolise=mGR.mRand.nextBoolean();mGR.mHeliCop.x=-4f;mGR.mHeliCop.base=0;}
	if(mGR.mHeliCop.x>-1.1&& mGR.mHeliCop.x<1.1 && isPolise)M.sound2(mGR.mContext,R.drawable.helicopter);
	// When it first passes x=0.8, it drops either police at its own position (base -1 means
	// falling) or a box from y=1 moving down at 0.1.
	if(mGR.mHeliCop.x>0.8f && mGR.mHeliCop.base==0){
		if(isPolise)mGR.mPolice.set(mGR.mHeliCop.x, mGR.mHeliCop.y, 0f, +0.01f, 0, -1);
		else mGR.mBox.set(mGR.mHeliCop.x, 1f, 0f, -0.1f, 0, 0);
		mGR.mHeliCop.base++;
	}
	// Police on a platform ride on that platform's top. While falling, y drops by vy and vy grows
	// by 0.05, giving steps of 0.01, 0.06, 0.11 and so on.
	if(mGR.mPolice.base!=-1){
		mGR.mPolice.y=mGR.mLands[mGR.mPolice.base].y+mGR.mTex_Police[0].Hieght()/2f;
		
	}
	else {
		mGR.mPolice.y-=mGR.mPolice.vy;
		mGR.mPolice.vy+=0.05f;
	}
	// vx is 0 while the police falls. After landing it is M.BGSPEED, so the police scrolls with
	// the ground.
	mGR.mPolice.x-=mGR.mPolice.vx;
	// Quarter-size extents make the hit area smaller than the sprite, so only close contact ends
	// the run.
	if(CircRectsOverlap(mGR.mPolice.x,mGR.mPolice.y,mGR.mTex_Police[0].width()/4f,mGR.mTex_Police[0].Hieght()/4f,
			 mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/4f))GameOver();
	for(int i=0;i<mGR.mLands.length;i++){
		// The platform box spans from the platform's centre down to its bottom edge. Its centre is
		// a quarter-height below y, and its half-height is a quarter.
		if(CircRectsOverlap(mGR.mLands[i].x,mGR.mLands[i].y-(mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f), mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f,mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f,
				 mGR.mPolice.x,mGR.mPolice.y,mGR.mTex_Police[0].width()/3f)){
				mGR.mPolice.set(mGR.mPolice.x, mGR.mLands[i].y+mGR.mTex_Police[0].Hieght()/2f-0.001f, M.BGSPEED, 0f, 1, i);
		}
		// Only a box with imgNo 0 (falling) lands. for_box records its platform so later frames
		// can keep the box on it.
		if(CircRectsOverlap(mGR.mLands[i].x,mGR.mLands[i].y-(mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f), mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f,mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f,
				 mGR.mBox.x,mGR.mBox.y,mGR.mTex_Box.Hieght()/4f) && mGR.mBox.imgNo==0){
				for_box=i;
				mGR.mBox.set(mGR.mBox.x, mGR.mLands[for_box].y+mGR.mTex_Box.Hieght()/2f-0.001f, M.BGSPEED, 0f, 1, 0);
				M.sound4(mGR.mContext,R.drawable.rockfalling);
				for(int j=0;j<mGR.mParticle.length;j++){
					// Each particle velocity component falls in (-0.1,0.1).
					float _vx=mGR.mRand.nextFloat()*(mGR.mRand.nextBoolean()?-0.1f:0.1f);
					float _vy=mGR.mRand.nextFloat()*(mGR.mRand.nextBoolean()?-0.1f:0.1f);
					mGR.mParticle[j].set(mGR.mBox.x, mGR.mBox.y, _vx, _vy, Math.abs(mGR.mRand.nextInt()%mGR.mTex_BPart.length),0);
				}
		}
		// A platform past x=-3 is recycled right after its neighbour in array order, with index 0
		// following the last. Spacing by the sum of half-widths makes the edges meet.
		if(mGR.mLands[i].x<-3f){
		mGR.mLands[i].bgNo=Math.abs(mGR.mRand.nextInt()%mGR.mTex_base.length);
		isFirst++;
		if(i>0)
			mGR.mLands[i].x=mGR.mLands[i-1].x+(mGR.mTex_base[mGR.mLands[i-1].bgNo].width()+mGR.mTex_base[mGR.mLands[i].bgNo].width())/2f;
		else
			mGR.mLands[i].x=mGR.mLands[mGR.mLands.length-1].x+(mGR.mTex_base[mGR.mLands[mGR.mLands.length-1].bgNo].width()+mGR.mTex_base[mGR.mLands[i].bgNo].width())/2f;
		// The new height is ground level (bottom at -1) when currChange is above 0, otherwise it
		// is offset by the current camera shift.
		if(currChange>0) mGR.mLands[i].y=-1f+mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/2f;
		else mGR.mLands[i].y=currChange-1f+mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/2f;
		    // isFirst counts recycles. Starting from 0 it goes 1, 2, 3, each copying the previous
		    // platform's texture and height. On 4 the platform is pushed on by a gap, isFirst
		    // returns to 0 and a flock may be placed.
		    if(isFirst>3){
		    if(mGR.Start!=0)
		    mGR.mLands[i].x+=mGR.mRand.nextFloat()+0.3f;
		    else{
		    	// The first gap after mGR.Start is 0 is a fixed 0.3. Later gaps are random in
		    	// [0.3,1.3).
		    	mGR.mLands[i].x+=0.3f;
		    	mGR.Start++;
		    }
		    	isFirst=0;
		    	if(!crowPlace) setCrow(mGR.mLands[i].x+mGR.mTex_base[0].width(),mGR.mLands[i].y,i);
		    }
			else{
				mGR.mLands[i].bgNo=mGR.mLands[(i>0?i-1:mGR.mLands.length-1)].bgNo;
				mGR.mLands[i].y=(i>0?mGR.mLands[i-1].y:mGR.mLands[mGR.mLands.length-1].y);
			}
		    // A wall is placed only on platforms whose texture index is above 8. Wall 1 goes at
		    // the left edge of the gap platform and wall 2 at the right edge of the third copy.
		    // mBrick1 and mBrick2 keep their indices for re-anchoring.
		    if(isFirst==0 && mGR.mLands[i].bgNo>8){
		    	wallx=mGR.mLands[i].x-mGR.mTex_base[0].width()/2f+mGR.mTex_Bricks[4].width()/2f;
		    	wally=mGR.mLands[i].y+mGR.mTex_Bricks[4].Hieght()/2f;
		    	mBrick1=i;
		    }
		    if(isFirst==3 && mGR.mLands[i].bgNo>8){
		    	wallx2=mGR.mLands[i].x+mGR.mTex_base[0].width()*0.5f-mGR.mTex_Bricks[4].width()/2f;
		    	wally2=mGR.mLands[i].y+mGR.mTex_Bricks[4].Hieght()/2f;
		    	mBrick2=i;
		    }
		
	}
	}
	// landY stays -1 when no platform lies horizontally under the player.
	mGR.mPlayer.landY=-1;
	for(int i=0;i<mGR.mLands.length;i++){
		mGR.mLands[i].x-=M.BGSPEED;
		if(CircRectsOverlap(mGR.mLands[i].x,mGR.mLands[i].y-(mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f), mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f,mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/4f,
				 mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/2f)){
			// If the player's centre plus a quarter-height is below the platform's centre, the
			// player has run into its side, which ends the run. Otherwise the player is snapped
			// onto the top.
			if(mGR.mPlayer.y+(mGR.mTex_runR[0].Hieght()/4f)<mGR.mLands[i].y) GameOver();
			mGR.mPlayer.set(mGR.mPlayer.x, mGR.mLands[i].y+mGR.mTex_runR[0].Hieght()/2f-0.001f, 0f);
			mGR.mPlayer.Onair=false;
			M.sound5(mGR.mContext,R.drawable.run);
		}
		
		// The horizontal test widens the platform by a full runner width on each side.
		if(mGR.mLands[i].x-(mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f)<(mGR.mPlayer.x+mGR.mTex_runR[0].width())
				 && mGR.mLands[i].x+(mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f)>(mGR.mPlayer.x-mGR.mTex_runR[0].width())){
			mGR.mPlayer.landY=i;
		}
	}
	// Walking off a platform's edge starts a fall at -0.1.
	if(mGR.mPlayer.landY==-1 && !mGR.mPlayer.Onair){
		mGR.mPlayer.vy=-0.1f;
		
	}
	// Background layers scroll at 1/8 and 1/4 of the ground speed. The loop indexes BGLand2 with
	// BGLand1's length, so BGLand2 must be at least as long.
	for(int i=0;i<mGR.BGLand1.length;i++){
		
		if(mGR.BGLand1[i].x<-mGR.mTex_BG1[0].width()*2f){
			if(i>0)mGR.BGLand1[i].x=mGR.BGLand1[i-1].x+mGR.mTex_BG1[0].width();
			else mGR.BGLand1[i].x=mGR.BGLand1[mGR.BGLand1.length-1].x+mGR.mTex_BG1[0].width();
		    mGR.BGLand1[i].set(mGR.BGLand1[i].x, 0.3f, Math.abs(mGR.mRand.nextInt()%mGR.mTex_BG1.length));
		}
		mGR.BGLand1[i].x-=M.BGSPEED/8f;
		if(mGR.BGLand2[i].x<-mGR.mTex_BG2[0].width()*2f){
			if(i>0)mGR.BGLand2[i].x=mGR.BGLand2[i-1].x+mGR.mTex_BG2[0].width();
			else mGR.BGLand2[i].x=mGR.BGLand2[mGR.BGLand2.length-1].x+mGR.mTex_BG2[0].width();
		    mGR.BGLand2[i].set(mGR.BGLand2[i].x, 0.0f, Math.abs(mGR.mRand.nextInt()%mGR.mTex_BG2.length));
		}
		mGR.BGLand2[i].x-=M.BGSPEED/4f;
	}
	
	// While airborne, currChange gathers -vy/4 per frame. Platforms and backgrounds shift against
	// vy until it rises above 0, so the view follows a jump.
	if(mGR.mPlayer.Onair)
	{currChange-=mGR.mPlayer.vy/4f;
		for(int i=0;i<mGR.mLands.length && currChange<=0;i++){
		mGR.mLands[i].y-=mGR.mPlayer.vy/2f;
	}
	for(int i=0;i<mGR.BGLand2.length && currChange<=0;i++){
		mGR.BGLand2[i].y-=mGR.mPlayer.vy/3f;
		mGR.BGLand1[i].y-=mGR.mPlayer.vy/12f;
	}
	
	}
	
	// A picked-up box (imgNo 2) rises 0.3 in the frame after pickup. From then on vy is -0.1, so
	// it sinks 0.1 per frame.
	mGR.mBox.x-=mGR.mBox.vx;
	mGR.mBox.y+=mGR.mBox.vy;
	if(mGR.mBox.imgNo==2)mGR.mBox.vy=-0.1f;
	// A landed box is kept on its platform's top while the platforms shift during a jump.
	if(mGR.mPlayer.Onair && mGR.mBox.imgNo==1)mGR.mBox.y=mGR.mLands[for_box].y+mGR.mTex_Box.Hieght()/2f;
	// base counts frames since the box was set. Particles move while it is below 20 and are drawn
	// while it is below 30.
	for(int i=0;i<mGR.mParticle.length && mGR.mBox.base<20;i++){
		mGR.mParticle[i].imgNo++;
		mGR.mParticle[i].x+=mGR.mParticle[i].vx;
		mGR.mParticle[i].y+=mGR.mParticle[i].vy;
	}
	mGR.mBox.base++;
	// Touching a landed box resets the speed to M.INITSPEED. Setting base to 50 keeps particles
	// hidden.
	if(CircRectsOverlap(mGR.mBox.x,mGR.mBox.y,mGR.mTex_Box.width()/2f,mGR.mTex_Box.Hieght()/2f, mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/2f) && mGR.mBox.imgNo==1){
		mGR.mBox.set(mGR.mBox.x, mGR.mBox.y, 0f, 0.3f, 2, 50);
		M.BGSPEED=M.INITSPEED;
	
	}
	
	// An index below the platform count means the wall is attached. Wall 1 tracks its platform's
	// left edge, and wall 2 sits past the right edge by 0.6 of a brick width.
	if(mBrick1<mGR.mLands.length){
		wallx=mGR.mLands[mBrick1].x-mGR.mTex_base[0].width()/2f;
		wally=mGR.mLands[mBrick1].y+mGR.mTex_Bricks[4].Hieght()/2f;
	}
	if(mBrick2<mGR.mLands.length){
		wallx2=mGR.mLands[mBrick2].x+mGR.mTex_base[0].width()/2f+mGR.mTex_Bricks[4].width()*0.6f;
		wally2=mGR.mLands[mBrick2].y+mGR.mTex_Bricks[4].Hieght()/2f;
	}
}
void GameOver(){
	M.GameScreen=2;
	M.loopStop();
	// DrawGamePlay already raises mHScore to the live score, so equality is the usual case here,
	// and the value is written out as text.
	if(mGR.mHScore<=mGR.mScore){
		mGR.mHScore=mGR.mScore;
		M.WriteSettings(mGR.mContext, "score.dat", ""+mGR.mHScore);
		
	}
}
/**
 * sCont is a frame counter used to pick animation frames. mBrick1 and mBrick2 hold platform
 * indices, with 20 as the initial value.
 */
int isFirst=0;
int sCont=1;
int mBrick1=20;
int mBrick2=20;

boolean sound=false;
boolean isPolise;

int for_box;
int raincounter;
void DrawGamePlay(GL10 gl){
	
	// The score rises by one each play frame. gameLogic runs before drawing, so each frame shows
	// the updated positions.
	mGR.mScore++;
	sCont++;
	gameLogic();
	int i;
	mGR.mTex_BGTex.draw(gl);
	for(i=0;i<mGR.BGLand1.length;i++){
		mGR.mTex_BG1[mGR.BGLand1[i].bgNo].drawPos(gl,mGR.BGLand1[i].x,mGR.BGLand1[i].y);
	}
	for(i=0;i<mGR.BGLand2.length;i++){
		mGR.mTex_BG2[mGR.BGLand2[i].bgNo].drawPos(gl,mGR.BGLand2[i].x,mGR.BGLand2[i].y);
	}
	for(i=0;i<mGR.mLands.length;i++){
		mGR.mTex_base[mGR.mLands[i].bgNo].drawPos(gl,mGR.mLands[i].x,mGR.mLands[i].y);
	}
	if(crowPlace){
	boolean allgone=true;
	for(i=0;i<mGR.mCrow.length;i++){
		 // The flock is finished only when every crow is at y 1.1 or higher.
		 if(mGR.mCrow[i].y<1.1)allgone=false;
		mGR.mCrow[i].x-=M.BGSPEED;
	    // Crows right of 1.56 are not drawn yet. Between -0.46 and 1.56 they sit on their
	    // platform, and past that they fly off with their own velocity.
	    if(mGR.mCrow[i].x>1.56f);
	    else if(mGR.mCrow[i].x>-0.46f)mGR.mTex_CrowSit.drawPos(gl, mGR.mCrow[i].x,mGR.mLands[mGR.mCrow[i].base].y);
		else{
		mGR.mCrow[i].imgNo++;
		mGR.mTex_CrowR[mGR.mCrow[i].imgNo%mGR.mTex_CrowR.length].drawPos(gl, mGR.mCrow[i].x, mGR.mCrow[i].y);
		mGR.mCrow[i].x+=mGR.mCrow[i].vx;
		mGR.mCrow[i].y+=mGR.mCrow[i].vy;
		}
	}
	if(allgone)crowPlace=false;
	}
	mGR.mTex_runR[sCont%mGR.mTex_runR.length].drawPos(gl,mGR.mPlayer.x,mGR.mPlayer.y);
	
	mGR.mTex_Bricks[4].drawPos(gl,wallx,wally);
	mGR.mTex_Bricks[4].drawPos(gl,wallx2,wally2);
	
	for(i=0;i<mGR.mBricks.length && mGR.mBricksConter<50;i++){
		
		if(mGR.mBricks[i].x>-1.2f && mGR.mBricks[i].x<1.2f)
		mGR.mTex_Bricks[mGR.mBricks[i].imgNo].drawPos(gl,mGR.mBricks[i].x, mGR.mBricks[i].y);
	}
	mGR.mTex_Police[mGR.mPolice.imgNo].drawPos(gl, mGR.mPolice.x, mGR.mPolice.y);
	// Police frame 1 is shown for one frame and then becomes frame 2.
	if(mGR.mPolice.imgNo==1)mGR.mPolice.imgNo=2;
    mGR.mTex_Box.drawPos(gl, mGR.mBox.x, mGR.mBox.y);
    for(i=0;i<mGR.mParticle.length && mGR.mBox.base<30;i++){
    	mGR.mTex_BPart[mGR.mParticle[i].imgNo%mGR.mTex_BPart.length].drawPos(gl,mGR.mParticle[i].x,mGR.mParticle[i].y);
    }
   
    if(isPolise)mGR.mTex_Heli[sCont%mGR.mTex_Heli.length].drawPos(gl,mGR.mHeliCop.x,mGR.mHeliCop.y);
    
    
    // The rain cycle lasts 2001 frames. Drops show in the first 500, at random x in [-0.2,0.3) and
    // y in [0,0.5), and sound3Pause is called at frame 500.
    raincounter++;
    if(raincounter>2000){ raincounter=0; M.sound3Play(mGR.mContext,R.drawable.rain);}
    if(raincounter<500)mGR.mTex_waterdrop.drawPos(gl,mGR.mRand.nextFloat()/2f-0.2f,mGR.mRand.nextFloat()/2f);
    if(raincounter==500)M.sound3Pause();
    //new Score Display
    if(mGR.mScore>mGR.mHScore){ 
    	mGR.mHScore=mGR.mScore;
    	 // mIsNewScore is set to 0 here, climbs to 30 below and stops. Within this code the banner
    	 // and burst therefore fire at most once, until something else sets the value back to 50.
    	 if(mGR.mIsNewScore==50){
    	 Log.d("", mGR.mPlayer.Onair +"------------_----------_---------------------"+mGR.mHScore);
    	 mGR.mIsNewScore=0;
    	 mGR.mBox.base=0;
    	 for(int j=0;j<mGR.mParticle.length;j++){
 				float _vx=mGR.mRand.nextFloat()*(mGR.mRand.nextBoolean()?-0.1f:0.1f);
 				float _vy=mGR.mRand.nextFloat()*(mGR.mRand.nextBoolean()?-0.1f:0.1f);
 				mGR.mParticle[j].set(0f, 0f, _vx, _vy, Math.abs(mGR.mRand.nextInt()%mGR.mTex_BPart.length),0);
    	    }
    	    }
    	
    	}
    if(mGR.mIsNewScore<30){
    	mGR.mTex_Newscore[sCont%mGR.mTex_Newscore.length].draw(gl);
    	mGR.mIsNewScore++;
    }
    
    // The pause button frame follows mMenuSel, so a pressed button shows its highlighted frame.
    mGR.mTex_PauseBtn[mGR.mMenuSel%mGR.mTex_PauseBtn.length].drawPos(gl,0.85f,0.85f);
    drawNumber(gl,mGR.mScore,-0.9f, 0.9f);
    
}
/**
 * Takes a rectangle as centre and half-extents and tests the point against that box widened by
 * radius on each axis. Corners are square, not rounded. For centre (0.8,0.8), half-size 0.1 and
 * radius 0.05, a point at (0.94,0.8) passes because 0.14 <= 0.15.
 */
boolean CircRectsOverlap(float CRX,float CRY, float CRDX,float CRDY,  float centerX, float centerY, float radius)
{
    float RectX,RectY,RectDX,RectDY;
   
    RectX = (CRX-CRDX);
    RectY = (CRY-CRDY);
    RectDX = (CRDX * 2);
    RectDY = (CRDY * 2);

    if (Math.abs((centerX) - (RectX + (RectDX / 2.0f))) <= ((RectDX / 2.0f) + radius))
    {
        if (Math.abs((centerY) - (RectY + (RectDY / 2f))) <= ((RectDY / 2.0f) + radius))
        {
            return true;
        }
    }
    return false;
}

/**
 * Maps pixels 0..ScreenWidth onto -1..1. For a width of 800, x=600 gives 0.5. Y is flipped so the
 * top of the screen is +1.
 */
float screen2worldX(float screenX)
{
    return (((screenX / (M.ScreenWidth)) - 0.5f) * 2f);
}

float screen2worldY(float screenY)
{
    return (((screenY / (M.ScreenHieght)) - 0.5f) * (-2f));
}
boolean HandleGame(MotionEvent event){
	mGR.mMenuSel=0;
	switch(M.GameScreen){
	case 2:
		if(CircRectsOverlap(0.8f,0.83f, mGR.mTex_Back.width()/2f,mGR.mTex_Back.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
			mGR.mMenuSel=1;
		}
		if(CircRectsOverlap(0.74f,-0.84f,mGR.mTex_Run.width()/2f,mGR.mTex_Run.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
			mGR.mMenuSel=2;
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			switch(mGR.mMenuSel){
			case 1:M.GameScreen=0;break;
			case 2:
				M.GameScreen=1;
				gameReset();
				break;
			}
			mGR.mMenuSel=0;
		}
		break;
	case 1:
		if(CircRectsOverlap(0.85f,0.85f,mGR.mTex_PauseBtn[0].width()/2f,mGR.mTex_PauseBtn[0].Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
			mGR.mMenuSel=1;
		}
		// Play reacts on ACTION_DOWN so a jump starts as soon as the finger lands. The pause
		// button is checked first.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(mGR.mMenuSel==1){
				M.GameScreen=5;
				M.loopStop();
				
			}
			else if(!mGR.mPlayer.Onair && mGR.mPlayer.landY>-1){
				// Platforms go back to ground level, undoing any camera shift before the new jump.
				// Onair and vy are set again just after the loop.
				for(int j=0;j<mGR.mLands.length;j++){
					mGR.mLands[j].y=-1f+mGR.mTex_base[mGR.mLands[j].bgNo].Hieght()/2f;
				}
				for(int i=0;i<mGR.mLands.length;i++){
					if(CircRectsOverlap(mGR.mLands[i].x,mGR.mLands[i].y, mGR.mTex_base[mGR.mLands[i].bgNo].width()/2f,mGR.mTex_base[mGR.mLands[i].bgNo].Hieght()/2f,
							 mGR.mPlayer.x,mGR.mPlayer.y,mGR.mTex_runR[0].Hieght()/2f)){
						mGR.mPlayer.set(mGR.mPlayer.x, mGR.mPlayer.y, 0f);
						mGR.mPlayer.vy=0f;
						mGR.mPlayer.Onair=false;
						}
				}
				mGR.mPlayer.Onair=true;
			    // Lifting the player 0.2 clears the landing test on the next frame, and zeroing
			    // currChange restarts the camera follow.
			    mGR.mPlayer.vy=M.SVX;
			    mGR.mPlayer.y+=0.2f;
			    currChange=0f;
			}//end of jump above on block
			mGR.mMenuSel=0;
		}
		break;
	case 5:
		if(CircRectsOverlap(0.55f,-0.15f,mGR.mTex_Continue.width()/2f, mGR.mTex_Continue.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
			mGR.mMenuSel=1;
		}
		if(CircRectsOverlap(0.55f,-0.49f,mGR.mTex_Home.width()/2f, mGR.mTex_Home.Hieght()/2f,(screen2worldX(event.getX())),(screen2worldY(event.getY())),0.05f)){
			mGR.mMenuSel=2;
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			switch(mGR.mMenuSel){
			// Resuming calls M.play with the background sound, since pausing called M.loopStop.
			case 1:M.GameScreen=1;
			M.play(mGR.mContext,R.drawable.bgsound);break;
			case 2:M.GameScreen=0;break;
			}
			mGR.mMenuSel=0;
		}
			break;
	}
	return true;
}
/**
 * Places a flock half of the time. Each crow gets an x within 1 of _x and an upward vy of 0.1. Its
 * vx is random up to M.SVX, but above M.BGSPEED it becomes 0.9 of that speed.
 */
void setCrow(float _x,float y,int base){
	if(!mGR.mRand.nextBoolean()){
		crowPlace=true;
		for(int i=0;i<mGR.mCrow.length;i++){
			float x=mGR.mRand.nextFloat()*(mGR.mRand.nextBoolean()?-1f:1f);
			float _vx=mGR.mRand.nextFloat()*M.SVX;
			if(_vx>M.BGSPEED)_vx=M.BGSPEED*0.9f;
			mGR.mCrow[i].set(x+_x, y, _vx, 0.1f, Math.abs(mGR.mRand.nextInt()%3), base);
		}
	}
	
}
/**
 * Draws each decimal digit with the font texture at index char minus '0', stepping one font width
 * right. The number must not be negative.
 */
void   drawNumber(GL10 gl,int no,float x,float y){
	float dx=mGR.mTex_fonts[0].width();
	String strs="" +no;
	for(int i=0;i<strs.length();i++){
		int k=strs.charAt(i);
		k=k-'0';
		mGR.mTex_fonts[k].drawPos(gl,(i*dx)+x,y);
	}
}

/**
 * The camera offset built up during a jump. It is 0 at the start of each jump.
 */
float currChange=0f;
void gameReset(){
	// Both walls start off view at -100 until a platform places them.
	wallx2=-100f;wallx=-100f;
	// reset() starts the rain sound, so the rain's cycle starts with the run.
	raincounter=0;
	mGR.reset();
}
}
