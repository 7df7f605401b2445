/*
 * Draws a thin read-only list row that switches between two atlas backgrounds: a value region
 * while either of two side labels holds text, and a title region while the centred label does. The
 * row height follows the aspect ratio of whichever background is current when the size changes.
 * All three labels sit on the row's vertical middle. setText keeps the two modes exclusive by
 * clearing the other mode's strings whenever it switches the background.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_RoValues_ThinPanel extends AActor_ListEl_Proteus {
	
	
	
	Actor_ListEl_RoValues_ThinPanel ths = this;
	int type = 0;
	
	private String title1 = "";
	private String title2 = "";
	private String title3 = "";
	
	float currentScale = 1;
	
	TextureAtlas theAtlas;
	Skin cSkin;
	
	private TextureAtlas.AtlasRegion list_valueGrid_1u_texture_value;
	private TextureAtlas.AtlasRegion list_valueGrid_1u_texture_title;	
	private TextureAtlas.AtlasRegion cBgTexture;
	
	Label cTextLabel1,cTextLabel2,cTextLabel3;
	
	public Actor_ListEl_RoValues_ThinPanel(TextureAtlas theAtlas, Skin cSkin)
	{
		
		this.theAtlas = theAtlas;
		this.cSkin = cSkin;
		
		list_valueGrid_1u_texture_value = this.theAtlas.findRegion("options_value_grid_1thinunit_value");
		list_valueGrid_1u_texture_title = this.theAtlas.findRegion("options_value_grid_1thinunit_title");
		// The row starts in title mode, so a row that never receives setText draws the title
		// background.
		cBgTexture = list_valueGrid_1u_texture_title; 
		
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
		// The height argument is ignored. setSize uses the packed region size, while setWidth and
		// sizeChanged use the original size; the two differ only when the packer stripped
		// whitespace.
		currentScale = ((float)cBgTexture.getRegionHeight()) / ((float)cBgTexture.getRegionWidth());	
	    super.setSize(width, currentScale*width);
	}
	
	@Override
	public void setWidth(float width)
	{
		currentScale = ((float)cBgTexture.originalHeight) / ((float)cBgTexture.originalWidth);	
	    super.setSize(width, currentScale*width);
	}
	
	
    @Override
    protected void sizeChanged()
     {
     // The ratio comes from the background current at this moment. setHeight re-enters this method
     // only if the height changes, so it settles on the nested pass.
     currentScale = ((float)cBgTexture.originalHeight) / ((float)cBgTexture.originalWidth);	
     setHeight(currentScale*getWidth());
     
     // All labels sit at half the height: the title at mid-width, label 1 at 5 % of the width and
     // label 2 at 60 %.
     cTextLabel3.setPosition(getWidth()*0.5f,getHeight()*0.5f);
     cTextLabel1.setPosition(getWidth()*0.05f,getHeight()*0.5f);
     cTextLabel2.setPosition(getWidth()*0.6f,getHeight()*0.5f);
	 }
    
    public Actor_ListEl_RoValues_ThinPanel setType(int type)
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
    
    
    public Actor_ListEl_RoValues_ThinPanel setText(String title1, int index)
    {
    
    	
    	// Index 1 or 2 fills that value slot, clears the title and selects the value background.
    	// Index 3 clears both values and selects the title background. The size is not recomputed
    	// here, so the height keeps the previous background's ratio until the next resize.
    	if(index==1)
    		{
    		this.title1 = title1;
    		this.title3 = "";
    		cBgTexture = list_valueGrid_1u_texture_value;
    		}
    	if(index==2)
    		{
    		title2 = title1;
    		this.title3 = "";
    		cBgTexture = list_valueGrid_1u_texture_value;
    		}
    	if(index==3)
    		{
    		this.title1 = "";
    		this.title2 = "";
    		this.title3 = title1;
    		cBgTexture = list_valueGrid_1u_texture_title;
    		}
    	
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
		// The current background is stretched to the row bounds before the children are drawn,
		// keeping the labels on top.
		batch.draw(cBgTexture, getX(), getY(),getWidth(),getHeight());
    	super.draw(batch, parentAlpha);
    	
    	
    }
	}
