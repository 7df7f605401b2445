/*
 * A message box. Either showMessage factory builds one, adds it to a stage and centres it on the
 * stage camera, and act then keeps it centred on that camera every frame. Both constructors lead
 * into initobj, which stacks a bordered background, a title label, the message actor and an OK
 * button, then sizes the group so that sizeChanged lays them out. setText and setMessage change
 * the contents and redo the layout, and pressing OK removes the box from its parent.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.SkinAttrs_Proteus;

public class probes_zz1_Actor_PopUpMessage extends Group {
	probes_zz1_Actor_PopUpMessage ths = this;
	
	Actor c_messgae;
	
	Label cTextLabel_title;
	private String title = "";
	private String message = "";
	
	TextureAtlas theAtlas;
    
    Actor_TextureLayer bg;

	/**
	 * Holds the camera's own position vector, so act follows later camera moves; it stays null
	 * until showIfAddedToStage runs.
	 */
	Vector3 camPos;
	
	TextButton cTextButton_ok;
	ClickListener cClckListener_ok;
	
	
	public static probes_zz1_Actor_PopUpMessage showMessage(Stage _stage, String _title, String _message){
		probes_zz1_Actor_PopUpMessage tmp = new probes_zz1_Actor_PopUpMessage(_title,_message);
		_stage.addActor(tmp);
		// showIfAddedToStage reads getStage(), so the popup has to be added to the stage before
		// this call.
		tmp.showIfAddedToStage();
		
		return tmp;
	}
	
	public static probes_zz1_Actor_PopUpMessage showMessage(Stage _stage, String _title, Actor _message){
		probes_zz1_Actor_PopUpMessage tmp = new probes_zz1_Actor_PopUpMessage(_title,_message);
		_stage.addActor(tmp);
		tmp.showIfAddedToStage();
		
		return tmp;
	}
	
	public probes_zz1_Actor_PopUpMessage(String _title, String _message) {
		super();
		
		Label tmp = new Label(_message, SkinAttrs_Proteus.labelStyle);
		tmp.setAlignment(Align.center,Align.center);
		initobj( _title,  tmp);
	}
	public probes_zz1_Actor_PopUpMessage(String _title, Actor _message) {
		super();
		
		initobj( _title,  _message);
	}
	
	private void initobj(String _title, Actor _message){
		
		theAtlas = SkinAttrs_Proteus.mainAtlas;
	
		bg = new Actor_TextureLayer(theAtlas, "message_border");
		addActor(bg);    
	    
		cTextLabel_title = new Label(_title, SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel_title);
		cTextLabel_title.setPosition(20, bg.getHeight()*(1-0.1f));
		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center,Align.center);
		
		c_messgae = _message;
		ths.addActor(c_messgae);
		c_messgae.setPosition(20, bg.getHeight()*(1));
		c_messgae.setVisible(true);
		
		cTextButton_ok = new TextButton("OK", SkinAttrs_Proteus.textButtonStyle_raster_simple);
	    ths.addActor(cTextButton_ok);
	    cTextButton_ok.setPosition(20, 150);
	    cTextButton_ok.setVisible(true);
	    cTextButton_ok.setDisabled(false);
	    cTextButton_ok.setChecked(false);
	    cClckListener_ok = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Removing the group detaches the whole popup along with its children.
				ths.remove(); // Del!
			}
	    };
	    cTextButton_ok.addListener(cClckListener_ok);

		// The group is 1.2 times the border's width and 2.2 times its height; this setSize
		// triggers sizeChanged, which stretches the border over the whole group and overrides the
		// positions set above.
		setSize(bg.getWidth()*1.2f, bg.getHeight()*2.2f);
	}

    @Override
    protected void sizeChanged() {
        bg.setSize(getWidth(), getHeight());
        bg.setPosition(0,0);

        // Title centred horizontally at 90% of the height, message centred in the group, and OK
        // button centred horizontally at a fixed 80 units up.
        cTextLabel_title.setPosition(getWidth()/2    - cTextLabel_title.getWidth()/2, // label_title
                                     getHeight()*0.9f   - cTextLabel_title.getHeight()/2);

        c_messgae.setPosition(getWidth()/2    - c_messgae.getWidth()/2,
                              getHeight()*0.5f    - c_messgae.getHeight()/2);

        cTextButton_ok.setPosition(getWidth()/2 - cTextButton_ok.getWidth()/2, 80);
    }

	public probes_zz1_Actor_PopUpMessage showIfAddedToStage () {
		
		camPos = this.getStage().getCamera().position;
		
		this.setVisible(true);
		this.setPosition( camPos.x- this.getWidth()/2,  camPos.y- this.getHeight()/2 );
		
		return ths;
	}
		
	public probes_zz1_Actor_PopUpMessage setText (String txt) {
		
		cTextLabel_title.setText(txt);
		
		sizeChanged();

		return ths;
	}
	
	public probes_zz1_Actor_PopUpMessage setMessage (String txt) {
		
		message = txt;
		
		// Only the exact Label class passes this name test, so a Label subclass or any other actor
		// is replaced by a new Label instead of being edited.
		if(c_messgae != null  &&  c_messgae.getClass().getName().equals("com.badlogic.gdx.scenes.scene2d.ui.Label")){
			((Label)c_messgae).setText(message);
			
			sizeChanged();
			return ths;
		}
		
		Label tmp = new Label(message, SkinAttrs_Proteus.labelStyle);
		tmp.setAlignment(Align.center,Align.center);
		if (c_messgae != null) c_messgae.remove();
		c_messgae = tmp;
		// Inserting before the OK button keeps the button later in child order, so the button is
		// drawn over the message.
		ths.addActorBefore(cTextButton_ok, c_messgae);
		
		sizeChanged();
		return ths;
	}
	
	
	
	@Override
	public void act(float delta) {
		
		// Recentring from camPos each frame depends on showIfAddedToStage having run first.
		setPosition( camPos.x- this.getWidth()/2,  camPos.y- this.getHeight()/2 );

		super.act(delta);
		
		cTextButton_ok.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
		
		super.draw(batch, parentAlpha);
	}

	public probes_zz1_Actor_PopUpMessage setOkVisibile (boolean is_or_not) {
		
		cTextButton_ok.setVisible(is_or_not);
		
		return ths;
	}
	
}
