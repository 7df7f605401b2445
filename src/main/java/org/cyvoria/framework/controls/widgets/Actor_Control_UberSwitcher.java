/*
 * Builds a slide switch with two to four slots out of a background layer, a square handle layer
 * and four title labels. The handle snaps to the slot at currentPosition on every act() unless a
 * drag is under way. sizeChanged() derives the slot points from the background's geometry. Touches
 * reach the handle or the background through hit(). A finished drag or a background click is
 * turned into a slot index by getNearestPosition(). setUsedPositions() reorders the shared
 * positions array, so its first usedPositions entries are the active slots from left to right.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;

/**
 * A switcher control with two to four positions. A position is chosen by
 * dragging the handle or by clicking on the background near a position.
 */
public class Actor_Control_UberSwitcher extends Group {

	Actor_Control_UberSwitcher ths = this;

	float leftright_margin;

	Game_SteamGunApp parent;

	Vector2 dots_posleft = new Vector2();
	Vector2 dots_poscenter1 = new Vector2();
	Vector2 dots_posright = new Vector2();
	Vector2 dots_poscenter2 = new Vector2();

	boolean isOnDrag = false;

	/**
	 * Starts at 3 to match the initial 3-slot background region and the slot order given to
	 * positions below.
	 */
	int usedPositions = 3;

	/**
	 * Holds the same Vector2 objects as the dots_ fields, so the coordinates sizeChanged() writes
	 * into them show up here; the array index is the slot number.
	 */
	Vector2[] positions = new Vector2[] { dots_posleft, dots_poscenter1, dots_posright, dots_poscenter2 };

	int currentPosition = 0;

	public Actor_Control_UberSwitcher(TextureAtlas atlas) {
		super();

		theAtlas = atlas;

		act_PositionHandle = new Actor_TextureLayer(theAtlas, "switcher_holder");
		addActor(act_PositionHandle);

		img__switcher_holder = theAtlas.findRegion("switcher_holder");
		img__switcher_holder_pressed = theAtlas.findRegion("switcher_holder");

		img__switcher_holder_pos1 = theAtlas.findRegion("switcher_holder");
		img__switcher_holder_pos2 = theAtlas.findRegion("switcher_holder");

		act_SwitcherBg = new Actor_TextureLayer(theAtlas, "switcher_3pos_bg");
		act_SwitcherBg.setTouchable(Touchable.enabled);
		act_SwitcherBg.addListener(bgClickListener);
		addActor(act_SwitcherBg);

		img__switcher_2pos_bg = theAtlas.findRegion("switcher_2pos_bg");
		img__switcher_3pos_bg = theAtlas.findRegion("switcher_3pos_bg");
		img__switcher_3pos_bg = theAtlas.findRegion("switcher_4pos_bg");

		act_SwitcherBg.setRegion("switcher_3pos_bg");

		// positions

		// final _size
		float gsize = act_SwitcherBg.getWidth() + act_PositionHandle.getWidth() - act_SwitcherBg.getHeight();

		// final v_size
		float vsize = Math.max(act_SwitcherBg.getHeight(), act_PositionHandle.getHeight());

		// final aspect ratio

		act_SwitcherBg_AspRatio_H2W = act_SwitcherBg.getHeight() / act_SwitcherBg.getWidth();
		// Handle side as a share of the group width, used by sizeChanged() to rebuild the layout
		// at any width; e.g. with a 300x60 background and 80x80 handle, gsize is 320 and this
		// ratio is 0.25.
		act_PositionHandle_Asp_WHandle2WParent = act_PositionHandle.getHeight() / gsize;
		// With the example sizes this is 60/80 = 0.75, so at width 320 sizeChanged() gives an 80
		// handle, a 60-high background and 320 - 80 + 60 = 300 background width, matching the
		// atlas sizes.
		act_SwitcherBg_Asp_HBg2HHandle = act_SwitcherBg.getHeight() / act_PositionHandle.getHeight();

		// titles

		label_title1 = new Label("0", SkinAttrs_Proteus.labelStyle);
		label_title2 = new Label("1", SkinAttrs_Proteus.labelStyle);
		label_title3 = new Label("2", SkinAttrs_Proteus.labelStyle);
		label_title4 = new Label("3", SkinAttrs_Proteus.labelStyle);

		label_title1.setAlignment(Align.center);
		label_title2.setAlignment(Align.center);
		label_title3.setAlignment(Align.center);
		label_title4.setAlignment(Align.center);

		// All four labels are added whatever usedPositions is; act() hides the third and fourth
		// when fewer slots are used.
		ths.addActor(label_title1);
		ths.addActor(label_title2);
		ths.addActor(label_title3);
		ths.addActor(label_title4);

		// The handle was added first, so it is brought to the front to draw above the background
		// and labels added after it.
		act_PositionHandle.toFront();

		act_PositionHandle.setTouchable(Touchable.enabled);

		act_PositionHandle.addListener(this.handleClickListener);

		setTouchable(Touchable.enabled);
		// scene2d calls sizeChanged() when the size changes, which places the slots; the ratios
		// must already be computed.
		setSize(gsize, vsize);
	}

	/**
	 * Field initializers run before the constructor body that follows super(), so this listener
	 * exists when the constructor attaches it.
	 */
	ClickListener handleClickListener = new ClickListener() {

		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {

			Vector2 vec2 = new Vector2();
			act_PositionHandle.localToParentCoordinates(vec2.set(x, y));

			Gdx.app.log(" touchDOWN parent! ", "[" + vec2.x + "] [" + vec2.y + "] ");

			// While this flag is set act() stops snapping, so the handle follows the pointer.
			isOnDrag = true;

			// Returning true makes this listener receive the drag and release events of the same
			// touch.
			return true;
		}

		public void touchDragged (InputEvent event, float x, float y, int pointer) {

			if (act_PositionHandle != null) {

				Vector2 vec2 = new Vector2();
				act_PositionHandle.localToParentCoordinates(vec2.set(x, y));

				// Keeps the handle's centre within half a handle width of each group edge; e.g.
				// width 320 and handle 80 confine x to 40..280, while y stays at the group's
				// vertical centre.
				vec2.x = vec2.x < act_PositionHandle.getWidth() / 2 ? act_PositionHandle.getWidth() / 2 : vec2.x;

				vec2.x = vec2.x > getWidth() - act_PositionHandle.getWidth() / 2 ? getWidth() - act_PositionHandle.getWidth() / 2 : vec2.x;

				act_PositionHandle.setCenter(vec2.x, getHeight() / 2);

			}

		}

		public void touchUp (InputEvent event, float x, float y, int pointer, int button) {

			super.touchUp(event, x, y, pointer, button);

			Vector2 vec2 = new Vector2();
			act_PositionHandle.localToParentCoordinates(vec2.set(x, y));

			// No distance limit here, so any release selects a slot; the next act() snaps the
			// handle onto it.
			currentPosition = getNearestPosition(vec2.x, vec2.y);

			isOnDrag = false;
		};

		public void cancel () {
			super.cancel();
			isOnDrag = false;

			Vector2 vec2 = new Vector2();
			// A cancelled touch has no release point, so the handle's own centre decides the slot.
			act_PositionHandle.localToParentCoordinates(vec2.set(act_PositionHandle.getWidth() / 2, act_PositionHandle.getHeight() / 2));

			currentPosition = getNearestPosition(vec2.x, vec2.y);
		};

	};

	ClickListener bgClickListener = new ClickListener() {

		public void clicked (InputEvent event, float x, float y) {

			Vector2 vec2 = new Vector2();
			act_SwitcherBg.localToParentCoordinates(vec2.set(x, y));

			// Only clicks within three handle widths of a slot count (240 for an 80 handle);
			// farther clicks give -1 and leave the position as it was.
			int res = getNearestPosition(vec2.x, vec2.y, act_PositionHandle.getWidth() * 3f);

			if (res >= 0) currentPosition = res;

		};

	};

	TextureAtlas theAtlas;

	Actor_TextureLayer act_PositionHandle;

	TextureRegion img__switcher_holder;
	TextureRegion img__switcher_holder_pressed;

	TextureRegion img__switcher_holder_pos1;
	TextureRegion img__switcher_holder_pos2;

	Actor_TextureLayer act_SwitcherBg;

	TextureRegion img__switcher_2pos_bg;
	TextureRegion img__switcher_3pos_bg;

	double act_SwitcherBg_AspRatio_H2W;
	double act_PositionHandle_Asp_WHandle2WParent;
	double act_SwitcherBg_Asp_HBg2HHandle;

	String title1;
	String title2;
	String title3;
	String title4;

	Label label_title1;
	Label label_title2;
	Label label_title3;
	Label label_title4;

	public void setTitles(String _title1, String _title2, String _title3, String _title4) {

		// Only the labels display these; the fields just keep the strings.
		title1 = _title1;
		title2 = _title2;
		title3 = _title3;
		title4 = _title4;

		label_title1.setText(title1);
		label_title2.setText(title2);
		label_title3.setText(title3);
		label_title4.setText(title4);

	}

	/**
	 * Values other than 2, 3 or 4 change nothing except re-running the layout.
	 */
	public void setUsedPositions(int _usedPositions) {

		if (_usedPositions == 2) {

			positions = new Vector2[] { dots_posleft, dots_posright, dots_poscenter1, dots_poscenter2 };
			// The current position is clamped to the new slot count so act() never indexes an
			// inactive slot.
			currentPosition = currentPosition > 1 ? 1 : currentPosition;
			usedPositions = 2;
			act_SwitcherBg.setRegion("switcher_2pos_bg");
		}

		else if (_usedPositions == 3) {

			positions = new Vector2[] { dots_posleft, dots_poscenter1, dots_posright, dots_poscenter2 };
			currentPosition = currentPosition > 2 ? 2 : currentPosition;
			usedPositions = 3;
			act_SwitcherBg.setRegion("switcher_3pos_bg");

		}

		else if (_usedPositions == 4) {

			positions = new Vector2[] { dots_posleft, dots_poscenter1, dots_poscenter2, dots_posright };
			currentPosition = currentPosition > 3 ? 3 : currentPosition;
			usedPositions = 4;
			act_SwitcherBg.setRegion("switcher_4pos_bg");

		}
		// The slots of the new count are placed at once.
		sizeChanged();

	}

	public void setCurrentPosition(int _changeToPos) {

		_changeToPos = _changeToPos < 0 ? 0 : _changeToPos;

		// Clamps into 0..usedPositions-1; e.g. 5 with three slots gives 2; the handle moves on the
		// next act().
		currentPosition = (_changeToPos >= usedPositions) ? usedPositions - 1 : _changeToPos;

	}

	public int getCurrentPosition() {

		return currentPosition;

	}

	/**
	 * Places the group so its centre, not its lower-left corner, sits at the given point.
	 */
	public void setCenter(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	private int getNearestPosition(float _clickedAtX, float _clickedAtY) {
		return getNearestPosition(_clickedAtX, _clickedAtY, -1);
	}

	/**
	 * A limit of -1 means no limit; otherwise a nearest slot farther than the limit yields -1.
	 */
	private int getNearestPosition(float _clickedAtX, float _clickedAtY, float _tryUseThisLimitDistnace) {

		// find the closes position

		float min_d = 0;
		int min_i = -1;

		// All four distances are computed, but the loop compares only the first usedPositions of
		// them.
		float _clickDist2Positions[] = new float[] { (float) Math.hypot(positions[0].x - _clickedAtX, positions[0].y - _clickedAtY),
				(float) Math.hypot(positions[1].x - _clickedAtX, positions[1].y - _clickedAtY),
				(float) Math.hypot(positions[2].x - _clickedAtX, positions[2].y - _clickedAtY),
				(float) Math.hypot(positions[3].x - _clickedAtX, positions[3].y - _clickedAtY), };

		min_i = 0;
		min_d = _clickDist2Positions[0];

		for (int i = 0; i < usedPositions; i++) {

			// The strict comparison keeps the lower index when two slots are equally near.
			if (_clickDist2Positions[i] < _clickDist2Positions[min_i]) {
				min_i = i;
				min_d = _clickDist2Positions[i];
			}
		}

		// without a limit the nearest position is returned as is
		if (_tryUseThisLimitDistnace == -1) return min_i;
		if (min_d <= _tryUseThisLimitDistnace) return min_i;
		return -1;// in case if not close enough...

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {

		// Coordinates are in group space; a point strictly inside the handle goes to the handle
		// first so it can be dragged even over the background.
		if (act_PositionHandle.getX() < x && act_PositionHandle.getRight() > x && act_PositionHandle.getY() < y && act_PositionHandle.getTop() > y) { // <--handle position is an exception
			return act_PositionHandle;
		}

		// the background accepts touches within an extended area around it
		if (act_SwitcherBg.getX() < (x + 100) && act_SwitcherBg.getRight() > (x - 100) && act_SwitcherBg.getY() < (y + 100) && act_SwitcherBg.getTop() > (y - 100)) {
			return act_SwitcherBg;
		}

		// Otherwise the group itself takes points inside its bounds; null lets the stage look at
		// actors behind it.
		if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) return ths;

		return null;
	}

	public void act(float delta) {
		super.act(delta);

		if (!isOnDrag) {
			// Skipped during a drag so the pointer position is not overwritten every frame.
			act_PositionHandle.setCenter(positions[currentPosition].x, positions[currentPosition].y);
		}

		// Labels sit at each slot's x at a fixed local height of 80.
		label_title1.setPosition(positions[0].x, 80);
		label_title2.setPosition(positions[1].x, 80);
		label_title3.setPosition(positions[2].x, 80);
		label_title4.setPosition(positions[3].x, 80);

		// The first two labels are always shown, since every mode has at least two slots.
		label_title3.setVisible(usedPositions >= 3);
		label_title4.setVisible(usedPositions >= 4);

	}

	@Override
	public void sizeChanged() {

		// The handle is kept square with side width times the stored ratio.
		act_PositionHandle.setSize((float) (getWidth() * act_PositionHandle_Asp_WHandle2WParent), (float) (getWidth() * act_PositionHandle_Asp_WHandle2WParent));

		float bgheight = (float) (act_PositionHandle.getWidth() * act_SwitcherBg_Asp_HBg2HHandle);

		float bgwidth = getWidth() - act_PositionHandle.getWidth() + bgheight;

		// The extra 10% stretches only the drawn height; the slot offsets below use this stretched
		// height.
		act_SwitcherBg.setSize(bgwidth, bgheight * 1.1f);
		act_SwitcherBg.setCenter(getWidth() / 2, getHeight() / 2);

		// The end slots sit half a background height in from each edge of the background.
		dots_posleft.set(((act_SwitcherBg.getX() + act_SwitcherBg.getHeight() / 2)), getHeight() / 2);

		if (usedPositions == 3) {
			// In 3-slot mode the middle slot is the background's left edge plus 0.45 of the group
			// width.
			dots_poscenter1.set(((act_SwitcherBg.getX() + (getWidth()) * 0.9f / 2)), getHeight() / 2);
		}
		if (usedPositions == 4) {
			dots_poscenter1.set(((act_SwitcherBg.getX() + (getWidth()) * 1f / 3)), getHeight() / 2);
			dots_poscenter2.set(((act_SwitcherBg.getX() + (getWidth()) * 1.8f / 3)), getHeight() / 2);
		}
		dots_posright.set(((act_SwitcherBg.getRight() - act_SwitcherBg.getHeight() / 2)), getHeight() / 2);

		// Moves the handle at once instead of waiting for the next act().
		act_PositionHandle.setCenter(positions[currentPosition].x, positions[currentPosition].y);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

	}

}
