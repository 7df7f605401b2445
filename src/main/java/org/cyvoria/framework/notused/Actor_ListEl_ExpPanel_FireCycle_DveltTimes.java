/*
 * Builds an expandable list row for editing six byte-sized timing values, each picked on its own
 * horizontally scrolling strip of number cells with a caret label under the middle cell.
 * Collapsed, the row shows one summary label; clicking the title doubles the height, shows the six
 * strips in a two-column grid and loads values from Game_SteamGunApp.cOptionProvider, while
 * collapsing first writes the centred values back. Each frame, act() snaps a released strip to the
 * cell under its centre once it stops moving, and otherwise pulls idle strips back to their stored
 * value. One rule links cells and lists: position p, counted from 1 after a leading blank cell,
 * maps to list index p-1.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_ProtPanel;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.normeno.devcomm.UtilFuncs;

/**
 * Relies on the parent for setParentScrollingCancelled(), which the touch paths here call while a
 * strip or button is pressed or dragged. It also relies on the parent for cOptionList_mainMenu,
 * which is asked to update its cell sizes after an expand or collapse.
 */
public class Actor_ListEl_ExpPanel_FireCycle_DveltTimes extends AActor_ListEl_ProtPanel {

    //ms
    int[] dvelts_ms = new int[6];
    //values
    int[] dvelts_val = new int[6];

    /**
     * Stored value per strip, as an entry of that strip's fact list. When a strip is idle and
     * shows a different cell, act() scrolls it back to this value.
     */
    int dvelt_D_curValue;
    int dvelt_DP_curValue;
    int dvelt_P_curValue;
    int dvelt_PN_curValue;
    int dvelt_N_curValue;
    int dvelt_DD_curValue;

    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_D;
    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_DD;
    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_DP;
    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_N;
    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_P;
    ArrayList<com.badlogic.gdx.scenes.scene2d.Actor> values_dvelt_PN;


    /**
     * Per-strip touch state. isTchdUp is false between touchDown and touchUp. isReadyToAutoSlide
     * is set on touchUp and cleared once act() has snapped the strip after its velocity reaches
     * zero. Both start idle, so a strip that was never touched only follows its stored value.
     */
    boolean dvelt_D_isTchdUp = true;
    boolean dvelt_D_isReadyToAutoSlide = false;
    boolean dvelt_DP_isTchdUp = true;
    boolean dvelt_DP_isReadyToAutoSlide = false;
    boolean dvelt_P_isTchdUp = true;
    boolean dvelt_P_isReadyToAutoSlide = false;
    boolean dvelt_PN_isTchdUp = true;
    boolean dvelt_PN_isReadyToAutoSlide = false;
    boolean dvelt_N_isTchdUp = true;
    boolean dvelt_N_isReadyToAutoSlide = false;
    boolean dvelt_DD_isTchdUp = true;
    boolean dvelt_DD_isReadyToAutoSlide = false;

    /**
     * Width of one strip cell, 0.64 of a switch value unit. Every conversion between scroll offset
     * and position multiplies or divides by it, so changing it shifts which cell counts as
     * centred.
     */
    float cell_width = SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * 0.64f;
    /**
     * Cell height, 0.8 of a switch value unit; setCurrent_byCellPos also passes it as the height
     * of the scroll target.
     */
    float cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl * 0.80f;

    /**
     * setType accepts only values 0 to 2 for this field.
     */
    int type = 0;
    private String title = "";
    int mode = 0;

    /**
     * Alias of this, used inside the anonymous listeners to reach the row's stage.
     */
    Actor_ListEl_ExpPanel_FireCycle_DveltTimes ths = this;


    final String str_button_help = " ? ";


    Skin cSkin;
    ClickListener cClckListener;
    com.badlogic.gdx.scenes.scene2d.ui.Label cTextLabel;


    /**
     * Raw unit size from the skin. Dividing the width by unitWidth_raw gives the scale that fixes
     * the height in setSize, setWidth and sizeChanged.
     */
    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
    float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
    /**
     * Height multiplier: 1 when collapsed, 2 when expanded, set only by setExpanded. Layout
     * divides the height by it to get one unit of height in either state.
     */
    float cExpandMultipl = 1;
    float expandMult = 2f;
    float currentScale = 1;
    /**
     * Share of a unit's height outside the value grid stripe. draw raises the background by this
     * share of one unit plus 5 and shortens it by the same share. With a unit height of 100 and a
     * stripe of 70 the share is 0.3.
     */
    float topBGSpacePers =
            (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)
                    /
                    unitHeight_raw
            ;
    /**
     * True while the strips are shown. It changes only through setExpanded, which also syncs
     * values with the device.
     */
    boolean isExpanded = false;



    float mSecTimeOut = 100 / 1000f;
    float mSecWaited = 0f;
    Semaphore updateAskSem = new Semaphore(1);



    com.badlogic.gdx.graphics.g2d.TextureAtlas theAtlas;


    /**
     * Strip contents: after setValues_dvelt, each table holds one row with a blank cell, one label
     * per visible value and another blank cell.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_D_table;
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_DP_table;
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_P_table;
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_PN_table;
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_N_table;
    com.badlogic.gdx.scenes.scene2d.ui.Table dvelt_DD_table;
    /**
     * Fact lists hold the integer stored and written for each cell; visible lists hold the number
     * printed in it. Both are read with the same index, cell position minus one, so a pair must
     * keep the same length and order.
     */
    ArrayList<Integer> factValues1_dvelt_D;
    ArrayList<Double> visibleValues1_dvelt_D;
    int listSize1;
    ArrayList<Integer> factValues1_dvelt_DP;
    ArrayList<Double> visibleValues1_dvelt_DP;
    int listSize2;
    ArrayList<Integer> factValues1_dvelt_P;
    ArrayList<Double> visibleValues1_dvelt_P;
    int listSize3;
    ArrayList<Integer> factValues1_dvelt_PN;
    ArrayList<Double> visibleValues1_dvelt_PN;
    int listSize5;
    ArrayList<Integer> factValues1_dvelt_N;
    ArrayList<Double> visibleValues1_dvelt_N;
    int listSize4;
    ArrayList<Integer> factValues1_dvelt_DD;
    ArrayList<Double> visibleValues1_dvelt_DD;
    int listSize6;


    /**
     * Each pane is three cells wide; the middle cell is the selected one.
     */
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_D_scrollp;
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_DP_scrollp;
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_P_scrollp;
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_PN_scrollp;
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_N_scrollp;
    com.badlogic.gdx.scenes.scene2d.ui.ScrollPane dvelt_DD_scrollp;
    /**
     * Caret labels placed under the middle of each pane to mark the selected cell.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_D_cPointLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_DP_cPointLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_P_cPointLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_PN_cPointLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_N_cPointLabel;
    com.badlogic.gdx.scenes.scene2d.ui.Label dvelt_DD_cPointLabel;



    /**
     * Background regions: draw uses the one-unit grid when collapsed and the two-unit grid when
     * expanded.
     */
    private com.badlogic.gdx.graphics.g2d.TextureRegion list_valueGrid_1u_texture;
    private com.badlogic.gdx.graphics.g2d.TextureRegion list_valueGrid_2u_texture;
    private com.badlogic.gdx.graphics.g2d.TextureRegion cBgTexture;

    /**
     * Summary label. Its text is rebuilt from getStringForStateTextLabel on every act and every
     * layout.
     */
    com.badlogic.gdx.scenes.scene2d.ui.Label cTextLabel_curVal;
    com.badlogic.gdx.scenes.scene2d.ui.TextButton cTButton_help;
    ClickListener cClckListener_help;
    /**
     * Title button drawn with an invisible style; each click toggles setExpanded.
     */
    com.badlogic.gdx.scenes.scene2d.ui.TextButton cTButton_title;
    ClickListener edModeButton_clckListener;





    /**
     * Builds the widgets in a fixed order. First come the strip tables and their value lists, then
     * the panes that wrap them, the caret labels and the touch listeners. After those come the
     * background regions and the summary label, which reads every pane and list. No positions are
     * set here; they come from sizeChanged.
     */
    public Actor_ListEl_ExpPanel_FireCycle_DveltTimes(com.badlogic.gdx.graphics.g2d.TextureAtlas theAtlas){
        this.theAtlas = theAtlas;

        //inside tables
        dvelt_D_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_D_table.top();
        dvelt_D_table.center();

        dvelt_DP_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_DP_table.top();
        dvelt_DP_table.center();

        dvelt_P_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_P_table.top();
        dvelt_P_table.center();

        dvelt_PN_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_PN_table.top();
        dvelt_PN_table.center();

        dvelt_N_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_N_table.top();
        dvelt_N_table.center();

        dvelt_DD_table = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        dvelt_DD_table.top();
        dvelt_DD_table.center();

        // Both lists use the same range arguments. The strip shows only the visible list, while
        // the value read back comes from the fact list at the same index.
        factValues1_dvelt_D = UtilFuncs.generateIntArray(1, 255, 1);
        visibleValues1_dvelt_D = UtilFuncs.generateDoubleArray(1, 255, 1);
        // Counts the two blank padding cells that setValues_dvelt adds around the values.
        listSize1 = (int)factValues1_dvelt_D.size()+2;
        setValues_dvelt(
                dvelt_D_table,
                visibleValues1_dvelt_D
        );

        // The DP, PN and DD strips use 0 as the first range argument, where D, P and N use 1.
        factValues1_dvelt_DP = UtilFuncs.generateIntArray(0, 255, 1);
        visibleValues1_dvelt_DP = UtilFuncs.generateDoubleArray(0, 255, 1);
        listSize2 = (int)factValues1_dvelt_DP.size()+2;
        setValues_dvelt(
                dvelt_DP_table,
                visibleValues1_dvelt_DP
        );
        factValues1_dvelt_P = UtilFuncs.generateIntArray(1, 255, 1);
        visibleValues1_dvelt_P = UtilFuncs.generateDoubleArray(1, 255, 1);
        listSize3 = (int)factValues1_dvelt_P.size()+2;
        setValues_dvelt(
                dvelt_P_table,
                visibleValues1_dvelt_P
        );
        factValues1_dvelt_PN = UtilFuncs.generateIntArray(0, 255, 1);
        visibleValues1_dvelt_PN = UtilFuncs.generateDoubleArray(0, 255, 1);
        listSize5 = (int)factValues1_dvelt_PN.size()+2;
        setValues_dvelt(
                dvelt_PN_table,
                visibleValues1_dvelt_PN
        );
        factValues1_dvelt_N = UtilFuncs.generateIntArray(1, 255, 1);
        visibleValues1_dvelt_N = UtilFuncs.generateDoubleArray(1, 255, 1);
        listSize4 = (int)factValues1_dvelt_N.size()+2;
        setValues_dvelt(
                dvelt_N_table,
                visibleValues1_dvelt_N
        );
        factValues1_dvelt_DD = UtilFuncs.generateIntArray(0, 255, 1);
        visibleValues1_dvelt_DD = UtilFuncs.generateDoubleArray(0, 255, 1);
        listSize6 = (int)factValues1_dvelt_DD.size()+2;
        setValues_dvelt(
                dvelt_DD_table,
                visibleValues1_dvelt_DD
        );


        // With the pane three cells wide and a blank cell first, the first value sits in the
        // middle at scroll offset 0.
        dvelt_D_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_D_table);
        dvelt_D_scrollp.setSize(cell_width*3, dvelt_D_table.getHeight());
        // Overscroll distance 15 with overscroll speeds from 30 to 50, set the same way on all six
        // panes.
        dvelt_D_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_D_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_D_scrollp);

        dvelt_DP_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_DP_table);
        dvelt_DP_scrollp.setSize(cell_width*3, dvelt_DP_table.getHeight());
        dvelt_DP_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_DP_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_DP_scrollp);

        dvelt_P_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_P_table);
        dvelt_P_scrollp.setSize(cell_width*3, dvelt_P_table.getHeight());
        dvelt_P_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_P_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_P_scrollp);

        dvelt_PN_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_PN_table);
        dvelt_PN_scrollp.setSize(cell_width*3, dvelt_PN_table.getHeight());
        dvelt_PN_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_PN_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_PN_scrollp);

        dvelt_N_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_N_table);
        dvelt_N_scrollp.setSize(cell_width*3, dvelt_N_table.getHeight());
        dvelt_N_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_N_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_N_scrollp);

        dvelt_DD_scrollp = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(dvelt_DD_table);
        dvelt_DD_scrollp.setSize(cell_width*3, dvelt_DD_table.getHeight());
        dvelt_DD_scrollp.setupOverscroll(15f, 30f, 50f);
        dvelt_DD_scrollp.setSmoothScrolling(true);
        ths.addActor(dvelt_DD_scrollp);


        // The caret text marks the centred cell; sizeChanged later resets its visibility from the
        // expand state.
        dvelt_D_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_D_cPointLabel);
        dvelt_D_cPointLabel.setVisible(true);
        dvelt_D_cPointLabel.setAlignment(Align.center | Align.center);

        dvelt_DP_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_DP_cPointLabel);
        dvelt_DP_cPointLabel.setVisible(true);
        dvelt_DP_cPointLabel.setAlignment(Align.center | Align.center);

        dvelt_P_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_P_cPointLabel);
        dvelt_P_cPointLabel.setVisible(true);
        dvelt_P_cPointLabel.setAlignment(Align.center | Align.center);

        dvelt_PN_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_PN_cPointLabel);
        dvelt_PN_cPointLabel.setVisible(true);
        dvelt_PN_cPointLabel.setAlignment(Align.center | Align.center);

        dvelt_N_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_N_cPointLabel);
        dvelt_N_cPointLabel.setVisible(true);
        dvelt_N_cPointLabel.setAlignment(Align.center | Align.center);

        dvelt_DD_cPointLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("  ^ ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(dvelt_DD_cPointLabel);
        dvelt_DD_cPointLabel.setVisible(true);
        dvelt_DD_cPointLabel.setAlignment(Align.center | Align.center);

        // setCancelTouchFocus(false) keeps the pane from cancelling touch focus when dragging
        // begins. touchDown returns true so the listener also receives touchUp. On touchDown it
        // marks the strip as held, cancels any pending snap and cancels parent scrolling. touchUp
        // marks it released and arms the snap that act() performs once velocity reaches zero.
        dvelt_D_scrollp.setCancelTouchFocus(false);
        dvelt_D_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_D_isTchdUp = false;
                dvelt_D_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            // Has no @Override annotation, but its signature matches InputListener.touchUp, so it
            // still overrides it.
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_D_isTchdUp = true;
                dvelt_D_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        // A second listener of the same form on the D pane. Both set the same flags, so each D
        // touch writes them twice with the same result.
        dvelt_D_scrollp.setCancelTouchFocus(false);
        dvelt_D_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_D_isTchdUp = false;
                dvelt_D_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_D_isTchdUp = true;
                dvelt_D_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        // Same touch handling for the DP pane, and below for P, PN, N and DD, each with its own
        // pair of flags.
        dvelt_DP_scrollp.setCancelTouchFocus(false);
        dvelt_DP_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_DP_isTchdUp = false;
                dvelt_DP_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_DP_isTchdUp = true;
                dvelt_DP_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        dvelt_P_scrollp.setCancelTouchFocus(false);
        dvelt_P_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_P_isTchdUp = false;
                dvelt_P_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_P_isTchdUp = true;
                dvelt_P_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        dvelt_PN_scrollp.setCancelTouchFocus(false);
        dvelt_PN_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_PN_isTchdUp = false;
                dvelt_PN_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_PN_isTchdUp = true;
                dvelt_PN_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        dvelt_N_scrollp.setCancelTouchFocus(false);
        dvelt_N_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_N_isTchdUp = false;
                dvelt_N_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_N_isTchdUp = true;
                dvelt_N_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });

        dvelt_DD_scrollp.setCancelTouchFocus(false);
        dvelt_DD_scrollp.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dvelt_DD_isTchdUp = false;
                dvelt_DD_isReadyToAutoSlide = false;
                setParentScrollingCancelled();
                return true;
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                dvelt_DD_isTchdUp = true;
                dvelt_DD_isReadyToAutoSlide = true;
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }
        });


        // Regions are looked up by name in the atlas passed to the constructor; a name not in the
        // atlas leaves the field null.
        list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
        list_valueGrid_2u_texture = this.theAtlas.findRegion("options_value_grid_2unit");
        cBgTexture = list_valueGrid_1u_texture;

        // Created after the panes and lists because getStringForStateTextLabel reads all of them.
        // Every pane is still at scroll 0 here, so the label shows the first value of each list.
        cTextLabel_curVal = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                getStringForStateTextLabel(),
                SkinAttrs_Proteus.labelStyle);
        cTextLabel_curVal.setAlignment(Align.center | Align.center);
        ths.addActor(cTextLabel_curVal);

        //help button
        cTButton_help = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
                str_button_help, SkinAttrs_Proteus.textButtonStyle_raster_simple
        );
        // sizeChanged hides this button whenever the row is collapsed, despite the visible state
        // set here.
        ths.addActor(cTButton_help);
        cTButton_help.setVisible(true);
        cTButton_help.setDisabled(false);
        cTButton_help.setChecked(false);

        // Shows a pop-up with help text on the row's stage. Any exception from the pop-up call is
        // caught and dropped, so a click never propagates an error.
        cClckListener_help = new ClickListener() {
            boolean wasScrolled = false;
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x,  y);
                try {
                    Actor_PopUpMessage.showMessage(
                            ths.getStage(),
                            "настройка режимов \n работы капанов",
                            " двелты открытия клапанов \n и пауз между открытиями \n  \nдвелт накопит. -  пауза нак-боев. \nдвелт боевой.  - пауза боев-перез.\nдвелт перезар. -  пауза м/у выстр.\n"
                    );
                }catch(Exception e){
                }
            }
            // A drag over the button cancels parent scrolling, as the strip listeners do.
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_help.addListener(cClckListener_help);

        //title button, toggles expanded mode
        cTButton_title = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
                title, SkinAttrs_Proteus.textButtonStyle_raster_invisible
        );
        // The button starts with the title held at construction time, which stays empty until
        // setText is called.
        ths.addActor(cTButton_title);
        cTButton_title.setVisible(true);
        cTButton_title.setDisabled(false);
        cTButton_title.setChecked(false);

        // Each click flips isExpanded through setExpanded, which writes values to the device on
        // collapse and reads them on expand.
        edModeButton_clckListener = new ClickListener() {
            boolean wasScrolled = false;
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,  x,  y);
                if(isExpanded){
                    setExpanded(false);
                }else{
                    setExpanded(true);
                }
            }
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };

        cTButton_title.addListener(edModeButton_clckListener);
    }

    /**
     * Stores the value and scrolls its strip so the matching cell is centred. A value missing from
     * the fact list gives position 0, which targets scroll offset -cell_width. The five setters
     * below do the same for their own strips.
     */
    private void set_dvelt_D_curValue(int newValue){
        dvelt_D_curValue = newValue;
        setCurrent_byCellPos_dvelt_D(getCellPos_byCode_dvelt_D(newValue));
    }
    private void set_dvelt_DP_curValue(int newValue){
        dvelt_DP_curValue = newValue;
        setCurrent_byCellPos_dvelt_DP(getCellPos_byCode_dvelt_DP(newValue));
    }
    private void set_dvelt_P_curValue(int newValue){
        dvelt_P_curValue = newValue;
        setCurrent_byCellPos_dvelt_P(getCellPos_byCode_dvelt_P(newValue));
    }
    private void set_dvelt_PN_curValue(int newValue){
        dvelt_PN_curValue = newValue;
        setCurrent_byCellPos_dvelt_PN(getCellPos_byCode_dvelt_PN(newValue));
    }
    private void set_dvelt_N_curValue(int newValue){
        dvelt_N_curValue = newValue;
        setCurrent_byCellPos_dvelt_N(getCellPos_byCode_dvelt_N(newValue));
    }
    private void set_dvelt_DD_curValue(int newValue){
        dvelt_DD_curValue = newValue;
        setCurrent_byCellPos_dvelt_DD(getCellPos_byCode_dvelt_DD(newValue));
    }


    /**
     * Last computed rate. Both act and getStringForStateTextLabel assign it, and the latter runs
     * last in each act.
     */
    int fireRate =0;
    /**
     * Builds the summary text from the cells currently centred in each pane, not from the stored
     * fields, and recomputes fireRate as a side effect. Each number uses the UK format with at
     * most one decimal, so 5.0 prints as 5 and 2.5 prints as 2.5.
     */
    String getStringForStateTextLabel(){

        NumberFormat format =
                java.text.NumberFormat.getInstance(Locale.UK);
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(0);


        getCurrentValue_byPos_dvelt_D();
        double visibleVal_dvelt_D = getVisibleValue_dvelt_D();
        String s_string_dvelt_D = "" + format.format(visibleVal_dvelt_D);

        getCurrentValue_byPos_dvelt_DP();
        double visibleVal_dvelt_DP = getVisibleValue_dvelt_DP();
        String s_string_dvelt_DP = "" + format.format(visibleVal_dvelt_DP);

        getCurrentValue_byPos_dvelt_P();
        double visibleVal_dvelt_P = getVisibleValue_dvelt_P();
        String s_string_dvelt_P = "" + format.format(visibleVal_dvelt_P);

        getCurrentValue_byPos_dvelt_PN();
        double visibleVal_dvelt_PN = getVisibleValue_dvelt_PN();
        String s_string_dvelt_PN = "" + format.format(visibleVal_dvelt_PN);

        getCurrentValue_byPos_dvelt_N();
        double visibleVal_dvelt_N = getVisibleValue_dvelt_N();
        String s_string_dvelt_N = "" + format.format(visibleVal_dvelt_N);

        getCurrentValue_byPos_dvelt_DD();
        double visibleVal_dvelt_DD = getVisibleValue_dvelt_DD();
        String s_string_dvelt_DD = "" + format.format(visibleVal_dvelt_DD);


        // D gets 0.1 added before the sum, so all-zero values give a divisor of 0.1 and a rate of
        // 10000 rather than an infinite quotient. With every visible value at 5, the sum is 30.1
        // and the rate is floor(1000/30.1) = 33.
        double correctedVisibleVal_dvelt_D = visibleVal_dvelt_D+0.1f;
        fireRate = (int)Math.floor(1000f/((
            correctedVisibleVal_dvelt_D
                    + visibleVal_dvelt_DP
                    + visibleVal_dvelt_P
                    + visibleVal_dvelt_PN
                    + visibleVal_dvelt_N
                    + visibleVal_dvelt_DD
                )));

        // Example: with D 5, DP 0, P 10, PN 0, N 20 and DD 0, the sum is 35.1 and the text is "
        // D:5+0 P:10+0 N:20+0:28RPM".
        String s_string_ex = " D:"+s_string_dvelt_D+"+"+s_string_dvelt_DP + " P:"+s_string_dvelt_P+"+"+s_string_dvelt_PN + " N:"+s_string_dvelt_N+"+"+s_string_dvelt_DD +":"+fireRate+"RPM";
        return s_string_ex;
    }


    /**
     * Order matters here. Collapsing writes the centred values to the device before the layout
     * hides the strips and halves the height. Expanding resizes first so the strips are laid out
     * and visible, then loads the device values into them. Last, the owning list, when set, is
     * asked to update its cell sizes for the new height.
     */
    private void setExpanded(boolean newY){
        isExpanded = newY;
        if(!isExpanded){
            putValues_toDev();
        }
        if(isExpanded){
            cExpandMultipl = 2f;
        }else{
            cExpandMultipl = 1f;
        }
        sizeChanged();
        if(isExpanded){
            getValues_fromDev();
        }
        if(cOptionList_mainMenu!=null){
            cOptionList_mainMenu.updateTableCellSizes();
        }
    }


    /**
     * The height argument is ignored; height always follows from width. With unitWidth_raw 400,
     * unitHeight_raw 100 and width 800, the scale is 2 and the height is 200, or 400 when
     * expanded.
     */
    @Override
    public void setSize(float width, float height) {
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale*unitHeight_raw*cExpandMultipl);
    }
    /**
     * Same rule as setSize, so any width change also resets the height.
     */
    @Override
    public void setWidth(float width) {
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw * cExpandMultipl);
    }


    /**
     * Lays out every child from the current width and expand state. setHeight calls sizeChanged
     * again only when the height actually changes, and that inner pass computes the same height
     * and stops. Sizes meant to match one unit divide the height by cExpandMultipl.
     */
    @Override
    protected void sizeChanged() {
        currentScale = this.getWidth() / unitWidth_raw;
        this.setHeight(currentScale * unitHeight_raw * cExpandMultipl);
        //title
        cTButton_title.setSize(this.getWidth()*0.6f,
                (this.getHeight()/cExpandMultipl)*0.5f);
        cTButton_title.setPosition(
                this.getWidth()*0.5f-cTButton_title.getWidth()*0.5f,
                this.getHeight()-(this.getHeight()/cExpandMultipl-
                        topBGSpacePers*this.getHeight()/cExpandMultipl
                )*(0.45f-cExpandMultipl*0.1f)
                        -cTButton_title.getHeight()*0.5f
        );
        //help button
        cTButton_help.setSize(this.getHeight()/cExpandMultipl * 0.25f, this.getHeight()/cExpandMultipl *0.25f);
        // The help button is a square a quarter of a unit high, centred at 85% of the width and
        // 93% of the height.
        cTButton_help.setPosition(this.getWidth()*0.85f-cTButton_help.getWidth()/2, this.getHeight()*0.93f-cTButton_help.getHeight()/2);

        // The summary label is centred at 80% of the height when expanded, above the strip rows,
        // and at mid-height when collapsed.
        if(isExpanded) {
            cTextLabel_curVal.setText(getStringForStateTextLabel());
            cTextLabel_curVal.setPosition(this.getWidth() * 0.5f - cTextLabel_curVal.getWidth() * 0.5f,
                    this.getHeight() * 0.80f - cTextLabel_curVal.getHeight() / 2);
        }else{
            cTextLabel_curVal.setText(getStringForStateTextLabel());
            cTextLabel_curVal.setPosition(this.getWidth() * 0.5f - cTextLabel_curVal.getWidth() * 0.5f,
                    this.getHeight() * 0.5f - cTextLabel_curVal.getHeight() / 2);
        }

        // Strips form two columns centred at 21% and 79% of the width and three rows centred at
        // 65%, 47.5% and 30% of the height. Each caret sits 7.5% of the height below its pane's
        // centre and 1% of the width to its left.
        dvelt_D_cPointLabel.setPosition(this.getWidth()*0.2f-dvelt_D_cPointLabel.getWidth()/2, this.getHeight()*0.575f-dvelt_D_cPointLabel.getHeight()/2);
        dvelt_D_scrollp.setPosition(this.getWidth()*0.21f-dvelt_D_scrollp.getWidth()/2, this.getHeight()*0.650f-dvelt_D_scrollp.getHeight()/2);

        dvelt_DP_cPointLabel.setPosition(this.getWidth()*0.78f-dvelt_DP_cPointLabel.getWidth()/2, this.getHeight()*0.575f-dvelt_DP_cPointLabel.getHeight()/2);
        dvelt_DP_scrollp.setPosition(this.getWidth()*0.79f-dvelt_DP_scrollp.getWidth()/2, this.getHeight()*0.650f-dvelt_DP_scrollp.getHeight()/2);

        dvelt_P_cPointLabel.setPosition(this.getWidth()*0.20f-dvelt_P_cPointLabel.getWidth()/2, this.getHeight()*0.400f-dvelt_P_cPointLabel.getHeight()/2);
        dvelt_P_scrollp.setPosition(this.getWidth()*0.21f-dvelt_P_scrollp.getWidth()/2, this.getHeight()*0.475f-dvelt_P_scrollp.getHeight()/2);

        dvelt_PN_cPointLabel.setPosition(this.getWidth()*0.78f-dvelt_PN_cPointLabel.getWidth()/2, this.getHeight()*0.400f-dvelt_PN_cPointLabel.getHeight()/2);
        dvelt_PN_scrollp.setPosition(this.getWidth()*0.79f-dvelt_PN_scrollp.getWidth()/2, this.getHeight()*0.475f-dvelt_PN_scrollp.getHeight()/2);

        dvelt_N_cPointLabel.setPosition(this.getWidth()*0.20f-dvelt_N_cPointLabel.getWidth()/2, this.getHeight()*0.225f-dvelt_N_cPointLabel.getHeight()/2);
        dvelt_N_scrollp.setPosition(this.getWidth()*0.21f-dvelt_N_scrollp.getWidth()/2, this.getHeight()*0.300f-dvelt_N_scrollp.getHeight()/2);

        dvelt_DD_cPointLabel.setPosition(this.getWidth()*0.78f-dvelt_DD_cPointLabel.getWidth()/2, this.getHeight()*0.225f-dvelt_DD_cPointLabel.getHeight()/2);
        dvelt_DD_scrollp.setPosition(this.getWidth()*0.79f-dvelt_DD_scrollp.getWidth()/2, this.getHeight()*0.300f-dvelt_DD_scrollp.getHeight()/2);



        // Strips, carets and the help button are shown only while expanded; the constructor's
        // setVisible(true) calls give way to this on the first layout.
        if(isExpanded){

            dvelt_D_scrollp.setVisible(true);
            dvelt_DP_scrollp.setVisible(true);
            dvelt_P_scrollp.setVisible(true);
            dvelt_PN_scrollp.setVisible(true);
            dvelt_N_scrollp.setVisible(true);
            dvelt_DD_scrollp.setVisible(true);
            dvelt_D_cPointLabel.setVisible(true);
            dvelt_DP_cPointLabel.setVisible(true);
            dvelt_P_cPointLabel.setVisible(true);
            dvelt_PN_cPointLabel.setVisible(true);
            dvelt_N_cPointLabel.setVisible(true);
            dvelt_DD_cPointLabel.setVisible(true);
            cTButton_help.setVisible(true);
        }else{
            dvelt_D_scrollp.setVisible(false);
            dvelt_DP_scrollp.setVisible(false);
            dvelt_P_scrollp.setVisible(false);
            dvelt_PN_scrollp.setVisible(false);
            dvelt_N_scrollp.setVisible(false);
            dvelt_DD_scrollp.setVisible(false);
            dvelt_D_cPointLabel.setVisible(false);
            dvelt_DP_cPointLabel.setVisible(false);
            dvelt_P_cPointLabel.setVisible(false);
            dvelt_PN_cPointLabel.setVisible(false);
            dvelt_N_cPointLabel.setVisible(false);
            dvelt_DD_cPointLabel.setVisible(false);
            cTButton_help.setVisible(false);
        }
    }



    /**
     * Values outside 0 to 2 are ignored; an accepted value triggers a relayout. Returns this for
     * chaining.
     */
    public Actor_ListEl_ExpPanel_FireCycle_DveltTimes setType(int type){
        if((type>=0)&&(type<3)){
            this.type = type;
            sizeChanged();
        }
        return ths;
    }

    /**
     * Updates the title button's text once the button exists; returns this for chaining.
     */
    public Actor_ListEl_ExpPanel_FireCycle_DveltTimes setText(String title){
        this.title = title;
        if(cTButton_title!=null){
            cTButton_title.setText(title);
        }
        return ths;
    }

    /**
     * Runs in three stages each frame. While any strip is held, parent scrolling is cancelled
     * again on every frame. After super.act has advanced the panes, a released strip whose
     * horizontal velocity is zero is snapped once. Any other idle strip that shows a different
     * cell from its stored value is scrolled back to it.
     */
    @Override
    public void act(float delta) {
        if(!dvelt_D_isTchdUp){
            setParentScrollingCancelled();
        }
        if(!dvelt_DP_isTchdUp){
            setParentScrollingCancelled();
        }
        if(!dvelt_P_isTchdUp){
            setParentScrollingCancelled();
        }
        if(!dvelt_PN_isTchdUp){
            setParentScrollingCancelled();
        }
        if(!dvelt_N_isTchdUp){
            setParentScrollingCancelled();
        }
        if(!dvelt_DD_isTchdUp){
            setParentScrollingCancelled();
        }
        // The velocity checks below read the panes after this update.
        super.act(delta);

        //snap to the cell under the pointer once scrolling has stopped after release
        if(
                (dvelt_D_scrollp.getVelocityX()==0)&&dvelt_D_isTchdUp&&dvelt_D_isReadyToAutoSlide
        ) {
            // Reading and storing happen together: the value under the centre becomes the stored
            // value, and the scroll centres that exact cell. With cell_width 40, a stop at scroll
            // 95 reads position 3 and scrolls to 80.
            set_dvelt_D_curValue(getCurrentValue_byPos_dvelt_D());
            dvelt_D_isReadyToAutoSlide = false;
        }
        if(
                (dvelt_DP_scrollp.getVelocityX()==0)&&dvelt_DP_isTchdUp&&dvelt_DP_isReadyToAutoSlide
        ){
            set_dvelt_DP_curValue(getCurrentValue_byPos_dvelt_DP());
            dvelt_DP_isReadyToAutoSlide = false;
        }
        if(
                (dvelt_P_scrollp.getVelocityX()==0)&&dvelt_P_isTchdUp&&dvelt_P_isReadyToAutoSlide
        ){
            set_dvelt_P_curValue(getCurrentValue_byPos_dvelt_P());
            dvelt_P_isReadyToAutoSlide = false;
        }
        if(
                (dvelt_PN_scrollp.getVelocityX()==0)&&dvelt_PN_isTchdUp&&dvelt_PN_isReadyToAutoSlide
        ){
            set_dvelt_PN_curValue(getCurrentValue_byPos_dvelt_PN());
            dvelt_PN_isReadyToAutoSlide = false;
        }
        if(
                (dvelt_N_scrollp.getVelocityX()==0)&&dvelt_N_isTchdUp&&dvelt_N_isReadyToAutoSlide
        ){
            set_dvelt_N_curValue(getCurrentValue_byPos_dvelt_N());
            dvelt_N_isReadyToAutoSlide = false;
        }
        if(
                (dvelt_DD_scrollp.getVelocityX()==0)&&dvelt_DD_isTchdUp&&dvelt_DD_isReadyToAutoSlide
        ){
            set_dvelt_DD_curValue(getCurrentValue_byPos_dvelt_DD());
            dvelt_DD_isReadyToAutoSlide = false;
        }

        //keep the scroll position in line with the stored value
        if(
                (!dvelt_D_isReadyToAutoSlide)&&dvelt_D_isTchdUp&&
                (dvelt_D_curValue!=getCurrentValue_byPos_dvelt_D())
        ){
            // Runs only while the strip is released and no snap is pending, so it never acts
            // during a drag or a fling still in motion. Setting the same value simply re-issues
            // the scroll.
            set_dvelt_D_curValue(dvelt_D_curValue);
        }
        if(
                (!dvelt_DP_isReadyToAutoSlide)&&dvelt_DP_isTchdUp&&
                (dvelt_DP_curValue!=getCurrentValue_byPos_dvelt_DP())
        ){
            set_dvelt_DP_curValue(dvelt_DP_curValue);
        }
        if(
                (!dvelt_P_isReadyToAutoSlide)&&dvelt_P_isTchdUp&&
                (dvelt_P_curValue!=getCurrentValue_byPos_dvelt_P())
        ){
            set_dvelt_P_curValue(dvelt_P_curValue);
        }
        if(
                (!dvelt_PN_isReadyToAutoSlide)&&dvelt_PN_isTchdUp&&
                (dvelt_PN_curValue!=getCurrentValue_byPos_dvelt_PN())
        ){
            set_dvelt_PN_curValue(dvelt_PN_curValue);
        }
        if(
                (!dvelt_N_isReadyToAutoSlide)&&dvelt_N_isTchdUp&&
                (dvelt_N_curValue!=getCurrentValue_byPos_dvelt_N())
        ){
            set_dvelt_N_curValue(dvelt_N_curValue);
        }
        if(
                (!dvelt_DD_isReadyToAutoSlide)&&dvelt_DD_isTchdUp&&
                (dvelt_DD_curValue!=getCurrentValue_byPos_dvelt_DD())
        ){
            set_dvelt_DD_curValue(dvelt_DD_curValue);
        }





        // This fireRate uses the stored values with an extra 1 in the divisor. With all six at 5,
        // the divisor is 31.1 and the rate is 32. getStringForStateTextLabel on the next line
        // assigns fireRate again from the visible values, so the field and the label end with that
        // second figure.
        float visibleVal_dvelt_D = dvelt_D_curValue;
        float visibleVal_dvelt_DP = dvelt_DP_curValue;
        float visibleVal_dvelt_P = dvelt_P_curValue;
        float visibleVal_dvelt_PN = dvelt_PN_curValue;
        float visibleVal_dvelt_N = dvelt_N_curValue;
        float visibleVal_dvelt_DD = dvelt_DD_curValue;
        fireRate = (int)Math.floor(1000f/((
                visibleVal_dvelt_D
                        + 0.1f
                        + visibleVal_dvelt_DP
                        + visibleVal_dvelt_P
                        + visibleVal_dvelt_PN
                        + visibleVal_dvelt_N
                        + visibleVal_dvelt_DD
                        + 1)));
        cTextLabel_curVal.setText(getStringForStateTextLabel());


    }


    @Override
    public com.badlogic.gdx.scenes.scene2d.Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Resets the batch colour to white with the parent's alpha before the background, so the
        // children drawn afterwards by super.draw appear over it.
        batch.setColor(1, 1, 1, parentAlpha);

        // Both textures are raised by the share of one unit plus 5 and shortened by that share.
        // With a collapsed height of 100 and a share of 0.3, the grid is drawn from y + 35 and is
        // 70 high.
        if(cExpandMultipl==1f){
            batch.draw(
                    list_valueGrid_1u_texture,
                    this.getX(),
                    this.getY() + topBGSpacePers * this.getHeight() / cExpandMultipl + 5,
                    this.getWidth(),
                    this.getHeight() - topBGSpacePers * this.getHeight() / cExpandMultipl
            );
        }else{
            // The long overload with origin 0, scale 1 and rotation 0 places the region the same
            // way the short form would.
            batch.draw(
                    list_valueGrid_2u_texture,
                    this.getX(),
                    this.getY() + topBGSpacePers * this.getHeight() / cExpandMultipl + 5,
                    0f,
                    0f,
                    this.getWidth(),
                    this.getHeight() - topBGSpacePers * this.getHeight() / cExpandMultipl,
                    1f,
                    1f,
                    0f
            );
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Rebuilds a strip as one row: a blank cell, one label per visible value, then another blank.
     * The blanks let the first and last values reach the middle of a three-cell pane. The table's
     * width is set to n + 2 full switch units for n values, while each cell is cell_width wide.
     * Returns this.
     */
    public Actor_ListEl_ExpPanel_FireCycle_DveltTimes setValues_dvelt(
            com.badlogic.gdx.scenes.scene2d.ui.Table table,
            ArrayList<Double> visibleVal
    ){
        // clear() drops the earlier cells, so calling this again replaces the strip instead of
        // appending to it.
        table.clear();
        table.row();
        //add list + before-after cells
        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                " ", SkinAttrs_Proteus.labelStyle);
        label.setAlignment(Align.center | Align.center);
        // Every cell, blanks included, gets the same fixed size; the position arithmetic with
        // cell_width relies on that.
        table.add(label)
                .size(cell_width, cell_height).fill().center();

        double res;
        String str;
        com.badlogic.gdx.scenes.scene2d.ui.Label lbl;
        for(int i=0;i<visibleVal.size();i++){
            res = visibleVal.get(i);

            // A new formatter is made for each value. The UK locale uses a dot as the decimal
            // separator, and at most one fraction digit is kept.
            NumberFormat format =
                    java.text.NumberFormat.getInstance(Locale.UK);
            format.setMaximumFractionDigits(1);
            format.setMinimumFractionDigits(0);
            String s_string = format.format(res);


            str = "" + s_string;

            lbl = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                    str,
                    SkinAttrs_Proteus.labelStyle);
            lbl.setAlignment(Align.center | Align.center);
            table
                    .add(lbl)
                    .size(cell_width, cell_height).fill().center();
        }

        label = new com.badlogic.gdx.scenes.scene2d.ui.Label(" ", SkinAttrs_Proteus.labelStyle);
        label.setAlignment(Align.center | Align.center);
        table.add(label)
                .size(cell_width, cell_height).fill().center();

        int size = visibleVal.size();
        table.setSize(
                SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl*(size+2),
                SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl);

        return this;
    }


    /**
     * Returns the 1-based position of the cell under the pane's horizontal centre: floor((scrollX
     * + width/2) / cell_width), raised to 1 when the leading blank is centred. With cell_width 40
     * and a 120-wide pane, scroll 0 gives floor(60/40) = 1 and scroll 95 gives floor(155/40) = 3.
     * Only the lower end is clamped.
     */
    public int getCurrentValuePos(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane){
        float x_scroll = pane.getScrollX();
        float real_x = x_scroll+pane.getWidth()/2;
        float cellPos = (float)Math.floor(real_x/cell_width);
        if(cellPos<1) cellPos = 1;
        return (int)(cellPos);
    }
    /**
     * Position accessors for each strip; they return the raw position without reading any list.
     */
    public int getCurrentPos_dvelt_D(){
        return getCurrentValuePos(dvelt_D_scrollp);
    }
    public int getCurrentPos_dvelt_DP(){
        return getCurrentValuePos(dvelt_DP_scrollp);
    }
    public int getCurrentPos_dvelt_P(){
        return getCurrentValuePos(dvelt_P_scrollp);
    }
    public int getCurrentPos_dvelt_PN(){
        return getCurrentValuePos(dvelt_PN_scrollp);
    }
    public int getCurrentPos_dvelt_N(){
        return getCurrentValuePos(dvelt_N_scrollp);
    }
    public int getCurrentPos_dvelt_DD(){
        return getCurrentValuePos(dvelt_DD_scrollp);
    }


    /**
     * Fact value of the centred cell. Position p reads index p-1, so position 1 gives the first
     * list entry.
     */
    public int getCurrentValue_byPos_dvelt_D(){
        return (int)factValues1_dvelt_D.get(getCurrentValuePos(dvelt_D_scrollp)-1);
    }
    public int getCurrentValue_byPos_dvelt_DP(){
        return (int)factValues1_dvelt_DP.get(getCurrentValuePos(dvelt_DP_scrollp)-1);
    }
    public int getCurrentValue_byPos_dvelt_P(){
        return (int)factValues1_dvelt_P.get(getCurrentValuePos(dvelt_P_scrollp)-1);
    }
    public int getCurrentValue_byPos_dvelt_PN(){
        return (int)factValues1_dvelt_PN.get(getCurrentValuePos(dvelt_PN_scrollp)-1);
    }
    public int getCurrentValue_byPos_dvelt_N(){
        return (int)factValues1_dvelt_N.get(getCurrentValuePos(dvelt_N_scrollp)-1);
    }
    public int getCurrentValue_byPos_dvelt_DD(){
        return (int)factValues1_dvelt_DD.get(getCurrentValuePos(dvelt_DD_scrollp)-1);
    }


    /**
     * Same lookup against the visible list, giving the number shown in the centred cell.
     */
    public double getVisibleValue_dvelt_D(){
        return visibleValues1_dvelt_D.get(getCurrentValuePos(dvelt_D_scrollp)-1);
    }
    public double getVisibleValue_dvelt_DP(){
        return visibleValues1_dvelt_DP.get(getCurrentValuePos(dvelt_DP_scrollp)-1);
    }
    public double getVisibleValue_dvelt_P(){
        return visibleValues1_dvelt_P.get(getCurrentValuePos(dvelt_P_scrollp)-1);
    }
    public double getVisibleValue_dvelt_PN(){
        return visibleValues1_dvelt_PN.get(getCurrentValuePos(dvelt_PN_scrollp)-1);
    }
    public double getVisibleValue_dvelt_N(){
        return visibleValues1_dvelt_N.get(getCurrentValuePos(dvelt_N_scrollp)-1);
    }
    public double getVisibleValue_dvelt_DD(){
        return visibleValues1_dvelt_DD.get(getCurrentValuePos(dvelt_DD_scrollp)-1);
    }


    /**
     * Linear search for the first fact entry equal to code. Returns its 1-based position, or 0
     * when code is absent; a code at index 4 gives 5. The five searches below differ only in which
     * list they read.
     */
    public int getCellPos_byCode_dvelt_D(int code){
        for(int i=0;i<factValues1_dvelt_D.size();i++){
            if(code==(int)factValues1_dvelt_D.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }
    public int getCellPos_byCode_dvelt_DP(int code){
        for(int i=0;i<factValues1_dvelt_DP.size();i++){
            if(code==(int)factValues1_dvelt_DP.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }
    public int getCellPos_byCode_dvelt_P(int code){
        for(int i=0;i<factValues1_dvelt_P.size();i++){
            if(code==(int)factValues1_dvelt_P.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }
    public int getCellPos_byCode_dvelt_PN(int code){
        for(int i=0;i<factValues1_dvelt_PN.size();i++){
            if(code==(int)factValues1_dvelt_PN.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }
    public int getCellPos_byCode_dvelt_N(int code){
        for(int i=0;i<factValues1_dvelt_N.size();i++){
            if(code==(int)factValues1_dvelt_N.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }
    public int getCellPos_byCode_dvelt_DD(int code){
        for(int i=0;i<factValues1_dvelt_DD.size();i++){
            if(code==(int)factValues1_dvelt_DD.get(i)){
                code=i+1;
                return code;
            }
        }
        return 0;
    }


    /**
     * Scrolls so that cellPos ends up centred. The target rectangle starts at (cellPos-1) ×
     * cell_width, the offset at which getCurrentValuePos reads cellPos back. For cellPos 3 and
     * cell_width 40 it starts at 80 and spans 200, and 80 + 60 = 140, with floor(140/40) = 3.
     */
    private void setCurrent_byCellPos(com.badlogic.gdx.scenes.scene2d.ui.ScrollPane pane, float cellPos){
        pane.scrollTo(
                (cellPos-1+0f)*cell_width,
                0,
                (cellPos+1+0f)*cell_width+cell_width,
                cell_height
        );
    }

    /**
     * Per-strip wrappers that pass the matching pane to setCurrent_byCellPos.
     */
    private void setCurrent_byCellPos_dvelt_D(float cellPos){
        setCurrent_byCellPos(dvelt_D_scrollp, cellPos);
    }
    private void setCurrent_byCellPos_dvelt_DP(float cellPos){
        setCurrent_byCellPos(dvelt_DP_scrollp, cellPos);
    }
    private void setCurrent_byCellPos_dvelt_P(float cellPos){
        setCurrent_byCellPos(dvelt_P_scrollp, cellPos);
    }
    private void setCurrent_byCellPos_dvelt_PN(float cellPos){
        setCurrent_byCellPos(dvelt_PN_scrollp, cellPos);
    }
    private void setCurrent_byCellPos_dvelt_N(float cellPos){
        setCurrent_byCellPos(dvelt_N_scrollp, cellPos);
    }
    private void setCurrent_byCellPos_dvelt_DD(float cellPos){
        setCurrent_byCellPos(dvelt_DD_scrollp, cellPos);
    }




    /**
     * Captures each strip's centred value into its stored field, then writes them one by one in
     * the order D, DP, P, PN, N, DD. Each value is cast to byte, so 200 is passed as -56. A result
     * below -900 or any exception returns -1, and writes already made stay as they are. Otherwise
     * the returned number becomes the strip's value and is scrolled to. Returns 0 when all six
     * succeed.
     */
    private int putValues_toDev(){
        int nResult;
        try {
            int val;

            // Values come from the panes rather than the stored fields, so a strip moved but not
            // yet snapped still counts.
            dvelt_D_curValue = getCurrentValue_byPos_dvelt_D();
            dvelt_DP_curValue = getCurrentValue_byPos_dvelt_DP();
            dvelt_P_curValue = getCurrentValue_byPos_dvelt_P();
            dvelt_PN_curValue = getCurrentValue_byPos_dvelt_PN();
            dvelt_N_curValue = getCurrentValue_byPos_dvelt_N();
            dvelt_DD_curValue = getCurrentValue_byPos_dvelt_DD();

            val = dvelt_D_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_D,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_D_curValue(nResult);

            val = dvelt_DP_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_DP,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_DP_curValue(nResult);

            val = dvelt_P_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_P,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_P_curValue(nResult);

            val = dvelt_PN_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_PN,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_PN_curValue(nResult);

            val = dvelt_N_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_N,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_N_curValue(nResult);

            val = dvelt_DD_curValue;
            nResult = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_DD,
                    (byte)val
            );
            if(nResult<-900)return -1;
            set_dvelt_DD_curValue(nResult);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }
    @Override
    public int getValues_fromDev(){
        try {
            int val;

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_D
            );
            if(val<-900)return -1;
            set_dvelt_D_curValue(val);

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_DP
            );
            if(val<-900)return -1;
            set_dvelt_DP_curValue(val);

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_P
            );
            if(val<-900)return -1;
            set_dvelt_P_curValue(val);

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_PN
            );
            if(val<-900)return -1;
            set_dvelt_PN_curValue(val);

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_N
            );
            if(val<-900)return -1;
            set_dvelt_N_curValue(val);

            val = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
                    org.normeno.devcomm.OptionProvider.MEMPOSITION_dvelt_DD
            );
            if(val<-900)return -1;
            set_dvelt_DD_curValue(val);
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

}
