/*
 * Builds a modal fire-mode settings panel for a libGDX stage: a dimmed backdrop, a title, two
 * horizontal scroll selectors for shots before cut-off and tracer light level, a rate-of-fire
 * slider, and OK and cancel buttons. showPopUp adds the panel to a stage and then calls
 * showIfAddedToStage. That call sizes and places the panel over the camera view and installs a
 * local input processor, which forwards every event to the previous processor except the back key.
 * Every close path goes through remove(), which puts the previous processor back. Callers read or
 * preset the three values through getter and setter pairs that delegate straight to the widgets.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_HScrollSelector_ShotsCutOff;
import org.cyvoria.framework.controls.widgets.Actor_Control_HScrollSelector_TrasserLightOnOff;
import org.cyvoria.framework.controls.widgets.Actor_Control_SliderHorizontal;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_PopUpL2_FireModeSettings extends Group {

	/**
	 * Lets the anonymous listeners and input processor below reach the popup, since this inside
	 * them refers to the anonymous object.
	 */
	Actor_PopUpL2_FireModeSettings self = this;

	TextureAtlas theAtlas;

	TextButton cTextButton_ok, cTextButton_cancel;
	Actor_TextureLayer bgHalfVizFullScreen, bgForMessage;

	Label cTextLabel_title;
	private Label cTextLabel_title_tracer, cTextLabel_title_cutOff, cTextLabel_title_fps;

	Actor_Control_HScrollSelector_ShotsCutOff act_Roller_ShotsCutOff;

	Actor_Control_HScrollSelector_TrasserLightOnOff act_Roller_TracerLightMode;
	/**
	 * Each value accessor below reads or writes its widget directly, and the constructor creates
	 * all widgets, so values can be preset before or after the popup is shown.
	 */
	public int getValue_shotsCutOff() {
		return act_Roller_ShotsCutOff.getValue();
	}

	public void setValue_shotsCutOff(int value_shotsCutOff) {
		this.act_Roller_ShotsCutOff.setValue(value_shotsCutOff);
	}

	public int getValue_tracerLightLevel() {
		return act_Roller_TracerLightMode.getValue();
	}

	public void setValue_tracerLightLevel(int value_tracerLightLevel) {
		this.act_Roller_TracerLightMode.setValue(value_tracerLightLevel);
	}

	public int getValue_rps() {
		return act_Slider_rps.getValue();
	}

	public void setValue_rps(int value_rps) {
		this.act_Slider_rps.setValue(value_rps);
	}

	Actor_Control_SliderHorizontal act_Slider_rps;

	Vector3 camPos;
	private String title = "";
	private String message = "";

	public Actor_PopUpL2_FireModeSettings(String title) {
		initobj(title);
	}

	/**
	 * Order matters: the popup must be on the stage before showIfAddedToStage, which calls
	 * getStage() and would throw NullPointerException otherwise.
	 */
	public static Actor_PopUpL2_FireModeSettings showPopUp(Stage onStage, String titleString) {

		final Actor_PopUpL2_FireModeSettings popup = new Actor_PopUpL2_FireModeSettings(titleString);

		onStage.addActor(popup);

		popup.showIfAddedToStage();

		return popup;
	}

	/**
	 * Children are added in draw order: backdrop, frame, labels, selectors, buttons, slider.
	 * Later-added actors render on top and are hit-tested first.
	 */
	private void initobj(String title) {

		theAtlas = SkinAttrs_Proteus.mainAtlas;

		bgHalfVizFullScreen = new Actor_TextureLayer(theAtlas, "fone_bg_block", 0.5f, 0.5f);
		this.addActor(bgHalfVizFullScreen);

		bgForMessage = new Actor_TextureLayer(theAtlas, "message_border_big");
		this.addActor(bgForMessage);

		cTextLabel_title = new Label(title, SkinAttrs_Proteus.labelStyle);
		cTextLabel_title.setTouchable(Touchable.disabled);
		cTextLabel_title.setAlignment(Align.center);
		cTextLabel_title.setFontScale(1.4f);
		self.addActor(cTextLabel_title);
		
		cTextLabel_title_tracer = new Label("Интенсивность трассера", SkinAttrs_Proteus.labelStyle);
		self.addActor(cTextLabel_title_tracer);
		
		cTextLabel_title_cutOff = new Label("Выстрелов до отсечки", SkinAttrs_Proteus.labelStyle);
		self.addActor(cTextLabel_title_cutOff);
		
		cTextLabel_title_fps = new Label("Скорострельность, шар/сек\n( при текущих\nнастройках мощности)", SkinAttrs_Proteus.labelStyle);
		cTextLabel_title_fps.setAlignment(Align.center);
		self.addActor(cTextLabel_title_fps);
		
		
		act_Roller_ShotsCutOff = new Actor_Control_HScrollSelector_ShotsCutOff(theAtlas);
		self.addActor(act_Roller_ShotsCutOff);
		
		act_Roller_TracerLightMode = new Actor_Control_HScrollSelector_TrasserLightOnOff(theAtlas);
		self.addActor(act_Roller_TracerLightMode);

		cTextLabel_title.setVisible(true);

		cTextLabel_title.setAlignment(Align.center, Align.center);

		cTextButton_ok = new TextButton("", SkinAttrs_Proteus.textButtonStyle_raster_ok);
	
		self.addActor(cTextButton_ok);

		ClickListener yesListner = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// OK runs the caller's listener first, while the widgets are still attached and
				// readable, then closes the popup; with no listener OK only closes.
				if (clickListener_ok != null) {
					clickListener_ok.clicked(event, x, y);
					self.remove();
				} else {
					self.remove();
				}
			}
		};

		// To add the defined ClickListener to a given actor use the following method:
		cTextButton_ok.addListener(yesListner);

		cTextButton_cancel = new TextButton("", SkinAttrs_Proteus.textButtonStyle_raster_cancel);
		
		self.addActor(cTextButton_cancel);

		ClickListener noListner = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Cancel only closes, and values changed in the widgets are reported to nobody.
				self.remove();
			}
		};

		cTextButton_cancel.addListener(noListner);
		
		act_Slider_rps = new Actor_Control_SliderHorizontal(theAtlas);
		self.addActor(act_Slider_rps);

		// Must come after every child is created, because setSize fires sizeChanged, which touches
		// all of them.
		setSize(Screen_Default.cam.viewportWidth * 1f,
				Screen_Default.cam.viewportHeight * 1f - (SkinAttrs_Proteus.menu_border_bottom_field_4scroll));
	}

	/**
	 * Lays out children as fractions of the popup size. Each label and selector is centred
	 * horizontally as width*0.5 minus half its own width, and vertical anchors run from 0.94 for
	 * the title down to 0.10 for the buttons.
	 */
	@Override
	protected void sizeChanged() {

		cTextButton_ok.setVisible(true);
		cTextButton_ok.setDisabled(false); 
		cTextButton_ok.setChecked(false); 
		// Both buttons are repositioned at the end of this method, so these positions do not
		// survive.
		cTextButton_ok.setPosition(0 + 20, 150);
		cTextButton_ok.setSize(450, 180);
		
		cTextButton_cancel.setVisible(true);
		cTextButton_cancel.setDisabled(false); 
		cTextButton_cancel.setChecked(false); 
		cTextButton_cancel.setPosition(0 + 20, 150);
		cTextButton_cancel.setSize(450, 180);

		// The slider is 98% of the width and starts at 2%, so it ends at the right edge; for
		// example, width 1000 gives x 20 and width 980.
		act_Slider_rps.setSize(getWidth()*0.98f, 0);

		// заголовок
		cTextLabel_title.setPosition(
				getWidth() * 0.5f - cTextLabel_title.getWidth() / 2,
				getHeight() * 0.94f - cTextLabel_title.getHeight() / 2

		);
		
		// трассер
		cTextLabel_title_tracer.setPosition(
				getWidth() * 0.5f - cTextLabel_title_tracer.getWidth() / 2,
				getHeight() * 0.80f - cTextLabel_title_tracer.getHeight() / 2
		);
		
		act_Roller_TracerLightMode.setPosition(
				getWidth() * 0.5f - act_Roller_TracerLightMode.getWidth() / 2,
				getHeight() * 0.73f - act_Roller_TracerLightMode.getHeight() / 2
		);
		
		// выстрелов до отсечки
		cTextLabel_title_cutOff.setPosition(
				getWidth() * 0.5f - cTextLabel_title_cutOff.getWidth() / 2,
				getHeight() * 0.60f - cTextLabel_title_cutOff.getHeight() / 2
		);
		
		act_Roller_ShotsCutOff.setPosition(
				getWidth() * 0.5f - act_Roller_ShotsCutOff.getWidth() / 2,
				getHeight() * 0.53f - act_Roller_ShotsCutOff.getHeight() / 2
		);
		
		// FPS
		cTextLabel_title_fps.setPosition(
				getWidth() * 0.5f - cTextLabel_title_fps.getWidth() / 2,
				getHeight() * 0.40f - cTextLabel_title_fps.getHeight() / 2
		);
		
		act_Slider_rps.setPosition(
				getWidth() * 0.02f,
				getHeight() * 0.23f
		);
		
		// кнопки
		cTextButton_ok.setPosition(
				getWidth() * 0.75f - cTextButton_cancel.getWidth() / 2,
				getHeight() * 0.10f - cTextButton_cancel.getHeight() / 2
		);

		cTextButton_cancel.setPosition(
				getWidth() * 0.25f - cTextButton_cancel.getWidth() / 2,
				getHeight() * 0.10f - cTextButton_cancel.getHeight() / 2
		);

		bgHalfVizFullScreen.setSize(getWidth(), getHeight());
		bgHalfVizFullScreen.setPosition(0, 0);
		// Only the half-transparent backdrop shows; the frame is hidden but still kept at full
		// size.
		bgForMessage.setVisible(false);

		bgForMessage.setSize(getWidth(), getHeight());
		bgForMessage.setPosition(0, 0);
	}

	/**
	 * For example, with viewport 1080x1920 and border 200, the height is 1920-120=1800 and y is
	 * camY-960+120. The panel then leaves the lowest 120 units of the view uncovered and is taller
	 * than the constructor's 1720.
	 */
	public Actor_PopUpL2_FireModeSettings showIfAddedToStage() {

		InputProcessor oIP = null;

		camPos = getStage().getCamera().position;
		setVisible(true);
		
		setSize(Screen_Default.cam.viewportWidth * 1f,
				Screen_Default.cam.viewportHeight * 1f - (SkinAttrs_Proteus.menu_border_bottom_field_4scroll)*0.60f);

		this.setPosition(
				Screen_Default.cam.position.x - Screen_Default.cam.viewportWidth / 2,
				Screen_Default.cam.position.y - Screen_Default.cam.viewportHeight / 2+(SkinAttrs_Proteus.menu_border_bottom_field_4scroll)*0.60f
		);
		
		oIP = Gdx.input.getInputProcessor();
		// With no processor set, the stage becomes the fallback, so forwarded events still reach
		// this popup's buttons.
		if (oIP == null)
			oIP = this.getStage();
		
		cOldInpProc = oIP;

		Gdx.input.setInputProcessor(cLocalInpProc);

		// Catching the back key makes the platform deliver it to keyDown as Keys.BACK instead of
		// leaving the app.
		Gdx.input.setCatchBackKey(true);

		return self;
	}

	InputProcessor cOldInpProc;
	/**
	 * All input except back passes unchanged to the saved processor, so the stage underneath still
	 * handles touches; back closes the popup and is consumed.
	 */
	InputProcessor cLocalInpProc = new InputProcessor() {

		@Override
		public boolean keyDown(int keycode) {

			if (keycode == Keys.BACK) {
				self.remove();
				return true;
			}

			return cOldInpProc.keyDown(keycode);
		}

		@Override
		public boolean keyUp(int keycode) {
			return cOldInpProc.keyUp(keycode);
		}

		@Override
		public boolean keyTyped(char character) {
			return cOldInpProc.keyTyped(character);
		}

		// Called when a finger was placed on the screen
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {

			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
		}

		// Called when a finger was lifted from the screen.
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			return cOldInpProc.touchUp(screenX, screenY, pointer, button);
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			return cOldInpProc.touchDragged(screenX, screenY, pointer);
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return cOldInpProc.mouseMoved(screenX, screenY);
		}

		@Override
		public boolean scrolled(float amountX, float amountY) {
			return cOldInpProc.scrolled(amountX, amountY);
		}
	};
	/**
	 * Optional and set by the caller; when null, OK only closes the popup.
	 */
	public ClickListener clickListener_ok;

	public Actor_PopUpL2_FireModeSettings setText(String string) {
		cTextLabel_title.setText(string);
		// Re-runs the layout so the title is recentred using its current width.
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
		// colour left over from earlier draws.
		batch.setColor(1f, 1f, 1f, parentAlpha);
		super.draw(batch, parentAlpha);

	}

	public Actor_PopUpL2_FireModeSettings setOkVisibile(boolean b) {

		cTextButton_ok.setVisible(b);
		return self;
	}

	@Override
	public boolean remove() {

		// Input is restored only while the popup is still attached and only if it was shown. A
		// second remove() after detaching leaves the current processor alone.
		if (this.hasParent()) {
			if (cOldInpProc != null) {
				Gdx.input.setInputProcessor(cOldInpProc);

			}
		}
		return super.remove();
	}
}
