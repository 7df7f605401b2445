/*
 * Shows a full-screen popup of maintenance actions for a connected microcontroller: firmware
 * update, EEPROM reset and save, reboot and restoring the default Bluetooth name and PIN. Each
 * button asks for confirmation through Game_SteamGunApp.locServObj, then runs its work on a new
 * thread that drives Game_SteamGunApp.cOptionProvider and reports progress through the shared
 * message popup cPpWin. A firmware update goes through these steps in order: choose an image, set
 * the bootloader flag, handshake, erase, write flash in packets while keeping a running CRC,
 * compare that CRC with the device, write the EEPROM image, then send the final command. The
 * updateAskSem permit is held for the whole update, and while it is held the Back key cannot close
 * the popup. showIfAddedToStage replaces the global input processor, and remove puts the saved one
 * back.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.FileLoader;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;
import org.normeno.devcomm.ARunnableWithResult;
import org.normeno.devcomm.OptionProvider;
import org.normeno.devcomm.UtilFuncs;

/**
 * The constructor builds no children, so initobj must run before any setSize call, because
 * sizeChanged dereferences bg and every button. showMessage performs the steps in the required
 * order.
 */
public class Actor_PopUpL1_MCU_Operations_FirmwareEtc extends Group {
	private String message = "";
	private String title = "";

	/**
	 * Lets the anonymous listeners and runnables below reach this group without writing the
	 * qualified outer this.
	 */
	Actor_PopUpL1_MCU_Operations_FirmwareEtc self = this;
	Actor_TextureLayer bg;
	Label cTextLabel_title;
	Label c_messgae;
	TextButton cTextButton_SelectFileForUpdate;
	TextButton cTextButton_ResetEEpROM;
	TextButton cTextButton_FixEEpROM;
	TextButton cTextButton_Reboot;
	TextButton cTextButton_SetBTPin;
	TextButton cTextButton_SetDefaultBtName;

	/**
	 * Shared status popup, created lazily by whichever action runs first. Later actions reuse it
	 * and add it back to the stage if it was removed.
	 */
	Actor_PopUpMessage cPpWin;

	/**
	 * Called with a null event and zero coordinates when the Back key closes this popup.
	 */
	public ClickListener clckListener_OnClose = null;

	Vector3 camPos;
	TextureAtlas theAtlas;
	/**
	 * Input processor that was active before showIfAddedToStage. cLocalInpProc forwards all events
	 * to it, and remove restores it.
	 */
	InputProcessor cOldInpProc;

	public Actor_PopUpL1_MCU_Operations_FirmwareEtc() {
		super();
	}

	ClickListener cClckListener_SelectFileForUpdate;
	ClickListener cClckListener_CANCEL;

	byte [] firmWareROMImage;
	boolean updatingMode=false;

	float mSecTimeOut=0.1f;
	float mSecWaited=0;
	
	/**
	 * Folds crc16_xmodem_update over every byte in order. The running value is passed in, so
	 * successive packets chain into one CRC: the first call starts at 0 and each later call starts
	 * from the previous result.
	 */
	int crc16_xmodem_update_BArray(int crc, byte[] data){
		for(int i=0;i<data.length;i++){
			crc = crc16_xmodem_update(crc, data[i]);
		}
		return crc;
	}
	/**
	 * Brings up the shared popup and shows the text padded with blank lines above and below.
	 * Always returns 0.
	 */
	public int showMsg_justOne(String __msg) {

		if (cPpWin != null) {
			if (cPpWin.getParent() == null) {
				self.getStage().addActor(cPpWin);
			}

			cPpWin.showIfAddedToStage();
		} else {
			cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
		}

		String _msg =

		"\n\n\n " + __msg + " \n \n";

		cPpWin.setText(_msg);
		cPpWin.setOkVisibile(true);

		return 0;
	}

	/**
	 * Single permit guarding a firmware update. The update thread takes it after the confirmation,
	 * and cLocalInpProc refuses to close on Back while no permit is free.
	 */
	Semaphore updateAskSem = new Semaphore(1);

	/**
	 * Writes every parsed hex line into the given buffer in place and returns the same array.
	 * Addresses are 16-bit, and a line whose bytes run past the buffer end stops copying at the
	 * end while later lines are still applied.
	 */
	private byte[] convertStringHexToByteArr(byte[] ___dataWhere, ArrayList<String> hexDLines) {

		for (int i = 0; i < hexDLines.size(); i++) {
			HexFileStringData e = HexFileStringData.parceString(hexDLines.get(i));

			// адрес строки: старший байт + младший байт
			int realAdr = 0xFFFF & (((e.startAddr_hight << 8) & 0xFF00) | (e.startAddr_low & 0xFF));

			for (int k = 0; k < e.datas.length; k++) {

				// Example: realAdr 0x377E (14206) with k = 2 gives 14208, which is not below the
				// flash buffer length of 14208, so the rest of that line is dropped.
				int flatAdr = (realAdr & 0xffff) + k;

				if ((flatAdr >= 0) && (flatAdr < ___dataWhere.length)) {
					___dataWhere[flatAdr] = e.datas[k];
				} else {
					break;
				}

			}

		}

		return ___dataWhere;
	}

	/**
	 * Pre-fills the buffer with 0xFF, so any address not covered by a hex line is sent, and added
	 * to the CRC, as 0xFF.
	 */
	private byte[] getByteArray_FFilled(int __ln) {

		byte[] ___dataWhere = new byte[__ln];

		for (int k = 0; k < ___dataWhere.length; k++) {
			___dataWhere[k] = (byte) 0xFF;
		}

		return ___dataWhere;
	}

	/**
	 * Sends a memory image in fixed-size packets. For each packet it flushes incoming data, sends
	 * 'A' with the address, waits, sends 'B' with the size and the memory type, sends the raw
	 * bytes and waits again. Replies are not inspected. Flash uses 14208 / 128 = 111 packets and
	 * EEPROM uses 512 / 16 = 32. Returns the CRC of everything sent, masked to 16 bits.
	 */
	private int do_putFirmwareEEPROM_toDev(int __Ln, ArrayList<String> __sLines, boolean __isFlash) {

		byte[] dataForWrite = getByteArray_FFilled(__Ln);
		// 'F' - flash, 'E' - EEPROM
		int protocol_COM_CodeFlash_Inverted = (__isFlash) ? 70 : 69;

		String ttl = (__isFlash) ? "Обновляю прошивку" : "Обновляю настройки";
		ttl = T.f(ttl);

		byte[] ROMImage = convertStringHexToByteArr(dataForWrite, __sLines);

		int crc16 = 0;

		// Both image lengths used by callers are exact multiples of their packet size. For any
		// other length, Arrays.copyOfRange would pad the last packet with zeros beyond the image.
		int pckSz = (__isFlash) ? 128 : 16;
		byte[] buftopass = new byte[pckSz];

		for (int i = 0; i < ROMImage.length; i = i + pckSz) {

			// Progress is rounded to tenths of a percent. Example: i = 7104 of 14208 gives 7104 /
			// 14208 * 1000 = 500, which shows as 50.0 %.
			cPpWin.setText("\n\n" + ttl + "\n \n [ " + Math.round(i * 1.F / ROMImage.length * 1000.F) * 1.F / 10.F + " % ] ");

			// Clears stale input so the wait after this packet's address command does not consume
			// an earlier reply.
			Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();

			// 1.Выставить адрес
			byte[] cmd_point2AddrToWrite = new byte[3];
			cmd_point2AddrToWrite[0] = 0x41;// A
			// The address goes high byte first. For example, i = 384 is sent as 0x01, 0x80.
			cmd_point2AddrToWrite[1] = (byte) ((i >> 8) & 0xFF);
			cmd_point2AddrToWrite[2] = (byte) (i & 0xFF);
			Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmd_point2AddrToWrite);
			// In demo mode DEMO_StrToBeBack is set to a carriage return before each wait. A
			// carriage return is also the byte do_cleanFlash accepts as success.
			if (TheStatus.isDemoMode()) {
				Game_SteamGunApp.cOptionProvider.DEMO_StrToBeBack = "\r";
			}
			// терпим на получение
			Game_SteamGunApp.cOptionProvider.raw_readData(200, 1);

			// 1а. отправляем размер блока ( CMd=B, ln )
			byte[] cmdAndSz = new byte[4];
			cmdAndSz[0] = 0x42;// B
			cmdAndSz[1] = 0x0;
			cmdAndSz[2] = (byte) pckSz;
			// The last byte selects the target memory, using the code chosen from __isFlash above.
			cmdAndSz[3] = (byte) protocol_COM_CodeFlash_Inverted;
			Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmdAndSz);

			// а сам бинарник

			buftopass = Arrays.copyOfRange(ROMImage, i, i + pckSz);

			Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(buftopass);
			
			// The CRC covers exactly the bytes sent, including the 0xFF filler, so it can be
			// compared with the device's own count.
			crc16 = crc16_xmodem_update_BArray(crc16, buftopass);
			// терпим на получение
			Game_SteamGunApp.cOptionProvider.raw_readData(200, 1);

		}

		Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();

		// Keeps only the low 16 bits before the result is split into two bytes for comparison.
		return crc16 & 0xFFFF;

	}
	
	/**
	 * Sends 'e' and waits up to 3000 ms for one byte. Returns 1 only if exactly one
	 * carriage-return byte arrives; a null, longer or different reply gives -1.
	 */
	private int do_cleanFlash(){
	
		
		cPpWin.setText("\n\n\n " + T.f("Очищаем память (3 сек)") + " \n");
		
		byte [] cmd2sendStart = new byte[1];
		
		cmd2sendStart[0] = (byte) 'e';

		Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmd2sendStart);
		if (TheStatus.isDemoMode()) {
			Game_SteamGunApp.cOptionProvider.DEMO_StrToBeBack = "\r";
		}

		// контроллер ответил? он не мог не ответить
		byte[] responce = Game_SteamGunApp.cOptionProvider.raw_readData(3000, 1);

		// проверяем получение правильного ответа
		if ((responce != null) && (responce.length == 1) && (responce[0] == (byte)'\r')) {
			return 1;
		} else {
			return -1;
		}
		
	}
	
	
	
	/**
	 * Shows the popup, starts the update on a worker thread and returns 0 at once. The outcome is
	 * reported only through cPpWin text.
	 */
	private int do_putFirmwareROM_toDev(ArrayList<String> getROMImageString) {

		try {
			updatingMode = false;

			if (cPpWin != null) {
				if (cPpWin.getParent() == null) {
					self.getStage().addActor(cPpWin);
				}

				cPpWin.showIfAddedToStage();
			} else {
				cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			}

			// Every failure exit after the semaphore is taken releases updateAskSem before
			// returning, so a later update can start.
			Runnable loadFirm_action_runnable = new Runnable() {
				public void run() {

					cPpWin.setText("\n\n\n ... минутку ... \n \n");
					cPpWin.setOkVisibile(false);

					try {

						// Waits up to one second for the single permit. On timeout the popup
						// reports the failure and the thread ends without sending anything to the
						// device.
						if (updateAskSem.tryAcquire(1000, TimeUnit.MILLISECONDS)) {

						} else {
							cPpWin.setText("\n\n ... не могу открыть \n семафор на работу с устройством. \n это странно.. \n произошло нечто непредвиенное. \n"
									+ "думаю, надо перезапустить" + "программу.\n"
									+ "или обратитесь к производителю.\n искренне сожалеем. ");
							cPpWin.setOkVisibile(true);
							updatingMode = true;
							return;
						}

					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}

					cPpWin.setText("\n\n\n Устанавливаю флаг \n перезапуска контроллера \n");

					// Asks the controller, through its normal option protocol, to reboot into its
					// bootloader.
					int opStatus = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_bool_GoToBOOTLOADER, OptionProvider.valTRUE);

					// Only statuses of -700 or lower abort here. -300 means the controller is
					// already rebooting, and other negative values fall through to the handshake.
					if (opStatus <= -700) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра [#" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_GoToBOOTLOADER)
								+ "].\n код ошибки [" + opStatus + "]\n ");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					// -300: контроллер уже перезагружается

					if (opStatus == -300) {
						cPpWin.setText("\n\n\n оооо! контроллер \n уже перезагружается... \n ок, тогда поехали дальше. ");

					}

					// In every case except -300, waits two seconds so the controller can restart
					// before the handshake.
					if (opStatus != -300) {
						cPpWin.setText("\n\n\n Жду пока привод \n перезагрузится (2 сек) \n");
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					boolean gotostaitus = false;

					// The loop runs with i from 1 to 9, so at most nine handshakes, and stops as
					// soon as one matches.
					for (int i = 1; (!gotostaitus) && (i < 10); i++) {
						cPpWin.setText("\n\n\n Пробую перейти \n в режим обновления прошивки \n (попытка " + i + " из 10)\n");

						Game_SteamGunApp.cOptionProvider.flushReadBuffer();

						byte code4switch_bootmode = (byte) 'S';

						byte[] cmd2send = new byte[1];
						cmd2send[0] = (byte) (code4switch_bootmode & 0xFF);

						Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmd2send);
						if (TheStatus.isDemoMode()) {
							Game_SteamGunApp.cOptionProvider.DEMO_StrToBeBack = "PROTBOOT";
						}

						// Waits up to 1000 ms for eight bytes, which must equal the ASCII string
						// checked below exactly.
						byte[] responce = Game_SteamGunApp.cOptionProvider.raw_readData(1000, 8);

						if (responce != null) {
							String strRec = UtilFuncs.bytesArrayToAsciiStr(responce);

							if ("PROTBOOT".equals(strRec)) {
								gotostaitus = true;
							}
						}

					}

					if (!gotostaitus) {

						cPpWin.setText("\n\n\n Возникла ошибка \n при переходе в режим \n обновления прошивки. \n Подключение к PRO-T потеряно ? \n перезагрузите привод \n и попробуйте заново. \n");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;

					}

					// если дошли сюда, то мы в загружалке контроллера!

					cPpWin.setText("\n\n\n ... загружаю образ ROM ... \n\n");
					cPpWin.setOkVisibile(false);

					// The lines come from the file chosen in the selection dialog.
					ArrayList<String> romLines = getROMImageString;
					if (romLines == null) {
						try {

							cPpWin.setText("\n\n\n Возникла ошибка \n при чтении файла [\" + _res + \"]. " + "Образ не прочитан.");
							cPpWin.setOkVisibile(true);
							updateAskSem.release();
							return;

						} catch (Exception e) {
							cPpWin.setText("\n\n\n Ошибка загрузки образа ROM \n\n Ошибка:\n (" + e.getMessage() + " )");
							cPpWin.setOkVisibile(true);
							updateAskSem.release();
							return;

						}
					}

					// The count is of text lines read, not of packets sent.
					cPpWin.setText("\n\n\n\n\n Образ ROM считан ,\n [" + romLines.size() + "] blocks");

					// 0. еще одна команда контроллеру отправить - на зачистку флеша

					if (do_cleanFlash() < 0){
					
						cPpWin.setText("\n\n\n Возникла ошибка \n при очистке флешпамяти \n [err:00483]\n перезагрузите привод \n и попробуйте заново. \n");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					
					}
					
					
					
					// 1+2.Выгружаем в FLASH
					int crc16 = do_putFirmwareEEPROM_toDev(14208, romLines, true);
					
					// 3. запрос CRC у контроллера
					Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();

					// 'C' asks the device for the CRC of what it received. Up to four reply bytes
					// are read, and only the first two are compared.
					byte[] cmd2sendStart = {(byte)'C'};
					Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmd2sendStart);
					if (TheStatus.isDemoMode()) {
						Game_SteamGunApp.cOptionProvider.DEMO_StrToBeBack = "\r";
					}

					// контроллер ответил? он не мог не ответить
					byte[] responce2 = Game_SteamGunApp.cOptionProvider.raw_readData(500, 4);

					// Low byte first: a CRC of 0x1234 gives {0x34, 0x12}, and the device's first
					// two reply bytes must match in that order.
					byte [] crc16c = {(byte)(crc16 & 0xFF), (byte)((crc16>>8) & 0xFF) };
					
					// The raw reply is logged before checking, so the device's CRC bytes appear in
					// the communication log even when they do not match.
					Screen_Default.ths.addCommLogRec(" CRC рассчитанный микроконтроллером (счет и содержимое памяти) \n\n CRC from MK: [low,hi]: ["+UtilFuncs.bytesArrayToHexStr(responce2, true)+"]");

					// In demo mode the comparison is skipped. Otherwise a null reply, a reply
					// shorter than two bytes or a mismatch aborts with the permit released.
					if (!TheStatus.isDemoMode() && (responce2 == null || responce2.length < 2
							|| responce2[0] != crc16c[0] || responce2[1] != crc16c[1])) {

						cPpWin.setText("\n\n\n Возникла ошибка \n при проверке CRC прошивки \n перезагрузите привод \n и попробуйте заново. \n");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;

					}

					cPpWin.setText("\n\nЗаканчиваю прошивку...\n\n");

					Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();
					Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();
					Game_SteamGunApp.cOptionProvider.raw_flushIncBuffer();

					// eeprom update...

					cPpWin.setText("\n\n\n ... загружаю образ EEPROM ... \n\n");
					cPpWin.setOkVisibile(false);

					ArrayList<String> sLines = null;
					try {
						// The EEPROM image always comes from this fixed internal path, whichever
						// firmware file was chosen.
						sLines = FileLoader.loadStringsFromFileInternal("protroms/proteus.eep");
						if (sLines == null) {

							cPpWin.setText("\n\n\n Возникла ошибка \n при чтении файла [\" + _res + \"]. " + "Образ не прочитан.");
							cPpWin.setOkVisibile(true);
							updateAskSem.release();
							return;

						}

					} catch (Exception e1) {
						cPpWin.setText("\n\n\n Ошибка загрузки образа EEPROM \n\n Ошибка:\n (" + e1.getMessage() + " )");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;

					}

					cPpWin.setText("\n\n\n\n\n Образ считан ,\n [" + sLines.size() + "] blocks");

					// 1+2.Выгружаем в EEPROM
					do_putFirmwareEEPROM_toDev(512, sLines, false);

					// 3

					byte [] cmd3sendStart = {(byte)'E'};
					// 'E' is the last command of the sequence. Its reply is awaited for up to 100
					// ms and not inspected.
					Game_SteamGunApp.cOptionProvider.raw_sendBytes_lowSpeed(cmd3sendStart);
					if (TheStatus.isDemoMode()) {
						Game_SteamGunApp.cOptionProvider.DEMO_StrToBeBack = "\r";
					}
					Game_SteamGunApp.cOptionProvider.raw_readData(100,1);

					// The success path releases the permit only after every command has been sent,
					// so Back stays blocked until this point.
					updateAskSem.release();

					updatingMode = true;
					cPpWin.setText("\n\n\n\n\n Прошивка загружена. \n\n  Чтобы изменения вступили в силу - \n перезагрузите привод \n(отключите питание на 2 секунды,\nа потом снова подключите).");
					
					cPpWin.setOkVisibile(true);
					
					// Closing the success message disconnects the Bluetooth link and removes this
					// maintenance popup.
					cPpWin.clckListener_OnClose = new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							
							Game_SteamGunApp.cOptionProvider.bluetoothComObj.disconnect();
							
							self.remove();

						}
					};
					
					
				}
			};

			// The device exchange blocks on serial reads and sleeps, so it runs on its own thread
			// instead of the render thread.
			Thread loadFirm_action_thread = new Thread(loadFirm_action_runnable);
			loadFirm_action_thread.start();

		} catch (Exception e2) {
		}

		return 0;

	}

	/**
	 * Adds the popup to the stage before showIfAddedToStage, which needs getStage() for the
	 * camera. initobj runs in between so that layout has children to place.
	 */
	public static Actor_PopUpL1_MCU_Operations_FirmwareEtc showMessage(Stage __superStage) {

		Actor_PopUpL1_MCU_Operations_FirmwareEtc popUp = new Actor_PopUpL1_MCU_Operations_FirmwareEtc();
		__superStage.addActor(popUp);
		popUp.initobj(T.f(" ОПЕРАЦИИ с MCU "), "");
		popUp.showIfAddedToStage();

		return popUp;
	}


	/**
	 * Builds the background, labels and six buttons, wires their listeners, then calls setSize.
	 * That call triggers sizeChanged, which lays everything out.
	 */
	public void initobj(String _title, String _message) {

		theAtlas = SkinAttrs_Proteus.mainAtlas;

		bg = new Actor_TextureLayer(theAtlas, "message_border_verybig");

		addActor(bg);

		cTextLabel_title = new Label(_title, SkinAttrs_Proteus.labelStyle);

		self.addActor(cTextLabel_title);

		cTextLabel_title.setPosition(20, bg.getHeight() * 0.9f);
		cTextLabel_title.setAlignment(Align.center, Align.center);

		cTextLabel_title.setVisible(true);

		cTextLabel_title.setAlignment(Align.center, Align.center);

		c_messgae = new Label(_message, SkinAttrs_Proteus.labelStyle);
		self.addActor(c_messgae);

		c_messgae.setPosition(20, bg.getHeight() * 0.8f);
		c_messgae.setAlignment(Align.center, Align.center);

		c_messgae.setVisible(true);

		cTextButton_SelectFileForUpdate = new TextButton(T.f("Обновить прошивку\n(.protrom)"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_ResetEEpROM = new TextButton(T.f("Вернуть к заводским\nнастройкам"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_FixEEpROM = new TextButton(T.f("Сохранить настройки\nв память"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_SetBTPin = new TextButton(T.f("Поменять\nBluetooth PIN/Name"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_SetDefaultBtName = new TextButton(T.f("Default\nBluetooth Name/PIN"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		cTextButton_Reboot = new TextButton(T.f("Перезагрузить\nмикроконтроллер"),
				SkinAttrs_Proteus.textButtonStyle_raster_simple);

		self.addActor(cTextButton_SelectFileForUpdate);
		self.addActor(cTextButton_ResetEEpROM);
		self.addActor(cTextButton_FixEEpROM);
		self.addActor(cTextButton_Reboot);
		self.addActor(cTextButton_SetBTPin);
		self.addActor(cTextButton_SetDefaultBtName);

		// On the very first boot every device action except firmware update is disabled.
		if (Game_SteamGunApp.isVeryFirstTimeBoot) {
			cTextButton_ResetEEpROM.setDisabled(true);
			cTextButton_FixEEpROM.setDisabled(true);
			cTextButton_Reboot.setDisabled(true);
			cTextButton_SetBTPin.setDisabled(true);
			cTextButton_SetDefaultBtName.setDisabled(true);
		
		}else{
			cTextButton_ResetEEpROM.setDisabled(false);
			cTextButton_FixEEpROM.setDisabled(false);
			cTextButton_Reboot.setDisabled(false);
			cTextButton_SetBTPin.setDisabled(false);
			cTextButton_SetDefaultBtName.setDisabled(false);
		}
		
		// The two Bluetooth buttons end up disabled whichever branch ran above.
		cTextButton_SetBTPin.setDisabled(true);
		cTextButton_SetDefaultBtName.setDisabled(true);
		

		// Lists images, lets the user pick one, confirms the choice, then reads the lines on a
		// worker thread and passes them to do_putFirmwareROM_toDev.
		cClckListener_SelectFileForUpdate = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				// 1 получить список файлов

				String scanForUpdateBaseFolder = Gdx.files.getExternalStoragePath();

				// The internal image's path is shown as the first option, and its label prefix is
				// parsed back in the callback.
				String internalName = Gdx.files.internal("proteus.protrom").file().getPath();

				// Adds every name FileLoader.getFileList returns for the ".protrom.hexd" suffix
				// under external storage.
				ArrayList<String> filesInSDcard = FileLoader.getFileList(scanForUpdateBaseFolder, ".protrom.hexd");

				final String option0 = "[внутренний файл]: " + internalName;
				// Index 0 is always the internal image and SD entries follow. For example, two SD
				// files give three options.
				String[] options = new String[1 + filesInSDcard.size()];
				options[0] = option0;
				for (int in = 1; in < 1 + filesInSDcard.size(); in++) {
					String cfn = filesInSDcard.get(in - 1);
					options[in] = "[SD-карта]: " + cfn;
				}

				// The callback receives the chosen option text, and its prefix decides where the
				// file is read from.
				Game_SteamGunApp.locServObj.selectItemQuestion("[" + scanForUpdateBaseFolder + "] <- выберите образ для загрузки? ", options, new ARunnableWithResult() {
					public void run(final String _res) {

						Runnable loadFirm_action_runnable = new Runnable() {
							public void run() {

								if (cPpWin != null) {
									if (cPpWin.getParent() == null) {
										self.getStage().addActor(cPpWin);
									}

									cPpWin.showIfAddedToStage();
								} else {
									cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
								}

								cPpWin.setText("\n\n\n ... загружаю ... \n" + _res + "\n\n");
								cPpWin.setOkVisibile(false);

								ArrayList<String> sLines = null;

								try {

									// получим быстро с sd и посмотрим
									if ((_res != null) && (_res.startsWith("[внутренний файл]: "))) {
										// The prefix is replaced by "protroms/" and ".hexd" is
										// appended. For example, a path of proteus.protrom becomes
										// protroms/proteus.protrom.hexd.
										String fName = _res.replace("[внутренний файл]: ", "protroms/");
										fName = fName + ".hexd";
										sLines = FileLoader.loadStringsFromFileInternal(fName);
									}

									// The prefix is removed and the remaining path is read as
									// given.
									if ((_res != null) && (_res.startsWith("[SD-карта]: "))) {
										String fName = _res.replace("[SD-карта]: ", "");
										sLines = FileLoader.loadStringsFromFile(fName);
									}

									// sLines stays null when the text matches neither prefix or
									// the loader returns nothing.
									if (sLines == null) {

										cPpWin.setText("\n\n\n Возникла ошибка \n при чтении файла [" + _res + "]. " + "Образ не прочитан.");
										cPpWin.setOkVisibile(true);

										return;

									}

								} catch (Exception e1) {
									cPpWin.setText("\n\n\n Ошибка чтения файла\n [" + _res + "] \n\n Ошибка:\n (" + e1.getMessage() + " )");
									cPpWin.setOkVisibile(true);

									return;

								}

								// Reaching this line means the lines were read;
								// do_putFirmwareROM_toDev below starts yet another thread for the
								// device exchange.
								cPpWin.setText("\n\n\n\n\n Образ прочитан из файла \n [" + _res + "],\n [" + sLines.size() + "] blocks");

								// обновление

								do_putFirmwareROM_toDev(sLines);

							}
						};
						// Only the "yes" answer starts the file-reading thread.
						Runnable loadFirm_action_startrunnable = new Runnable() {
							public void run() {
								Thread loadFirm_action_thread = new Thread(loadFirm_action_runnable);
								loadFirm_action_thread.start();
							}
						};

						// Does nothing, so answering "no" leaves the popup unchanged.
						Runnable loadFirm_action_no = new Runnable() {
							public void run() {
							}
						};

						Game_SteamGunApp.locServObj.confirmQuestion(
								"Действительно использовать файл \n \"" + _res + "\" ? \n Сейчас прошивка будет \n загружена в PRO-T. ",
								"да", loadFirm_action_startrunnable, "нет", loadFirm_action_no);

					}

				});

			}
		};

		cTextButton_SelectFileForUpdate.addListener(cClckListener_SelectFileForUpdate);

		ClickListener cTextButton_ResetEEpROMListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				super.clicked(event, x, y);
				do_ResetEEpROM();

			}
		};
		cTextButton_ResetEEpROM.addListener(cTextButton_ResetEEpROMListener);

		ClickListener cTextButton_FixEEPROMListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				do_FixEEpROM();
			}
		};
		cTextButton_FixEEpROM.addListener(cTextButton_FixEEPROMListener);

		ClickListener cTextButton_SetBTPinListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				do_SetBTPinAndName();
			}
		};
		cTextButton_SetBTPin.addListener(cTextButton_SetBTPinListener);

		ClickListener cTextButton_SetDefaultBtName_Listener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				do_SetDefaultBtNamePin();
			}
		};
		cTextButton_SetDefaultBtName.addListener(cTextButton_SetDefaultBtName_Listener);

		ClickListener cTextButton_Reboot_Listener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				do_Reboot();
			}
		};
		cTextButton_Reboot.addListener(cTextButton_Reboot_Listener);

		// The first sizing, at 95 % of the viewport. showIfAddedToStage later resizes again to the
		// full width.
		this.setSize(Screen_Default.cam.viewportWidth * 0.95f, Screen_Default.cam.viewportHeight * 0.95f);

	}

	/**
	 * Lays the buttons out on a 16-part grid: each is 12/16 of the width and a fixed 220 high, at
	 * x = 2/16. For example, a width of 1600 gives 1200-wide buttons at x = 200.
	 */
	@Override
	protected void sizeChanged() {

		bg.setSize(this.getWidth(), this.getHeight());
		bg.setPosition(0, 0);

		// Centres the title horizontally with its middle at 93 % of the height.
		cTextLabel_title.setPosition(this.getWidth() / 2 - cTextLabel_title.getWidth() / 2, this.getHeight() * 0.93f - cTextLabel_title.getHeight() / 2);

		cTextButton_SelectFileForUpdate.setSize(getWidth() / 16 * 12, 220);
		cTextButton_ResetEEpROM.setSize(getWidth() / 16 * 12, 220);
		cTextButton_FixEEpROM.setSize(getWidth() / 16 * 12, 220);
		cTextButton_Reboot.setSize(getWidth() / 16 * 12, 220);
		cTextButton_SetBTPin.setSize(getWidth() / 16 * 12, 220);
		cTextButton_SetDefaultBtName.setSize(getWidth() / 16 * 12, 220);

		cTextButton_SelectFileForUpdate.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * 12);
		cTextButton_ResetEEpROM.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * (9.5f));
		cTextButton_FixEEpROM.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * (7.5f));
		cTextButton_SetBTPin.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * (5f));
		cTextButton_SetDefaultBtName.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * (3f));
		cTextButton_Reboot.setPosition((this.getWidth() / 16) * 2, (this.getHeight() / 16) * (0.5f));

	}

	/**
	 * Needs to be attached to a stage. It fills the viewport width, raises the bottom edge by 0.6
	 * of the bottom menu field and routes input through cLocalInpProc.
	 */
	public Actor_PopUpL1_MCU_Operations_FirmwareEtc showIfAddedToStage() {
		camPos = this.getStage().getCamera().position;

		this.setVisible(true);
		this.setSize(Screen_Default.cam.viewportWidth * 1f, Screen_Default.cam.viewportHeight * 1f - SkinAttrs_Proteus.menu_border_bottom_field_4scroll * 0.6f);
		this.setPosition(Screen_Default.cam.position.x - Screen_Default.cam.viewportWidth / 2,

				Screen_Default.cam.position.y - Screen_Default.cam.viewportHeight / 2 + SkinAttrs_Proteus.menu_border_bottom_field_4scroll * 0.6f);

		cOldInpProc = Gdx.input.getInputProcessor();

		// Without a previous processor, events are forwarded to the stage instead.
		if (cOldInpProc == null)
			cOldInpProc = this.getStage();

		Gdx.input.setInputProcessor(cLocalInpProc);
		Gdx.input.setCatchBackKey(true);

		return self;
	}

	/**
	 * Handles only Back, and only while no thread holds or waits for updateAskSem. It then calls
	 * clckListener_OnClose and removes this popup. Every other event goes to cOldInpProc
	 * unchanged.
	 */
	InputProcessor cLocalInpProc = new InputProcessor() {

		@Override
		public boolean keyDown(int keycode) {
			if ((keycode == Input.Keys.BACK) && (!updateAskSem.hasQueuedThreads()) && updateAskSem.availablePermits() > 0) {
				if (clckListener_OnClose != null) clckListener_OnClose.clicked(null, 0, 0);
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

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {

			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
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
		public boolean mouseMoved(int screenX, int screenY) {

			return cOldInpProc.mouseMoved(screenX, screenY);
		}

		@Override
		public boolean scrolled(float amountX, float amountY) {

			return cOldInpProc.scrolled(amountX, amountY);
		}

	};

	/**
	 * Sets the title label's text, not the message label's.
	 */
	public Actor_PopUpL1_MCU_Operations_FirmwareEtc setText(String _message) {

		cTextLabel_title.setText(_message);

		return self;
	}

	/**
	 * Records the text and builds a new centred label, which is stored in c_messgae.
	 */
	public Actor_PopUpL1_MCU_Operations_FirmwareEtc setMessage(String _message) {

		message = _message;
		Label cnew = new Label(_message, SkinAttrs_Proteus.labelStyle);
		cnew.setAlignment(Align.center, Align.center);

		c_messgae = cnew;

		return self;
	}

	@Override
	public void act(float delta) {

		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Resets the batch tint to white at the parent alpha before the children draw.
		batch.setColor(1, 1, 1, parentAlpha);
		super.draw(batch, parentAlpha);

	}

	public Actor_PopUpL1_MCU_Operations_FirmwareEtc setOkVisibile(boolean _isVis) {

		return self;
	}

	/**
	 * Restores the saved input processor only while this popup is still attached, then detaches
	 * it.
	 */
	@Override
	public boolean remove() {
		if (this.hasParent()) {
			if (cOldInpProc != null) {
				Gdx.input.setInputProcessor(cOldInpProc);
			}

		}

		return super.remove();
	}

	/**
	 * Sets the reset-EEPROM flag on the device. Any negative status or exception is shown as an
	 * error; otherwise it reports completion.
	 */
	Runnable resetEEpROM_ActionRunnable = new Runnable() {
		public void run() {

			if (cPpWin != null) {
				if (cPpWin.getParent() == null) {
					self.getStage().addActor(cPpWin);
				}

				cPpWin.showIfAddedToStage();
			} else {
				cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			}

			cPpWin.setText("\n\n\n " + T.f("... минуту ...") + " \n\n");
			cPpWin.setOkVisibile(false);

			try {

				int opStatus = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_resetEEPROM, OptionProvider.valTRUE);
				if (opStatus <= -1) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_resetEEPROM) + " \n код ошибки ["
							+ opStatus + "]\n Нет подключения к PRO-T?");
					cPpWin.setOkVisibile(true);

					return;
				}

			} catch (Exception e) {
				cPpWin.setText("\n\n\n Ошибка при проведении операции.\n (" + e.getMessage() + " )");
				cPpWin.setOkVisibile(true);

				return;
			}

			cPpWin.setText("\n\n\n\n\n Операция завершена \n ");
			cPpWin.setOkVisibile(true);
		}
	};

	/**
	 * Asks for confirmation, starts resetEEpROM_ActionRunnable on a new thread after "yes", and
	 * returns 0 without waiting.
	 */
	public int do_ResetEEpROM() {

		Runnable action4 = new Runnable() {
			public void run() {
				Thread action_thread = new Thread(resetEEpROM_ActionRunnable);
				action_thread.start();
			}
		};

		Runnable notact4 = new Runnable() {
			public void run() {

			}
		};

		Game_SteamGunApp.locServObj.confirmQuestion(

				"Сбросить содержимое EEPROM ?\n" + "Все настройки буду возвращены на заводские, включая профиль калибровки." + "После перезагрузки PRO-T потребуется калибровка сенсоров. " + "Продолжить?"

				, "да", action4, "нет", notact4);

		return 0;
	}

	/**
	 * Same flow as the reset, but sets the save-to-EEPROM flag.
	 */
	Runnable fixEEpROM_ActionRunnable = new Runnable() {
		public void run() {

			if (cPpWin != null) {
				if (cPpWin.getParent() == null) {
					self.getStage().addActor(cPpWin);
				}

				cPpWin.showIfAddedToStage();
			} else {
				cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			}

			cPpWin.setText("\n\n\n " + T.f("... минуту ...") + " \n\n");
			cPpWin.setOkVisibile(false);

			try {
				int opStatus = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_save2EEPROM, OptionProvider.valTRUE);
				if (opStatus <= -1) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_save2EEPROM) + " \n код ошибки ["
							+ opStatus + "]\n Нет подключения к PRO-T?");
					cPpWin.setOkVisibile(true);

					return;
				}

			} catch (Exception e) {
				cPpWin.setText("\n\n\n Ошибка при проведении операции.\n (" + e.getMessage() + " )");
				cPpWin.setOkVisibile(true);

				return;
			}

			cPpWin.setText("\n\n\n\n\n Операция завершена \n ");
			cPpWin.setOkVisibile(true);
		}
	};

	/**
	 * Asks for confirmation, runs fixEEpROM_ActionRunnable on a new thread after "yes", and
	 * returns 0 immediately.
	 */
	public int do_FixEEpROM() {

		Runnable action4 = new Runnable() {
			public void run() {
				Thread action_thread = new Thread(fixEEpROM_ActionRunnable);
				action_thread.start();
			}
		};

		Runnable notact4 = new Runnable() {
			public void run() {

			}
		};

		Game_SteamGunApp.locServObj.confirmQuestion("Зафиксировать в EEPROM ?\n"

		+ " Делайте это только тогда, когда настроили винтовку "

		+ " и хотите, что бы эти параметры сохранились после отключения питания."

				, "да", action4, "нет", notact4);

		return 0;
	}

	/**
	 * Reboots by setting the same go-to-bootloader flag the firmware update sets first. Any
	 * negative status counts as a failure.
	 */
	Runnable reboot_ActionRunnable = new Runnable() {
		public void run() {

			if (cPpWin != null) {
				if (cPpWin.getParent() == null) {
					self.getStage().addActor(cPpWin);
				}

				cPpWin.showIfAddedToStage();
			} else {
				cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			}

			cPpWin.setText("\n\n\n " + T.f("... минуту ...") + " \n\n");
			cPpWin.setOkVisibile(false);

			try {
				int opStatus = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_GoToBOOTLOADER, OptionProvider.valTRUE);
				if (opStatus <= -1) {
					cPpWin.setText("\n\n\n " + T.f("Возникла ошибка \n при установке параметра") + "\n #" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_GoToBOOTLOADER) + " \n "
							+ T.f("код ошибки") + " [" + opStatus + "]\n");
					cPpWin.setOkVisibile(true);

					return;
				}

			} catch (Exception e) {
				cPpWin.setText("\n\n\n " + T.f("Ошибка при проведении операции.") + "\n (" + e.getMessage() + " )");
				cPpWin.setOkVisibile(true);

				return;
			}

			cPpWin.setText("\n\n\n\n\n " + T.f("Операция завершена") + " \n ");
			cPpWin.setOkVisibile(true);
		}
	};

	/**
	 * Asks for confirmation, runs reboot_ActionRunnable on a new thread after "yes", and returns 0
	 * immediately.
	 */
	public int do_Reboot() {

		Runnable action4 = new Runnable() {
			public void run() {
				Thread action_thread = new Thread(reboot_ActionRunnable);
				action_thread.start();
			}
		};

		Runnable notact4 = new Runnable() {
			public void run() {

			}
		};

		Game_SteamGunApp.locServObj.confirmQuestion("Перезагрузить устройство?\n"

		, "да", action4, "нет", notact4);

		return 0;
	}

	/**
	 * Only shows a notice with OK enabled and sends nothing to the device.
	 */
	Runnable setBtNamePin_ActionRunnable = new Runnable() {
		public void run() {

		    if (cPpWin != null) {
                if (cPpWin.getParent() == null) {
                    self.getStage().addActor(cPpWin);
                }

                cPpWin.showIfAddedToStage();
            } else {
                cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
            }

            cPpWin.setText("\n\n\n " + T.f("Извините, пункт меню\nбудет реализован\nв следующей версии\nпрограммы.") + " \n\n");
            
            
            cPpWin.setOkVisibile(true);
		    
			
		}
	};

	/**
	 * Starts the notice thread with no confirmation and returns -1.
	 */
	public int do_SetBTPinAndName() {

		new Thread(setBtNamePin_ActionRunnable).start();

		return -1;

	}

	/**
	 * Sets two flags in order, and the second is attempted only if the first returns a
	 * non-negative status.
	 */
	Runnable setDefaultBtNamePin_ActionRunnable = new Runnable() {
		public void run() {

			if (cPpWin != null) {
				if (cPpWin.getParent() == null) {
					self.getStage().addActor(cPpWin);
				}

				cPpWin.showIfAddedToStage();
			} else {
				cPpWin = Actor_PopUpMessage.showMessage(self.getStage(), "", "");
			}

			cPpWin.setText("\n\n\n " + T.f("... минуту ...") + " \n\n");
			cPpWin.setOkVisibile(false);

			try {

				int opStatus_1 = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_NeedToResetBtPinName_1, OptionProvider.valTRUE);

				if (opStatus_1 <= -1) {
					cPpWin.setText("\n\n\n " + T.f("Возникла ошибка \n при установке параметра") + "\n #" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_NeedToResetBtPinName_1) + " \n "
							+ T.f("код ошибки") + " [" + opStatus_1 + "]\n");
					cPpWin.setOkVisibile(true);

					return;

				}

				int opStatus_2 = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_NeedToResetBtPinName_2, OptionProvider.valTRUE);

				if (opStatus_2 <= -1) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра\n #" + UtilFuncs.b2ui(OptionProvider.MEMPOSITION_bool_NeedToResetBtPinName_2) + " \n "
							+ T.f("код ошибки") + " [" + opStatus_2 + "]\n");
					cPpWin.setOkVisibile(true);

					return;

				}

			} catch (Exception e) {
				cPpWin.setText("\n\n\n " + T.f("Ошибка при проведении операции.") + "\n (" + e.getMessage() + " )");
				cPpWin.setOkVisibile(true);

				return;
			}

			cPpWin.setText("\n\n\n\n\n " + T.f("Операция завершена") + " \n " + T.f("Устройство сейчас отключится.\n Повторите операцию подключения \n и сопряжения с телефоном."));
			cPpWin.setOkVisibile(true);
		}
	};

	/**
	 * Asks for confirmation, runs setDefaultBtNamePin_ActionRunnable on a new thread after "yes",
	 * and returns 0 immediately.
	 */
	public int do_SetDefaultBtNamePin() {

		Runnable action4 = new Runnable() {
			public void run() {
				Thread action_thread = new Thread(setDefaultBtNamePin_ActionRunnable);
				action_thread.start();
			}
		};

		Runnable notact4 = new Runnable() {
			public void run() {

			}
		};

		Game_SteamGunApp.locServObj.confirmQuestion(T.f("Сбросить Bluetooth имя и pin-код на дефолтные?") + "\n", T.f("да"), action4, T.f("нет"), notact4);

		return 0;

	}

	// CRC16 XMODEM (полином 0x1021), побитно
	int crc16_xmodem_update(int crc, byte data) { 
		// The data byte enters the high half of the register, then eight shift steps follow.
		// Example: crc 0 and data 0x01 give 0x0100, which shifts seven times to 0x8000; on the
		// eighth step bit 15 is set, so the result is 0x10000 ^ 0x1021 masked to 0x1021.
		int result = (crc ^ (((data & 0xFF) << 8) & 0xFFFF)) & 0xFFFF;

		for (int i = 0; i < 8; i++) {
			if ((result & 0x8000) != 0) {
				result = ((result << 1) ^ 0x1021) & 0xFFFF;
			} else {
				result = (result << 1) & 0xFFFF;
			}
		}

		return result;

	}

}
