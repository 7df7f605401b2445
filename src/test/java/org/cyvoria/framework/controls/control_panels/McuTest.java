/*
 * Drives the MCU operations popup of tab 1 through four cases: a firmware upload picked from the
 * file list and confirmed, a garbled upload that must fail its CRC, a gun without firmware whose
 * popup opens straight from the device list, and the EEPROM reset, EEPROM fix, Bluetooth-name and
 * reboot operations. Each case is checked against the gun's memory, saved, flash or eeprom arrays
 * and the popup's text.
 */
package org.cyvoria.framework.controls.control_panels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_1A_EdOpts;
import org.cyvoria.main.Game_SteamGunApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class McuTest extends AppRun {

	private Actor_PopUpL1_MCU_Operations_FirmwareEtc open() throws InterruptedException {
		// After connect(), the loop reads gun.received, sleeps 1.5 s and compares again, ending
		// only when no bytes arrived during a whole sleep; starting size at -1 forces at least one
		// read.
		connect();
		// The read-only panel's read, started on connecting, ends first, as a user waits for it.
		for (int size = -1; size != gun.received.size(); Thread.sleep(1500)) size = gun.received.size();
		return openFrom(1, Actor_TabPanel_1A_EdOpts.class, "ОПЕРАЦИИ с MCU", Actor_PopUpL1_MCU_Operations_FirmwareEtc.class);
	}

	/** Uploads the first firmware of the list, as a user picks it, and waits until the popup says the text. */
	private ListView upload(Actor_PopUpL1_MCU_Operations_FirmwareEtc popup, String text) throws InterruptedException {
		tap(popup.cTextButton_SelectFileForUpdate);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the entry that gets uploaded, and the main looper is idled so the click
		// handler runs before the confirmation is answered.
		shadowOf(list).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		answer("Действительно использовать файл", true);
		// The popup text is polled every 500 ms for up to 600000 ms (10 minutes), with the main
		// looper idled between polls; the assert after the loop fails if the deadline passed
		// first.
		long end = System.currentTimeMillis() + 600000;
		while (!says(popup.cPpWin, text) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(500);
		}
		assertTrue(says(popup.cPpWin, text));
		return list.getListView();
	}

	/**
	 * The 900000 ms timeout (15 minutes) stays above the 10-minute wait inside upload.
	 */
	@Test(timeout = 900000)
	public void aFlashThatArrivesGarbledFailsItsCrc() throws Exception {
		// Set before open() so that the whole upload runs with garbles on; the popup must then
		// show the CRC failure, and the gun must stay in its bootloader.
		gun.garbles = true;
		upload(open(), "при проверке CRC прошивки");
		assertTrue(gun.inBootloader());
	}

	@Test(timeout = 900000)
	public void uploadsTheChosenFirmwareToTheBootloader() throws Exception {
		File external = new File(Gdx.files.getExternalStoragePath());
		external.mkdirs();
		// A one-line file ending in .protrom.hexd, placed in external storage, must show up as
		// list item 1 with the SD-card prefix, while item 0 is the one uploaded.
		Files.write(new File(external, "spare.protrom.hexd").toPath(), ":00000001FF\n".getBytes());
		Actor_PopUpL1_MCU_Operations_FirmwareEtc popup = open();
		ListView items = upload(popup, "Прошивка загружена");
		assertEquals("[SD-карта]: spare.protrom.hexd", items.getItemAtPosition(1));
		byte[] first = new byte[16];
		for (int i = 0; i < 16; i++) first[i] = (byte) i;
		assertArrayEquals(first, Arrays.copyOf(gun.flash, 16));
		assertEquals((byte) 0xA5, gun.flash[0x3770]);
		assertEquals((byte) 0xFF, gun.flash[0x100]);
		assertEquals(16, gun.eeprom[15]);
		assertEquals((byte) 0xFF, gun.eeprom[16]);
		assertFalse(gun.inBootloader());
		tapOk(popup.cPpWin);
		waitFor(() -> IBluetoothSynkConnection.STATE_DISCONNECTED.equals(Game_SteamGunApp.bluetoothComObj.getState()));
	}

	@Test
	public void aGunWithoutFirmwareOpensThePopupAndClosingItDisconnects() throws Exception {
		// With hasFirmware off and a reboot, the connection is made by clicking the first paired
		// device instead of calling connect(). The popup then opens by itself, connected but not
		// in operation mode, with tab 2 disabled.
		gun.hasFirmware = false;
		gun.reboot();
		ListView paired = openDeviceList();
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		waitFor(() -> find(Actor_PopUpL1_MCU_Operations_FirmwareEtc.class) != null);
		Actor_PopUpL1_MCU_Operations_FirmwareEtc popup = find(Actor_PopUpL1_MCU_Operations_FirmwareEtc.class);
		waitFor(() -> says(popup.cPpWin, T.f("В приводе нет прошивки \n или он ждет обновления.\n \n Выберите файл с прошивкой.")));
		assertTrue(Game_SteamGunApp.isConnected && !Game_SteamGunApp.isOperationMode);
		assertTrue(Game_SteamGunApp.theTabPanel.isTab2Diabled);
		tapOk(popup.cPpWin);
		back();
		waitFor(() -> popup.getParent() == null);
		waitFor(() -> IBluetoothSynkConnection.STATE_DISCONNECTED.equals(Game_SteamGunApp.bluetoothComObj.getState()));
	}

	@Test
	public void operationsAskFirstAndSetTheirPositions() throws Exception {
		Actor_PopUpL1_MCU_Operations_FirmwareEtc popup = open();
		gun.memory[0x57] = 99;
		// The received count lets the refused reset be checked: after answering no and waiting 10
		// frames, no further bytes must have reached the gun.
		int before = gun.received.size();
		tap(popup.cTextButton_ResetEEpROM);
		answer("Сбросить содержимое EEPROM ?", false);
		frames(10);
		assertEquals(before, gun.received.size());
		tap(popup.cTextButton_ResetEEpROM);
		answer("Сбросить содержимое EEPROM ?", true);
		waitFor(() -> gun.memory[0x57] == 50);
		waitFor(() -> says(popup.cPpWin, "Операция завершена"));
		tapOk(popup.cPpWin);

		gun.memory[0x57] = 77;
		tap(popup.cTextButton_FixEEpROM);
		answer("Зафиксировать в EEPROM ?", true);
		waitFor(() -> gun.saved[0x57] == 77);
		waitFor(() -> says(popup.cPpWin, "Операция завершена"));
		tapOk(popup.cPpWin);

		tap(popup.cTextButton_SetDefaultBtName);
		answer(T.f("Сбросить Bluetooth имя и pin-код на дефолтные?"), true);
		waitFor(() -> gun.memory[240] == 1 && gun.memory[241] == 1);
		waitFor(() -> says(popup.cPpWin, T.f("Операция завершена")));
		tapOk(popup.cPpWin);

		tap(popup.cTextButton_SetBTPin);
		waitFor(() -> says(popup.cPpWin, T.f("Извините, пункт меню\nбудет реализован\nв следующей версии\nпрограммы.")));
		tapOk(popup.cPpWin);

		tap(popup.cTextButton_Reboot);
		answer("Перезагрузить устройство?", true);
		waitFor(() -> gun.inBootloader());
		waitFor(() -> !gun.inBootloader());
		// After the reboot, the popup stays attached and the option read at position 0xA4 must be
		// 3.
		assertEquals(3, Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) 0xA4));
		assertNotNull(popup.getParent());
	}
}
