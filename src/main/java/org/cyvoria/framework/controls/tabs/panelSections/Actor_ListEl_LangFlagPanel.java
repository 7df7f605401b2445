/*
 * Builds a list-row panel whose height follows the proportions of a thin atlas region, with five
 * flag images laid out above it and a centred text label. The constructor reads the saved "lang"
 * preference, falling back to "RU", and sets T.cLang from it before choosing the starting flag
 * images. Only the RU and EN flags get listeners. Each click on one of them swaps the pressed,
 * checked and up regions, sets T.cLang and writes the choice back to the "PROTSETTINGS"
 * preferences. Tapping the label opens the URI given to setClickURI, and the width alone drives
 * layout through setSize, setWidth and sizeChanged.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_LangFlagPanel extends AActor_ListEl_Proteus {
	
	String slang;
	/**
	 * Self reference that the constructor adds children through and that the chained setters
	 * return.
	 */
	Actor_ListEl_LangFlagPanel ths = this;
	
	/**
	 * Last text passed to setText, mirrored into cTextLabel.
	 */
	String title = "";
	/**
	 * Target opened when the label is tapped; null or empty makes the tap do nothing.
	 */
	String uriLink = "";
	private String title1 = "";
	private String title2 = "";
	private String title3 = "";
	
	/**
	 * Height-to-width ratio of cBgTexture, recomputed on each resize and multiplied by the width
	 * to get the panel height.
	 */
	float currentScale = 1;
	
	
	
	TextureAtlas theAtlas;
	Skin cSkin;
	
	private TextureAtlas.AtlasRegion list_valueGrid_1u_texture_value;
	private TextureAtlas.AtlasRegion list_valueGrid_1u_texture_title;	
	/**
	 * Used here only for its proportions: this class's draw does not paint it.
	 */
	private TextureAtlas.AtlasRegion cBgTexture;
	
	private Actor_TextureLayer img_flag_ru;
	private Actor_TextureLayer img_flag_fr;
	private Actor_TextureLayer img_flag_ge;
	private Actor_TextureLayer img_flag_pc;
	private Actor_TextureLayer img_flag_en;
	/**
	 * Each flag has four regions (checked, disabled, pressed, up), and the listeners below swap
	 * the flag actor between them.
	 */
	private TextureAtlas.AtlasRegion img_flag_ru_checked;
	private TextureAtlas.AtlasRegion img_flag_ru_disable;
	private TextureAtlas.AtlasRegion img_flag_ru_pressed;
	private TextureAtlas.AtlasRegion img_flag_ru_up;

	private TextureAtlas.AtlasRegion img_flag_fr_checked;
	private TextureAtlas.AtlasRegion img_flag_fr_disable;
	private TextureAtlas.AtlasRegion img_flag_fr_pressed;
	private TextureAtlas.AtlasRegion img_flag_fr_up;

	private TextureAtlas.AtlasRegion img_flag_ge_checked;
	private TextureAtlas.AtlasRegion img_flag_ge_disable;
	private TextureAtlas.AtlasRegion img_flag_ge_pressed;
	private TextureAtlas.AtlasRegion img_flag_ge_up;
	
	private TextureAtlas.AtlasRegion img_flag_pc_checked;
	private TextureAtlas.AtlasRegion img_flag_pc_disable;
	private TextureAtlas.AtlasRegion img_flag_pc_pressed;
	private TextureAtlas.AtlasRegion img_flag_pc_up;
	
	private TextureAtlas.AtlasRegion img_flag_en_checked;
	private TextureAtlas.AtlasRegion img_flag_en_disable;
	private TextureAtlas.AtlasRegion img_flag_en_pressed;
	private TextureAtlas.AtlasRegion img_flag_en_up;
	
	Label cTextLabel;
	
	public Actor_ListEl_LangFlagPanel(TextureAtlas theAtlas, Skin cSkin)
	{
	
		this.theAtlas = theAtlas;
		this.cSkin = cSkin;
	
		//Если не задана локализация, установить её по умолчанию
    	String lang = Gdx.app.getPreferences("PROTSETTINGS").getString("lang", "");
	    
	    if ("".equals(lang))
	    	lang = "RU";
	    
	    // The lookup key is the same two-letter code that the flag listeners save, "RU" or "EN".
	    T.cLang = T.langsArray.get(lang);
		
		list_valueGrid_1u_texture_value = this.theAtlas.findRegion("options_value_grid_1thinunit_value");
		list_valueGrid_1u_texture_title = this.theAtlas.findRegion("options_value_grid_1thinunit_title");
		cBgTexture = list_valueGrid_1u_texture_title; 
		
		// All five flags are created on their disabled image; RU and EN are switched to their live
		// state a few lines below.
		img_flag_ru = new Actor_TextureLayer(theAtlas,"icon_ru_disabled");
		img_flag_fr = new Actor_TextureLayer(theAtlas,"icon_fr_disabled");
		img_flag_ge = new Actor_TextureLayer(theAtlas,"icon_ge_disabled");
		img_flag_pc = new Actor_TextureLayer(theAtlas,"icon_pc_disabled");
		img_flag_en = new Actor_TextureLayer(theAtlas,"icon_en_disabled");
		
		
		img_flag_ru_checked = this.theAtlas.findRegion("icon_ru_checked");
		img_flag_ru_disable = this.theAtlas.findRegion("icon_ru_disabled");
		img_flag_ru_pressed = this.theAtlas.findRegion("icon_ru_pressed");
		img_flag_ru_up = this.theAtlas.findRegion("icon_ru_up");
		
		img_flag_fr_checked = this.theAtlas.findRegion("icon_fr_checked");
		img_flag_fr_disable = this.theAtlas.findRegion("icon_fr_disabled");
		img_flag_fr_pressed = this.theAtlas.findRegion("icon_fr_pressed");
		img_flag_fr_up = this.theAtlas.findRegion("icon_fr_up");
		
		img_flag_ge_checked = this.theAtlas.findRegion("icon_ge_checked");
		img_flag_ge_disable = this.theAtlas.findRegion("icon_ge_disabled");
		img_flag_ge_pressed = this.theAtlas.findRegion("icon_ge_pressed");
		img_flag_ge_up = this.theAtlas.findRegion("icon_ge_up");
		
		img_flag_pc_checked = this.theAtlas.findRegion("icon_pc_checked");
		img_flag_pc_disable = this.theAtlas.findRegion("icon_pc_disabled");
		img_flag_pc_pressed = this.theAtlas.findRegion("icon_pc_pressed");
		img_flag_pc_up = this.theAtlas.findRegion("icon_pc_up");
		
		img_flag_en_checked = this.theAtlas.findRegion("icon_en_checked");
		img_flag_en_disable = this.theAtlas.findRegion("icon_en_disabled");
		img_flag_en_pressed = this.theAtlas.findRegion("icon_en_pressed");
		img_flag_en_up = this.theAtlas.findRegion("icon_en_up");
		
		// RU and EN each show checked if they match T.cLang and up otherwise, while FR, GE and PC
		// stay on their disabled images.
		img_flag_ru.setRegion(T.cLang == T.lang_RU ? img_flag_ru_checked : img_flag_ru_up );
		img_flag_fr.setRegion(img_flag_fr_disable);
		img_flag_ge.setRegion(img_flag_ge_disable);
		img_flag_pc.setRegion(img_flag_pc_disable);
		img_flag_en.setRegion(T.cLang == T.lang_EN ? img_flag_en_checked : img_flag_en_up );
		
		
		
		
			
		// Added as a child so it is drawn and hit-tested with the panel; it starts empty until
		// setText is called.
		cTextLabel = new Label("", SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel);
		cTextLabel.setVisible(true);
		cTextLabel.setAlignment(Align.center,Align.center);
		
		
		
		
		ClickListener uriClickListener = new ClickListener() {
			@Override
		    public void clicked(InputEvent event, float x, float y) 
			{
				// A null or empty link leaves the tap without effect; otherwise the URI goes to
				// the platform and the device vibrates for 50 ms.
				if ( uriLink != null && uriLink.isEmpty() == false )
					{
					Gdx.net.openURI(uriLink);
					Gdx.input.vibrate(50);
					}
			 }
			};
		
		cTextLabel.addListener(uriClickListener);
				
		
		// Flags listeners
		img_flag_ru.addListener(new ClickListener(){
			// Touch-down shows the pressed image. If the finger is released outside the flag, the
			// up image comes back and ClickListener's touchUp fires no click, so the language
			// stays as it was.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
		        if(!isOver(event.getListenerActor(), x, y))
		        	{
		        	img_flag_ru.setRegion(img_flag_ru_up);
		        	}
		            super.touchUp(event, x, y, pointer, button);
		    }
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		    	img_flag_ru.setRegion(img_flag_ru_pressed);
		        return super.touchDown(event, x, y, pointer, button);
		    }
		    public void clicked(InputEvent event, float x, float y)
		    {
		    	// A completed click checks RU, puts EN back to up, sets T.cLang and stores "RU".
		    	// The flush writes the preference to storage so the constructor finds it after a
		    	// restart.
		    	img_flag_ru.setRegion(img_flag_ru_checked);				    	
		    	img_flag_en.setRegion(img_flag_en_up);
		    	
		    	T.cLang = T.lang_RU;
		    	Preferences prefs = Gdx.app.getPreferences("PROTSETTINGS");
		    	prefs.putString("lang", "RU");
		        prefs.flush();
		    }
		});
		img_flag_en.addListener(new ClickListener(){
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
		        // Unlike the RU listener, a release over the flag already switches T.cLang to EN
		        // here. super.touchUp then calls clicked, which sets it again and stores "EN".
		        if(!isOver(event.getListenerActor(), x, y))
		        	{
		        	img_flag_en.setRegion(img_flag_en_up);
		        	}
		        else T.cLang = T.lang_EN;
		            super.touchUp(event, x, y, pointer, button);
		    }
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		    	img_flag_en.setRegion(img_flag_en_pressed);
		        return super.touchDown(event, x, y, pointer, button);
		    }
		    public void clicked(InputEvent event, float x, float y)
		    		{	
		    		img_flag_ru.setRegion(img_flag_ru_up);
		    		img_flag_en.setRegion(img_flag_en_checked);
		    		T.cLang = T.lang_EN;
			    	Preferences prefs = Gdx.app.getPreferences("PROTSETTINGS");
			    	prefs.putString("lang", "EN");
			        prefs.flush();
		    		}
		});
		    
		
		
		
		
		
		
		
		
		// The flags are added after the label, so they are drawn above it and are hit-tested
		// before it wherever they overlap.
		ths.addActor(img_flag_ru);
		ths.addActor(img_flag_fr);
		ths.addActor(img_flag_ge);
		ths.addActor(img_flag_pc);
		ths.addActor(img_flag_en);
		
		}
	
	
	
	@Override
    public void setSize(float width, float height)
	{
		// The height argument is ignored and the height comes from the width. For example, a
		// region 480 px wide and 60 px high gives a ratio of 0.125, so setSize(320, h) makes the
		// panel 320 x 40.
		currentScale = ((float)cBgTexture.getRegionHeight()) / ((float)cBgTexture.getRegionWidth());	
	    super.setSize(width, currentScale*width);
	}
	
	@Override
	public void setWidth(float width)
	{
		// Unlike setSize, this uses the region's original, pre-packing size. The two ratios differ
		// only when the atlas packer stripped whitespace from the image.
		currentScale = ((float)cBgTexture.originalHeight) / ((float)cBgTexture.originalWidth);	
	    super.setSize(width, currentScale*width);
	}
	
    @Override
    protected void sizeChanged()
     {
     // Each flag is a quarter of the width wide and 3/16 of it high. Centres sit at 2, 5, 8, 11
     // and 14 sixteenths of the width (RU, GE, FR, PC, EN) and at 2.25 times the panel height.
     // With width 320 and height 40, that gives 80 x 60 images centred at x = 40, 100, 160, 220,
     // 280 and y = 90, above the panel's own bounds.
     img_flag_ru.setSize(getWidth()/16*4,getWidth()/16*3);
     img_flag_ru.setOrigin(img_flag_ru.getWidth()/2,img_flag_ru.getHeight()/2);
     img_flag_ru.setCenter(getWidth()/16*2,getHeight()*(float)2.25);
     
     
     img_flag_ge.setSize(getWidth()/16*4,getWidth()/16*3);
     // The origin is taken from RU's size, which equals this flag's size because every flag gets
     // the same setSize.
     img_flag_ge.setOrigin(img_flag_ru.getWidth()/2,img_flag_ru.getHeight()/2);
     img_flag_ge.setCenter(getWidth()/16*5,getHeight()*(float)2.25);
     
     img_flag_fr.setSize(getWidth()/16*4,getWidth()/16*3);
     img_flag_fr.setOrigin(img_flag_ru.getWidth()/2,img_flag_ru.getHeight()/2);
     img_flag_fr.setCenter(getWidth()/16*8,getHeight()*(float)2.25);
     
     img_flag_pc.setSize(getWidth()/16*4,getWidth()/16*3);
     img_flag_pc.setOrigin(img_flag_ru.getWidth()/2,img_flag_ru.getHeight()/2);
     img_flag_pc.setCenter(getWidth()/16*11,getHeight()*(float)2.25);
     
     img_flag_en.setSize(getWidth()/16*4,getWidth()/16*3);
     img_flag_en.setOrigin(img_flag_ru.getWidth()/2,img_flag_ru.getHeight()/2);
     img_flag_en.setCenter(getWidth()/16*14,getHeight()*(float)2.25);
     
     currentScale = ((float)cBgTexture.originalHeight) / ((float)cBgTexture.originalWidth);	
     // setHeight calls sizeChanged again only when the height actually changes. The first pass
     // lays out the flags with the old height, and the nested pass, where the height already
     // matches, redoes the layout and stops.
     setHeight(currentScale*getWidth());
     
     // The label is placed by its lower-left corner at half the width and 40 % of the height.
     cTextLabel.setPosition(getWidth()*0.5f,getHeight()*0.4f);
	 }
    
    /**
     * Returns this panel so that setText and setClickURI can be chained.
     */
    public Actor_ListEl_LangFlagPanel setText(String title)
    {
    	this.title = title;
    	cTextLabel.setText(this.title);
    	return ths;
    }

    
    public Actor_ListEl_LangFlagPanel setClickURI(String uriLink)
    {
    	this.uriLink = uriLink;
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
		
    	// Resets the batch tint to white at the parent's alpha, so a colour left by an earlier
    	// draw does not tint the children.
    	batch.setColor(1, 1, 1, parentAlpha);

    	
    	super.draw(batch, parentAlpha);
    	
    	
    }
	}
