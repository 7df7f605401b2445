/*
 * A full-screen pop-up lists the default screen's communication log lines in a vertical scroll
 * view, with a title label and an OK button that closes it. showPopUp adds it to a stage and
 * builds the children in initobj. showIfAddedToStage then sizes it to the camera viewport, fills
 * the list and installs an input processor that turns the back key into remove and forwards every
 * other event to the previous processor. Each frame, act rebuilds the list when the log's hash
 * changes and scrolls to the bottom after each rebuild. remove puts the previous processor back.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.AActor_Control_VScrollActorsView;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

/**
 * Базовый контрол, вставляющий попап меню
 */

public class Actor_PanelBottom_PopUp_BluetoothExchangeLog extends Group {

	private String title = "";
	private String message = "";
	
	Actor_TextureLayer bgHalfVizFullScreen;
	TextureAtlas theAtlas;
	
	TextLabelsList logList;

	public ClickListener clickListener_ok;
	TextButton cTextButton_ok;
	
	// Тайтл
	Label cTextLabel_title;
	
	// Бэкап камеры
	Vector3 camPos;
	Actor_PanelBottom_PopUp_BluetoothExchangeLog self = this;
	/**
	 * Cleared by TextLabelsList.updateValues and set by act once it has scrolled the rebuilt list
	 * to the bottom.
	 */
	boolean scrollPanelScrolled = false;
	
	/**
	 * The pop-up must be on the stage before showIfAddedToStage, which reads
	 * getStage().getCamera(). initobj must run before it too, because showing uses logList and the
	 * button.
	 */
	public static Actor_PanelBottom_PopUp_BluetoothExchangeLog showPopUp(Stage pStage) {
		Actor_PanelBottom_PopUp_BluetoothExchangeLog lPopUp = 
				new Actor_PanelBottom_PopUp_BluetoothExchangeLog();
		pStage.addActor(lPopUp);
		lPopUp.initobj();
		lPopUp.showIfAddedToStage();
		return lPopUp;
	}
	
	/**
	 * The records last put into the list; act compares their hashCode with the live log to decide
	 * whether to rebuild.
	 */
	ArrayList<String> cLogRecs = new ArrayList<String>();
	private void initobj() {
		
		theAtlas = SkinAttrs_Proteus.mainAtlas;
		bgHalfVizFullScreen = new Actor_TextureLayer(theAtlas, "console_out_bigwindow_bg", 0.5f, 0.5f);
		addActor(bgHalfVizFullScreen);
		
		cTextLabel_title = new Label(" статус подключения ", SkinAttrs_Proteus.labelStyle);
		cTextLabel_title.setTouchable(Touchable.disabled);
		self.addActor(cTextLabel_title);
		cTextLabel_title.setPosition(20, bgHalfVizFullScreen.getHeight() * 0.9f);
		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center, Align.center);
		
		cTextButton_ok = new TextButton("",
				SkinAttrs_Proteus.textButtonStyle_raster_ok
				);
		self.addActor(cTextButton_ok);
		
				ClickListener okClickListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Если инсталлирован колбек, дергаем его
						if (clickListener_ok != null) {
							clickListener_ok.clicked(event, x, y);
							self.remove();
						} 
						else {
							self.remove();
						}
					}
				};
			cTextButton_ok.addListener(okClickListener);
			
			logList = new TextLabelsList(theAtlas);
			self.addActor(logList);

		// This setSize comes after every child is created because a size change calls sizeChanged,
		// which dereferences the button, list, title and background.
		setSize( Screen_Default.cam.viewportWidth * 1.0f, 
					Screen_Default.cam.viewportHeight * 1.0f);
		setPosition(Screen_Default.cam.position.x - 
								Screen_Default.cam.viewportWidth / 2f, 
								Screen_Default.cam.position.y - 
								Screen_Default.cam.viewportHeight / 2f);
				
		// Подготавливаем рекорды
		cLogRecs.clear();
		setTouchable(Touchable.enabled);
	} 
	
	//  Области зарезервированые для свайпов - игнорируем
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Touches in the bottom strip reserved for swipes get no hit from this group, so they
		// reach whatever lies beneath it on the stage.
		if (y < SkinAttrs_Proteus.menu_border_bottom_field_4scroll) {
			return null;
		} else {
			return super.hit(x, y, touchable);        	
		}
	}
	
    private class TextLabelsList extends AActor_Control_VScrollActorsView {
		public TextLabelsList(TextureAtlas theAtlas) {
			super(theAtlas);
		}
		@Override // нужно сформировать массив актрос для внутренней перередачи в ScrollView
		public ArrayList<Actor> generateActorsArray() {
			cellHeight = 70;
			cellWidth = 810;
			ArrayList<Actor> result = new ArrayList<Actor>();
			// Copies the live log so later changes to it can be detected by comparing hashes in
			// act.
			cLogRecs.clear();
			cLogRecs.addAll(
					Game_SteamGunApp.defScreen.getCommLogRecs());
			if (cLogRecs.size() == 0) {
				// With no records, placeholder lines are shown instead, in a new list object.
				cLogRecs = new ArrayList<String>();
				cLogRecs.add("----------------------------");
				cLogRecs.add(" No log records here yet    ");
				cLogRecs.add(" Connect to device to see   ");
				cLogRecs.add("          here something ;) ");
				cLogRecs.add("----------------------------");
			}
			// Each record is split at a direction marker into a log-style head label and a
			// normally styled tail label; for example "TX => 0A" yields "TX " and "=> 0A". Each
			// later marker check runs on the head left by the earlier one.
			for (String iRecStr : cLogRecs) {
				// Разбор по стрелке и построение мульти строчной записи
				String lTailStr = null;
				if (iRecStr.contains("<=")) {
					lTailStr = iRecStr.substring(iRecStr.indexOf("<="));
					iRecStr = iRecStr.substring(0, iRecStr.indexOf("<="));
				}
				if (iRecStr.contains("=>")) {
					lTailStr = iRecStr.substring(iRecStr.indexOf("=>"));
					iRecStr = iRecStr.substring(0, iRecStr.indexOf("=>"));
				}
				if (iRecStr.contains("==")) {
					lTailStr = iRecStr.substring(iRecStr.indexOf("=="));
					iRecStr = iRecStr.substring(0, iRecStr.indexOf("=="));
				}
				
				Label iActResult = new Label( iRecStr,
						SkinAttrs_Proteus.labelStyle_log);
				iActResult.setAlignment(Align.bottomLeft, Align.left);
				result.add(iActResult);
				
				if (lTailStr != null) {
				Label iActResult2 = new Label( lTailStr,
						SkinAttrs_Proteus.labelStyle);
				iActResult2.setAlignment(Align.bottomLeft, Align.left);
				result.add(iActResult2);
				
				}
			}
			return result;
		}
		@Override
		public void updateValues() {
			super.updateValues();
			// Rebuilt contents reset the flag so the next act scrolls to the newest lines.
			scrollPanelScrolled = false;
		}
	}; // ScrollView
	
	@Override
	protected void sizeChanged() {
		// Children are laid out in proportion to the group. For a 1000x800 group the list is
		// 750x536 at (125, 204), and the 450x180 button is centred on (800, 100), so it sits at
		// (575, 10).
		cTextButton_ok.setDisabled(false);
		cTextButton_ok.setChecked(false);
		cTextButton_ok.setSize(450, 180);
		
		logList.setSize(getWidth() * 0.75f, getHeight() * 0.67f);
		logList.setPosition(getWidth() * 0.125f,
				getHeight() * 0.255f);
		
		cTextLabel_title.setPosition(getWidth() * 0.5f - cTextLabel_title.getWidth() / 2f, 
				getHeight() * 0.97f - cTextLabel_title.getHeight() / 2f);
		cTextButton_ok.setPosition(getWidth() * 0.8f - cTextButton_ok.getWidth() / 2f, 
				getHeight() * 0.125f - cTextButton_ok.getHeight() / 2f);
		bgHalfVizFullScreen.setSize(getWidth(), getHeight());
		bgHalfVizFullScreen.setPosition(0, 0);
		
	}
	
	public Actor_PanelBottom_PopUp_BluetoothExchangeLog showIfAddedToStage() {
		camPos = getStage().getCamera().position;
			setVisible(true);
			
				setSize( Screen_Default.cam.viewportWidth * 1.0f, 
						Screen_Default.cam.viewportHeight * 1.0f);
				setPosition(Screen_Default.cam.position.x - 
										Screen_Default.cam.viewportWidth / 2f, 
										Screen_Default.cam.position.y - 
										Screen_Default.cam.viewportHeight / 2f);
			
				logList.updateValues();
				
				// The processor active before showing is kept for forwarding and restoring; if
				// there is none, the stage stands in so forwarding never calls a null processor.
				cOldInpProc = Gdx.input.getInputProcessor();
				if (cOldInpProc == null) cOldInpProc = getStage();
				Gdx.input.setInputProcessor( cLocalINp );
				// Makes the platform deliver the back key to keyDown instead of acting on it
				// itself.
				Gdx.input.setCatchBackKey(true);
				
				return self;
	};
	
	InputProcessor cOldInpProc;
	/**
	 * Only BACK is handled here, and it closes the pop-up. Every other event goes unchanged to the
	 * previous processor, so the stage keeps receiving touches for this pop-up and the actors
	 * below it.
	 */
	InputProcessor cLocalINp = new InputProcessor() {
		@Override public boolean keyDown(int keycode) {
			if (keycode == Keys.BACK) {
				self.remove();
				return true;
			} else {
				return cOldInpProc.keyDown(keycode);
			}
		}
		@Override public boolean keyUp(int keycode) {
			return cOldInpProc.keyUp(keycode);
		}
		@Override public boolean keyTyped(char character) {
			return cOldInpProc.keyTyped(character);
		}
		@Override public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {
			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
		}
		@Override public boolean touchUp(int screenX, int screenY, int pointer,
				int button) {
			return cOldInpProc.touchUp(screenX, screenY, pointer, button);
		}
		@Override public boolean touchDragged(int screenX, int screenY, int pointer) {
			return cOldInpProc.touchDragged(screenX, screenY, pointer);
		}
		@Override public boolean mouseMoved(int screenX, int screenY) {
			return cOldInpProc.mouseMoved(screenX, screenY);
		}
		@Override public boolean scrolled(float amountX, float amountY) {
			return cOldInpProc.scrolled(amountX, amountY);
		}
	};

	
	// Заголовок выставляется перед показом, поэтому задается при создании скрин или потом
	// из внешних условий
	public Actor_PanelBottom_PopUp_BluetoothExchangeLog setText(String pString) {
		// Re-runs the layout after the text changes so the title is placed again against the
		// group's current size.
		cTextLabel_title.setText(pString);
		sizeChanged();
		return self;
	}

	    @Override
	    public void act(float delta) {
	    		// ArrayList.hashCode is built from the element strings, so the same contents give
	    		// the same hash and a new record almost always changes it. getCommLogRecs is
	    		// called on every frame.
	    		if (cLogRecs.hashCode() != 
	    				Game_SteamGunApp.defScreen.getCommLogRecs().hashCode()) {
	    			logList.updateValues();
	    		}
	    		
	    		// Логика скроллинга - один раз за каждое нажатие к низу
	    		if (!scrollPanelScrolled)
	    		{
	    			// Scrolling waits until the content is more than 10 units taller than the
	    			// view. Until then the flag stays false and the check repeats each frame;
	    			// after that, a very large scroll value jumps to the last line.
	    			if (logList.scrollPanel.getMaxY() > 10) {
	    				logList.scrollPanel.setScrollY(100000);
	    				logList.scrollPanel.setScrollX(0);
	    				scrollPanelScrolled = true; 
	    			}
	    		}
	    		super.act(delta);
	    		cTextButton_ok.act(delta);
	    }
	
	
	    @Override
	    public void draw (Batch batch, float parentAlpha) {
	        // Resets the batch tint to white with the parent's alpha so children draw with their
	        // own colours.
	        batch.setColor(1, 1, 1, parentAlpha);
	        super.draw(batch, parentAlpha);
	    }
	    
		public Actor_PanelBottom_PopUp_BluetoothExchangeLog setOkVisibile(boolean pValue) {
			cTextButton_ok.setVisible(pValue);
			return self;
		}
		
		@Override
		public boolean remove() {
			// The input processor is restored only while the pop-up still has a parent, so a
			// repeated remove does not overwrite whatever processor is current by then.
			if (hasParent()) {
				if (cOldInpProc != null)
				Gdx.input.setInputProcessor(cOldInpProc);
			}
			return super.remove();
		}
	    
}
