/*
 * Shows a full-screen pop-up on a scene2d stage: a title label, a content actor and an OK button
 * over a half-transparent backdrop. Construction builds the children through initobj, whose final
 * setSize fires sizeChanged to centre them. showIfAddedToStage then sizes and places the group to
 * cover the camera's view, so it needs a stage first. The public setters and addToStageAndShow
 * route their changes through onRenderThread, and remove does the same, so calls from other
 * threads reach the stage in the order they are made. Pressing OK runs clckListener_OnClose, then
 * removes the pop-up.
 */
package org.cyvoria.framework;

import com.badlogic.gdx.Gdx;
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
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_PopUpMessage extends Group {

	/**
	 * Same object as this, kept for the anonymous runnables and listeners below.
	 */
	Actor_PopUpMessage ths;

	/**
	 * Optional hook run just before the pop-up removes itself on OK; null means no hook.
	 */
	public ClickListener clckListener_OnClose;

	private String title;
	private String message;
	Vector3 camPos;

	Actor_TextureLayer bgHalfVizFullScreen;

	Actor_TextureLayer bg;

	Label cTextLabel_title;
	/**
	 * Content shown in the middle; setMessage may swap it for a new Label.
	 */
	Actor c_messgae;

	TextButton cTextButton_ok;

	TextureAtlas theAtlas;

	ClickListener cClckListener_ok;

	public Actor_PopUpMessage(String title, Actor cActor) {
		ths = this;
		clckListener_OnClose = null;
		this.title = "";
		this.message = "";
		initobj(title, cActor);
	}

	public Actor_PopUpMessage(String title, String message) {
		ths = this;
		clckListener_OnClose = null;
		this.title = "";
		this.message = "";

		// The text form wraps the message in a centred Label, then builds exactly as the actor
		// form does.
		Label cTextLabel_fileList = new Label(message,
				SkinAttrs_Proteus.labelStyle);
		cTextLabel_fileList.setAlignment(Align.center, Align.center);

		initobj(title, cTextLabel_fileList);

	}

	/**
	 * Builds and shows in one call; when called off the render thread, the returned pop-up may not
	 * be on the stage yet.
	 */
	public static Actor_PopUpMessage showMessage(Stage cStage, String title,
			String message) {
		Actor_PopUpMessage cPopUpMessage = new Actor_PopUpMessage(title,
				message);
		cPopUpMessage.addToStageAndShow(cStage);
		return cPopUpMessage;
	}

	public static Actor_PopUpMessage showMessage(Stage cStage, String title,
			Actor cActor) {
		Actor_PopUpMessage cPopUpMessage = new Actor_PopUpMessage(title, cActor);
		cPopUpMessage.addToStageAndShow(cStage);
		return cPopUpMessage;
	}

	/** Adds the pop-up to the stage unless it is on one, and shows it, on the render thread. */
	public void addToStageAndShow(final Stage cStage) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				if (getParent() == null) cStage.addActor(ths);
				showIfAddedToStage();
			}
		});
	}

	/**
	 * Runs a change to the pop-up on the thread that acts and draws the stage: at once there,
	 * else posted to it, in the order the changes are made. The app's device workers change the
	 * pop-up while the stage is drawn.
	 */
	private static void onRenderThread(Runnable change) {
		if (Thread.currentThread() == Screen_Default.renderThread) change.run();
		else Gdx.app.postRunnable(change);
	}

	/**
	 * Children are added in drawing order, so later ones draw over earlier ones and the OK button
	 * ends on top. The final setSize must stay last: it fires sizeChanged, which reads every child
	 * built before it.
	 */
	private void initobj(String title, Actor cActor) {
		theAtlas = SkinAttrs_Proteus.mainAtlas;

		bg = new Actor_TextureLayer(theAtlas,
				"message_border_verybig");
		addActor(bg);

		bgHalfVizFullScreen = new Actor_TextureLayer(theAtlas,
				"fone_bg_block", 0.5f, 0.5f);
		addActor(bgHalfVizFullScreen);

		cTextLabel_title = new Label(title,
				SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel_title);
		// These positions are provisional; sizeChanged replaces them once the size is set.
		cTextLabel_title.setPosition(20.0f, bg.getHeight() * 0.7f);
		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center, Align.center);

		c_messgae = cActor;
		ths.addActor(cActor);
		cActor.setPosition(20.0f, bg.getHeight() * 1.0f);
		cActor.setVisible(true);

		cTextButton_ok = new TextButton("OK",
				SkinAttrs_Proteus.textButtonStyle_raster_simple);
		ths.addActor(cTextButton_ok);
		cTextButton_ok.setSize(825, 115 * 2);
		cTextButton_ok.setVisible(true);
		cTextButton_ok.setDisabled(false);
		cTextButton_ok.setChecked(false);

		// The close hook runs first, while the pop-up is still attached, then the pop-up removes
		// itself.
		cClckListener_ok = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (clckListener_OnClose != null) {
					clckListener_OnClose.clicked(event, x, y);
				}
				ths.remove();
			}
		};
		cTextButton_ok.addListener(cClckListener_ok);

		setSize(Screen_Default.cam.viewportWidth * 1.0f,
				Screen_Default.cam.viewportHeight * 1.0f
						- SkinAttrs_Proteus.menu_border_bottom_field_4scroll);

	}

	/**
	 * Lays the children out from the current size, hiding bg each time so only the
	 * half-transparent layer shows. Items are centred horizontally as width/2 − childWidth/2: for
	 * width 1080 and a 200-wide title, x = 540 − 100 = 440. The title is centred at 70% of the
	 * height, the content at 50%, and the OK button sits 80 units up from the bottom.
	 */
	@Override
	protected void sizeChanged() {
		bg.setSize(getWidth(), getHeight());
		bg.setPosition(0, 0);
		bg.setVisible(false);

		bgHalfVizFullScreen.setSize(getWidth(), getHeight());
		bgHalfVizFullScreen.setPosition(0, 0);

		cTextLabel_title.setPosition(
				getWidth() / 2 - cTextLabel_title.getWidth() / 2.0f,
				getHeight() * 0.7f - cTextLabel_title.getHeight() / 2.0f);

		c_messgae.setPosition(
				getWidth() / 2 - c_messgae.getWidth() / 2.0f,
				getHeight() * 0.5f - c_messgae.getHeight() / 2.0f);

		cTextButton_ok.setPosition(ths.getWidth() / 2
				- cTextButton_ok.getWidth() / 2, 40 * 2);
	}

	/**
	 * Needs a stage, since getStage is read first. The height loses 0.6 of the bottom field and
	 * the group is raised by the same amount, so its top meets the view's top. With the camera at
	 * (540, 960), a 1080×1920 viewport and a field of 100, the size is 1080×1860 at (0, 60), with
	 * its top at 1920.
	 */
	public Actor_PopUpMessage showIfAddedToStage() {
		camPos = getStage().getCamera().position;
		setVisible(true);
		setSize(Screen_Default.cam.viewportWidth * 1.0f,
				Screen_Default.cam.viewportHeight * 1.0f
						- SkinAttrs_Proteus.menu_border_bottom_field_4scroll * 0.6f);
		setPosition(Screen_Default.cam.position.x
				- Screen_Default.cam.viewportWidth / 2,
				Screen_Default.cam.position.y
						- Screen_Default.cam.viewportHeight / 2
						+ SkinAttrs_Proteus.menu_border_bottom_field_4scroll * 0.6f);
		return ths;
	}

	/**
	 * Sets the title label, not the content, then re-runs the layout so the title is re-centred.
	 */
	public Actor_PopUpMessage setText(final String text) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				cTextLabel_title.setText(text);
				sizeChanged();
			}
		});
		return ths;
	}

	@Override
	public boolean remove() {
		// Off the render thread the removal is only posted, so the return value is whether the
		// pop-up still has a parent at this moment, not whether it was removed.
		if (Thread.currentThread() == Screen_Default.renderThread) return super.remove();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Actor_PopUpMessage.super.remove();
			}
		});
		return hasParent();
	}

	public Actor_PopUpMessage setMessage(final String text) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				message = text;
				Label cTextLabel_fileList;

				// Reuse needs the exact Label class by name; a Label subclass or any other actor
				// is replaced by a fresh centred Label.
				if (c_messgae == null
						|| !"com.badlogic.gdx.scenes.scene2d.ui.Label".equals(c_messgae.getClass().getName())) {
					cTextLabel_fileList = new Label(text, SkinAttrs_Proteus.labelStyle);
					cTextLabel_fileList.setAlignment(Align.center, Align.center);
					if (c_messgae != null)
						c_messgae.remove();
					c_messgae = cTextLabel_fileList;
					// Inserted before the OK button so the button still draws on top of the new
					// content.
					ths.addActorBefore(cTextButton_ok, c_messgae);
					sizeChanged();
					return;
				}

				cTextLabel_fileList = (Label) c_messgae;
				cTextLabel_fileList.setText(text);
				sizeChanged();
			}
		});
		return ths;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		cTextButton_ok.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Resets the batch tint to white at the parent's alpha before the children draw.
		batch.setColor(1, 1, 1, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	public Actor_PopUpMessage setOkVisibile(boolean isvisible) {
		return setOkVisibile(isvisible, null);
	}

	public Actor_PopUpMessage setOkVisibile(final boolean isvisible, final String okButtonCAption) {
		onRenderThread(new Runnable() {
			@Override
			public void run() {
				// A null caption keeps the button's current text; the button is re-centred either
				// way.
				if (okButtonCAption != null) {
					cTextButton_ok.setText(okButtonCAption);
				}
				cTextButton_ok.setVisible(isvisible);
				cTextButton_ok.setPosition(ths.getWidth() / 2
						- cTextButton_ok.getWidth() / 2, 40 * 2);
			}
		});
		return ths;
	}

}
