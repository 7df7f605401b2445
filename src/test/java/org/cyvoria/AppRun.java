package org.cyvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyvoria.android.R;
import com.cyvoria.android.SteamGunApp_Android;
import com.cyvoria.bluetoothbackend.Dialog_BluetoothDeviceList;

import java.util.function.BooleanSupplier;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_0A_StartPanel;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.standin.GLStandIn;
import org.cyvoria.standin.ShadowWiredBluetoothDevice;
import org.cyvoria.standin.StandInGun;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the start example does (Robolectric host, GL stand-in) and gives its tests a
 * finger: taps go through the game view's touch events.
 */
@Config(shadows = ShadowWiredBluetoothDevice.class)
public abstract class AppRun {
	protected ActivityController<SteamGunApp_Android> controller;
	protected SteamGunApp_Android activity;
	/** The gun at the far end of the link, paired with the phone before the app starts. */
	protected StandInGun gun = new StandInGun();

	/** How the phone is set up before the app starts: Bluetooth on, the gun paired. */
	protected void setUpPhone() {
		gun.pairWithPhone();
	}

	/** Threads that ran before this app started. */
	private java.util.Set<Thread> before;

	@Before
	public void startApp() throws Exception {
		// Snapshot of the live threads, so stopApp only waits for threads this app started.
		before = new java.util.HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// defScreen is static and may be left over from the previous app; clearing it keeps the
		// wait below from passing at once.
		Game_SteamGunApp.defScreen = null;
		// The gun is paired before the activity is built, so the app finds it already bonded when
		// it starts.
		setUpPhone();
		controller = Robolectric.buildActivity(SteamGunApp_Android.class).setup();
		activity = controller.get();
		GLStandIn.start(activity);
		waitFor(() -> Game_SteamGunApp.defScreen != null && Game_SteamGunApp.theStatusBar != null);
		frames(20);
	}

	@After
	public void stopApp() throws Exception {
		// A test that finishes the activity takes it to its end itself.
		if (!activity.isFinishing()) controller.pause().stop().destroy();
		GLStandIn.stop();
		// The app's workers reach the next app through its statics: they end first.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> !before.contains(t) && t.isAlive() && t.getName().matches("Thread-\\d+|Dialog_Bluetooth.*")))
			Thread.sleep(100);
		// Fails the test if GLStandIn recorded a failure during the run.
		assertNull(GLStandIn.failure);
	}

	/** Waits up to 60 s for the condition, keeping the main looper going. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling the main looper on every pass lets posted dialog and callback work run while
			// the condition is polled.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(cond.getAsBoolean());
	}

	protected void frames(int count) throws InterruptedException {
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		// Counts from the current frame id. The wait also ends early once GLStandIn records a
		// failure, so a stopped render loop does not hold it for the full 60 s.
		long target = graphics.getFrameId() + count;
		waitFor(() -> graphics.getFrameId() >= target || GLStandIn.failure != null);
	}

	protected static Stage stage() {
		return Game_SteamGunApp.defScreen.theStage;
	}

	/** The first actor of that class on the stage. */
	protected static <A extends Actor> A find(Class<A> type) {
		return find(stage().getRoot(), type);
	}

	private static <A extends Actor> A find(Group group, Class<A> type) {
		// Walks a copy of the children depth-first in child order and returns the first match.
		for (Actor a : group.getChildren().toArray(Actor.class)) {
			if (type.isInstance(a)) return type.cast(a);
			if (a instanceof Group) {
				A found = find((Group) a, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected ListView openDeviceList() throws InterruptedException {
		// Waits until the camera rests on the start panel, so the button to tap is on screen.
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		tapText(T.f("Подключиться"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_BluetoothDeviceList
				&& ShadowDialog.getLatestDialog().isShowing());
		ListView paired = ShadowDialog.getLatestDialog().findViewById(R.id.paired_devices);
		assertEquals(StandInGun.NAME + "\n" + StandInGun.ADDRESS, paired.getItemAtPosition(0));
		return paired;
	}

	/** Connects to the stand-in gun as a user does, through the welcome panel and the device list. */
	protected void connect() throws InterruptedException {
		ListView paired = openDeviceList();
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		// The connect counts as done only when the app's static flags show it connected and in
		// operation mode.
		waitFor(() -> Game_SteamGunApp.isConnected && Game_SteamGunApp.isOperationMode);
	}

	protected void tapTab(int tab) throws InterruptedException {
		// Taps the centre of one of four equal slots across the panel: tab 0 is at 1/8 of the
		// width and tab 2 at 5/8, 20 units up.
		tap(Game_SteamGunApp.theTabPanel, Game_SteamGunApp.theTabPanel.getWidth() * (2 * tab + 1) / 8, 20);
	}

	/** A finger put down at one point of the actor and moved, in steps, to another. */
	protected void drag(Actor a, Vector2 from, Vector2 to) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, onScreen(a, from.x, from.y));
		// Eight moves with a frame between each, at fractions s/8 of the way from start to end.
		for (int s = 1; s <= 8; s++) {
			frames(1);
			Vector2 at = from.cpy().lerp(to, s / 8f);
			touch(MotionEvent.ACTION_MOVE, onScreen(a, at.x, at.y));
		}
		frames(2);
		touch(MotionEvent.ACTION_UP, onScreen(a, to.x, to.y));
		frames(3);
	}

	/** Opens a popup from a tab's panel: taps the tab, then the button with that text. */
	protected <P extends Actor> P openFrom(int tab, Class<? extends Actor> panel, String button, Class<P> popup)
			throws InterruptedException {
		tapTab(tab);
		waitFor(() -> cameraOn(find(panel)));
		tapText(T.f(button));
		// The popup must be on the stage before the three extra frames let it settle.
		waitFor(() -> find(popup) != null);
		frames(3);
		return find(popup);
	}

	/** True while the message popup is shown with a title holding the text. */
	protected static boolean says(Actor_PopUpMessage message, String text) {
		try {
			Label shown = message == null ? null : field(message, "cTextLabel_title");
			// The popup must also still be attached, which is what its parent being non-null
			// shows.
			return shown != null && message.getParent() != null && shown.getText().toString().contains(text);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the message popup's OK. */
	protected void tapOk(Actor_PopUpMessage message) throws Exception {
		tap(field(message, "cTextButton_ok"));
	}

	/** A field of the app's own object, for what a test must see that no accessor shows. */
	@SuppressWarnings("unchecked")
	protected static <V> V field(Object of, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on the object's own class, not those it
		// inherits.
		java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (V) f.get(of);
	}

	/** The BACK key, pressed and released on the game view. */
	protected void back() throws InterruptedException {
		View view = ((AndroidGraphics) activity.getGraphics()).getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** Answers the shown yes-or-no question (its start given) with its positive (true) or negative button. */
	protected void answer(String question, boolean yes) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the start of the dialog's message is compared.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(question));
		dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		frames(3);
	}

	/** Drags a finger up over the actor until the label is on screen. */
	protected void scrollTo(Actor list, Label target) throws InterruptedException {
		for (int i = 0; i < 20 && !onCamera(target); i++) {
			// The finger moves from 0.3 to 0.7 of the actor's height, in five steps, on each of up
			// to 20 drags.
			Vector2 from = onScreen(list, list.getWidth() / 2, list.getHeight() * 0.3f);
			Vector2 to = onScreen(list, list.getWidth() / 2, list.getHeight() * 0.7f);
			touch(MotionEvent.ACTION_DOWN, from);
			for (int s = 1; s <= 5; s++) {
				frames(1);
				touch(MotionEvent.ACTION_MOVE, from.cpy().lerp(to, s / 5f));
			}
			touch(MotionEvent.ACTION_UP, to);
			// Thirty frames let the list come to rest before the label is checked.
			frames(30);
		}
		assertTrue(onCamera(target));
	}

	protected static boolean onCamera(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		float bottom = Screen_Default.cam.position.y - Screen_Default.cam.viewportHeight / 2;
		// The centre must lie within half the viewport width of the camera and between the bottom
		// and top border fields.
		return Math.abs(p.x - Screen_Default.cam.position.x) < Screen_Default.cam.viewportWidth / 2
				&& p.y > bottom + SkinAttrs_Proteus.menu_border_bottom_field_4scroll
				&& p.y < bottom + Screen_Default.cam.viewportHeight - SkinAttrs_Proteus.menu_border_top_field_4scroll;
	}

	/** The shown label with that text, or null. */
	protected static Label label(String text) {
		return label(stage().getRoot(), text);
	}

	private static Label label(Group group, String text) {
		for (Actor a : group.getChildren().toArray(Actor.class)) {
			// An invisible actor's whole subtree is skipped, so only labels that are shown can
			// match.
			if (!a.isVisible()) continue;
			if (a instanceof Label && text.equals(((Label) a).getText().toString())) return (Label) a;
			if (a instanceof Group) {
				Label found = label((Group) a, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the shown text, once it shows. */
	protected void tapText(String text) throws InterruptedException {
		waitFor(() -> label(text) != null);
		tap(label(text));
	}

	/** True once the camera rests on the actor's centre. */
	protected static boolean cameraOn(Actor a) {
		// The camera counts as resting when it is within 1 unit of the centre on both axes.
		return Math.abs(Screen_Default.cam.position.x - (a.getX() + a.getWidth() / 2)) < 1
				&& Math.abs(Screen_Default.cam.position.y - (a.getY() + a.getHeight() / 2)) < 1;
	}

	/** Screen point of a point in the actor's own coordinates. */
	protected static Vector2 onScreen(Actor a, float x, float y) {
		// Goes from the actor's local coordinates to stage coordinates, then to screen pixels,
		// where y runs downward.
		return stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x, y)));
	}

	protected void touch(int action, Vector2 at) {
		long now = SystemClock.uptimeMillis();
		View view = ((AndroidGraphics) activity.getGraphics()).getView();
		// A single pointer at the point, with no meta keys.
		MotionEvent ev = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Fingers at the points; the action's pointer index, if any, is the finger that goes down or up. */
	protected void touch(int action, Vector2... at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[at.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length];
		for (int i = 0; i < at.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i].x;
			coords[i].y = at[i].y;
		}
		// One pointer per point, with ids 0, 1 and so on in the order given, and a precision of 1
		// on both axes.
		MotionEvent ev = MotionEvent.obtain(now, now, action, at.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		((AndroidGraphics) activity.getGraphics()).getView().dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Holds one finger on the first actor while a second taps the second actor. */
	protected void holdAndTap(Actor held, Actor tapped) throws InterruptedException {
		Vector2 first = onScreen(held, held.getWidth() / 2, held.getHeight() / 2);
		touch(MotionEvent.ACTION_DOWN, first);
		frames(3);
		Vector2 second = onScreen(tapped, tapped.getWidth() / 2, tapped.getHeight() / 2);
		int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Pointer index 1, shifted into place, marks the second finger as the one going down; both
		// fingers are listed.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << shift), first, second);
		frames(2);
		// The second finger lifts while the first stays held.
		touch(MotionEvent.ACTION_POINTER_UP | (1 << shift), first, second);
		frames(2);
		touch(MotionEvent.ACTION_UP, first);
		frames(3);
	}

	/** A finger's tap at a point in the actor's own coordinates. */
	protected void tap(Actor a, float x, float y) throws InterruptedException {
		Vector2 at = onScreen(a, x, y);
		touch(MotionEvent.ACTION_DOWN, at);
		// Frames between down and up let the render loop take them as separate events.
		frames(2);
		touch(MotionEvent.ACTION_UP, at);
		frames(3);
	}

	protected void tap(Actor a) throws InterruptedException {
		tap(a, a.getWidth() / 2, a.getHeight() / 2);
	}
}
