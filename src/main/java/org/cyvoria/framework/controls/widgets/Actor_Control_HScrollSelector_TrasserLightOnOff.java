/*
 * A horizontal scroll selector for six light levels, stored as 0 to 5 and shown as 0% to 100% in
 * steps of 20. The six atlas images from generateTextureArray sit in cells 1 to 6 through a
 * plus-one mapping. setValue clamps the level and scrolls to its cell. getValue recomputes
 * cutValue from the scroller's current cell.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;

public class Actor_Control_HScrollSelector_TrasserLightOnOff extends AActor_Control_HScrollSelector {

    Actor_Control_HScrollSelector_TrasserLightOnOff ths = this;

    public Actor_Control_HScrollSelector_TrasserLightOnOff(TextureAtlas theAtlas) {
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
        // Stores the level clamped to 0..5. The cell comes from the raw val, which
        // getCellPos_byRecValue clamps the same way, so 9 still scrolls to cell 6.
        if (val > 5)
            cutValue = 5;
        if (val < 0)
            cutValue = 0;

        if ((val <= 5) && (val >= 0)) {
            cutValue = val;
        }
        setCurrentCellPos(getCellPos_byRecValue(val));
    }

    String getStringForCurrentValue() {
        // Each level is 20%, so 3 shows "60%"; any value other than 0 to 4 shows "100%".
        return (cutValue == 0) ? "0%"
                : (cutValue == 1) ? "20%" : (cutValue == 2) ? "40%" : (cutValue == 3) ? "60%"
                        : (cutValue == 4) ? "80%" : "100%";
    }

    @Override
    public ArrayList<Actor> generateTextureArray() {
        ArrayList<Actor> values_mode2 = new ArrayList<>();

        // Entry k stands for level k, so this order must match the percentage steps in
        // getStringForCurrentValue.
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_off_v2", 0.3f, 0.3f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_on_20p_v2", 0.3f, 0.3f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_on_40p_v2", 0.3f, 0.3f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_on_60p_v2", 0.3f, 0.3f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_on_80p_v2", 0.3f, 0.3f));
        values_mode2.add(new Actor_TextureLayer(theAtlas, "tracer_on_99p_v2", 0.3f, 0.3f));

        return values_mode2;

    }

    @Override
    public int getCellPos_byRecValue(int val) {
        // Level v sits in cell v + 1; levels above 5 go to cell 6 and negative levels go to cell
        // 1.
        if (val > 5)
            return 6;
        if (val < 0)
            return 1;
        return val + 1;
    }

    @Override
    public int getRecValue_byCellPos(int pos) {

        // Inverse mapping clamped to 0..5, e.g. cell 4 gives level 3.
        if (pos >= 6)
            return 5;
        if (pos < 1)
            return 0;
        return pos - 1;
    }

}
