/*
 * A layer sized from a named atlas region scaled on each axis, which draws a separately loaded
 * border texture stretched over its bounds, on top of its own children, and never takes touches.
 * The two shorter constructors chain to the four-argument one, using one scale for both axes and 1
 * by default.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.cyvoria.main.Game_SteamGunApp;

public class probes_zz1_Actor_TextureLayer extends Group {
	    probes_zz1_Actor_TextureLayer ths = this;
	TextureAtlas theAtlas;
		TextureAtlas.AtlasRegion theAtlasRegion;
		TextureAtlas.AtlasRegion theAtlasRegion_mask;
	Texture sprite;
	Texture alphaMask;

	Texture bg;
	
	Game_SteamGunApp parent;

	public probes_zz1_Actor_TextureLayer(TextureAtlas atlas, String atlasRegionName, float xscale, float yscale) {
		super();
		theAtlas = atlas;
		theAtlasRegion = theAtlas.findRegion(atlasRegionName);
		theAtlasRegion_mask = theAtlas.findRegion("sample_mask");
		// Size uses the region's original, untrimmed dimensions times the scales, so a region 200
		// wide with xscale 1.5 gives a width of 300.
		this.setSize(theAtlasRegion.originalWidth*xscale, theAtlasRegion.originalHeight*yscale);
		setTouchable(Touchable.enabled);
		// Each instance loads its own textures from internal files rather than taking them from
		// the atlas.
		sprite = new Texture(Gdx.files.internal("message_border_big_fr.png"));
		alphaMask = new Texture(Gdx.files.internal("sample_mask.png"));

		alphaMask.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	public probes_zz1_Actor_TextureLayer(TextureAtlas atlas, String atlasRegionName) {
		this(atlas,atlasRegionName,1);
	}
	
	public probes_zz1_Actor_TextureLayer(TextureAtlas atlas, String atlasRegionName, float scale) {
		this(atlas,atlasRegionName,scale,scale);
	}

	@Override
	public void act(float delta) {

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {   
		// Children are drawn first, so the sprite drawn after them covers them.
		super.draw(batch, parentAlpha);

		batch.enableBlending();

		batch.draw(sprite, this.getX(), this.getY(),
				this.getWidth(), this.getHeight()	);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Always null, so touches pass through this layer and its children to whatever lies
		// beneath.
		return null;
	}
}
