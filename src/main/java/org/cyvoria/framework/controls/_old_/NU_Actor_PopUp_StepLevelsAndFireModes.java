/*
 * Builds a popup group holding a background texture, a radial selector, a switcher, title and
 * message labels and an OK button. The constructor creates every child and only then calls
 * setSize, whose sizeChanged override lays all children out relative to the group's size.
 * showIfAddedToStage then sizes and places the group against the camera view, so the group must
 * already be on a stage. Each setter returns the popup so calls can be chained.
 */
package org.cyvoria.framework.controls._old_;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_Radial_FSelector;
import org.cyvoria.framework.controls.widgets.Actor_Control_UberSwitcher;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

public class NU_Actor_PopUp_StepLevelsAndFireModes extends Group {

	private String title = "";
	private String message = "";
	
	TextButton cTextButton_ok;
	Label cTextLabel_title;
	Label c_messgae;
    
    TextureAtlas theAtlas;
	
    NU_Actor_PopUp_StepLevelsAndFireModes self = this; 
    
    Actor_TextureLayer bg;
    ClickListener cClckListener_ok;
    Vector3 camPos;
    Actor_Control_UberSwitcher act_uberSwitcher;
    Actor_Control_Radial_FSelector cTmpRdContr;
    
    
    /**
     * The popup is added to the stage before showIfAddedToStage because that call reads the
     * stage's camera through getStage().
     */
    public static NU_Actor_PopUp_StepLevelsAndFireModes showMessage (Stage stage,  String title, String message){
    	
    	NU_Actor_PopUp_StepLevelsAndFireModes actor = new NU_Actor_PopUp_StepLevelsAndFireModes(title, message);
        stage.addActor(actor);
        actor.showIfAddedToStage();
        return actor;
    }
    
    public NU_Actor_PopUp_StepLevelsAndFireModes(String title, String message) {
    	super();
    	initobj(title, message);
    }
	
    
    private void initobj(String title, String message) {
    	
    	theAtlas = SkinAttrs_Proteus.mainAtlas;	
    	//set background
		bg = new Actor_TextureLayer(theAtlas, "message_border_verybig");
		addActor(bg);
		
		cTmpRdContr = new Actor_Control_Radial_FSelector(theAtlas);
		self.addActor(cTmpRdContr);
		
		act_uberSwitcher = new Actor_Control_UberSwitcher(theAtlas);
		self.addActor(act_uberSwitcher);
		
		cTextLabel_title = new Label(title, SkinAttrs_Proteus.labelStyle);
    	self.addActor(cTextLabel_title);
    	cTextLabel_title.setPosition(20, bg.getHeight()*0.9f );
    	cTextLabel_title.setAlignment(Align.center, Align.center);
    	cTextLabel_title.setVisible(true);
    	cTextLabel_title.setAlignment(Align.center, Align.center);
   
    	c_messgae = new Label(message, SkinAttrs_Proteus.labelStyle);
    	self.addActor(c_messgae);
    	c_messgae.setPosition(20, bg.getHeight()*0.8f );
    	c_messgae.setAlignment(Align.center, Align.center);
    	c_messgae.setVisible(true);
    	
    	cTextButton_ok = new TextButton("OK", SkinAttrs_Proteus.textButtonStyle_raster_simple);
    	self.addActor(cTextButton_ok);
    	cTextButton_ok.setVisible(true);
    	cTextButton_ok.setDisabled(false);
    	cTextButton_ok.setChecked(false);
    	
    	// The listener detaches the whole popup, not just the button, so the OK click closes it.
    	cClckListener_ok = new ClickListener() {
    		@Override
			public void clicked (InputEvent event, float x, float y) {
    			
    			self.remove();
    			
    		}
    	};
    	cTextButton_ok.addListener(cClckListener_ok);
    	
    	cTextButton_ok.setSize(200, 150);
    	cTextButton_ok.setPosition(20, 150);
    	
    	// Must stay last in the setup: a size change calls sizeChanged, which touches every child,
    	// so all children have to exist first.
    	setSize(Screen_Default.cam.viewportWidth*0.95f, Screen_Default.cam.viewportHeight*0.95f);
	}
    
    /**
     * Lays children out in fractions of the group's size: the background fills it, title and
     * message are centered horizontally at 90% and 50% height, the OK button is centered 80 units
     * from the bottom, and the two controls are centered at 40% and 50% height.
     */
    @Override
    protected void sizeChanged () {
       
    	bg.setSize(getWidth(), getHeight());
    	bg.setPosition(0, 0);
    	
    	cTextLabel_title.setPosition((getWidth()/2) - (cTextLabel_title.getWidth()/2), (getHeight()*0.9f) - ((cTextLabel_title.getHeight())/2));
    	
    	c_messgae.setPosition((getWidth()/2) - (c_messgae.getWidth()/2), (getHeight()*0.5f) - ((c_messgae.getHeight())/2));
    	
    	cTextButton_ok.setPosition(((getWidth()/2) - (cTextButton_ok.getWidth()/2)), 80);
    	
    	cTmpRdContr.setSize(getWidth(),getHeight());
    	cTmpRdContr.setCenter(getWidth()/2, 0.4f * getHeight());


    	act_uberSwitcher.setSize(getWidth(),0.25f * getHeight());
    	act_uberSwitcher.setCenter(getWidth()/2, 0.5f * getHeight());
    	
    }
    
    
    /**
     * Fits the popup to the camera view but leaves a strip of 0.6 times the bottom menu border
     * free: with an 800 by 480 viewport and a border of 100 the height is 420 and y is camera y
     * minus 240 plus 60, so the top edge meets the top of the view.
     */
    public NU_Actor_PopUp_StepLevelsAndFireModes showIfAddedToStage () {
    	
    	 camPos = getStage().getCamera().position;
    	 setVisible(true);
    	 
    	 setSize(Screen_Default.cam.viewportWidth*1f, Screen_Default.cam.viewportHeight *1f - 0.6f * SkinAttrs_Proteus.menu_border_bottom_field_4scroll);
    	 setPosition(Screen_Default.cam.position.x - Screen_Default.cam.viewportWidth *0.5f, 
    			 Screen_Default.cam.position.y - Screen_Default.cam.viewportHeight *0.5f + 0.6f * SkinAttrs_Proteus.menu_border_bottom_field_4scroll);
    	 
    	 return self;
     }
    
    public NU_Actor_PopUp_StepLevelsAndFireModes setText (String titl) {
    	cTextLabel_title.setText(titl);
    	
    	sizeChanged();
    	
    	return self;
    }
    
    /**
     * Replaces the message label with a new one instead of updating its text, then relayouts;
     * alignment 1 is Align.center, and the new label is added last so it draws above the other
     * children.
     */
    public NU_Actor_PopUp_StepLevelsAndFireModes setMessage (String msg)
    {
    	message = msg;
    	
    	Label ll = new Label(msg, SkinAttrs_Proteus.labelStyle);
    	ll.setAlignment(1, 1);
    	
    	c_messgae.remove();
    	c_messgae = ll;
    	self.addActor(c_messgae);
    	
    	sizeChanged();
    	
    	return self;
    }
    

    @Override
    public void act(float delta) {
    	super.act(delta);
    	cTextButton_ok.act(delta);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	// Resets the batch tint to white at the parent's alpha so children are not drawn with a
    	// color left by earlier draws.
    	batch.setColor(1, 1, 1, parentAlpha);
    	super.draw(batch, parentAlpha);
    };


	public NU_Actor_PopUp_StepLevelsAndFireModes setOkVisibile(boolean b) {
		
		cTextButton_ok.setVisible(b);
		
		return self;
		
	};

}
