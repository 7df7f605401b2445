/*
 * Draws a horizontal slider from two atlas textures, a background bar and a square handle, and
 * keeps an integer value between a minimum and a maximum that are themselves bounded by outer
 * scale limits. Every touch inside the widget is routed by hit() to the handle, whose listener
 * turns the touch x into a value with getNearestCValue while dragging and on release. The group's
 * own click listener does the same for clicks. act() runs each frame and places the handle and the
 * value label from the stored value, so input only changes the number and the view follows on the
 * next frame. sizeChanged() derives the height from the width and recomputes the pixels-per-value
 * scale that both the input mapping and act() share.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
 * Control widget, making a Scene2d Group look like a horizontal slider
 */
public class Actor_Control_SliderHorizontal extends Group{

    float leftright_margin;
    Game_SteamGunApp parent;

    /**
     * Reference to the widget itself, read inside the listener classes and returned by setText for
     * chaining.
     */
    Actor_Control_SliderHorizontal ths = this;

    /**
     * Set only by a negative setValue; any touchDown, touchDragged or touchUp on the handle clears
     * it together with errorMsg.
     */
    boolean isOnErrorState = false;
    String errorMsg = "";

    /**
     * True from touchDown until touchUp or cancel; act() uses it to lift the value label above the
     * handle.
     */
    boolean isOnDrag = false;

    String title = "";

    boolean isEnabled = true;

    /**
     * setValue and getNearestCValue keep cValue within [minValue, maxValue].
     */
    int minValue = 1;
    int maxValue = 20;
    int cValue = 5;
    /**
     * Outer limits for the range, which setMinValue and setMaxValue clamp to; field initializers
     * run in order, so these start as copies of 1 and 20.
     */
    int minValueAtScale = minValue;
    int maxValueAtScale = maxValue;
    /**
     * Snapping step for touch input, counted from minValue.
     */
    int valuePerStep = 1;

    ClickListener handleClickListener = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            if (isOnErrorState) {
                isOnErrorState = false;
                errorMsg = "";
            }

            // Returning false when disabled means the stage sends no touchDragged or touchUp from
            // this press to the listener.
            if (!isEnabled) return false;

            Vector2 vector = new Vector2();
            act_PositionHandle.localToParentCoordinates(vector.set(x, y));

            isOnDrag = true;
            // The pressed region and the enlarged label last until touchUp restores them.
            act_PositionHandle.setRegion(img__positionHandle_pressed);

            label_title_currentValue.setFontScale(4);

            return true;
        }


        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

            if (isOnErrorState) {
                isOnErrorState = false;
                errorMsg = "";
            }

            if (!isEnabled) return;

            if (act_PositionHandle != null) {

                Vector2 vector = new Vector2();
                // x and y arrive in the handle's local coordinates; shifting by the handle's
                // position gives the widget coordinates that getNearestCValue expects.
                act_PositionHandle.localToParentCoordinates(vector.set(x, y));

                float x_use;
                if (x < act_PositionHandle.getWidth() / 2) x_use = act_PositionHandle.getWidth()/2;
                else x_use = x;

                if (x_use > (ths.getWidth() - act_PositionHandle.getWidth()/2) ) x_use = ths.getWidth() - act_PositionHandle.getWidth();

                float y_use = ths.getHeight();

                cValue = getNearestCValue(vector.x);
            }
        }


        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Runs before the disabled check, so ClickListener's pressed state is reset even when
            // the widget is disabled.
            super.touchUp(event, x, y, pointer, button);

            if (isOnErrorState) {
                isOnErrorState = false;
                errorMsg = "";
            }

            if (!isEnabled) return;

            Vector2 vector = new Vector2();
            act_PositionHandle.localToParentCoordinates(vector.set(x, y));

            cValue = getNearestCValue(vector.x);
            isOnDrag = false;
            act_PositionHandle.setRegion(img__positionHandle);
            // Restores the font scale set in the constructor.
            label_title_currentValue.setFontScale(1.5f);
        }


        @Override
        public void cancel() {
            super.cancel();

            isOnDrag = false;
            Vector2 vector = new Vector2();
            // The handle's centre, taken to widget coordinates, maps back to the stored value
            // snapped to the step grid.
            act_PositionHandle.localToParentCoordinates(vector.set(act_PositionHandle.getWidth()/2, act_PositionHandle.getHeight()/2));

            cValue = getNearestCValue(vector.x);
        }


    };

    /**
     * Attached to the group itself; events aimed at the handle bubble up to it as well.
     */
    ClickListener bgClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (!isEnabled) return;

            Vector2 vector = new Vector2();
            act_SwitcherBg.localToParentCoordinates(vector.set(x, y));

            cValue = getNearestCValue(vector.x);
        }
    };

    TextureAtlas theAtlas;

    Actor_TextureLayer act_PositionHandle;
    TextureAtlas.AtlasRegion img__positionHandle, img__positionHandle_pressed;
    TextureAtlas.AtlasRegion img__positionHandle_disabled;

    Actor_TextureLayer act_SwitcherBg;
    TextureAtlas.AtlasRegion img__switcherBg;
    TextureAtlas.AtlasRegion img__switcherBg_disabled;

    float orig_h2w_acpect;

    float dotsPerValueH;

    Label label_title_rightValue, label_title_lefValue, label_title_currentValue, label_title_all;

    public Actor_Control_SliderHorizontal(TextureAtlas theAtlas) {

        this.theAtlas = theAtlas;

        act_PositionHandle = new Actor_TextureLayer(this.theAtlas, "dvelt_selector_holder_bg");
        addActor(act_PositionHandle);
        img__positionHandle = this.theAtlas.findRegion("dvelt_selector_holder_bg");
        img__positionHandle_pressed = this.theAtlas.findRegion("dvelt_selector_holder_bg_pressed");
        img__positionHandle_disabled = this.theAtlas.findRegion("dvelt_selector_holder_bg_disabled");

        act_SwitcherBg = new Actor_TextureLayer(this.theAtlas, "dvelt_slider_selector_bg");
        addActor(act_SwitcherBg);
        img__switcherBg = this.theAtlas.findRegion("dvelt_slider_selector_bg");
        img__switcherBg_disabled = this.theAtlas.findRegion("dvelt_slider_selector_bg_disabled");

        // Height-to-width ratio of the background's initial size; sizeChanged uses it to derive
        // the height from any width.
        orig_h2w_acpect = act_SwitcherBg.getHeight()/act_SwitcherBg.getWidth();

        // Pixels per unit of value: the track between the handle centre at minValue and at
        // maxValue, divided by the value span.
        dotsPerValueH = (act_SwitcherBg.getWidth() - act_PositionHandle.getWidth())/((float)maxValue - minValue);

        label_title_rightValue = new Label("" + maxValue, SkinAttrs_Proteus.labelStyle_log);
        label_title_lefValue = new Label("" + minValue, SkinAttrs_Proteus.labelStyle_log);
        label_title_currentValue = new Label("" + cValue, SkinAttrs_Proteus.labelStyle_log);
        label_title_currentValue.setFontScale(1.5f);

        label_title_all = new Label(" the title here ",  SkinAttrs_Proteus.labelStyle);
        label_title_all.setFontScale(.8f);
        label_title_all.setVisible(true);

        label_title_rightValue.setAlignment(Align.center);
        label_title_lefValue.setAlignment(Align.center);
        label_title_currentValue.setAlignment(Align.center);

        label_title_all.setAlignment(Align.left);

        this.addActor(label_title_rightValue);
        this.addActor(label_title_lefValue);
        this.addActor(label_title_currentValue);
        this.addActor(label_title_all);

        // Puts the handle above the background; act() then brings the labels in front of it.
        act_PositionHandle.toFront();

        act_PositionHandle.setTouchable(Touchable.enabled);
        act_PositionHandle.addListener(handleClickListener);

        this.setTouchable(Touchable.enabled);
        this.addListener(bgClickListener);

        // The value label sits over the handle and takes no input.
        label_title_currentValue.setTouchable(Touchable.disabled);
        label_title_currentValue.setVisible(true);

    }


    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValueAtScale() {
        return minValueAtScale;
    }

    public int getMaxValueAtScale() {
        return maxValueAtScale;
    }

    public int getStep() {
        return valuePerStep;
    }

    public void setStep(int valuePerStep) {
        this.valuePerStep = valuePerStep;
    }

    /**
     * With a floor of 1, setMinValue(-3) stores -3, then the recursive call sets 1; sizeChanged
     * runs only when the stored minimum really changed.
     */
    public void setMinValue(int minValue) {
        int wasMin = this.minValue;
        this.minValue = minValue;
        if (this.minValue < minValueAtScale) setMinValue(minValueAtScale);
        if (this.minValue != wasMin) sizeChanged();
    }

    public void setMinValueBoth(int value){
        // The floor is set first. With floor 1, setMinValueBoth(0) lowers it to 0 and then keeps
        // 0; in the other order setMinValue would clamp 0 back to 1.
        setMinValueAtScale(value);
        setMinValue(value);
    }

    public void setMaxValue(int maxValue) {
        int wasMax = this.maxValue;
        this.maxValue = maxValue;
        if (this.maxValue > maxValueAtScale) setMaxValue(maxValueAtScale);
        // The cycle sets the RPM limit every frame; the layout follows only a change.
        if (this.maxValue != wasMax) sizeChanged();
    }

    public void setMaxValueBoth(int value){
        // The ceiling is set first for the same reason. With ceiling 20, setMaxValueBoth(30) keeps
        // 30 instead of clamping to 20.
        setMaxValueAtScale(value);
        setMaxValue(value);
    }

    public void setMinValueAtScale(int minValueAtScale) {
        this.minValueAtScale = minValueAtScale;
        // Raising the floor above the current minimum pulls the minimum up to it.
        if (minValue < this.minValueAtScale) setMinValue(this.minValueAtScale);
    }

    public void setMaxValueAtScale(int maxValueAtScale) {
        this.maxValueAtScale = maxValueAtScale;
        if (maxValue > this.maxValueAtScale) setMaxValue(this.maxValueAtScale);
    }

    public void setValue(int value) {
        // A negative value leaves cValue unchanged and shows a message ending in the value's
        // magnitude, e.g. "#7" for -7.
        if (value < 0) {
            isOnErrorState = true;
            errorMsg = "Ошибка#" + value * -1;
        }else {
            // With a range of 1..20, 0 becomes 1 and 25 becomes 20.
            if (value < minValue) value = minValue;

            this.cValue = value >= maxValue ? maxValue : value;
        }

    }

    public int getValue() {
        return cValue;
    }

    public Actor_Control_SliderHorizontal setText(String title) {
        this.title = title;

        label_title_all.setText(this.title);
        return this.ths;
    }



    /**
     * set enabled/disable mode (by default it's enabled
     * @param isEnabled if true, set to enabled, false - disabled 8)
     */
    public void setEnabled(boolean isEnabled){
        // Repeating the current state changes nothing.
        if (this.isEnabled == isEnabled) return;

        this.isEnabled = isEnabled;

        // The listeners also check isEnabled, because hit() still returns the handle while it is
        // disabled.
        if (this.isEnabled) {
            act_SwitcherBg.setRegion(img__switcherBg);
            act_PositionHandle.setRegion(img__positionHandle);

            act_SwitcherBg.setTouchable(Touchable.enabled);
            act_PositionHandle.setTouchable(Touchable.enabled);
        }else if (!this.isEnabled) {
            act_SwitcherBg.setRegion(img__switcherBg_disabled);
            act_PositionHandle.setRegion(img__positionHandle_disabled);

            act_SwitcherBg.setTouchable(Touchable.disabled);
            act_PositionHandle.setTouchable(Touchable.disabled);
        }
    }

    public void setCenter(float x, float y){
        // Uses the current size, so call it after the width has been set.
        setPosition(x - getWidth()/2, y - getHeight()/2);
    }

    private int getNearestCValue(float x){

        int ret_value;

        // With handle width 20, track scale 10 px per unit, step 2 and min 1: x=75 gives
        // (75-10)/20=3.25, which rounds to 3, times 2 is 6, plus 1 is 7.
        ret_value = Math.round((x - act_PositionHandle.getWidth()/2)/(dotsPerValueH*valuePerStep))*valuePerStep + minValue;

        if (ret_value < minValue) ret_value = minValue;
        return (ret_value > maxValue) ? maxValue : ret_value;
    }

    /**
     * Any touch inside the widget bounds is routed to the position handle.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // This half-open box is in group coordinates; the handle is returned whatever the
        // touchable flag says.
        if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            return act_PositionHandle;
        } else {
            // Points outside the bounds fall back to the normal child lookup.
            return super.hit(x, y, touchable);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The message replaces the number at font scale 2 until a touch clears the error.
        if (isOnErrorState) {
            label_title_currentValue.setFontScale(2);
            label_title_currentValue.setText(errorMsg);
        }else {
            label_title_currentValue.setText("" + cValue);
        }

        // The handle centre is half its width plus the offset. With scale 10, min 1, cValue 7 and
        // width 20, the centre is at 70 and the handle's x at 60; its bottom stays at 0.
        act_PositionHandle.setCenter(act_PositionHandle.getWidth()/2 + (cValue - minValue)*dotsPerValueH, act_PositionHandle.getHeight()/2);

        label_title_currentValue.setPosition(act_PositionHandle.getX() + act_PositionHandle.getWidth()/2 - label_title_currentValue.getWidth()/2, act_PositionHandle.getY() + act_PositionHandle.getHeight()/2 - label_title_currentValue.getHeight()/2);
        // While dragging, the label moves up by one handle height so the finger does not cover it.
        if (isOnDrag) label_title_currentValue.setY(label_title_currentValue.getY() + act_PositionHandle.getHeight()*1);

        // The labels are brought to the front every frame so they stay above the handle.
        label_title_all.toFront();
        label_title_currentValue.toFront();
    }

    @Override
    public void sizeChanged() {
        // setHeight calls sizeChanged again when the height changes; the second pass computes the
        // same height and stops. Width 400 with ratio 0.25 gives height 100 and a 100×100 handle.
        setHeight(orig_h2w_acpect*ths.getWidth());
        act_PositionHandle.setSize(ths.getHeight(), ths.getHeight());
        act_SwitcherBg.setSize(ths.getWidth(), ths.getHeight());

        // The label named rightValue shows the minimum, centred on the handle's leftmost position;
        // lefValue shows the maximum at the right end.
        label_title_rightValue.setText("" + minValue);
        label_title_lefValue.setText("" + maxValue);

        label_title_rightValue.setPosition(act_PositionHandle.getWidth()/2 - label_title_rightValue.getWidth()/2, act_PositionHandle.getHeight()/2 - label_title_rightValue.getHeight()/2);
        label_title_lefValue.setPosition(this.getWidth() - act_PositionHandle.getWidth()/2 - label_title_lefValue.getWidth()/2, act_PositionHandle.getHeight()/2 - label_title_rightValue.getHeight()/2);

        label_title_all.setText(title);
        // Places the title at a third of the handle height minus its own height, aligned to the
        // left edge.
        label_title_all.setPosition(0, act_PositionHandle.getHeight()/3 - label_title_all.getHeight());
        label_title_all.toFront();

        // The scale is computed here, on each resize and range change, and in the constructor.
        dotsPerValueH = (ths.getWidth() - act_PositionHandle.getWidth())/((float)maxValue - minValue);
    }



    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only delegates to Group, which draws the children in their z order.
        super.draw(batch, parentAlpha);
    }
}
