/*
 * A horizontal scroll selector whose cells are labels, one for each entry of a double array
 * formatted through a DecimalFormat, and whose selected value is an index into that array. The
 * constructor assigns values and decFormat and narrows the cell width before calling init();
 * generateTextureArray reads all three when it builds the labels. setValue clamps an index and
 * scrolls to its cell. The two mapping methods shift by one, so index 0 lives in cell 1.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_Control_HScrollSelector_Nombers extends AActor_Control_HScrollSelector {

    Actor_Control_HScrollSelector_Nombers ths = this;
    double[] values;
    DecimalFormat decFormat;

    public Actor_Control_HScrollSelector_Nombers(double[] values, DecimalFormat decFormat,
            TextureAtlas theAtlas) {
        super(theAtlas,false);
        this.values = values;
        this.decFormat = decFormat;
        // Each cell is narrowed to 90% of the inherited width before init(), and the labels built
        // in generateTextureArray take this width.
        cell_width *= 0.9f;
        init();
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
        // Returns the index stored by the last setValue, not the cell now under the scroller;
        // getCurrentVisibleValue reads the scroller instead.
        return cutValue;
    }

    public int getCurrentVisibleValue() {

        // Maps the scroller's current cell back to an array index, e.g. cell 3 gives index 2.
        return getRecValue_byCellPos(getCurrentCellPos());
        
    }
    
    public int getIndex(){
        return getValue();
    }
    
    public void setIndex(int index){
        setValue(index);
    }

    @Override
    public void setValue(int val) {
        // Clamps to the array before scrolling: with 4 values, 9 becomes 3 and -2 becomes 0.
        if (val >= values.length)
            val = values.length - 1;
        if (val < 1)
            val = 0;

        cutValue = val;
        setCurrentCellPos(getCellPos_byRecValue(cutValue));
    }

    String getStringForCurrentValue() {
        // Formats the double at the stored index, so the text follows the DecimalFormat pattern
        // given to the constructor.
        return "" + decFormat.format(values[cutValue]);
    }

    @Override
    public int getCellPos_byRecValue(int val) {

        if (val >= values.length)
            return values.length - 1;
        if (val < 0)
            return 1;

        // Index i sits in cell i + 1, so index 0 maps to cell 1. Negative indexes go to cell 1,
        // and indexes at or past the end go to values.length - 1.
        return val + 1;
    }

    @Override
    public int getRecValue_byCellPos(int pos) {

        if (pos >= values.length)
            return values.length - 1;
        if (pos < 1)
            return 0;

        // Inverse of getCellPos_byRecValue: cell 1 gives index 0, cells below 1 give 0, and cells
        // at or past values.length give values.length - 1.
        return pos - 1;
    }

    @Override
    public ArrayList<Actor> generateTextureArray() {
        ArrayList<Actor> values_mode2 = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {

            // One centred, cell-sized Label per entry in array order, so list position i shows
            // values[i].
            String formatted = decFormat.format(values[i]);
            Label label = new Label(formatted, SkinAttrs_Proteus.labelStyle_log);
            label.setFontScale(1.2f);
            label.setWidth(cell_width);
            label.setHeight(cell_height);
            label.setAlignment(Align.center, Align.center);

            values_mode2.add(label);
        }
        return values_mode2;

    }

}
