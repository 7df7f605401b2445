/*
 * A self-contained horizontal scroll selector for shot counts 0 to 12 plus a 255 setting. It is a
 * Group stacking a background image, a ScrollPane of cells, a border and a position pointer. The
 * constructor fills a Table with a blank cell, one image per value and another blank cell, so
 * value v sits in cell v + 1. A capture listener on the pane records when a touch ends. act then
 * snaps to the cell under the pane's centre once the pane stops moving, and afterwards scrolls
 * back to cutValue's cell whenever the view drifts away.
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

public class Actor_Control_NumberSelector extends Group {

    Skin cSkin;
    int cutValue;

    Actor_Control_NumberSelector ths = this;
    /**
     * Touch state is written by the capture listener and read in act. This flag is false while a
     * finger is down.
     */
    boolean isTchdUp_scrl1 = true;
    /**
     * Set on release and cleared once act has snapped, so each release causes at most one snap.
     */
    boolean isReadyToAutoSlide_scrl1 = false;

    /**
     * A cell is 80% of the menu switch width and 120% of its height. Both setCurrentCellPos and
     * getCurrentCellPos convert between scroll offset and cell index with this width.
     */
    float cell_width = SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * 0.80f;
    float cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl * 1.2f;
    TextureAtlas theAtlas;

    Actor_TextureLayer scrll_horizontal_selector_bg;
    ArrayList<Actor> values_mode1;

    Label cPointLabel;
    int listSize;

    Table tableWithActors;
    ScrollPane scrollPanel;
    Actor_TextureLayer scrll_horizontal_selector_border;
    Actor_TextureLayer selector_curpos_pointer;

    public Actor_Control_NumberSelector(TextureAtlas theAtlas) {
        super();

        this.theAtlas = theAtlas;

        scrll_horizontal_selector_bg = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_bg", 0.5f, 0.5f);
        scrll_horizontal_selector_bg.setTouchable(Touchable.disabled);
        this.addActor(scrll_horizontal_selector_bg);

        tableWithActors = new Table();
        tableWithActors.top();
        tableWithActors.center();

        ArrayList<Actor> lst = generateTextureArray();
        // The count includes the two blank end cells: 14 images give a listSize of 16, which caps
        // getCurrentCellPos at cell 14. It must be set before setValues, which sizes the table
        // from it.
        listSize = lst.size() + 2;

        setValues(tableWithActors, values_mode1, lst);

        scrollPanel = new ScrollPane(tableWithActors);
        // The pane starts three cells wide. The group is sized to match it at the end of the
        // constructor.
        scrollPanel.setSize(cell_width * 3, tableWithActors.getHeight());
        scrollPanel.setupOverscroll(15 /* distance */, 30 /* speed min */, 50 /* speed max */);
        scrollPanel.setSmoothScrolling(true);
        this.ths.addActor(scrollPanel);

        scrll_horizontal_selector_border = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_border", 0.5f, 0.5f);
        scrll_horizontal_selector_border.setTouchable(Touchable.disabled);
        this.addActor(scrll_horizontal_selector_border);

        selector_curpos_pointer = new Actor_TextureLayer(this.theAtlas, "scroller_horizontal_selector_curpos_pointer", 0.5f, 0.5f);
        selector_curpos_pointer.setTouchable(Touchable.disabled);
        this.addActor(selector_curpos_pointer);

        // Keeping touch focus lets the capture listener still receive touchUp after the pane
        // starts dragging.
        scrollPanel.setCancelTouchFocus(false);
        scrollPanel.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                isTchdUp_scrl1 = false;
                isReadyToAutoSlide_scrl1 = false;

                // Returning true gives this listener the matching touchUp for the touch.
                return true; // let scroll through
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing the touch arms the snap that act performs once the pane's velocity is
                // zero.
                isTchdUp_scrl1 = true;
                isReadyToAutoSlide_scrl1 = true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
            }
        });

        // Sizing the group triggers sizeChanged, which stretches the background, border and pane
        // to this size and fits the pointer to its height.
        ths.setSize(scrollPanel.getWidth(), scrollPanel.getHeight());
    }

    public int getValue() {
        // Reads the cell under the pane's centre and stores the matching value, so the result
        // follows the scroll position rather than the last setValue.
        cutValue = getRecValue_byCellPos(getCurrentCellPos());

        return cutValue;
    }

    public void setValue(int val) {
        // Values above 12 store 255, values below 0 store 0, and 0 to 12 are stored as they are;
        // the pane then scrolls toward the cell for val.
        if (val > 12)
            cutValue = 255;
        if (val < 0)
            cutValue = 0;

        if ((val <= 12) && (val >= 0)) {
            cutValue = val;
        }
        setCurrentCellPos(getCellPos_byRecValue(val));
    }

    String getStringForCurrentValue() {
        // 0 shows "x", anything above 12 shows "NN", and every other value shows its digits.
        if (cutValue == 0)
            return "x";
        if (cutValue > 12)
            return "NN";
        else
            return "" + cutValue;

    }

    @Override
    public void act(float delta) {

        // The layers are re-centred in the group on every frame, so they follow any size change.
        scrll_horizontal_selector_bg.setPosition(this.getWidth() * 0.5f - scrll_horizontal_selector_bg.getWidth() * 0.5f, this.getHeight() * 0.5f
                - scrll_horizontal_selector_bg.getHeight() * 0.5f);

        selector_curpos_pointer
                .setPosition(this.getWidth() * 0.5f - selector_curpos_pointer.getWidth() * 0.5f, this.getHeight() * 0.5f - selector_curpos_pointer.getHeight()
                        * 0.5f);

        scrll_horizontal_selector_border
                .setPosition(this.getWidth() * 0.5f - scrll_horizontal_selector_border.getWidth() * 0.5f, this.getHeight() * 0.5f
                        - scrll_horizontal_selector_border.getHeight() * 0.5f);

        scrollPanel.setPosition(this.getWidth() * 0.5f - scrollPanel.getWidth() * 0.5f, this.getHeight() * 0.5f - scrollPanel.getHeight() * 0.5f);

        // Snap step: once the finger is up and the pane has no horizontal velocity, the value
        // under the centre is committed through setValue, which scrolls its cell into place.
        if ((scrollPanel.getVelocityX() == 0) && isTchdUp_scrl1 && isReadyToAutoSlide_scrl1) {
            setValue(getRecValue_byCellPos(getCurrentCellPos()));
            isReadyToAutoSlide_scrl1 = false;
        }

        // While no finger is down and no snap is pending, any gap between the scroll position and
        // cutValue is closed by scrolling back to cutValue's cell.
        if ((!isReadyToAutoSlide_scrl1) && isTchdUp_scrl1)
            if (cutValue != getRecValue_byCellPos(getCurrentCellPos()))
                setValue(cutValue);

        super.act(delta);
    }

    @Override
    protected void sizeChanged() {

        // The background, border and pane stretch to the group, while the pointer keeps its aspect
        // ratio. For example, a 20x40 pointer in a group 60 high becomes 30x60.
        scrll_horizontal_selector_bg.setSize(this.getWidth(), this.getHeight());
        scrll_horizontal_selector_border.setSize(this.getWidth(), this.getHeight());
        scrollPanel.setSize(this.getWidth(), this.getHeight());

        float multipl = selector_curpos_pointer.getWidth() / selector_curpos_pointer.getHeight();
        selector_curpos_pointer.setSize(this.getHeight() * multipl, this.getHeight());

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Touches outside the group's bounds return null so they never reach the pane; x equal to
        // 0 is excluded, while y equal to 0 is accepted.
        if ((x > 0) && (x < getWidth()) && (y >= 0) && (y < getHeight()))
            return super.hit(x, y, touchable);
        return null;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // drawing children actors
        boolean isTransform = super.isTransform();
        if (isTransform) {
            // The group's transform must be applied to the batch before the pane is drawn
            // directly, and it is reset before super.draw draws all children, the pane among them.
            applyTransform(batch, computeTransform());
        }

        scrollPanel.draw(batch, parentAlpha);

        if (isTransform)
            resetTransform(batch);
        super.draw(batch, parentAlpha);

    }

    private void setCurrentCellPos(float pos) {

        // For pos 3 and a cell width of 50, this passes x 100 and width 250 to scrollTo.
        scrollPanel.scrollTo((pos - 1 + 0) * cell_width, 0, (pos + 1 + 0) * cell_width + cell_width, cell_height);
    }

    public Actor_Control_NumberSelector setValues(Table table, ArrayList<Actor> currentRotation, ArrayList<Actor> values_) {
        currentRotation = new ArrayList<>();

        table.clear();
        table.row();

        // Empty area
        float areaWidth = cell_width;
        // A blank leading cell occupies cell 0. With the pane three cells wide and scrollX at 0,
        // cell 1 (value 0) is then under the centre.
        Label l = new Label(" ", SkinAttrs_Proteus.labelStyle);
        l.setAlignment(Align.center, Align.center); // horizontal and vertical
        table.add(l).size(areaWidth, cell_height).fill().center();

        // Values
        for (int i = 0; i < values_.size(); i++) {
            Actor theActor = values_.get(i);
            currentRotation.add(theActor);
            table.add(theActor).size(cell_width, cell_height).fill().center();
        }

        // Empty area
        l = new Label(" ", SkinAttrs_Proteus.labelStyle);
        l.setAlignment(Align.center, Align.center); // horizontal and vertical
        table.add(l).size(cell_width, cell_height).fill().center();

        // The width is taken from listSize, which already counts both blank cells.
        table.setSize(SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * listSize, SkinAttrs_Proteus.menu_unit_height_raw
                * 0.5f);

        return this;
    }

    public int getCurrentCellPos() {
        // Gives the cell under the pane's centre, floored and clamped to 1..listSize - 2. With a
        // cell width of 50, a pane width of 150 and scrollX 120, (120 + 75) / 50 = 3.9 gives cell
        // 3, which is value 2.
        float itNumb = (scrollPanel.getScrollX() + scrollPanel.getWidth() / 2) / cell_width;
        itNumb = (float) Math.floor(itNumb);
        if (itNumb < 1)
            itNumb = 1;
        if (itNumb >= (listSize - 2))
            itNumb = listSize - 2;
        return (int) itNumb;
    }

    public ArrayList<Actor> generateTextureArray() {
        ArrayList<Actor> lst = new ArrayList<>();

        // Entry k shows value k up to 12, and the final entry stands for the 255 setting, matching
        // the cell mapping.
        lst.add(new Actor_TextureLayer(theAtlas, "shots_00_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_01_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_02_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_03_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_04_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_05_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_06_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_07_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_08_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_09_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_10_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_11_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_12_p", 0.5f, 0.5f));
        lst.add(new Actor_TextureLayer(theAtlas, "shots_nn_p", 0.5f, 0.5f));

        return lst;

    }

    int generateNumbers(double start, double stop, double count, int total) {

        int totalValues = 0;

        return totalValues;
    }

    public int getCellPos_byRecValue(int val) {
        // 255 goes to cell 14, negatives go to cell 1, and others go to v + 1.
        if (val == 255)
            return 14;
        if (val < 0)
            return 1;
        return val + 1;
    }

    public int getRecValue_byCellPos(int pos) {
        // Cells 14 and above read back as 255, cells below 1 as 0, and the rest as pos - 1.
        if (pos >= 14)
            return 255;
        if (pos < 1)
            return 0;
        return pos - 1;
    }

    public static int digitsAfterDot = 0;

}
