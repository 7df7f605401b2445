/*
 * Builds the start tab of a scrolling list with a title row, a connect button, a demo-mode button
 * and a language/link panel, and uses the connect button to drive the Bluetooth connection to a
 * device. A click checks Bluetooth support and hands onBtEnabledCallBack over for the result. That
 * observer either drops an existing link or opens a device chooser, whose choice goes to
 * bluetoothDeviceSelectedObserver. That observer connects, sends an identification request and
 * reads the reply, and from the reply sets the app's connection, operation and demo flags, the tab
 * states, the status indicators and the camera target. All of these steps share one popup,
 * popupWindow, which is created on first need and reused after that. act queries Bluetooth support
 * again on every frame to keep the button labels current.
 */
package org.cyvoria.framework.controls.tabs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_MCU_Operations_FirmwareEtc;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_LangFlagPanel;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_ThinSimple_Text;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.UtilFuncs;

/**
 * The rows handed to initTable in the constructor are this list's content. The observers below are
 * public fields so that Bluetooth code can be given them as callbacks.
 */
public class Actor_TabPanel_0A_StartPanel extends Actor_ListView_DiscretPositioned  {

	Actor_ListEl_ThinSimple_Text tabTitle;
	/**
	 * Read from the shared static skin when the panel is built, so every row created here uses the
	 * same skin.
	 */
	Skin theSkin = SkinAttrs_Proteus.theSkin;

	/**
	 * thisApp.bluetoothComObj must already exist, because the constructor queries Bluetooth
	 * support before it returns.
	 */
	public Actor_TabPanel_0A_StartPanel(Game_SteamGunApp thisApp, TextureAtlas theTextureAtlas) {
		super(theTextureAtlas);
		this.thisApp = thisApp;

		tabTitle = new Actor_ListEl_ThinSimple_Text(SkinAttrs_Proteus.mainAtlas, theSkin);
		tabTitle.setText(" "+org.cyvoria.framework.T.f("Конфигуратор ВВД-систем")+"\n "+
		org.cyvoria.framework.T.f("\"Proteus-2\" и \"PRO-T\"")+" "
		);

		this.connectButton = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin);
		// Takes touches without doing anything: touchDown returns true so the listener keeps
		// getting the gesture, and clicked is empty.
		ClickListener clckListener_onTestVal = new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) { }

			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		};
		ClickListener clckListener_onConnect = new ClickListener() {

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Lets ClickListener's default drag tracking run first, then reports the drag to
				// the row through setParentScrollingCancelled. The same pairing is used by the
				// other two row buttons.
				super.touchDragged(event, x, y, pointer);
				connectButton.setParentScrollingCancelled();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reuse pattern found in every handler here: an existing popup is put back on the
				// stage if it was detached and then shown again, and a new one is created only
				// when none exists yet.
				if (popupWindow!=null) {
					if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
					popupWindow.showIfAddedToStage();
				}  else {
					popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
				}
				popupWindow.setText("connect progress...\n ... checking bluetooth support... ");

				String textNew = org.cyvoria.framework.T.f("Подключиться");

				// Passing true together with onBtEnabledCallBack hands that observer the result.
				// The return code here only picks the label: 1 means usable, -1 means present but
				// off, -2 means absent, and any other value keeps the default "connect" text.
				int fRet = thisApp.bluetoothComObj.checkForBluetoothSupport(true, onBtEnabledCallBack);
				if (fRet==1) { textNew = org.cyvoria.framework.T.f("Подключиться"); }
				if (fRet==-2) { textNew = org.cyvoria.framework.T.f("Bluetooth не установлен\nнельзя подключиться");	}
				if (fRet==-1) {	textNew = org.cyvoria.framework.T.f("Bluetooth выключен.\nнажмите чтобы включить."); }
				connectButton.setText(textNew);
				System.out.println("Connect pressed");
			}
		};
		// This placeholder label stays until onBtEnabledCallBack_afterstartEnabled or act replaces
		// it.
		String textNew = org.cyvoria.framework.T.f(" запрашиваю \n статус Bluetooth ");
		// Placed after connectButton is created, because onBtEnabledCallBack_afterstartEnabled
		// writes that button's label when it runs.
		thisApp.bluetoothComObj.checkForBluetoothSupport(true, onBtEnabledCallBack_afterstartEnabled);
		connectButton.setType(1)
				.setText(textNew)
				.setToBeButton(clckListener_onConnect);

		this.openInDemoModeButton = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin);
		this._menu2_onDemoModePressed = new ClickListener() {

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				openInDemoModeButton.setParentScrollingCancelled();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Detaches the connection popup, if there is one, before switching to demo mode.
				if (popupWindow!=null) popupWindow.remove();

				// Demo mode means not connected and not in operation mode, with tabs 2 and 3
				// enabled. update() then applies the tab flags.
				thisApp.isConnected = false;
				thisApp.isOperationMode = false;
				thisApp.isDemoMode = true;
				thisApp.theTabPanel.isTab2Diabled = false;
				thisApp.theTabPanel.isTab3Diabled = false;
				thisApp.theTabPanel.update();
				// The camera moves after the flags, so the panel's read starts in demo mode.
				thisApp.defScreen.setCameraOnMenu("gun_static_opts");
			}
		};
		this.openInDemoModeButton.setType(1)
				.setText(org.cyvoria.framework.T.f("демо-режим"))
				.setToBeButton(_menu2_onDemoModePressed);

		this.openBTDevCommButton = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin);
		ClickListener clckListener_openBTDevCommButton = new ClickListener() {

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				openBTDevCommButton.setParentScrollingCancelled();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only moves the camera to the Bluetooth debug menu; no app flag changes.
				thisApp.defScreen.setCameraOnMenu("gun_bt_dev_comm");

			}
		};
		this.openBTDevCommButton.setType(1)
								.setText(org.cyvoria.framework.T.f("<< панель отладки BT-соединения "))
								.setToBeButton(clckListener_openBTDevCommButton);

        langPanel = new Actor_ListEl_LangFlagPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
        langPanel.setText(" http://www.vendor.example// \n 2015-2017© ").setClickURI("http://www.vendor.example//");

		// The rows appear in this order. openBTDevCommButton is built but is not placed in the
		// list.
		ArrayList<Actor> elements = new ArrayList<Actor>();
		elements.add(tabTitle);
		elements.add(this.connectButton);
		elements.add(this.openInDemoModeButton);
		elements.add(this.langPanel);

		// Pads the list to four rows with invisible blank rows. With the four rows above, the loop
		// adds nothing.
		for (int i= elements.size(); i<4; i++) {
			// лепим строчки заглушки
			Actor_ListEl_Simple_TextOrButton empt = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin);
			empt.setType(0).setText("  ");
			empt.setVisible(false);
			elements.add(empt);
		}
		initTable(elements);
	}

	/**
	 * Used by the constructor and by act. It maps the EnableDeviceResult's resultCode to the
	 * connect button label and opens no dialog. A code other than 1, -1 or -2 keeps the "cannot
	 * determine status" text. Any exception, including a failed cast of data, leaves the label
	 * unchanged.
	 */
	public final Observer onBtEnabledCallBack_afterstartEnabled = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			try{
				IBluetoothSynkConnection.EnableDeviceResult enRes = (IBluetoothSynkConnection.EnableDeviceResult)data;
				String buttonText = org.cyvoria.framework.T.f("не могу определить \n статус Bluetooth");
				if (enRes.resultCode == 1) {
					// bluetooth юзать можно
					buttonText = org.cyvoria.framework.T.f("Подключиться");
				} else  {
					if (enRes.resultCode == -1) {
						// BT девйс доступен но не enabled
						buttonText = org.cyvoria.framework.T.f("Bluetooth выключен.\nнажмите чтобы включить.");
					} else {
						if (enRes.resultCode == -2) {
							// BT девйс недоступен
							buttonText = org.cyvoria.framework.T.f("Bluetooth не установлен\nнельзя подключиться");
						}
					}
				}
				connectButton.setText(buttonText);
			} catch (Exception ex) {}
		}
 	};

	/**
	 * Reached from the connect click. With resultCode 1 and a link that is up or coming up, it
	 * disconnects and offers a return to the menu plus the demo button. With resultCode 1 and no
	 * link, it opens the device chooser. Codes -1 and -2 put a notice in the popup. Every
	 * exception is swallowed.
	 */
	public final Observer onBtEnabledCallBack = new Observer() {

			@Override
			public void update(Observable observable, Object data) {
				try{
					IBluetoothSynkConnection.EnableDeviceResult enRes = (IBluetoothSynkConnection.EnableDeviceResult)data;

					if (enRes.resultCode == 1) {
						// bluetooth юзать можно
						String state = thisApp.bluetoothComObj.getState();
						// getState is compared as a string, so only these two exact names count as
						// an existing link.
						if (state.equals("STATE_CONNECTED") || state.equals("STATE_CONNECTING")) {
							// if connected/connecting - disconnecting and notify user:
							thisApp.bluetoothComObj.disconnect();
							System.out.print(" \n  DISCONNECTED  \n ");
							if (popupWindow!=null) {
								if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
								popupWindow.showIfAddedToStage();
							}  else {
								popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
							}
							popupWindow.setText(org.cyvoria.framework.T.f(
									"Разъединено. \n Устройство отказало в подключении ?")
								);

							// Relabels the popup's OK button as a return to the menu;
							// addDemoButtonToPopUp then adds the demo option beside it.
							popupWindow.setOkVisibile(true, org.cyvoria.framework.T.f("Вернуться\n к меню"));

							thisApp.bluetoothComObj.disconnect();
							addDemoButtonToPopUp(popupWindow);

							thisApp.defScreen.statusp.setStatus(1, 8);

						}  else {

							// The chosen device reaches bluetoothDeviceSelectedObserver; the
							// status indicators are set before that choice arrives.
							thisApp.bluetoothComObj.openDeviceConnectionDialog(bluetoothDeviceSelectedObserver);
							thisApp.defScreen.statusp.setStatus(0, 5);
							thisApp.defScreen.statusp.setStatus(1, 7);

						}
					} else  {
						if (enRes.resultCode == -1) {
							// BT девйс доступен но не enabled
							if (popupWindow!=null) {
								if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
								popupWindow.showIfAddedToStage();
							}  else {
								popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
							}

							thisApp.defScreen.statusp.setStatus(1, 8);

							popupWindow.setText(" Bluetooth выключен. \n Включите Bluetooth \n в настройках телефона? ");
							// The text is set, but the popup is then hidden, so for -1 only the
							// status indicator visibly changes.
							popupWindow.setVisible(false);
						} else {
							if (enRes.resultCode == -2) {
								// BT девйс недоступен
								if (popupWindow!=null) {
									if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
									popupWindow.showIfAddedToStage();
								}  else {
									popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
								}
								popupWindow.setMessage(org.cyvoria.framework.T.f("Похоже, в вашем телефоне \n нет поддержки Bluetooth. \n Не могу так работать."));

								thisApp.defScreen.statusp.setStatus(1, 8);

							}
						}
					}
				} catch (Exception ex) {}
			}
	 	};

	/**
	 * Runs the whole connect-and-identify sequence on the thread that delivers the selection,
	 * sleeping within it. That thread is held for up to 20 s while connecting, plus up to two
	 * identification reads each given 5000 ms, plus a 5 s pause when the device reports a restart.
	 * Data that is null or of the wrong type means no device was chosen, and the method returns at
	 * once.
	 */
	public final Observer bluetoothDeviceSelectedObserver = new Observer (){

		@Override
		public void update(Observable observable, Object data) {
			IBluetoothSynkConnection.DeviceSelectionResult deviceAddressContainer = null;
			try {
				deviceAddressContainer = (IBluetoothSynkConnection.DeviceSelectionResult)data;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (deviceAddressContainer==null) {
				// user did not select a device
				return;
			}
			IBluetoothSynkConnection.DeviceInfo deviceInfo = new IBluetoothSynkConnection.DeviceInfo();
			deviceInfo.devInfo = deviceAddressContainer.devInfo;
			deviceInfo.devAddress = deviceAddressContainer.devAddress;

			// A selection without devInfo resets status slot 0 and closes the popup without
			// connecting.
			if (deviceInfo.devInfo==null) {
				thisApp.defScreen.statusp.setStatus(0, 0);
				thisApp.defScreen.statusp.setStatus(1, 7);
				popupWindow.remove();
			} else {
				if (popupWindow!=null) {
					if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
					popupWindow.showIfAddedToStage();
				}  else {
					popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
				}

				popupWindow.setText(
						"\n\n\n ... "+org.cyvoria.framework.T.f("подключаюсь")+" ..."+
						" \n [" + deviceInfo.devInfo + "] "
				);
				popupWindow.setOkVisibile(false);

				// val switches between 6 and 5 on each poll, so status slot 0 alternates while
				// connecting.
				int val =6;

				thisApp.defScreen.statusp.setStatus(0, val);
				thisApp.defScreen.statusp.setStatus(1, 7);

				// Makes up to two connect calls, each followed by up to 50 polls 200 ms apart: 2 ×
				// 50 × 200 ms = 20 s at most. The labelled break leaves both loops as soon as
				// getState reads STATE_CONNECTED.
				counterloop:
				for (int c=0;c<2;c++) {
					thisApp.bluetoothComObj.connect(deviceInfo);
					for (int i=0;i<50;i++) {
						try {
							Thread.currentThread().sleep(200);
							Thread.currentThread().yield();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (val==6) { val =5; } else { val =6; }
						thisApp.defScreen.statusp.setStatus(0, val);
						thisApp.defScreen.statusp.setStatus(1, 7);

						// The shown percentage is c*50+i, running 0 to 49 in the first attempt and
						// 50 to 99 in the second. For example, c=1 and i=10 shows 60%.
						popupWindow.setText("\n\n\n  "+
								org.cyvoria.framework.T.f("подождите немного")+" ("+(c*50+i)+"% )"+
								" \n [" + deviceInfo.devInfo + "] "+
								"\n"+thisApp.bluetoothComObj.getStatus()+"\n ");
						getStage().getViewport().getCamera().update();
						if (thisApp.bluetoothComObj.getState().equals("STATE_CONNECTED")) break counterloop;
					}
					if (thisApp.bluetoothComObj.getState().equals("STATE_CONNECTED")) break counterloop;
				}

				// Any state other than STATE_CONNECTED after the loops, including one still
				// connecting, leads to the timeout branch at the end.
				boolean isConnected = thisApp.bluetoothComObj.getState().equals("STATE_CONNECTED");
				if (isConnected) {
					System.out.print(" CONNECTED: [" + deviceInfo.devInfo + "]");

					if (popupWindow!=null) {
						if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
						popupWindow.showIfAddedToStage();
					}  else {
						popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
					}
					// теперь запросим тип устройства

					popupWindow.setText(
							"\n\n\n\n\n "+
							org.cyvoria.framework.T.f("Соединение установлено")+": "+
							"\n  [" + deviceInfo.devInfo + "] "
					);

					thisApp.defScreen.statusp.setStatus(0, 2);
					thisApp.defScreen.statusp.setStatus(1, 7);

					getStage().getViewport().getCamera().update();

					String str = "... "+
							org.cyvoria.framework.T.f("Пробуем запросить тип устройства")+
							"... ";
					thisApp.defScreen.addCommLogRec(str);

					popupWindow.setText(
							"\n\n\n\n\n "+
							org.cyvoria.framework.T.f("Соединение установлено")+": "+
							"\n  [" + deviceInfo.devInfo + "] "+
							"\n "+str);

					// The identification request is sent as these raw bytes; the reply is expected
					// to be 40 bytes long.
					byte g_fullIdentRequest[] =  {63,0,7,37,37 };

					thisApp.defScreen.statusp.setStatus(0, 4);
					thisApp.defScreen.statusp.setStatus(1, 7);


					getStage().getViewport().getCamera().update();

					str = "..."+
						  org.cyvoria.framework.T.f("ждем 40 байт в течении 5 сек")+
						  " ."
					;
					thisApp.defScreen.addCommLogRec(str);

					popupWindow.setText(
							"\n\n\n\n\n "+
							org.cyvoria.framework.T.f("Соединение установлено")+": "+
							"\n  [" + deviceInfo.devInfo + "] "+
							"\n "+str);

					thisApp.bluetoothComObj.write(g_fullIdentRequest);

					// Asks for 40 bytes with a 5000 ms limit. The length of the returned array
					// selects one of the three cases below.
					byte[] waitResult = thisApp.bluetoothComObj.waitForBytes(40, 5000 /*ms*/);

					byte waitArray[] =  {32,32,32,32,32,32,32,32 };

					// The three cases are: exactly 40 bytes; a reply of 1 to 5 bytes starting with
					// the tested first byte; anything else. The last two keep the raw bytes for
					// the checks further down.
					if (waitResult.length==40) {
						str = "..OK .";
						thisApp.defScreen.addCommLogRec(str);

						popupWindow.setText(
								"\n\n\n\n\n "+
								org.cyvoria.framework.T.f("Соединение установлено")+": "+
								"\n  [" + deviceInfo.devInfo + "] "+
								"\n "+str);

						// Keeps every fifth byte starting at offset 2 (offsets 2, 7, 12, 17, 22,
						// 27, 32, 37). This gives the 8-byte model string that is compared with
						// "<<PROT>>" below.
						waitResult = new byte[]{waitResult[2],waitResult[7],waitResult[12],waitResult[17],waitResult[22],waitResult[27],waitResult[32],waitResult[37] };
					} else if (waitResult.length>0 && waitResult.length<=5 && waitResult[0]==63) {
						// проверяем на видимость "?" в начале
						str = "..."+
							   org.cyvoria.framework.T.f("WARNING, получили <5 байт\n Думаю, что в приводе нет прошивки.")
						;
						thisApp.defScreen.addCommLogRec(str);

						popupWindow.setText(
								"\n\n\n\n\n "+
								org.cyvoria.framework.T.f("Соединение установлено")+": "+
								"\n  [" + deviceInfo.devInfo + "] "+
								"\n "+str);
					} else {
						str = "..."+
							  org.cyvoria.framework.T.f("WARNING, получили")+
							  " "+waitResult.length+" "+
							  org.cyvoria.framework.T.f("байт... ПОЧЕМУ?!");
						thisApp.defScreen.addCommLogRec(str);

						popupWindow.setText(
								"\n\n\n\n\n "+
								org.cyvoria.framework.T.f("Соединение установлено")+": "+
								"\n  [" + deviceInfo.devInfo + "] "+
								"\n "+str);
					}

					thisApp.defScreen.statusp.setStatus(0, 3);
					thisApp.defScreen.statusp.setStatus(1, 7);
					getStage().getViewport().getCamera().update();
					String hexStr =  UtilFuncs.bytesArrayToHexStr(waitResult, true);

					String mcuModelModifyStr = UtilFuncs.bytesArrayToAsciiStr(waitResult);

					// A reply whose text begins with "?" leads to a 5 s pause and a second send of
					// the same request. The second reply is parsed the same way and replaces
					// mcuModelModifyStr.
					if (mcuModelModifyStr!=null && mcuModelModifyStr.startsWith("?")) {
						str = org.cyvoria.framework.T.f("...Устойство говорит,\n что оно перезагружается...");
						thisApp.defScreen.addCommLogRec(str);

						popupWindow.setText(
								"\n\n\n\n\n "+
								org.cyvoria.framework.T.f("Соединение установлено")+": "+
								"\n  [" + deviceInfo.devInfo + "] "+
								"\n "+str);

						try {
							Thread.currentThread().sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						thisApp.defScreen.statusp.setStatus(0, 4);
						thisApp.defScreen.statusp.setStatus(1, 7);


						getStage().getViewport().getCamera().update();

						thisApp.bluetoothComObj.write(g_fullIdentRequest);

						waitResult = thisApp.bluetoothComObj.waitForBytes(40, 5000 /*ms*/);

						waitArray = new byte[]{32,32,32,32,32,32,32,32 };

						if (waitResult.length==40) {
							str = org.cyvoria.framework.T.f("...ok, загрузились");
							thisApp.defScreen.addCommLogRec(str);

							popupWindow.setText(
									"\n\n\n\n\n "+
									org.cyvoria.framework.T.f("Соединение установлено")+": "+
									"\n  [" + deviceInfo.devInfo + "] "+
									"\n "+str);

							waitResult = new byte[]{waitResult[2],waitResult[7],waitResult[12],waitResult[17],waitResult[22],waitResult[27],waitResult[32],waitResult[37] };
						} else if (waitResult.length>0 && waitResult.length<=5 && waitResult[0]==63) {
							// проверяем на видимость "?" в начале
							str = org.cyvoria.framework.T.f("WARNING, получили <5 байт\n Думаю, что в приводе нет прошивки.");
							thisApp.defScreen.addCommLogRec(str);

							popupWindow.setText(
									"\n\n\n\n\n "+
									org.cyvoria.framework.T.f("Соединение установлено")+": "+
									"\n  [" + deviceInfo.devInfo + "] "+
									"\n "+str);
						} else {
							// Unlike the same case in the first attempt, this message goes only to
							// the communication log and not to the popup.
							str = "..."+
								  org.cyvoria.framework.T.f("WARNING, получили")+
								   waitResult.length+
								   org.cyvoria.framework.T.f("байт... ПОЧЕМУ?!")+
								   org.cyvoria.framework.T.f("пробуем проигнорировать.");
							thisApp.defScreen.addCommLogRec(str);

						}

						thisApp.defScreen.statusp.setStatus(0, 3);
						thisApp.defScreen.statusp.setStatus(1, 7);

						getStage().getViewport().getCamera().update();

						hexStr =  UtilFuncs.bytesArrayToHexStr(waitResult, true);
						mcuModelModifyStr = UtilFuncs.bytesArrayToAsciiStr(waitResult);
					}

					// A "?" prefix that remains after the retry routes to the firmware popup. The
					// app is marked connected and first-boot but not in operation mode, with tabs
					// 2 and 3 disabled. A null string skips this branch and goes to the comparison
					// instead.
					if (mcuModelModifyStr!=null && mcuModelModifyStr.startsWith("?")) {
						// не получилось
						thisApp.isVeryFirstTimeBoot = true;
						thisApp.isConnected = true;
						thisApp.isOperationMode = false;
						thisApp.isDemoMode = false;
						thisApp.theTabPanel.isTab2Diabled = true;
						thisApp.theTabPanel.isTab3Diabled = true;
						thisApp.theTabPanel.update();

						getStage().getViewport().getCamera().update();

						popupWindow.remove();
						Actor_PopUpL1_MCU_Operations_FirmwareEtc popUpL1 = Actor_PopUpL1_MCU_Operations_FirmwareEtc.showMessage(getStage());
						popUpL1.showMsg_justOne(org.cyvoria.framework.T.f(
								"В приводе нет прошивки \n или он ждет обновления.\n \n Выберите файл с прошивкой."));
						// Closing the firmware popup drops the Bluetooth link.
						popUpL1.clckListener_OnClose = new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								thisApp.bluetoothComObj.disconnect();
							}
						};
					} else {
						// A charsDelta below 3 counts as the expected model, and above 1 a warning
						// is logged. For example, a delta of 2 logs the warning and still finishes
						// the normal login, while 3 or more shows the identification error.
						int charsDelta = UtilFuncs.getDeltaCharsBetweenString(mcuModelModifyStr,"<<PROT>>");

						boolean likeProtus = charsDelta<3;

						if (charsDelta>1) {
							thisApp.defScreen.addCommLogRec("WARNING: Memory cells broken:["+charsDelta+"] wrong chars. Got \"" + mcuModelModifyStr+ "\" enstead \""+"<<PROT>>"+"\" ");
						}

						if (!likeProtus) {
							if (popupWindow!=null) {
								if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
								popupWindow.showIfAddedToStage();
							}  else {
								popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
							}
							popupWindow.setText(
								"\n\n\n\n\n\n\n\n "+
								org.cyvoria.framework.T.f("ОШИБКА [0A-00595]\nПодключились, но \nне могу разобрать \nидентификатор устройства: \n")+
								"  ["+deviceInfo.devInfo+"] "+
								"\n "+
								org.cyvoria.framework.T.f("ОТВЕТ УСТРОЙСТВА: \n")+
								"["+mcuModelModifyStr+"]\n "+
								org.cyvoria.framework.T.f("не отключаемся, \n но думаю, что ничего \n настроить не получится."));

							popupWindow.setOkVisibile(true);
							popupWindow.setOkVisibile(true, org.cyvoria.framework.T.f("Ясно,\nдавай попробуем"));

							thisApp.defScreen.statusp.setStatus(0, 1);
							thisApp.defScreen.statusp.setStatus(1, 8);
							getStage().getViewport().getCamera().update();

							// Forces the login branch below even after the identification error,
							// so the link is kept and the app still enters operation mode.
							likeProtus = true;
						}

						if (likeProtus) {
							if (popupWindow!=null) {
								if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
								popupWindow.showIfAddedToStage();
							}  else {
								popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
							}

							// The identification error, when there was one, stays shown.
							if (charsDelta<3) {
							popupWindow.setText("[OK] ");
							popupWindow.setMessage(
									org.cyvoria.framework.T.f(
									"Подключились \n и залогонились. \n Можно редактировать настройки.")
									);
							}

							thisApp.defScreen.statusp.setStatus(0, 2);
							thisApp.defScreen.statusp.setStatus(1, 7);

							// Connected and in operation mode with tabs 2 and 3 enabled; this also
							// holds after an identification error.
							thisApp.isVeryFirstTimeBoot = false;
							thisApp.isConnected = true;
							thisApp.isOperationMode = true;
							thisApp.isDemoMode = false;
							thisApp.theTabPanel.isTab2Diabled = false;
							thisApp.theTabPanel.isTab3Diabled = false;

							thisApp.theTabPanel.update();
							// The camera moves after the flags, so the panel's read starts connected;
							// it stays on the identification error, when there was one.
							if (charsDelta<3) thisApp.defScreen.setCameraOnMenu("gun_static_opts");

							getStage().getViewport().getCamera().update();
							if (charsDelta<3) popupWindow.remove();
						}

					}
				} else {
					// On timeout the link is dropped, and the popup offers a return to the menu
					// plus the demo-mode button.
					System.out.print(" TIMEOUT to connect : [" + deviceInfo.devInfo + "] ");

					if (popupWindow!=null) {
						if (popupWindow.getParent()==null) getStage().addActor(popupWindow);
						popupWindow.showIfAddedToStage();
					}  else {
						popupWindow = Actor_PopUpMessage.showMessage(getStage(),"","");
					}
					thisApp.bluetoothComObj.disconnect();
					popupWindow.setText(
							"\n\n\n\n\n\n\n\n "+
							org.cyvoria.framework.T.f("ИСТЕК ТАЙМАУТ ПОДКЛЮЧЕНИЯ")+" \n [" + deviceInfo.devInfo + "] "+
							"\n "+
							org.cyvoria.framework.T.f("Попробуйте подключиться \n ещё раз ?")
							);
					popupWindow.setOkVisibile(true, org.cyvoria.framework.T.f("Вернуться\n к меню"));
					addDemoButtonToPopUp(popupWindow);

					thisApp.defScreen.statusp.setStatus(0, 1);
					thisApp.defScreen.statusp.setStatus(1, 7);
					getStage().getViewport().getCamera().update();
				}
			}
		}
	};

	/**
	 * Assigned in the constructor. addDemoButtonToPopUp reuses it, so the popup's demo button acts
	 * the same as the list's demo row.
	 */
	private ClickListener _menu2_onDemoModePressed;

	/**
	 * The shared application object: source of bluetoothComObj, defScreen, theTabPanel and the
	 * mode flags this panel reads and sets.
	 */
	Game_SteamGunApp thisApp;


	private int getValues_fromDev() {
		return 0;
	}

	public void updateValues() {
	}

	/**
	 * Creates the demo button on first use. Later calls first detach it from parent, so adding it
	 * again makes it the parent's last child. It is sized 825 by 200 (25*33 wide), centred
	 * horizontally at y 400, made visible, enabled and unchecked, and given the demo listener.
	 */
	private void addDemoButtonToPopUp(Group parent) {
		if (cTextButton_OpenInDemoMode==null) {
			cTextButton_OpenInDemoMode = new TextButton(org.cyvoria.framework.T.f("Открыть\nв демо-режиме"), SkinAttrs_Proteus.textButtonStyle_raster_simple);
		}else {
			parent.removeActor(cTextButton_OpenInDemoMode);
		}
		parent.addActor(cTextButton_OpenInDemoMode);
		cTextButton_OpenInDemoMode.setSize(25*33, 200);
		cTextButton_OpenInDemoMode.setPosition(parent.getWidth()/2 - cTextButton_OpenInDemoMode.getWidth() /2, 400);
		cTextButton_OpenInDemoMode.setVisible(true);
		cTextButton_OpenInDemoMode.setDisabled(false);
		cTextButton_OpenInDemoMode.setChecked(false);
		cTextButton_OpenInDemoMode.addListener(_menu2_onDemoModePressed);
	}
	/**
	 * The single popup shared by all handlers; it stays null until the first handler needs it.
	 */
	Actor_PopUpMessage popupWindow;
	/**
	 * Created on first need by addDemoButtonToPopUp and moved between popups after that.
	 */
	TextButton cTextButton_OpenInDemoMode;

    private Actor_ListEl_Simple_TextOrButton connectButton;
    private Actor_ListEl_Simple_TextOrButton openInDemoModeButton;
	private Actor_ListEl_Simple_TextOrButton openBTDevCommButton;
	private Actor_ListEl_LangFlagPanel langPanel;


	@Override
	public void act(float delta) {
		String textNew = org.cyvoria.framework.T.f("Статус Bluetooth /n не известен.");

		int fRet = thisApp.bluetoothComObj.checkForBluetoothSupport(false, onBtEnabledCallBack_afterstartEnabled);
		if (fRet==1) { textNew = org.cyvoria.framework.T.f("Подключиться"); }
		if (fRet==-2) { textNew = org.cyvoria.framework.T.f("Bluetooth не установлен\nнельзя подключиться");	}
		if (fRet==-1) {	textNew = org.cyvoria.framework.T.f("Bluetooth выключен.\nнажмите чтобы включить."); }
		connectButton.setText(textNew);

		openBTDevCommButton.setText(org.cyvoria.framework.T.f("<< панель отладки BT-соединения "));
		openInDemoModeButton.setText(org.cyvoria.framework.T.f("демо-режим"));

		tabTitle.setText(" "+
				org.cyvoria.framework.T.f("Конфигуратор ВВД-систем")+"\n "+
				org.cyvoria.framework.T.f("\"Proteus-2\" и \"PRO-T\"")+" "
				);

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
