/*
 * Shows actors as one centred column in a smooth, overscrolling scroll pane over a
 * half-transparent black background, all sized from the raw menu-border dimensions in
 * SkinAttrs_Proteus. createObjects builds the background, table and pane, and initTable fills the
 * table with one row per actor. setSize derives the height from the width to keep the raw ratio.
 * sizeChanged then rescales the pane and stretches every row actor to the new width, and the two
 * setters return the list itself so calls can be chained.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListView_Simple extends Group {
    Actor_ListView_Simple ths = this;

    public ScrollPane scrollp;
    protected Table table;
    ArrayList<Actor> values;

    /**
     * Vertical gap between rows. initTable applies it as spaceTop to every row after the first,
     * and setRowSeparatorHeight applies it to every cell.
     */
    float cRowSeparatorHeight = 0;

    protected boolean isAutoTunedMode = true;



    float zoomAsect = 1;

    float currentScale;
    private TextureAtlas theAtlas;

    public Actor_ListView_Simple(TextureAtlas theAtlas) {
        createObjects(theAtlas);
    }

    public Actor_ListView_Simple(TextureAtlas theAtlas, ArrayList<Actor> vals) {
        createObjects(theAtlas);
        initTable(vals);
    }

    protected void createObjects(TextureAtlas theAtlas) {
        this.theAtlas = theAtlas;
        texture_frameBack = new Actor_TextureLayer(this.theAtlas, "fone");
        texture_frameBack.setPosition(0, 0);
        texture_frameBack.setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_border_height_raw);
        texture_frameBack.setColor(0, 0, 0, 0.5f);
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
        scrollp.setupOverscroll(15, 30, 50);
        scrollp.setSmoothScrolling(true);
        // Must run after table and scrollp exist, because setSize calls sizeChanged, which
        // repositions the pane and walks the table's cells. Once the size changes, that also
        // replaces the pane position and size set just above.
        ths.setSize(SkinAttrs_Proteus.menu_border_width_raw, SkinAttrs_Proteus.menu_border_height_raw);
        ths.addActor(scrollp);
    }

    /**
     * Replaces all rows with the given actors in list order and keeps a reference to the caller's
     * list. Each actor is forced to the raw width and its cell is fixed to the actor's own size,
     * so rows use the raw width even while the group is scaled, until the next size change. An
     * empty list leaves an empty table.
     */
    protected void initTable(ArrayList<Actor> values) {
        table.clear();
        table.setWidth(SkinAttrs_Proteus.menu_border_width_raw);
        this.values = values;
        for (int i = 0; i < this.values.size(); i++) {
            if (i == 0) table.row();
            else table.row().spaceTop(cRowSeparatorHeight);

            this.values.get(i).setWidth(SkinAttrs_Proteus.menu_border_width_raw);
            table.add(this.values.get(i)).size(this.values.get(i).getWidth(), this.values.get(i).getHeight()).center();
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

    }

    /**
     * Copies each actor's current size back into its cell, skipping empty cells. It then
     * invalidates up the hierarchy so the scroll pane lays out again; call it after resizing row
     * actors directly.
     */
    public Actor_ListView_Simple updateTableCellSizes() {
        Array<Cell> cells = table.getCells();
        for (Cell cell : cells) {
            Actor actor = cell.getActor();
            if (actor != null) {
                cell.size(actor.getWidth(), actor.getHeight());
            }
        }
        table.invalidateHierarchy();
        return this;
    }

    public Actor_ListView_Simple setRowSeparatorHeight(int h) {
        // Values outside 0..512 are ignored, but the current gap is still reapplied to every cell
        // below, the first row included.
        if ((h>=0)&&(h<=512)) cRowSeparatorHeight = h;
        Array<Cell> cells = table.getCells();
        for (Cell cell : cells) {
            cell.spaceTop(cRowSeparatorHeight);
        }
        table.layout();
        return this;
    }



    public int getSelectedValue() {
        return 0;
    }



    /**
     * Only the width is honoured; the height is the width scaled by the raw height-to-width ratio.
     * With a raw frame of 400 by 600, setSize(200, 999) gives scale 0.5 and a 200 by 300 group.
     */
    public void setSize (float width, float height) {
        currentScale = width/SkinAttrs_Proteus.menu_border_width_raw;
        super.setSize(width, currentScale*SkinAttrs_Proteus.menu_border_height_raw);
    }

    //get called upon size change accepting desired size
    protected void sizeChanged () {
        // If this changes the height, as after a bare setWidth, setHeight runs sizeChanged once
        // more; that call finds the same height and stops. The pane then sits 0.8 of the scaled
        // bottom field above the bottom and fills the height left after the scaled top field and
        // that offset.
        currentScale = getWidth()/SkinAttrs_Proteus.menu_border_width_raw;
        setHeight(currentScale*SkinAttrs_Proteus.menu_border_height_raw);
        scrollp.setPosition(0, currentScale*SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.8f);
        scrollp.setSize(getWidth(), getHeight()- currentScale*SkinAttrs_Proteus.menu_border_top_field_4scroll- currentScale*SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.8f);
        Array<Cell> cells = table.getCells();
        for (Cell cell : cells) {
            Actor actor = cell.getActor();
            actor.setWidth(getWidth());
            cell.size(getWidth(), actor.getHeight());
        }
        table.setWidth(getWidth());
        table.layout();
    }

    Actor_TextureLayer texture_frameBack;
    private boolean isTchdUp;
    Skin skin;
    private boolean isReadyToAutoSlide;
}
