/*
 * Shows a list of rows in a scroll pane over a translucent backdrop and, after a touch is released
 * and scrolling stops, snaps the list so the nearest row's top sits at the pane's top. All sizes
 * come from the raw menu dimensions in SkinAttrs_Proteus, scaled by width: setSize() and
 * sizeChanged() keep the raw aspect ratio and rescale the pane and every row. A listener on the
 * scroll pane sets the touch flags that act() reads for snapping.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListView_DiscretPositioned extends Group {

	Actor_ListView_DiscretPositioned ths = this;

	public ScrollPane scrollp;

	Skin skin;

	ArrayList<Actor> values;

	protected Table table;

	Actor_TextureLayer texture_frameBack;

	private TextureAtlas theAtlas;

	/**
	 * Vertical gap between rows, 0 by default; setRowSeparatorHeight() accepts 0..512.
	 */
	float cRowSeparatorHeight = 0;

	protected boolean isAutoTunedMode = true;

	private boolean isTchdUp;

	/**
	 * Set on each release and cleared once act() has snapped, so snapping happens once per
	 * release.
	 */
	private boolean isReadyToAutoSlide;

	/**
	 * Group width divided by the raw menu width; the constructor's setSize call makes it 1.
	 */
	float currentScale;

	float zoomAsect = 1;

	public Actor_ListView_DiscretPositioned(TextureAtlas atlas) {

		super();

		createObjects(atlas);

	}

	public Actor_ListView_DiscretPositioned(TextureAtlas atlas, ArrayList<Actor> populateItems) {

		super();

		createObjects(atlas);

		initTable(populateItems);

	}

	protected void createObjects(TextureAtlas atlas) {

		theAtlas = atlas;

		texture_frameBack = new Actor_TextureLayer(theAtlas, "fone");
		texture_frameBack.setPosition(0, 0);
		texture_frameBack.setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_border_height_raw);
		texture_frameBack.setColor(0, 0, 0, .5f);
		ths.addActor(texture_frameBack);

		// The app's one demo skin, disposed with the app.
		skin = SkinAttrs_Proteus.theSkin;

		table = new Table();

		table.top();
		table.center();

		table.setSkin(skin);

		scrollp = new ScrollPane(table);
		scrollp.setPosition(0, SkinAttrs_Proteus.menu_border_top_field_4scroll);
		scrollp.setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_border_height_raw - SkinAttrs_Proteus.menu_border_top_field_4scroll - SkinAttrs_Proteus.menu_border_bottom_field_4scroll);

		// Overscroll distance 15 with spring-back speed between 30 and 50.
		scrollp.setupOverscroll(15, 30, 50);
		scrollp.setSmoothScrolling(true);

		ths.setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_border_height_raw);

		ths.addActor(scrollp);

		// Rows keep their own touch focus when the pane starts scrolling, so their listeners still
		// get the release.
		scrollp.setCancelTouchFocus(false);
		scrollp.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				isTchdUp = false;
				isReadyToAutoSlide = false;

				// Returning true registers this listener for the touchUp of the same touch.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				isTchdUp = true;
				isReadyToAutoSlide = true;

			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {

			}

		});

	}

	protected void initTable(ArrayList<Actor> populateItems) {

		table.clear();
		table.setWidth(SkinAttrs_Proteus.menu_border_width_raw);

		// The list itself is kept, not a copy; act() reads it by index when snapping.
		values = populateItems;

		for (int i = 0; i < values.size(); i++) {

			// The first row gets no top spacing; later rows are separated by cRowSeparatorHeight.
			if (i == 0) {
				table.row();
			}
			else {
				table.row().spaceTop(cRowSeparatorHeight);
			}

			values.get(i).setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_unit_height_raw);
			table.add(values.get(i)).size(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_unit_height_raw).center();

		}

	}

	public void act(float delta) {
		super.act(delta);

		// Half a scaled row height, added to the scroll offset so the row more than half in view
		// is chosen.
		float correction = currentScale * SkinAttrs_Proteus.menu_unit_height_raw / 2;

		// once the scroll has stopped after a touch, snap to the nearest row
		if (isAutoTunedMode && scrollp.getVelocityY() == 0 && isTchdUp && isReadyToAutoSlide
				&& values != null && values.size() > 0) {

			int actualRow = table.getRow(scrollp.getScrollY() + correction);

			actualRow = actualRow < 0 ? 0 : actualRow;

			// The row index is clamped into the item range, then mirrored; e.g. with 5 items, row
			// 1 gives item 3.
			actualRow = (actualRow >= values.size()) ? values.size() - 1 : actualRow;

			int cellNumber = values.size() - 1 - actualRow;

			Cell cellToCenter = table.getCell(values.get(cellNumber));

			if (cellToCenter != null) {
				// Stops any remaining fling before jumping to the cell's top edge (table height
				// minus the cell's top, since actor y counts from the bottom).
				scrollp.setVelocityY(0);
				scrollp.setScrollY(table.getHeight() - cellToCenter.getActorY() - cellToCenter.getActorHeight());
			}

			// Cleared so the snap does not repeat until the next release.
			isReadyToAutoSlide = false;
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

	}

	/**
	 * Call it every time after manipulating table cells in a way that affects their dimensions.
	 */
	public Actor_ListView_DiscretPositioned updateTableCellSizes() {

		// just updating all cells size
		for (Cell<Actor> cell2 : table.getCells()) {

			Actor actr = cell2.getActor();

			if (actr != null) {
				// Copies each actor's current size into its cell, since the table lays out from
				// cell sizes.
				cell2.size(actr.getWidth(), actr.getHeight());
			}

		}

		// Invalidates parents too, so the scroll pane re-measures the table.
		table.invalidateHierarchy();

		return this;

	}

	public Actor_ListView_DiscretPositioned setRowSeparatorHeight(int _rowSeparatorHeight) {

		// An out-of-range value is ignored, but the current gap is still reapplied to every cell.
		if (_rowSeparatorHeight >= 0 && _rowSeparatorHeight <= 512) cRowSeparatorHeight = _rowSeparatorHeight;

		// just updating all cells spacing
		for (Cell<Actor> cell2 : table.getCells()) {

			cell2.spaceTop(cRowSeparatorHeight);

		}

		table.layout();

		return this;

	}

	public int getSelectedValue() {

		int a = 0;

		return a;
	}

	public void setSize(float width, float height) {

		// The requested height is ignored; e.g. if the raw menu were 400x600, width 200 gives
		// scale 0.5 and height 300.
		currentScale = width / SkinAttrs_Proteus.menu_border_width_raw;

		float newHeight = currentScale * SkinAttrs_Proteus.menu_border_height_raw;

		super.setSize(width, newHeight);

	}

	protected void sizeChanged() {

		currentScale = getWidth() / SkinAttrs_Proteus.menu_border_width_raw;
		// setHeight() re-enters sizeChanged() only when the height changes, so the second pass
		// stops.
		setHeight(currentScale * SkinAttrs_Proteus.menu_border_height_raw);

		// The pane sits 0.8 of the scaled bottom field up, and its height drops the scaled top
		// field and that same 0.8 bottom field.
		scrollp.setPosition(0, currentScale * (SkinAttrs_Proteus.menu_border_bottom_field_4scroll) * .8f);
		scrollp.setSize(getWidth(), getHeight() - currentScale * SkinAttrs_Proteus.menu_border_top_field_4scroll - currentScale * SkinAttrs_Proteus.menu_border_bottom_field_4scroll * .8f);

		for (Cell<Actor> cell : table.getCells()) {

			Actor actr = cell.getActor();
			// Rows follow the group width and keep their own height.
			actr.setWidth(getWidth());

			cell.size(getWidth(), actr.getHeight());

		}

		table.setWidth(getWidth());

		table.layout();

	}

}
