/*
 * Shows a calculator overlay. The constructor fills the value arrays, then initobj builds two
 * background layers, four labels and four number selectors over those arrays; setSize lays them
 * out through sizeChanged. showIfAddedToStage must follow adding the popup to a stage: it resizes
 * the popup, places it over the camera and routes input through cLocalINp until remove() restores
 * the previous processor. On every act() each selector's index is mapped back to its array value,
 * the four values go to protCalc1, raschet runs, and its results fill three labels.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_HScrollSelector_Nombers;
import org.cyvoria.framework.vvdCalcs.ProtShotsCalc;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

/**
 * Full-screen popup with four number selectors whose chosen values feed ProtShotsCalc every frame;
 * the results are shown in three labels.
 */
public class Actor_PopUpL1_Calc_AirConsumption extends Group{

	TextureAtlas theAtlas;
	
	/**
	 * Each selector reports an index into the array it was built from, not the value itself.
	 */
	Actor_Control_HScrollSelector_Nombers vvControl,ipControl, bpControl,bvControl;
	
	 ProtShotsCalc protCalc1 = new ProtShotsCalc();
	
	/**
	 * Lets the anonymous input processor reach the popup and gives the builder-style methods their
	 * return value.
	 */
	Actor_PopUpL1_Calc_AirConsumption ths = this;
	private String title = "";
	private String message = "";
	public  ClickListener clickListener_ok;
	Actor_TextureLayer bgHalfVizFullScreen,bgCalcImage;
	
	
	/**
	 * Set by showIfAddedToStage and used by every method of cLocalINp, so none of them may run
	 * before it.
	 */
	InputProcessor cOldInpProc;
	Vector3 camPos;

	Label cTextLabel_title,cTextLabel_FieldTitle_Cl,cTextLabel_FieldTitle_Shots,
			cTextLabel_FieldTitle_VvVpVn_Perc;

	/**
	 * 13 entries, 11 to 23 in steps of 1; for example index 4 is 15.
	 */
	double vvValues_vis[] = {11 ,12 ,13 ,14 ,15 ,16, 17 ,18 ,19 ,20 ,21 ,22 ,23 };
	double vvValues_calc[] = {1560,2360,3220,4160,5160,6230,7370,8560,9850,11200,12620,14100,15500 };
	
	double ipValues_vis[] = new double[71]; // 90-160
	double bpValues_vis[]; // 500-4500
	double bvValues_vis[]; // 0.2-4.0
	
	/**
	 * Cleared after the first act(), so the default indexes are set once and later choices on the
	 * selectors are kept.
	 */
	boolean firstShoot;
	
	/**
	 * The lookup arrays must be filled before initobj, because the selectors are built from them.
	 */
	public Actor_PopUpL1_Calc_AirConsumption(String txt) {
		super();
		
		
		// Fills all 71 slots with 90 to 160, matching the array's fixed length.
		int idx = 0;
		for (int i = 90; i <= 160; i++) {
			ipValues_vis[idx] = i;
			idx++;
		}
		
		
		int ii;
		ii = 0;
		// Integer division gives 4000 / 100 = 40, so 41 slots for 500, 600, ... 4500.
		bpValues_vis = new double[Math.round((4500-500)/100) + 1];
		for (int i = 500; i <= 4500; i+=100) {
			bpValues_vis[ii] = i;
			ii++;
		}
		
		ii = 0;
		float jj;
		jj = 0.2f;
		// Sized as round(3.8 / 0.1) + 1 = 39 slots for 0.2 to 4.0; the float loop below must write
		// no more entries than this.
		bvValues_vis = new double[Math.round((4.0f-0.2f)/0.1f) + 1];
		for (; jj <= 4.0f; jj+=0.1f) {
			bvValues_vis[ii] = jj;
			ii++;
		}
		
		firstShoot = true;
		
		
		
		
		initobj(txt);
	}
	
	/**
	 * The popup is added to the stage first because showIfAddedToStage reads getStage().
	 */
	public static Actor_PopUpL1_Calc_AirConsumption showPopUp(Stage scTmp,String txt){
		Actor_PopUpL1_Calc_AirConsumption thisTmp = new Actor_PopUpL1_Calc_AirConsumption(txt);
		scTmp.addActor(thisTmp);
		thisTmp.showIfAddedToStage();
		
		return thisTmp;
	}
	
	private void initobj(String txt){
		
		// The shared atlas must already be loaded, because the texture layers and selectors below
		// read from it.
		theAtlas	= SkinAttrs_Proteus.mainAtlas;

		bgHalfVizFullScreen = new Actor_TextureLayer(theAtlas,"fone_bg_block",0.5f,0.5f);
		addActor(bgHalfVizFullScreen);
		bgCalcImage = new Actor_TextureLayer(theAtlas,"fone_bg_calc1");
		addActor(bgCalcImage);
		
		
		
		
		// All four labels start with txt; act() replaces the text of the three result labels on
		// every frame.
		cTextLabel_title = new Label(txt,SkinAttrs_Proteus.labelStyle);
		cTextLabel_title.setTouchable(Touchable.disabled);
		ths.addActor(cTextLabel_title);
		
		cTextLabel_FieldTitle_Cl = new Label(txt,SkinAttrs_Proteus.labelStyle_log);
		cTextLabel_FieldTitle_Cl.setTouchable(Touchable.disabled);
		cTextLabel_FieldTitle_Cl.setAlignment(Align.center, Align.center);
		ths.addActor(cTextLabel_FieldTitle_Cl);
		
		cTextLabel_FieldTitle_Shots = new Label(txt,SkinAttrs_Proteus.labelStyle);
		cTextLabel_FieldTitle_Shots.setTouchable(Touchable.disabled);
		cTextLabel_FieldTitle_Shots.setAlignment(Align.center, Align.center);
		ths.addActor(cTextLabel_FieldTitle_Shots);
		
		cTextLabel_FieldTitle_VvVpVn_Perc = new Label(txt,SkinAttrs_Proteus.labelStyle_log);
		cTextLabel_FieldTitle_VvVpVn_Perc.setTouchable(Touchable.disabled);
		ths.addActor(cTextLabel_FieldTitle_VvVpVn_Perc);
		
		// The patterns set how values show: "##" and "###" give whole numbers, "####" shows 4500
		// as "4500", and "##.#" shows 1.1 with one decimal.
		vvControl = new Actor_Control_HScrollSelector_Nombers(vvValues_vis, new DecimalFormat("##"),theAtlas);
		addActor(vvControl);
		
		ipControl = new Actor_Control_HScrollSelector_Nombers(ipValues_vis, new DecimalFormat("###"),theAtlas);
		addActor(ipControl);
		
		bpControl = new Actor_Control_HScrollSelector_Nombers(bpValues_vis, new DecimalFormat("####"),theAtlas);
		addActor(bpControl);
		
		bvControl = new Actor_Control_HScrollSelector_Nombers(bvValues_vis, new DecimalFormat("##.#"),theAtlas);
		addActor(bvControl);
		
		
		// setSize triggers sizeChanged, which positions every child, so it must come after all
		// children are created.
		this.setSize(Screen_Default.cam.viewportWidth*1.0f,Screen_Default.cam.viewportHeight*1.0f-SkinAttrs_Proteus.menu_border_bottom_field_4scroll);
		 
	}
	
	@Override
	protected void sizeChanged() {
		// Each child is centred on a point given as a fraction of the popup's size by subtracting
		// half its own size. With a width of 800, vvControl is centred at x = 184.
		cTextLabel_title.setPosition(this.getWidth()*0.5f-cTextLabel_title.getWidth()/2, this.getHeight()*0.97f-cTextLabel_title.getHeight()/2);
		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center, Align.center);
		
		vvControl.setPosition(getWidth()*0.23f-vvControl.getWidth()/2, this.getHeight()*0.9f-vvControl.getHeight()/2);
		ipControl.setPosition(getWidth()*0.23f-ipControl.getWidth()/2, this.getHeight()*0.515f-ipControl.getHeight()/2);
		bpControl.setPosition(getWidth()*0.73f-bpControl.getWidth()/2, this.getHeight()*0.3f-bpControl.getHeight()/2);
		bvControl.setPosition(getWidth()*0.73f-bvControl.getWidth()/2, this.getHeight()*0.15f-bvControl.getHeight()/2);
		
		cTextLabel_FieldTitle_Cl.setPosition(getWidth()*0.73f-cTextLabel_FieldTitle_Cl.getWidth()/2, this.getHeight()*0.225f-cTextLabel_FieldTitle_Cl.getHeight()/2);
		cTextLabel_FieldTitle_Shots.setPosition(getWidth()*0.76f-cTextLabel_FieldTitle_Shots.getWidth()/2, this.getHeight()*0.47f-cTextLabel_FieldTitle_Shots.getHeight()/2);
		
		// This label is placed by its left edge at 0.555 of the width, not centred like the
		// others.
		cTextLabel_FieldTitle_VvVpVn_Perc.setPosition(getWidth()*0.555f, this.getHeight()*0.65f-cTextLabel_FieldTitle_VvVpVn_Perc.getHeight()/2);
		
		
		
		// Both backgrounds cover the whole popup from its own origin.
		bgHalfVizFullScreen.setSize(getWidth(),getHeight());
		bgHalfVizFullScreen.setPosition(0, 0);
		
		bgCalcImage.setSize(getWidth(),getHeight());
		bgCalcImage.setPosition(0, 0);
		
		
	}
	
	// Forwards all input to the previous processor; the back key closes the popup.
	InputProcessor cLocalINp = new InputProcessor() {
		
		// Every method except keyDown passes the event on unchanged and returns the previous
		// processor's answer.
		@Override
		public boolean scrolled(float amountX, float amountY) {
			
			return cOldInpProc.scrolled(amountX, amountY);
		}
		
		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			
			return cOldInpProc.mouseMoved(screenX, screenY);
		}
		
		@Override
		public boolean keyUp(int keycode) {
			
			return cOldInpProc.keyUp(keycode);
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			
			return cOldInpProc.touchUp(screenX, screenY, pointer, button);
		}
		
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			
			return cOldInpProc.touchDragged(screenX, screenY, pointer);
		}
		
		@Override
		public boolean keyTyped(char character) {
			
			return cOldInpProc.keyTyped(character);
		}
		
		@Override
		public boolean keyDown(int keycode) {
			if (keycode==Keys.BACK){
				// remove() below restores the saved processor.
				ths.remove();
				return true;
			}
				
			
			return cOldInpProc.keyDown(keycode);
		}
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			
			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
		}
	};
	
	
	
	public Actor_PopUpL1_Calc_AirConsumption showIfAddedToStage(){
		
		// Precondition: the actor is already on a stage, or getStage() is null here.
		this.camPos	=	this.getStage().getCamera().position;
		
		// The size differs from the one set in initobj, so this call lays the children out again
		// through sizeChanged.
		setVisible(true);
		// Height shrinks by 0.6 of the bottom border, and the popup is raised by the same amount
		// so it sits above that border.
		this.setSize(Screen_Default.cam.viewportWidth*1.0f,Screen_Default.cam.viewportHeight*1.0f-SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.6f);
		setPosition(Screen_Default.cam.position.x-Screen_Default.cam.viewportWidth/2,Screen_Default.cam.position.y-Screen_Default.cam.viewportHeight/2+SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.6f);
		
		// Saved before being replaced, so remove() can put it back.
		cOldInpProc = Gdx.input.getInputProcessor();
		// Falls back to the stage so the forwarding processor never calls into null.
		if (cOldInpProc==null)
			cOldInpProc = this.getStage();
		

		// All input now passes through cLocalINp. Catching the back key lets it close the popup
		// instead of going to the platform.
		Gdx.input.setInputProcessor(cLocalINp);
		Gdx.input.setCatchBackKey(true);
		
		return ths;
	}
	
	public Actor_PopUpL1_Calc_AirConsumption setText(String txt){
		
		
		
		cTextLabel_title.setText(txt);
		// Reruns the layout so the title is re-centred for the new text.
		sizeChanged();
		
		return ths;
	}
	
	
	@Override
	public void act(float delta) {
		
		if (firstShoot){
			
			// Runs once, on the first frame. The initial picks are bp 500 + 25*100 = 3000, vv 15,
			// ip 90 + 60 = 150, and bv index 9 (0.2 + 0.9, about 1.1).
			bpControl.setIndex(25);
			vvControl.setIndex(4);
			ipControl.setIndex(60);
			bvControl.setIndex(9);
			firstShoot = false;
		}
		
		
		// The children act first, so the reads below see this frame's selector positions.
		super.act(delta);
		
		
		
		
		
		// The selectors return an index, not a value, so each one is mapped back through its own
		// array. The calculation is redone every frame.
		protCalc1.set_bp(bpValues_vis[bpControl.getCurrentVisibleValue()]).
		set_vv_byVis((int) Math.round(vvValues_vis[vvControl.getCurrentVisibleValue()])).
		set_ip(ipValues_vis[ipControl.getCurrentVisibleValue()]).
		set_bv(bvValues_vis[bvControl.getCurrentVisibleValue()]);
		
		
		// raschet must run after the four setters and before the getters below.
		protCalc1.raschet();
		
		// Concatenating with "" turns the result into text for the label.
		cTextLabel_FieldTitle_Cl.setText(""+protCalc1.get_cl());
		
		cTextLabel_FieldTitle_Shots.setText(""+protCalc1.get_shots());
		
		// Each caption goes through T.f, and each percentage sits on its own line under its
		// caption.
		cTextLabel_FieldTitle_VvVpVn_Perc.setText(T.f("Выстрел:")+"\n       "+
		protCalc1.get_kpd_vv_percent()+"% \n"+T.f("Перезарядка:")+"\n       "+protCalc1.get_kpd_vn_percent()+"% \n"+
				T.f("Откр.боевого\n клап.:")+ protCalc1.get_kpd_vp_percent()+"% \n");
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Resets the batch tint to white at the parent's alpha, so a colour left by earlier draws
		// does not carry into the children.
		batch.setColor(1, 1, 1, parentAlpha);
		super.draw(batch, parentAlpha);
	}
	
	public Actor_PopUpL1_Calc_AirConsumption setOkVisibile(boolean isVisble){
		
		return ths;
	}
	
	@Override
	public boolean remove() {

		// The previous processor is restored only while still attached, so a second remove() does
		// not reset it again.
		if (this.hasParent() && cOldInpProc!=null)
			Gdx.input.setInputProcessor(cOldInpProc);

		// Removal happens after the processor is restored, while hasParent() is still true.
		return super.remove();
	}
	
	
}
