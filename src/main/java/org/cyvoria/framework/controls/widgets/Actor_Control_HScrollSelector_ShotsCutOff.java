/*
 * A horizontal scroll selector for a shot count from 0 to 12, plus one extra setting stored as
 * 255, with each choice shown as an atlas image. generateTextureArray supplies 14 images in value
 * order, and the two mapping methods place value v in cell v + 1 and 255 in cell 14. setValue
 * stores a clamped value and scrolls to its cell. getValue reads the scroller's current cell
 * instead and overwrites cutValue with it, so its result follows the user's drag rather than the
 * last setValue.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;

public class Actor_Control_HScrollSelector_ShotsCutOff extends AActor_Control_HScrollSelector {

    Actor_Control_HScrollSelector_ShotsCutOff ths = this;

    public Actor_Control_HScrollSelector_ShotsCutOff(TextureAtlas theAtlas) {
        super(theAtlas);
    }

    @Override
    public void act(float delta) {

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public int getValue() {
        cutValue = getRecValue_byCellPos(getCurrentCellPos());
        return cutValue;
    }

    @Override
    public void setValue(int val) {
        // Values above 12 store 255, the "NN" setting, values below 0 store 0, and 0 to 12 are
        // stored as they are. For example, 20 stores 255 and scrolls to cell 14.
        if (val > 12)
            cutValue = 255;
        if (val < 0)
            cutValue = 0;

        if ((val <= 12) && (val >= 0)) {
            cutValue = val;
        }
        setCurrentCellPos(getCellPos_byRecValue(cutValue));
    }

    String getStringForCurrentValue() {
        // 0 shows "x", anything above 12 (the 255 setting) shows "NN", and every other value shows
        // its digits.
        if (cutValue == 0)
            return "x";
        if (cutValue > 12)
            return "NN";
        else
            return "" + cutValue;
    }

    @Override
    public ArrayList<Actor> generateTextureArray() {
        ArrayList<Actor> values_mode2 = new ArrayList<>();

        // Order must match the cell mapping: entry k stands for value k up to 12, and the final
        // entry stands for 255.
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_00_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_01_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_02_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_03_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_04_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_05_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_06_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_07_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_08_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_09_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_10_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_11_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_12_p", 0.5f, 0.5f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "shots_nn_p", 0.5f, 0.5f));

        return values_mode2;

    }

    @Override
    public int getCellPos_byRecValue(int val) {

        // 255 goes to cell 14, negatives go to cell 1, and others go to v + 1, so 5 lands in cell
        // 6.
        if (val == 255)
            return 14;
        if (val < 0)
            return 1;
        return val + 1;
    }

    @Override
    public int getRecValue_byCellPos(int pos) {

        // Cells 14 and above read back as 255, cells below 1 as 0, and the rest as pos - 1, so
        // cell 13 gives 12.
        if (pos >= 14)
            return 255;
        if (pos < 1)
            return 0;
        return pos - 1;
    }

}
