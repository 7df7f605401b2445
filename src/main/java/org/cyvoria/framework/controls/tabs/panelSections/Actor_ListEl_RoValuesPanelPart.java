/*
 * Draws a read-only list row as a value-grid atlas region stretched to the row bounds, with three
 * text labels in different skin styles placed at fixed fractions of the row. The row height is
 * always derived from the width using the raw unit size from SkinAttrs_Proteus, so the passed
 * height never matters. setText fills one label slot at a time and then refreshes all three labels
 * from their stored strings.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_RoValuesPanelPart extends AActor_ListEl_Proteus {
	
	
	
	Actor_ListEl_RoValuesPanelPart ths = this;
	int type = 0;
	
	private String title1 = "";
	private String title2 = "";
	private String title3 = "";
	
	float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
	float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
	/**
	 * Width divided by the raw unit width; multiplying the raw unit height by it keeps the row's
	 * proportions.
	 */
	float currentScale = 1, topBGSpacePers;
	
	{
	topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;
	}
	
	
	TextureAtlas theAtlas;
	Skin cSkin;
	
	private TextureRegion bgTexture;
	private TextureRegion list_valueGrid_1u_texture;
	private TextureRegion cBgTexture;
	
	Label cTextLabel1,cTextLabel2,cTextLabel3;
	
	public Actor_ListEl_RoValuesPanelPart(TextureAtlas theAtlas, Skin cSkin)
	{
		
		this.theAtlas = theAtlas;
		this.cSkin = cSkin;
		
		bgTexture = this.theAtlas.findRegion("fone");
		list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit_full");
		cBgTexture = list_valueGrid_1u_texture; 
		
		cTextLabel3 = new Label("", SkinAttrs_Proteus.labelStyle_subtitle);
		ths.addActor(cTextLabel3);
		cTextLabel3.setText(title3);
		cTextLabel3.setWidth(0.7f*getWidth());
		cTextLabel3.setVisible(true);
		cTextLabel3.setAlignment(Align.center,Align.center);
		cTextLabel3.toFront();
		
		cTextLabel1 = new Label("", SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel1);
		cTextLabel1.setText(title1);
		cTextLabel1.setWidth(0.7f*getWidth());
		cTextLabel1.setVisible(true);
		cTextLabel1.setAlignment(Align.left,Align.left);
		cTextLabel1.toFront();
		
		cTextLabel2 = new Label("", SkinAttrs_Proteus.labelStyle_log);
		ths.addActor(cTextLabel2);
		cTextLabel2.setText(title2);
		cTextLabel2.setWidth(0.7f*getWidth());
		cTextLabel2.setVisible(true);
		cTextLabel2.setAlignment(Align.left,Align.left);
		cTextLabel2.toFront();
		
		setType(0);
		}
	
	
	
	@Override
    public void setSize(float width, float height)
	{
		// The height argument is ignored. With a raw unit of 400 x 100, setSize(200, h) gives a
		// scale of 0.5 and a 200 x 50 row.
		currentScale = ((float)width) / unitWidth_raw;	
	    super.setSize(width, currentScale*unitHeight_raw);
	}
	
	@Override
	public void setWidth(float width)
	{
		currentScale = ((float)width) / unitWidth_raw;	
	    super.setSize(width, currentScale*unitHeight_raw);
	}
	
	
    @Override
    protected void sizeChanged()
     {
     currentScale = ((float)getWidth()) / unitWidth_raw;
     // This re-enters sizeChanged only if the height changes, so the layout settles on the nested
     // pass.
     setHeight(currentScale*unitHeight_raw);

     
     // Labels are placed by their lower-left corner: label 3 at mid-width and 63 % of the height,
     // label 1 near the left edge, and label 2 at 40 % of the width, each a little lower.
     cTextLabel3.setPosition(getWidth()*0.5f,getHeight()*0.63f);
     cTextLabel1.setPosition(getWidth()*0.03f,getHeight()*0.57f);
     cTextLabel2.setPosition(getWidth()*0.4f,getHeight()*0.45f);
	 }
    
    public Actor_ListEl_RoValuesPanelPart setType(int type)
    		{
    		// Values outside 0..2 are ignored; a valid value is stored and the layout is
    		// recomputed.
    		if((type>=0)&&(type<3))
    			{
    			this.type = type;
    			sizeChanged();
    			}
    		return ths;
    		}
    
    
    public Actor_ListEl_RoValuesPanelPart setText(String title1, int index)
    {
    
    	
    	// The index chooses which slot (1, 2 or 3) receives the string, despite the parameter's
    	// name. Any other index stores nothing, but all three labels are still reset from their
    	// fields.
    	if(index==1)
    		this.title1 = title1;
    	if(index==2)
    		title2 = title1;
    	if(index==3)
    		title3 = title1;
    	
    	cTextLabel1.setText(this.title1);
    	cTextLabel2.setText(title2);
    	cTextLabel3.setText(title3);
    	
    	return ths;
    }

    
    
	@Override
    public void act(float delta)
	{
        super.act(delta);
        
	    
	    }
	
    
	@Override
    public Actor hit (float x, float y, boolean touchable) {
	   
		return super.hit(x,y,touchable);
	}

	@Override
    public void draw(Batch batch, float parentAlpha)
    {
		
	    	batch.setColor(1, 1, 1, parentAlpha);
		// The background is drawn before the children so that the labels appear on top of it.
		batch.draw(cBgTexture, getX(), getY(),getWidth(),getHeight());
    	super.draw(batch, parentAlpha);
    }
	}
