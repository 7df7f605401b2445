/*
 * An actor that draws text through a font cache: the text is laid out once at the origin when it
 * is set, and each draw only moves the cache to the actor's position. The returned layout gives
 * the text's bounds, but the actor's own size is never set from it.
 */
package org.cyvoria.probes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class bad_Actor_TextLabel extends Actor {

	private BitmapFontCache bitmapFontCache;
	private GlyphLayout textBounds;

	public bad_Actor_TextLabel(BitmapFont font, String text) {
		bitmapFontCache = new BitmapFontCache(font);
		textBounds = bitmapFontCache.setText(text, 0, 0);
	}

	public bad_Actor_TextLabel setText(String inText) {
		textBounds = bitmapFontCache.setText(inText, 0, 0);
		return this;
	}

	public GlyphLayout getTextBounds(){
		return textBounds;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		bitmapFontCache.setPosition(getX(), getY());
		bitmapFontCache.draw(batch, parentAlpha);
	}

} // -----------------------------------------------------------
