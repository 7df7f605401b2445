/*
 * Opens the profiles popup of tab 2 on a connected gun and checks three flows. A standard
 * behaviour profile picked from a list is written to the gun. The gun's memory is saved to a
 * .apc.protfile file and loaded back. A file removed between picking and confirming is reported as
 * a read error.
 */
package org.cyvoria.framework.controls.control_panels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_2A_ProtProfiles;
import org.cyvoria.framework.profiles.ProtProfile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest extends AppRun {

	private Actor_PopUpL1_Profiles_SaveLoad open() throws InterruptedException {
		connect();
		return openFrom(2, Actor_TabPanel_2A_ProtProfiles.class, "ПОВЕДЕНИЕ и ПРОФИЛИ", Actor_PopUpL1_Profiles_SaveLoad.class);
	}

	/**
	 * Waits for a list dialog that is both created and showing, clicks the item, and idles the
	 * main looper so the click handler has run before returning.
	 */
	private AlertDialog pick(int item) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void standardBehaviourProfileIsWrittenToTheGun() throws Exception {
		Actor_PopUpL1_Profiles_SaveLoad popup = open();
		tap(popup.cTextButton_LoadActionProfile_default);
		ListView items = pick(2).getListView();
		assertEquals(ProtProfile.def_profile_names.length, items.getCount());
		waitFor(() -> says(popup.cPpWin, "Операция завершена"));
		ProtProfile mp5 = new ProtProfile();
		mp5.loadDefProfile(ProtProfile.def_profile_names[2]);
		int[] values = field(mp5, "allValues");
		// Positions are signed bytes, so pos & 0xFF turns them into indexes from 0 to 255; for
		// example (byte) 0xC7, which is -57, becomes 199. Entries equal to 0 are skipped.
		for (byte pos : ProtProfile.profile_actionOptions)
			if (pos != 0) assertEquals((byte) values[pos & 0xFF], gun.memory[pos & 0xFF]);
	}

	@Test
	public void savesTheGunToAFileAndLoadsItBack() throws Exception {
		File external = new File(Gdx.files.getExternalStoragePath());
		external.mkdirs();
		Actor_PopUpL1_Profiles_SaveLoad popup = open();
		tap(popup.cTextButton_LoadProfile_custom);
		waitFor(() -> says(popup.cPpWin, "нет файлов с расширением"));
		tapOk(popup.cPpWin);

		tap(popup.cTextButton_SaveProfile_custom);
		answer("Загрузить ОБЩИЙ профиль устройства в файл?", true);
		waitFor(() -> says(popup.cPpWin, "успешно сохранено"));
		tapOk(popup.cPpWin);
		File[] saved = external.listFiles((d, n) -> n.endsWith(".apc.protfile"));
		assertEquals(1, saved.length);
		String text = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text.startsWith("/*\n This is Proteus HPA System profile settings dump."));
		assertTrue(text.contains(" ROM version : 1.02.017.03 ;"));
		// In decimal, 48 and 87 are positions 0x30 and 0x57, the two positions changed below
		// before the file is loaded back.
		assertTrue(text.contains(" 48:60,") && text.contains(" 87:50"));

		// A copy of memory is taken and two positions held in the file are changed; loading the
		// file must give back exactly the copy.
		byte[] before = gun.memory.clone();
		gun.memory[0x30] = 99;
		gun.memory[0x57] = 7;
		tap(popup.cTextButton_LoadProfile_custom);
		pick(0);
		answer("Действительно загрузить ОБЩИЙ профиль", true);
		waitFor(() -> says(popup.cPpWin, "Загрузка профиля завершена"));
		assertArrayEquals(before, gun.memory);

		// A file gone between the list and the answer (its card taken out) is a read error.
		tapOk(popup.cPpWin);
		tap(popup.cTextButton_LoadProfile_custom);
		pick(0);
		assertTrue(saved[0].delete());
		answer("Действительно загрузить ОБЩИЙ профиль", true);
		waitFor(() -> says(popup.cPpWin, "при чтении файла"));
	}
}
