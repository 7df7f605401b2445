/*
 * A list row that shows three text lines as one right-aligned label over a background region
 * stretched to the row's bounds. Its height follows its width: the scale is the width over the raw
 * unit width, and the height is the scale times the raw unit height. Each resize also moves the
 * label. setText replaces one of the three lines and rebuilds the label text.
 */
package org.cyvoria.probes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class _delete_Actor_ListElement_3ROValues extends Group  {
	_delete_Actor_ListElement_3ROValues ths = this;
	
	int type = 0; // 0 - title text; 1- option control; 	
	private String title1="";
	private String title2="";
	private String title3="";
	String fontNameUsed = "default-font";
	
	float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw; // default raw resolution for 1 unit
	float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
	float currentScale = 1;
	TextureAtlas theAtlas;
	Skin cSkin;
	private TextureRegion bgTexture;

	/**
	 * This is the share of the unit height above the value grid stripe; with a unit 100 tall and a
	 * stripe 40 tall it would be 0.6.
	 */
	float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw) / unitHeight_raw;
	
	Label cTextLabel1;

	private TextureRegion list_valueGrid_1u_texture;

	private TextureRegion cBgTexture;
	
	public _delete_Actor_ListElement_3ROValues(TextureAtlas inAtlas, Skin inSkin) {
		theAtlas  = inAtlas;
		cSkin = inSkin;
		
		bgTexture = theAtlas.findRegion("fone");
		list_valueGrid_1u_texture = theAtlas.findRegion("options_value_grid_1unit_full");
		cBgTexture = list_valueGrid_1u_texture;
		
		cTextLabel1 = new Label("", cSkin);
		cTextLabel1.setText( getLabel() );
		ths.addActor(cTextLabel1);
		
		cTextLabel1.setVisible(true);
		cTextLabel1.setAlignment (Align.right, Align.center); 
		
		// This runs after the label exists, because sizeChanged positions it; at this point the
		// width is 0, so the scale and height are also 0.
		setType(0);
	}
	
	@Override
	public void setSize(float width, float height) {
		currentScale = width / unitWidth_raw;
		// Height is derived from width: a width twice the raw unit width gives a height twice the
		// raw unit height.
		super.setSize(width, currentScale * unitHeight_raw);
	}
	
	public void setWidth(float width) {
		currentScale = width / unitWidth_raw;
		super.setSize( width,  currentScale * unitHeight_raw);
	}
	
	protected void sizeChanged() {
		currentScale = getWidth() / unitWidth_raw;
		// setHeight calls back into sizeChanged, but the second pass finds the same height and
		// stops.
		setHeight(currentScale * unitHeight_raw);
		cTextLabel1.setPosition(getWidth()*0.5f, currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0.3f + topBGSpacePers*getHeight() + 5);
	}
	
	public _delete_Actor_ListElement_3ROValues  setType(int inPtype) {
		if (inPtype >= 0 && inPtype < 3) { 
			type = inPtype;
			sizeChanged();
		}
		return ths;
	}
	
	public  _delete_Actor_ListElement_3ROValues  setText(String inText, int rowVal) {
		// Rows 1 to 3 choose a line; any other rowVal changes nothing but still refreshes the
		// label.
		if (rowVal == 1) title1 = inText;
		if (rowVal == 2) title2 = inText;
		if (rowVal == 3) title3 = inText;
		
		cTextLabel1.setText(getLabel() ); //TODO render text according to current dpi
		return ths;
	} //------------------------------------------------------------------------	

	private String getLabel() {
		return title1 + "\n" + title2 + "\n" + title3;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, parentAlpha);
		
		batch.draw(cBgTexture, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
	} //draw
	
	
} //RListElement
