/*
 * Builds a scene2d list row that lets the user pick one of two trigger modes and keeps that choice
 * in step with the device option store. Collapsed, the row shows the current mode's title in
 * brackets under a transparent button. Tapping that button doubles the row height, reads the
 * smart-trigger flag from Game_SteamGunApp.cOptionProvider and shows two checkable choice buttons.
 * A choice goes through setActivePosition, which updates cPos, the check marks, the label and any
 * registered Observer. Tapping again collapses the row and writes the chosen mode back to the
 * device, and sizeChanged does all child layout, so it must run after any width, expansion or
 * title change.
 */
package org.cyvoria.framework.controls._old_;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Observer;

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.OptionProvider;

public class Actor_ListEl_ExpPanel_FireTrigger_Mode extends AActor_ListEl_Proteus {
    /**
     * Lets the anonymous listeners reach this row's own methods, such as
     * setParentScrollingCancelled, without a qualified this.
     */
    Actor_ListEl_ExpPanel_FireTrigger_Mode ths = this;

    /**
     * While this is false, act cancels parent scrolling on every frame; it starts true and nothing
     * here changes it.
     */
    boolean isTchdUp = true;
    boolean isReadyToAutoSlide = false;

    float cell_width = SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl;
    float cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl;

    private String title = "";

    /**
     * False selects the side-by-side layout of the two choice buttons in sizeChanged; true stacks
     * them.
     */
    boolean isVertical = false;
    String[] titles = new String[]{"Обычный режим\n1 порог (F)", "\"Смарт\" курок\n2 порога (F1-F2)"};
    /**
     * Values line up with titles by index, so position 0 means value 1 (one threshold) and
     * position 1 means value 2 (two thresholds).
     */
    int[] values = new int[]{1, 2};
    /**
     * Index into values and titles of the current choice; starting at 1 makes the second mode
     * selected when the row is built.
     */
    int cPos = 1;

    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
    float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;

    /**
     * Height factor for the row: 1 when collapsed, 2 when expanded; layout and draw divide by it
     * to get the height of one unit.
     */
    float cExpandMultipl = 1f;
    float expandMult = 2f;

    private float currentScale = 1f;
    /**
     * Fraction of one unit's height above the value-grid stripe, e.g. unit height 100 and stripe
     * height 60 give 0.4.
     */
    float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw) / unitHeight_raw;

    boolean isExpanded = false;

    TextureAtlas theAtlas;
    private TextureRegion bgTexture;
    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion list_valueGrid_2u_texture;
    private TextureRegion cBgTexture;

    Label cTextLabel_curVal;

    TextButton cTextButton_edMode;
    ClickListener clckListener_edMode;
    TextButton cTextButton_menu1;
    ClickListener cClckListener_menu1;
    TextButton cTextButton_menu2;
    ClickListener cClckListener_menu2;
    ClickListener cClckListener_menu3;

    Observer onValueChangedObserver;
    int listSize;

    public Actor_ListEl_ExpPanel_FireTrigger_Mode(TextureAtlas theAtlas) {
        super();

        this.theAtlas = theAtlas;
        this.bgTexture = this.theAtlas.findRegion("fone");

        this.list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");

        this.list_valueGrid_2u_texture = this.theAtlas.findRegion("options_value_grid_2unit");


        cBgTexture = list_valueGrid_1u_texture;

        // The label must exist before setActivePosition runs, because that method writes the label
        // text.
        cTextLabel_curVal = new Label(getStringForStateTextLabel(),
                SkinAttrs_Proteus.labelStyle);
        cTextLabel_curVal.setAlignment(1, 1);
        ths.addActor(cTextLabel_curVal);

        {
            // Starts with the empty title; setText later replaces it.
            cTextButton_edMode = new TextButton(title,
                    // Это тот, прозрачный
                    SkinAttrs_Proteus.textButtonStyle_raster_invisible
            );
            ths.addActor(cTextButton_edMode);
            cTextButton_edMode.setText(title);
            cTextButton_edMode.setVisible(true);
            cTextButton_edMode.setDisabled(false);
            cTextButton_edMode.setChecked(false);

            // Each tap toggles expansion, so tapping while expanded collapses the row and saves
            // the choice to the device.
            clckListener_edMode = new ClickListener() {
                boolean wasScrolled = false;

                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (isExpanded) setExpanded(false);
                    else setExpanded(true);
                }

                // Every drag over this button calls setParentScrollingCancelled; the two choice
                // buttons do the same.
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    ths.setParentScrollingCancelled();
                }
            };
            cTextButton_edMode.addListener(clckListener_edMode);
        } // edit mode button ///

        {
            cTextButton_menu1 = new TextButton(title,
                    SkinAttrs_Proteus.textButtonStyle_raster_checkable
            );
            ths.addActor(cTextButton_menu1);
            cTextButton_menu1.setText(titles[0]);
            cTextButton_menu1.setVisible(false);
            cTextButton_menu1.setDisabled(false);
            cTextButton_menu1.setChecked(false);

            cClckListener_menu1 = new ClickListener() {
                boolean wasScrolled = false;

                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Selects the first mode; the button's checked flag is then set by
                    // setActivePosition, not left to the click.
                    setActivePosition(0);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    ths.setParentScrollingCancelled();
                }
            };
            cTextButton_menu1.addListener(cClckListener_menu1);
        } // menu page button ///

        {
            cTextButton_menu2 = new TextButton(title,
                    SkinAttrs_Proteus.textButtonStyle_raster_checkable
            );
            ths.addActor(cTextButton_menu2);
            cTextButton_menu2.setText(titles[1]);
            cTextButton_menu2.setVisible(false);
            cTextButton_menu2.setDisabled(false);
            cTextButton_menu2.setChecked(false);

            cClckListener_menu2 = new ClickListener() {
                boolean wasScrolled = false;

                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    setActivePosition(1);
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    super.touchDragged(event, x, y, pointer);

                    ths.setParentScrollingCancelled();
                }
            };
            cTextButton_menu2.addListener(cClckListener_menu2);
        } // menu page button ///

        // Можно обновить выбор на начальный Value
        setActivePosition(cPos);

        sizeChanged();
    }


    /**
     * Accepts two or three titles and otherwise returns null with the titles left unchanged. A
     * third title can only appear in the state label, when cPos is 2.
     */
    public Actor_ListEl_ExpPanel_FireTrigger_Mode setTitles(String[] newTitles) {
        if (newTitles == null ||
                newTitles.length < 2 ||
                newTitles.length > 3) return null;

        titles = new String[newTitles.length];
        titles[0] = newTitles[0];
        titles[1] = newTitles[1];
        if (newTitles.length > 2)
            titles[2] = newTitles[2];

        // sizeChanged rewrites the label from the titles, so the new text shows at once, as do
        // the choice buttons.
        cTextButton_menu1.setText(titles[0]);
        cTextButton_menu2.setText(titles[1]);
        sizeChanged();
        ///for renew label's text

        return this;
    }


    /**
     * Accepts two or three values and otherwise returns null with the values left unchanged. cPos
     * is kept, so getValue then returns the new entry at the same index, and the label and
     * observer are not refreshed.
     */
    public Actor_ListEl_ExpPanel_FireTrigger_Mode setValues(int newValues[]) {
        if (newValues == null ||
                newValues.length < 2 ||
                newValues.length > 3) return null;

        values = new int[newValues.length];
        values[0] = newValues[0];
        values[1] = newValues[1];
        if (newValues.length > 2)
            values[2] = newValues[2];

        return this;
    }


    public int getValue() {
        return values[cPos];
    }

    /**
     * Finds the first index holding newValue and selects it, e.g. values {1, 2} with newValue 2
     * gives position 1. With duplicates the earliest index wins, and an unmatched value returns
     * null without changing the selection.
     */
    public Actor_ListEl_ExpPanel_FireTrigger_Mode setValue(int newValue) {
        int found_matchingValueArrayPos = -1;
        for (int i = 0; i < values.length; i++)
            if (values[i] == newValue) {
                found_matchingValueArrayPos = i;
                break;
            }

        if (found_matchingValueArrayPos == -1) return null;

        setActivePosition(found_matchingValueArrayPos);

        return this;
    }

    /**
     * Single path for changing the selection: clamps the index, syncs the two check marks,
     * rewrites the label and then notifies the Observer with the selected value as its argument. A
     * position of 2 leaves both buttons' checked state as it was.
     */
    private Actor_ListEl_ExpPanel_FireTrigger_Mode setActivePosition(int corresPos) {
        cPos = corresPos;

        if (cPos > values.length) cPos = values.length - 1;
        if (cPos < 0) cPos = 0;

        if (cPos == 0) {
            cTextButton_menu1.setChecked(true);
            cTextButton_menu2.setChecked(false);
        }
        if (cPos == 1) {
            cTextButton_menu1.setChecked(false);
            cTextButton_menu2.setChecked(true);
        }

        cTextLabel_curVal.setText(getStringForStateTextLabel());

        if (onValueChangedObserver != null)
            onValueChangedObserver.update(null, values[cPos]);


        return this;
    }

    /**
     * Brackets the current title, and falls back to a fixed text when cPos is outside titles.
     */
    String getStringForStateTextLabel() {
        if (cPos >= 0 && cPos < titles.length)
            return "[ " + titles[cPos] + " ]";

        return "[ не понятненько... 8( ]";
    }

    public void setObserver(Observer newObse) {
        onValueChangedObserver = newObse;
    }

    /**
     * Expanding reads the device before sizeChanged, so the label already shows the fetched mode
     * when it is laid out. Collapsing writes the current value out first. The parent list, when
     * set, is then asked to update its cell sizes so the row's new height takes effect.
     */
    private void setExpanded(boolean oexp) {
        isExpanded = oexp;

        if (isExpanded == true) getValues_fromDev();
        if (isExpanded == false) putValues_toDev();

        if (oexp) cExpandMultipl = 2f;
        else cExpandMultipl = 1f;

        sizeChanged();
        if (cOptionList_mainMenu != null)
            cOptionList_mainMenu.updateTableCellSizes();
    }

    @Override
    protected void sizeChanged() {

        // Width sets the scale, e.g. a width of twice unitWidth_raw gives scale 2 and a collapsed
        // height of 2 * unitHeight_raw, doubled when expanded.
        currentScale = getWidth() / unitWidth_raw;

        setHeight(currentScale * unitHeight_raw * cExpandMultipl);

        cTextButton_edMode.setSize(getWidth() * 0.6f, getHeight() / cExpandMultipl * 0.5f);

        // Places the toggle button within the top unit's stripe part, H/m * (1 - topBGSpacePers).
        // Collapsed (m 1), its centre sits 0.35 of that stripe part below the top. Expanded (m 2),
        // with a unit of H/2, it sits 0.2 of it below the top.
        cTextButton_edMode.setPosition(
                getWidth() * 0.5f - cTextButton_edMode.getWidth() * 0.5f,
                getHeight() - (getHeight() / cExpandMultipl - topBGSpacePers * getHeight() / cExpandMultipl) * (0.5f - cExpandMultipl * 0.15f) - cTextButton_edMode.getHeight() * 0.5f);


        // center:
        if (isExpanded) {

            cTextLabel_curVal.setText(getStringForStateTextLabel());


            // Expanded, the label moves to three quarters of the doubled height, which keeps it in
            // the top unit.
            cTextLabel_curVal.setPosition(
                    getWidth() * 0.5f - cTextLabel_curVal.getWidth() * 0.5f, // x
                    getHeight() * 0.75f - cTextLabel_curVal.getHeight() / 2); // y
        } else {

            cTextLabel_curVal.setText(getStringForStateTextLabel());

            cTextLabel_curVal.setPosition(
                    getWidth() * 0.5f - cTextLabel_curVal.getWidth() * 0.5f, // x
                    getHeight() * 0.5f - cTextLabel_curVal.getHeight() / 2); // y
        }


        {
            if (isVertical) {
                // With two titles the step is 0.6, so the centres fall at 0.725 and 0.125 of the
                // height.
                float step = 0.6f / (titles.length - 1);

                cTextButton_menu1.setSize(getWidth() * 0.6f, getHeight() / cExpandMultipl * 0.3f);
                cTextButton_menu1.setPosition(
                        getWidth() * 0.5f - cTextButton_menu1.getWidth() * 0.5f,
                        getHeight() * (0.725f - 0 * step) - cTextButton_menu1.getHeight() * 0.5f);


                cTextButton_menu2.setSize(getWidth() * 0.6f, getHeight() / cExpandMultipl * 0.3f);
                cTextButton_menu2.setPosition(
                        getWidth() * 0.5f - cTextButton_menu2.getWidth() * 0.5f,
                        getHeight() * (0.725f - 1 * step) - cTextButton_menu2.getHeight() * 0.5f);

            } else {

                // With two titles each button is 0.375 of the width wide, and step 0.5 puts their
                // centres at 0.25 and 0.75 of the width, at mid height.
                float widthMult = 0.75f / titles.length;
                float step = 0.5f / (titles.length - 1);

                cTextButton_menu1.setSize(getWidth() * widthMult, getHeight() / cExpandMultipl * 0.5f);
                cTextButton_menu1.setPosition(
                        getWidth() * (0.25f + 0*step) - cTextButton_menu1.getWidth() * 0.5f,
                        getHeight() * 0.5f - cTextButton_menu1.getHeight() * 0.5f
                );


                cTextButton_menu2.setSize(getWidth() * widthMult, getHeight() / cExpandMultipl * 0.5f);
                cTextButton_menu2.setPosition(
                        getWidth() * (0.25f + 1*step) - cTextButton_menu2.getWidth() * 0.5f,
                        getHeight() * 0.5f - cTextButton_menu2.getHeight() * 0.5f
                );

            }
            // The choice buttons are only shown while expanded, so a collapsed row only offers the
            // toggle button.
            if (isExpanded) {
                cTextButton_menu1.setVisible(true);
                cTextButton_menu2.setVisible(true);
            } else {
                cTextButton_menu1.setVisible(false);
                cTextButton_menu2.setVisible(false);
            }
        }
    }


    /**
     * Sets the toggle button's caption, which is separate from the mode titles shown in the label.
     */
    public Actor_ListEl_ExpPanel_FireTrigger_Mode setText(String newText) {
        title = newText;
        cTextButton_edMode.setText(title);
        return ths;
    }

    @Override
    public void act(float delta) {
        if (!isTchdUp) ths.setParentScrollingCancelled();

        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1f, 1f, 1f, parentAlpha);

        // Collapsed, the one-unit grid texture is drawn from getY() + topBGSpacePers * H + 5 with
        // height H * (1 - topBGSpacePers). With H 100 and 0.4 that spans 45 to 105 above getY().
        if (cExpandMultipl == 1f) {
            batch.draw(list_valueGrid_1u_texture,
                    getX(), getY() + (topBGSpacePers * getHeight()) / cExpandMultipl + 5f, getWidth(), getHeight() - (topBGSpacePers * getHeight()) / cExpandMultipl);
        } else {
            // Expanded, the two-unit texture uses the same offsets with the unit height H/2. It is
            // drawn through the overload with origin, scale 1 and rotation 0, so it is neither
            // scaled nor turned.
            batch.draw(list_valueGrid_2u_texture,
                    getX(), getY() + (topBGSpacePers * getHeight()) / cExpandMultipl + 5f, 0f, 0f, getWidth(), getHeight() - (topBGSpacePers * getHeight()) / cExpandMultipl, 1f, 1f, 0);
        }

        // Children are drawn after the background, so the label and buttons appear on top of it.
        super.draw(batch, parentAlpha);

    }


    /**
     * Returns -1 when the provider reports a code below -900 or throws, and 0 otherwise. A
     * recognised flag goes through setValue, so it also updates the label and notifies the
     * Observer.
     */
    private int getValues_fromDev() {
        int resultErrVal = 0;

        try {
            int cState = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_smartTrigger_bool);
            if (cState < -900) return -1;

            // device stores the flag as the characters '0' / '1'
            if (cState == '0') setValue(1);
            if (cState == '1') setValue(2);


        } catch (Exception e) {
            resultErrVal = -1;
        }

        return resultErrVal;
    }

    /**
     * Value 2 is written as valTRUE and anything else as valFALSE. The provider's return code
     * below -900, or any exception, gives -1.
     */
    private int putValues_toDev() {

        try {
            byte cState = OptionProvider.valFALSE;
            if ((byte) getValue() == 2) {
                cState = OptionProvider.valTRUE;
            }

            int oParams = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_smartTrigger_bool, (byte) cState);

            if (oParams < -900) return -1;
            // The provider's return code is passed to setValue; a code that matches no entry of
            // values leaves the selection as it is.
            setValue(oParams);


            // When the written flag equals '1', the selector's used steps option is also set to 1,
            // and a failure there returns -1.
            if (cState == '1') {
                oParams = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_usedsteps, (byte) 1);

                if (oParams < -900) return -1;
            }
        } catch (Exception e) {
            return -1;
        }

        return 0;
    }
}
