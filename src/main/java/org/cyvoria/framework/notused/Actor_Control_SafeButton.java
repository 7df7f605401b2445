/*
 * Builds a three-layer fire control: a background panel, an inner button and a cover drawn on top.
 * Dragging the cover with the first touch moves cValue between minValue and maxValue, and act()
 * turns cValue back into the cover's X every frame. On release or cancel, cValue returns to
 * maxValue, so the cover springs back over the right end. hit() sends every touch inside the group
 * to the cover. The inner button is reached through a second touch that lands on it while pointer
 * 0 holds the cover; it then shows a popup message and vibrates. sizeChanged keeps the layers'
 * original proportions.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.Game_SteamGunApp;

public class Actor_Control_SafeButton  extends Group {

	
	/* UI Control: Safe Button        ============================================================================================= */
	
	Actor_Control_SafeButton ths = this;
	
	TextureAtlas theAtlas;
	Actor_TextureLayer act_SwitcherBg;
	Actor_TextureLayer act_innerButton;

	Actor_TextureLayer act_PositionHandle;

	/**
	 * Ratios taken once from the layers' sizes at construction and reused by sizeChanged for every
	 * later resize.
	 */
	float orig_h2w_acpect_cover;
	float orig_h2w_acpect_bg;
	float orig_w2w_acpect_cover2bg;

	/**
	 * Group units per value step: background width divided by maxValue-minValue (100 by default).
	 */
	float dotsPerValueH;
	 
	
	
	boolean isOnDrag=false;
	int minValue = 0;
	int maxValue = 100;
	/**
	 * Starts at maxValue, where act() puts the cover's right edge on the background's right edge.
	 */
	int cValue = 100;
	

	Game_SteamGunApp parent;
	
	
	float leftright_margin;
	
	public Actor_Control_SafeButton(TextureAtlas atlas) {
		super();
		
		theAtlas = atlas;
		
		act_SwitcherBg = new Actor_TextureLayer(theAtlas, "fireButton_panel");
		ths.addActor(act_SwitcherBg);

		act_innerButton = new Actor_TextureLayer(theAtlas, "fireButton_panel_buttonItself");
		ths.addActor(act_innerButton);
		
		
		
		act_PositionHandle = new Actor_TextureLayer(theAtlas, "fireButton_cover");
		ths.addActor(act_PositionHandle);
		
		
	
	

		orig_h2w_acpect_cover = act_PositionHandle.getHeight() / act_PositionHandle.getWidth();
		orig_h2w_acpect_bg = act_SwitcherBg.getHeight() / act_SwitcherBg.getWidth();
		
		orig_w2w_acpect_cover2bg = act_PositionHandle.getWidth()/act_SwitcherBg.getWidth();
		
		
		
		dotsPerValueH = (act_SwitcherBg.getWidth() / (maxValue-minValue));
				
		
		act_innerButton.toFront();
		// Raising the inner button and then the cover draws the cover over the inner button, which
		// is drawn over the background.
		act_PositionHandle.toFront();

		
		act_PositionHandle.setTouchable(Touchable.enabled);
		act_PositionHandle.addListener(handleClickListener);
		
		ths.setTouchable(Touchable.enabled);
		// This listener's clicked body is empty.
		ths.addListener(bgClickListener);
		
		
		act_innerButton.setTouchable(Touchable.enabled);
		act_innerButton.addListener(innerButtonClickListener);
		
		
	}
	
	/**
	 * Uses the current size, so call it after the size is set; a 400x200 group centered at (500,
	 * 300) lands at (300, 200).
	 */
	public void setCenter(float x, float y) {
		setPosition(x-(getWidth()/2), y-(getHeight()/2));
	}

	
	
	
	ClickListener handleClickListener = new ClickListener() {
	
		// Pointer that owns the drag, or -1 when no touch holds the cover.
		int cPointer =-1;
		@Override public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			
			
			Vector2 vec = new Vector2();
			// Converted to group coordinates so the point can be compared with the inner button's
			// bounds, which are in the same space.
			act_PositionHandle.localToParentCoordinates(vec.set(x, y));
		 if (cPointer == -1 ) {
			 cPointer = pointer;
			 isOnDrag = true;
			 return true;
		 } else  { //second hit
			 // The inner button fires only when the holding touch is pointer 0 and the new one is
			 // pointer 1, and the point lies strictly inside the button's rectangle.
			 if ( (cPointer == 0) && (pointer == 1) )  { // magic combination for button  
				  if (  (vec.x > act_innerButton.getX()) && (vec.x < act_innerButton.getX()+act_innerButton.getWidth()) ) {	
					  if (  (vec.y > act_innerButton.getY()) && (vec.y < act_innerButton.getY()+act_innerButton.getHeight()) ) {
						  
						  
						   ths.innerButtonClickListener.clicked(event, vec.x, vec.y);  
					  }
				  }
			 }
		 }
		 // Returning false for the second touch means this listener gets no drag or up events for
		 // that pointer.
		 return false;
		}
		@Override public void touchDragged (InputEvent event, float x, float y, int pointer) {
			
			
			if (act_PositionHandle==null) return;
			
			// Drags from any pointer other than the one that grabbed the cover are ignored.
			if (cPointer != pointer) return;
			
		if (	isOnDrag )	 {
		
			Vector2 vec = new Vector2();
				act_PositionHandle.localToParentCoordinates(vec.set(x, y));
			
			// keep the handle within the background bounds
			if (vec.x < (act_PositionHandle.getWidth()*-1)) vec.x = act_PositionHandle.getWidth()*-1; 
			if (vec.x > (act_SwitcherBg.getWidth()  - act_PositionHandle.getWidth()) ) vec.x = act_SwitcherBg.getWidth()  -act_PositionHandle.getWidth();
			
		
				vec.y = (ths.getHeight()/2) ;
				
				// With a 400-wide background (4 units per step) and a 100-wide cover, the clamped
				// x runs from -100 to 300, which maps to values 0 and 100.
				cValue = getNearestCValue(vec.x);
			
		
		}
		
		}
		@Override public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
			
			// Calls super first so ClickListener's own pressed and over tracking is updated even
			// when the pointer doesn't match.
			super.touchUp(event, x, y, pointer, button);

			Vector2 vec = new Vector2();
			act_PositionHandle.localToParentCoordinates(vec.set(x, y));
			
			
			if (cPointer != pointer) return;
			
				// Releasing the drag pointer always restores maxValue, whatever position the drag
				// reached.
				cValue = maxValue;
			
				cPointer = -1;
				isOnDrag = false;
		}
		
		// Ends the drag and restores maxValue; cPointer is left as it is here.
		public void cancel() {
			super.cancel();
		
			isOnDrag = false;
			
			
			Vector2 vec = new Vector2();
			act_PositionHandle.localToParentCoordinates(vec.set(act_PositionHandle.getWidth()/2, act_PositionHandle.getHeight()/2));
				
				cValue = maxValue;
			
		
		}
	
	}; //end ClickListener

	ClickListener bgClickListener = new ClickListener() {
		@Override public void clicked (InputEvent event, float x, float y) {
			
		}
	};
	
	ClickListener innerButtonClickListener = new ClickListener() {
		@Override public void clicked (InputEvent event, float x, float y) {
			
			// Shows a popup with a fixed text and an OK control, then vibrates for 50 ms.
			Actor_PopUpMessage m =  Actor_PopUpMessage.showMessage(ths.getStage(), "", "");
			m.setText(""+
			"\n сейчас стрелять \nне будем."+
			"\n функция будет добавлена "+
			"\n чуть попозже" + 
			"\n");
			m.setOkVisibile(true);
			Gdx.input.vibrate(50);
			
		}
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		
			return true;
		}
	};
	
	
	/**
	 * The inverse of the cover's X in act(). Example: dotsPerValueH 4, a 100-wide cover, x = 200
	 * gives round(300 / 4) = 75. The result is clamped to minValue..maxValue.
	 */
	private int getNearestCValue(float x) {
		
		int steps = Math.round(  (x+act_PositionHandle.getWidth()) / dotsPerValueH  );
		int CV = 0;
	
		
		CV = minValue+steps;
		
		if (CV < minValue) CV = minValue;
		if (CV > maxValue) CV = maxValue;
		return CV;
	}

	/**
	 * The second-touch path in handleClickListener calls whatever this field holds at that moment;
	 * the listener attached to act_innerButton in the constructor stays the original.
	 */
	public void setClickListener(ClickListener cb) {
		innerButtonClickListener = cb;
		
	}
	
	
	
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		// Any point inside the group's bounds hits the cover, whatever the touchable flag, so
		// touches there never reach the other layers directly.
		if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) return act_PositionHandle;
		return super.hit(x, y, touchable);
	}	
	
	
	@Override
	public void act(float delta) {
		
		super.act(delta);
		
		// X = dotsPerValueH*cValue - cover width. With 4 units per step and a 100-wide cover,
		// cValue 100 gives 300 and cValue 0 gives -100.
		act_PositionHandle.setX((dotsPerValueH*cValue)-act_PositionHandle.getWidth() );
		act_PositionHandle.setY( (act_SwitcherBg.getHeight() * 0.1f  )  ); 

		act_innerButton.setVisible(true);
		// The inner button is a square 30% of the group's width, so a 400-wide group gives
		// 120x120, centered on the background.
		act_innerButton.setWidth(getWidth() * 0.3f);
		act_innerButton.setHeight(getWidth() * 0.3f);
		
		
		act_innerButton.setCenter(act_SwitcherBg.getWidth()/2, act_SwitcherBg.getHeight()/2);
		
		
	}
	
	

	@Override
	public void sizeChanged() {
		
		// Setting the height inside sizeChanged triggers it once more, but the recomputed height
		// is then equal and the chain stops. A background aspect of 0.5 and a width of 400 give a
		// height of 200.
		ths.setHeight(orig_h2w_acpect_bg * ths.getWidth());
		
		
		
		act_SwitcherBg.setSize(ths.getWidth(), ths.getHeight() );
		
		act_PositionHandle.setWidth(orig_w2w_acpect_cover2bg * ths.getWidth() );
		act_PositionHandle.setHeight(orig_h2w_acpect_cover * act_PositionHandle.getWidth());
		
		// Recomputed because the background width changes on resize, keeping 100 steps across its
		// full width.
		dotsPerValueH = (act_SwitcherBg.getWidth() / (maxValue-minValue));
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

	}	
	


		
}
