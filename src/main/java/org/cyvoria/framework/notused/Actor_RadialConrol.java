/*
 * A Group subclass that stores a texture atlas and a skin and otherwise behaves as a plain Group,
 * since act, hit and draw only pass through to the superclass.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Actor_RadialConrol extends Group {
	Actor_RadialConrol ths = this;
	
	TextureAtlas theAtlas;
	Skin cSkin;

	public Actor_RadialConrol(TextureAtlas teatlas, Skin cSkin) {
		super();
		this.theAtlas = teatlas;
		this.cSkin = cSkin;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
