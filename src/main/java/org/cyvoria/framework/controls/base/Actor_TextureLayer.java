/*
 * A group that draws one texture atlas region stretched over its own size, after drawing any
 * children, so the region covers them; hit testing is a plain rectangle check.
 */
package org.cyvoria.framework.controls.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.cyvoria.main.Game_SteamGunApp;

public class Actor_TextureLayer extends Group {

	TextureAtlas theAtlas;

	TextureAtlas.AtlasRegion theTexture;
	Actor_TextureLayer self = this;
	Game_SteamGunApp parent;
	

	public Actor_TextureLayer(TextureAtlas atlas, String t_name){
		
		this(atlas, t_name, 1.0f);
	
	}
	
	/**
	 * Starts at the region's original pixel size times the scale; findRegion returns null for a
	 * name not in the atlas, and the size line then throws.
	 */
	public Actor_TextureLayer(TextureAtlas atlas, String t_name, float scale) {	
		theAtlas = atlas;
		theTexture = theAtlas.findRegion(t_name);
		setSize(theTexture.originalWidth * scale, theTexture.originalHeight * scale);
		setTouchable(Touchable.enabled);
	}
	
	public Actor_TextureLayer(TextureAtlas atlas, String t_name, float xscale, float yscale) {	
		theAtlas = atlas;
		theTexture = theAtlas.findRegion(t_name);
		setSize(theTexture.originalWidth * xscale, theTexture.originalHeight * yscale);
		setTouchable(Touchable.enabled);
	}
	
	
	public void setRegion(TextureAtlas.AtlasRegion region) {
		theTexture = region;
	}
	
	/**
	 * Swaps only the drawn region; the actor keeps its current size.
	 */
	public void setRegion(String t_name) {
		theTexture = theAtlas.findRegion(t_name);
	}
	
	public void setCenter(float x, float y){
		setPosition(x - getWidth()/2, y - getHeight()/2);
		}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		
		if (!isVisible())
			return null;
		
		 if(!self.isTouchable()){
			 return null;
		 }
		// Children are never tested, so input reaches this layer and not its children; the right
		// and top edges count as outside.
		if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) //insert other visibility logic for subclasses 
			return this; 
		else 
			return null; 
	}
	  
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
		batch.setColor(1, 1, 1, parentAlpha);
		// Drawn after super.draw, which has already undone any group transform, so getX and getY
		// are in the parent's coordinates.
		batch.draw(theTexture, getX(), getY(), getOriginX(), getOriginY(), 
					getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		
	}

}
