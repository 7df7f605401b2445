/*
 * Builds a horizontal snapping selector: a scroll pane over a one-row table of equal cells, with a
 * blank padding cell at each end, framed by background, border and centre-pointer textures.
 * Subclasses supply the cell actors and the mapping between cell positions and record values. A
 * capture listener records touch state, and act uses it each frame: once a fling stops after
 * release, the value under the centre is committed through setValue, and while idle
 * setValue(cutValue) is called again whenever the centre cell disagrees with the cached value.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.SkinAttrs_Proteus;

abstract public class AActor_Control_HScrollSelector extends Group {
    TextureAtlas theAtlas;
    int cutValue;

    ScrollPane scrollPanel;
    ArrayList<Actor> values_mode1;
    Table tableWithActors;
    Label cPointLabel;
    int listSize;
    Skin cSkin;
    AActor_Control_HScrollSelector self = this;

    Actor_TextureLayer scrll_horizontal_selector_bg, scrll_horizontal_selector_border, selector_curpos_pointer;

    /**
     * isTchdUp_scrl1 is true while no finger is on the pane; isReadyToAutoSlide_scrl1 is set on
     * release and cleared once the settled value has been committed.
     */
    boolean isTchdUp_scrl1 = true;
    boolean isReadyToAutoSlide_scrl1 = false;

    float cell_width;
    float cell_height;

    protected AActor_Control_HScrollSelector(TextureAtlas atlas, boolean initAfterSizesAreSet) {
        super();

        theAtlas = atlas;

        // Cell size comes from the skin's unit size and switch multipliers, scaled to 0.8 of the
        // width and 1.2 of the height.
        cell_width = SkinAttrs_Proteus.menu_unit_width_raw *SkinAttrs_Proteus.menu_switch_value_width_multipl *0.8f;
        cell_height = SkinAttrs_Proteus.menu_unit_height_raw *SkinAttrs_Proteus.menu_switch_value_height_multipl *1.2f;

        // With false, the caller must run init() before the actor is sized, acted or drawn, since
        // those use the children init creates; generateTextureArray then also runs after subclass
        // fields are initialised.
        if (initAfterSizesAreSet) {
            init();
        }
    }

    public AActor_Control_HScrollSelector(TextureAtlas atlas) {
        this(atlas, true);
    }

    public int getValue() {
        // Reads the centre cell's value from the scroll position and caches it, so the idle check
        // in act holds the pane on that value.
        cutValue = getRecValue_byCellPos(getCurrentCellPos());
        return cutValue;
    }
    public abstract void setValue(int val);

    public AActor_Control_HScrollSelector init() {

        scrll_horizontal_selector_bg = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_bg", 0.5f, 0.5f);
        scrll_horizontal_selector_bg.setTouchable(Touchable.disabled);
        this.addActor(scrll_horizontal_selector_bg);


        tableWithActors = new Table();
        tableWithActors.top();
        tableWithActors.center();

        ArrayList<Actor> listContent = generateTextureArray();
        // two empty padding cells around the values
        listSize = listContent.size() + 2;
        setValues(tableWithActors, values_mode1, listContent);

        scrollPanel = new ScrollPane(tableWithActors);
        // Three cells wide, so the middle cell sits under the pointer; the table is already one
        // cell high from setValues.
        scrollPanel.setSize(cell_width * 3, tableWithActors.getHeight());
        scrollPanel.setupOverscroll(15, 30, 50); // (distance, speedMin, speedMax)
        scrollPanel.setSmoothScrolling(true);
        self.addActor(scrollPanel);

        // Added after the scroll pane so the border and pointer are layered over it; like the
        // background they ignore touches.
        scrll_horizontal_selector_border = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_border", 0.5f, 0.5f);
        scrll_horizontal_selector_border.setTouchable(Touchable.disabled);
        this.addActor(scrll_horizontal_selector_border);

        selector_curpos_pointer = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_curpos_pointer", 0.5f, 0.5f);
        selector_curpos_pointer.setTouchable(Touchable.disabled);
        this.addActor(selector_curpos_pointer);


        // Keeps the pane from cancelling its children's touch focus when a drag starts, so the
        // cells still receive their touch events.
        scrollPanel.setCancelTouchFocus(false);
        scrollPanel.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isTchdUp_scrl1 = false;
                isReadyToAutoSlide_scrl1 = false;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    isTchdUp_scrl1 = true;
                    isReadyToAutoSlide_scrl1 = true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
            }
        });
        self.setSize(scrollPanel.getWidth(), scrollPanel.getHeight());
        return this;
    }

    public abstract ArrayList<Actor> generateTextureArray();

    @Override
    public void act(float delta) {

        scrll_horizontal_selector_bg.setPosition(this.getWidth()*0.5f - scrll_horizontal_selector_bg.getWidth()*0.5f, this.getHeight()*0.5f - scrll_horizontal_selector_bg.getHeight()*0.5f);
        selector_curpos_pointer.setPosition(this.getWidth()*0.5f - selector_curpos_pointer.getWidth()*0.5f, this.getHeight()*0.5f - selector_curpos_pointer.getHeight()*0.5f);
        scrll_horizontal_selector_border.setPosition(this.getWidth()*0.5f - scrll_horizontal_selector_border.getWidth()*0.5f, this.getHeight()*0.5f - scrll_horizontal_selector_border.getHeight()*0.5f);

        scrollPanel.setPosition(this.getWidth()*0.5f - scrollPanel.getWidth()*0.5f, this.getHeight()*0.5f - scrollPanel.getHeight()*0.5f);


        // Snap to current position

        if (scrollPanel.getVelocityX() == 0) {
            // Update current panel value
            if (isTchdUp_scrl1 && isReadyToAutoSlide_scrl1) {
                // Runs once per release: after the fling stops, the centre cell's value is
                // committed, then the flag is cleared so the commit is not repeated.
                setValue(getRecValue_byCellPos(getCurrentCellPos()));
                isReadyToAutoSlide_scrl1 = false;
            }
        }

        // While idle after a commit, any drift of the centre cell away from cutValue is answered
        // by calling setValue(cutValue) again.
        if (!isReadyToAutoSlide_scrl1 && isTchdUp_scrl1) {
            if (cutValue != getRecValue_byCellPos(getCurrentCellPos())) {
                setValue(cutValue);
            }
        }

        super.act(delta);
    }

    @Override
    protected void sizeChanged() {

        scrll_horizontal_selector_bg.setSize(getWidth(), getHeight());
        scrll_horizontal_selector_border.setSize(getWidth(), getHeight());

        // The pane fills the group, and the pointer keeps its aspect ratio at full height, e.g. a
        // 20x40 pointer in a 60-high group becomes 30x60.
        scrollPanel.setSize(this.getWidth(), this.getHeight());

        float cRatio = selector_curpos_pointer.getWidth()/selector_curpos_pointer.getHeight();
        selector_curpos_pointer.setSize(getHeight()*cRatio, getHeight());
    }


    public Actor hit(float x, float y, boolean touchable) {
        // Points outside the group's bounds return null, so children reaching past the edges take
        // no touches; x = 0 is excluded as well.
        if (x > 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            return super.hit(x, y, touchable);
        } else {
            return null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The explicit pane draw needs the group's transform applied when transform is on, and
        // removed again before super.draw.
        if (super.isTransform()) {
            applyTransform(batch, computeTransform());
        }

        scrollPanel.draw(batch, parentAlpha);

        if (super.isTransform()) {
            resetTransform(batch);
        }

        super.draw(batch, parentAlpha);
    }

    protected void setCurrentCellPos(float pos) {
        // Puts cell pos - 1 at the left edge, so with a three-cell viewport pos is in the middle:
        // pos 3 scrolls to 2 * cell_width, showing cells 2 to 4.
        float cScrlXPos = ((float)((pos - 1) + ((float)0)))*cell_width;
        scrollPanel.scrollTo(cScrlXPos, 0, cell_width * 3, cell_height * 1);
    }

    public int getCurrentCellPos() {
        // Takes the cell under the viewport centre, clamped to 1..listSize-2 so a padding cell is
        // never chosen; e.g. with cell_width 100, width 300 and scrollX 250, floor(400 / 100)
        // gives 4.
        float cellPos = (float) Math.floor((scrollPanel.getScrollX() + scrollPanel.getWidth() / 2) / cell_width);
        if (cellPos < 1) cellPos = 1;
        if (cellPos >= listSize - 2) cellPos = listSize -2;

        return (int)cellPos;
    }


    public AActor_Control_HScrollSelector setValues(Table table, ArrayList<Actor> values, ArrayList<Actor> recordValues) {
        ArrayList<Actor> relations = new ArrayList<Actor>();

        // Rebuilds from scratch: a blank cell, one cell per record in input order, then another
        // blank cell, all at the fixed cell size.
        table.clear();
        table.row();
        Label cL = new Label(" ", SkinAttrs_Proteus.labelStyle);
        cL.setAlignment(Align.center, Align.center);
        table.add(cL).size(cell_width, cell_height).fill().center();
        
        for (int i = 0; i < recordValues.size(); i++) {
            Actor cA = recordValues.get(i);
            relations.add(cA);
            table.add(cA).size(cell_width, cell_height).fill().center();
        }

        cL = new Label(" ", SkinAttrs_Proteus.labelStyle);
        cL.setAlignment(Align.center, Align.center);
        table.add(cL).size(cell_width, cell_height).fill().center();

        table.setSize(cell_width*listSize, cell_height);

        return self;
    }

    /**
     * Records occupy table cells 1 to listSize - 2; these two convert between those cell positions
     * and record values.
     */
    public abstract int getCellPos_byRecValue(int useVal);
    public abstract int getRecValue_byCellPos(int cellPos);


}
