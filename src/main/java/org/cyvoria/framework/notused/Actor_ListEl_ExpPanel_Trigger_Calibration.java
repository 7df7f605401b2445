/*
 * Builds an expandable list row for setting calibration points. A title button switches between a
 * collapsed one-unit row that shows the stored A and Z values and a two-unit row with a horizontal
 * value picker and five buttons that copy the picked value into positions A, B, C1, C2 and Z. The
 * picker is a ScrollPane over a one-row Table whose value cells have a blank cell at each end, so
 * any value can sit in the middle of the three-cell view. getCurrentValuePos maps the scroll
 * offset back to a value index, and act snaps the scroll to that cell once a released touch has
 * come to rest. Height follows width: setSize, setWidth and sizeChanged all derive it from the
 * width scale, the unit height and the expand multiplier, and sizeChanged lays out the children
 * and hides the expanded-only ones.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_ExpPanel_Trigger_Calibration extends AActor_ListEl_Proteus {

    /**
     * Alias of this, returned by the fluent setters so calls can be chained.
     */
    Actor_ListEl_ExpPanel_Trigger_Calibration ths = this;

    ClickListener 			cClckListener;

    Skin cSkin;

    Label cTextLabel;

    /**
     * Both flags are written by the scroll pane's capture listener and read in act: isTchdUp is
     * false while a finger is down, and isReadyToAutoSlide asks for one snap after release.
     */
    boolean isTchdUp = true;
    boolean isReadyToAutoSlide = false;



    /**
     * The scroll pane is three of these cells wide and the table is listSize of them, which the
     * position math relies on.
     */
    float cell_width = SkinAttrs_Proteus.menu_unit_width_raw  * SkinAttrs_Proteus.menu_switch_value_width_multipl;  // size for the scrollpane cell width
    float cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl;

    /**
     * Only setType writes this, and it ignores values outside the range without a relayout.
     */
    int type= 0;        // accepted values: 0..2

    private  String title = "";       // the displayed title

    int mode = 0;

    /**
     * Each caption ends in a newline so the calibration setters can put the stored value on a
     * second line, e.g. "pos.(A)\n[ 3 ]".
     */
    final String str_buttonCalValue_posA = "pos.(A)\n";
    final String str_buttonCalValue_posB = "pos.(B)\n";
    final String str_buttonCalValue_posC1 = "pos.(C1)\n";
    final String str_buttonCalValue_posC2 = "pos.(C2)\n";
    final String str_buttonCalValue_posZ = "pos.(Z)\n";

    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
    float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;

    /**
     * 1 while collapsed and expandMult (2) while expanded; it scales the row height and selects
     * the background texture in draw.
     */
    float cExpandMultipl = 1.0f;
    float expandMult = 2.0f;
    /**
     * Width divided by unitWidth_raw, refreshed on each resize.
     */
    float currentScale = 1.0f;

    /**
     * Fraction of one unit above the value-grid stripe; e.g. a unit height of 100 with a stripe of
     * 80 gives 0.2. Used to offset the title and the background.
     */
    float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/ unitHeight_raw;  // vert. spacing of the 1unit diminished texture

    /**
     * Defaults 7, 8 and 9, replaced through the setUpdateValueCode_* setters.
     */
    byte correlValueCellCode = 7;
    byte correlValueCellCode_minLevel = 8;
    byte correlValueCellCode_maxLevel = 9;

    /**
     * Changed only through setExpanded, which also updates cExpandMultipl so the two stay
     * consistent.
     */
    boolean isExpanded = false;

    //--------------------------------------------------------------------------------------------------------------------------------
    // Timer and udpatering
    //--------------------------------------------------------------------------------------------------------------------------------
    float 	mSecTimeOut = 0.1f;	// time out for asking for updates

    /**
     * Seconds accumulated since the last timer tick in act; scene2d passes delta in seconds, so
     * mSecTimeOut of 0.1 is a tenth of a second.
     */
    float   mSecWaited = 0;

    /**
     * One permit, so at most one timer thread is outstanding at a time.
     */
    Semaphore updateAskSem = new Semaphore( 1 );

    //--------------------------------------------------------------------------------------------------------------------------------
    // Scroll Pane, Table
    //--------------------------------------------------------------------------------------------------------------------------------
    TextureAtlas    theAtlas;
    Label cPointLabel; // the down pointer

    /**
     * Number of value cells plus the two blank end cells; the position clamps use it.
     */
    int listSize;

    Table table;
    ScrollPane scrollp;
    //--------------------------------------------------------------------------------------------------------------------------------

    //--------------------------------------------------------------------------------------------------------------------------------
    //
    //
    // Graphics
    //
    //
    //--------------------------------------------------------------------------------------------------------------------------------

    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion list_valueGrid_2u_texture;

    private TextureRegion cBgTexture;

    //--------------------------------------------------------------------------------------------------------------------------------
    //
    //
    // Labels
    //
    //
    //--------------------------------------------------------------------------------------------------------------------------------
    Label 	cTextLabel_curVal; 		// shows the current Value

    TextButton cTButton_title;
    ClickListener edModeButton_clckListener;

    TextButton cTButton_setCalValue_posA;
    ClickListener cClckListener_setCalValue_posA;
    TextButton cTButton_setCalValue_posB;
    ClickListener cClckListener_setCalValue_posB;
    TextButton cTButton_setCalValue_posC1;
    ClickListener cClckListener_setCalValue_posC1;
    TextButton cTButton_setCalValue_posC2;
    ClickListener cClckListener_setCalValue_posC2;
    TextButton cTButton_setCalValue_posZ;
    ClickListener cClckListener_setCalValue_posZ;

    //--------------------------------------------------------------------------------------------------------------------------------
    //
    //
    // Inits & Constructor
    //
    //
    //--------------------------------------------------------------------------------------------------------------------------------
    public Actor_ListEl_ExpPanel_Trigger_Calibration( TextureAtlas theAtlas ){
        super();

        this.theAtlas = theAtlas;

        // sizeChanged centers this label on the scroll pane, so its brackets frame the middle
        // cell, the value the calibration buttons read.
        cPointLabel = new Label(">            <", SkinAttrs_Proteus.labelStyle);
        ths.addActor(cPointLabel);
        cPointLabel.setVisible(true);
        cPointLabel.setAlignment(Align.center, Align.center);// We freaking want it perfectly centered

        table = new Table();
        table.top();
        table.center();// center
        // Must run before the ScrollPane is created and sized below, because setValues fills the
        // table and sets its height, which becomes the pane height.
        setValues(generateNumberValuesArray(1, 5, 1, 10, true));

        scrollp  = new ScrollPane(table);

        // Three cells wide: the previous value, the selected one in the middle, and the next.
        scrollp.setSize(cell_width*3,table.getHeight());
        // Overscroll distance, then minimum and maximum spring-back speed.
        scrollp.setupOverscroll(15.0f, 30.0f, 50.0f);
        scrollp.setSmoothScrolling(true);

        ths.addActor(scrollp);

        // Keeps the pane from cancelling other actors' touch focus when it starts scrolling.
        scrollp.setCancelTouchFocus(false);
        scrollp.addCaptureListener(new InputListener() {

                                       // Capture listener, so it sees touches before the table's
                                       // labels do.
                                       @Override
                                       public boolean  touchDown (InputEvent event, float x, float y, int pointer, int
                                               button){
                                           // Returning true below is required, because scene2d
                                           // only delivers touchUp to a listener whose touchDown
                                           // returned true.
                                           isTchdUp = false;
                                           isReadyToAutoSlide = false;
                                           setParentScrollingCancelled();
                                           return true;
                                       }

                                       @Override
                                       public void touchUp (InputEvent event, float x, float y, int pointer, int button){
                                           // Arms the snap in act, which waits until the fling
                                           // velocity has dropped to zero.
                                           isTchdUp = true;
                                           isReadyToAutoSlide = true;
                                       }

                                       @Override
                                       public void touchDragged (InputEvent event, float x, float y, int pointer){
                                       }
                                   }
        );

        // Two heights of the value-grid background; draw picks one by the expand multiplier.
        list_valueGrid_1u_texture      = theAtlas.findRegion("options_value_grid_1unit");
        list_valueGrid_2u_texture      = theAtlas.findRegion("options_value_grid_2unit");

        cBgTexture = list_valueGrid_1u_texture;

        //--------------------------------------------------------------------------------------------------------------------------------
        //
        //
        // Internal Value Reading Text
        //
        //
        //--------------------------------------------------------------------------------------------------------------------------------
        cTextLabel_curVal = new Label(getStringForStateTextLabel(), SkinAttrs_Proteus.labelStyle);
        // At construction the row is collapsed and all calibration values are 0, so the label
        // starts as "[0] - [0]".
        cTextLabel_curVal.setAlignment(Align.center,Align.center);
        ths.addActor(cTextLabel_curVal);

        //--------------------------------------------------------------------------------------------------------------------------------
        //
        //
        // Title Text
        //
        //
        //--------------------------------------------------------------------------------------------------------------------------------
        cTButton_title = new TextButton(title,SkinAttrs_Proteus.textButtonStyle_raster_invisible);
        // The title starts as an empty string; setText supplies the caption later.
        ths.addActor(cTButton_title);
        cTButton_title.setVisible(true);
        cTButton_title.setDisabled(false);
        cTButton_title.setChecked(false);

        // A click on the title toggles between the collapsed and expanded layouts through
        // setExpanded.
        edModeButton_clckListener = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if( isExpanded ) {
                    setExpanded(false);
                }else
                    setExpanded(true);
            }

            // Dragging across the title also calls the inherited setParentScrollingCancelled, as
            // the scroll pane does on touchDown.
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_title.addListener(edModeButton_clckListener);

        cTButton_setCalValue_posA = new TextButton(str_buttonCalValue_posA,SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTButton_setCalValue_posA);
        cTButton_setCalValue_posA.setVisible(true);
        cTButton_setCalValue_posA.setDisabled(false);
        cTButton_setCalValue_posA.setChecked(false);

        // The five calibration listeners below follow the same steps and differ only in the setter
        // they call.
        cClckListener_setCalValue_posA = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Index of the value centered in the picker, e.g. scroll offset 0 gives index 0,
                // the first value.
                int pos = getCurrentValuePos();
                String vlStr = "" + values.get(pos).toString();
                int vl_i;

                // Values such as "0.5" from a non-integer list fail to parse; the click then
                // returns and leaves the stored value as it was.
                try {
                    vl_i = Integer.parseInt(vlStr);
                }catch (Exception ex ){
                    return;
                }
                // E.g. with "3" centered, calValue_posA becomes 3 and the button reads "pos.(A)"
                // over "[ 3 ]".
                set_calValue_posA(vl_i);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        // Each button gets its own listener instance, so the listeners share no per-instance
        // state.
        cTButton_setCalValue_posA.addListener(cClckListener_setCalValue_posA);

        cTButton_setCalValue_posB = new TextButton(str_buttonCalValue_posB,SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTButton_setCalValue_posB);
        cTButton_setCalValue_posB.setVisible(true);
        cTButton_setCalValue_posB.setDisabled(false);
        cTButton_setCalValue_posB.setChecked(false);

        // Same steps as the A listener, storing into B.
        cClckListener_setCalValue_posB = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                int pos = getCurrentValuePos();
                String vlStr = "" + values.get(pos).toString();
                int vl_i;

                try {
                    vl_i = Integer.parseInt(vlStr);
                }catch (Exception ex ){
                    return;
                }
                set_calValue_posB(vl_i);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_setCalValue_posB.addListener(cClckListener_setCalValue_posB);

        cTButton_setCalValue_posC1 = new TextButton(str_buttonCalValue_posC1,SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTButton_setCalValue_posC1);
        cTButton_setCalValue_posC1.setVisible(true);
        cTButton_setCalValue_posC1.setDisabled(false);
        cTButton_setCalValue_posC1.setChecked(false);

        // Same steps as the A listener, storing into C1.
        cClckListener_setCalValue_posC1 = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                int pos = getCurrentValuePos();
                String vlStr = "" + values.get(pos).toString();
                int vl_i;

                try {
                    vl_i = Integer.parseInt(vlStr);
                }catch (Exception ex ){
                    return;
                }
                set_calValue_posC1(vl_i);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_setCalValue_posC1.addListener(cClckListener_setCalValue_posC1);

        cTButton_setCalValue_posC2 = new TextButton(str_buttonCalValue_posC2,SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTButton_setCalValue_posC2);
        cTButton_setCalValue_posC2.setVisible(true);
        cTButton_setCalValue_posC2.setDisabled(false);
        cTButton_setCalValue_posC2.setChecked(false);

        // Same steps as the A listener, storing into C2.
        cClckListener_setCalValue_posC2 = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                int pos = getCurrentValuePos();
                String vlStr = "" + values.get(pos).toString();
                int vl_i;

                try {
                    vl_i = Integer.parseInt(vlStr);
                }catch (Exception ex ){
                    return;
                }
                set_calValue_posC2(vl_i);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_setCalValue_posC2.addListener(cClckListener_setCalValue_posC2);

        cTButton_setCalValue_posZ = new TextButton(str_buttonCalValue_posZ,SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTButton_setCalValue_posZ);
        cTButton_setCalValue_posZ.setVisible(true);
        cTButton_setCalValue_posZ.setDisabled(false);
        cTButton_setCalValue_posZ.setChecked(false);

        // Same steps as the A listener, storing into Z.
        cClckListener_setCalValue_posZ = new ClickListener(){

            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                int pos = getCurrentValuePos();
                String vlStr = "" + values.get(pos).toString();
                int vl_i;

                try {
                    vl_i = Integer.parseInt(vlStr);
                }catch (Exception ex ){
                    return;
                }
                set_calValue_posZ(vl_i);
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer){
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }
        };
        cTButton_setCalValue_posZ.addListener(cClckListener_setCalValue_posZ);

    }
    /**
     * All start at 0 and are written only by the private setters below, each also refreshing its
     * button caption.
     */
    int calValue_posA;
    int calValue_posB;
    int calValue_posC1;
    int calValue_posC2;
    int calValue_posZ;

    /**
     * Stores the value and rewrites the caption, keeping field and button text in step.
     */
    private void set_calValue_posA(int calValue_posA) {
        this.calValue_posA = calValue_posA;
        cTButton_setCalValue_posA.setText(str_buttonCalValue_posA + "[ " + this.calValue_posA + " ]");
    }

    private void set_calValue_posB(int calValue_posB) {
        this.calValue_posB = calValue_posB;
        cTButton_setCalValue_posB.setText(str_buttonCalValue_posB + "[ " + this.calValue_posB + " ]");
    }

    private void set_calValue_posC1(int calValue_posC1) {
        this.calValue_posC1 = calValue_posC1;
        cTButton_setCalValue_posC1.setText(str_buttonCalValue_posC1+ "[ " + this.calValue_posC1 + " ]");
    }

    private void set_calValue_posC2(int calValue_posC2) {
        this.calValue_posC2 = calValue_posC2;
        cTButton_setCalValue_posC2.setText(str_buttonCalValue_posC2+ "[ " + this.calValue_posC2 + " ]");
    }

    private void set_calValue_posZ(int calValue_posZ) {
        this.calValue_posZ = calValue_posZ;
        // Unlike the other captions, this one puts a space before the bracket: "pos.(Z)\n [ 5 ]".
        cTButton_setCalValue_posZ.setText(str_buttonCalValue_posZ+ " [ " + this.calValue_posZ + " ]");
    }

    /**
     * Collapsed: the A and Z endpoints, e.g. A=1, Z=5 gives "[1] - [5]". Expanded: the centered
     * picker value, e.g. " (3) ". act refreshes the label with this each frame.
     */
    String getStringForStateTextLabel(){
        if(!isExpanded)
            return "["+calValue_posA+"] - ["+calValue_posZ+"]";
        return " (" + getCurrentValue() + ") ";
    }

    /**
     * Fluent setters: each stores one code and returns this for chaining.
     */
    public Actor_ListEl_ExpPanel_Trigger_Calibration setUpdateValueCode_currValue(byte correlValueCellCode) {
        this.correlValueCellCode = correlValueCellCode;
        return ths;
    }

    public Actor_ListEl_ExpPanel_Trigger_Calibration setUpdateValueCode_minValue(byte correlValueCellCode_minLevel) {
        this.correlValueCellCode_minLevel = correlValueCellCode_minLevel;
        return ths;
    }

    public Actor_ListEl_ExpPanel_Trigger_Calibration setUpdateValueCode_maxValue(byte correlValueCellCode_maxLevel) {
        this.correlValueCellCode_maxLevel = correlValueCellCode_maxLevel;
        return ths;
    }

    /**
     * Sets the multiplier before sizeChanged so the relayout uses the new height; the inherited
     * cOptionList_mainMenu, when set, then has updateTableCellSizes called on it.
     */
    private void setExpanded( boolean expnd ){
        this.isExpanded = expnd;
        if(isExpanded) {
            cExpandMultipl = expandMult;
        }else{
            cExpandMultipl = 1.0f;
        }
        sizeChanged();
        // order the menu to align its size
        if( cOptionList_mainMenu != null )
            cOptionList_mainMenu.updateTableCellSizes();
    }

    /**
     * The requested height is ignored. E.g. a width of twice unitWidth_raw gives a scale of 2 and
     * a height of 2 units collapsed or 4 units expanded.
     */
    @Override
    public void setSize(float width, float height) {
        currentScale = width/unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw * cExpandMultipl);
    }

    @Override
    public void setWidth(float width) {
        // Setting only the width also resets the height, by the same rule as setSize.
        currentScale = width/unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw * cExpandMultipl);
    }

    /**
     * Recomputes height from the current width, then places each child as a fraction of the row
     * size.
     */
    @Override
    protected void sizeChanged() {
        currentScale = getWidth()/unitWidth_raw;

        // Any nested sizeChanged from this call computes the same height, so the height settles
        // after one step.
        setHeight(currentScale * unitHeight_raw*cExpandMultipl);

        //--------------------------------------------------------------------------------------------------------------------------------
        //
        //
        // The Title Field
        //
        //
        //--------------------------------------------------------------------------------------------------------------------------------
        cTButton_title.setSize( getWidth() * 0.6f, (getHeight()/ cExpandMultipl) *0.5f );
        // The title center sits below the top by a share of the stripe height
        // u*(1-topBGSpacePers), with u = height/multiplier: 0.35 of it collapsed and 0.25
        // expanded.
        cTButton_title.setPosition( getWidth()*0.5f - (cTButton_title.getWidth()*0.5f),
                (getHeight() - ((( getHeight()/cExpandMultipl ) - (topBGSpacePers * (getHeight()/cExpandMultipl)) )*(0.45f-cExpandMultipl*0.1f)) - (cTButton_title.getHeight()*0.5f)));

        //--------------------------------------------------------------------------------------------------------------------------------
        //
        //
        // The Pos. Value Setup areas
        //
        //
        //--------------------------------------------------------------------------------------------------------------------------------
        cTButton_setCalValue_posB.setSize( getWidth() * 0.20f, (getHeight()/ cExpandMultipl) *0.43f );
        // Button heights are 0.43 of one unit, since height/multiplier is one unit in either
        // state. In the expanded two-unit row, B is centered at 1.3 units, C1 and C2 at 1.22, the
        // picker at 0.92, and A, Z and the state label at 0.6.
        cTButton_setCalValue_posB.setPosition( getWidth()*0.5f - (cTButton_setCalValue_posB.getWidth()/2f),
                (getHeight()*0.65f) - (cTButton_setCalValue_posB.getHeight()/2f) );

        cTButton_setCalValue_posC1.setSize( getWidth() * 0.20f, (getHeight()/ cExpandMultipl) *0.43f );
        // C1 and C2 sit at a quarter and three quarters of the width, to the left and right of B.
        cTButton_setCalValue_posC1.setPosition( getWidth()* 0.25f - (cTButton_setCalValue_posC1.getWidth()/2f),
                (getHeight()*0.61f) - (cTButton_setCalValue_posC1.getHeight()/2f) );

        cTButton_setCalValue_posC2.setSize( getWidth() * 0.20f, (getHeight()/ cExpandMultipl) *0.43f );
        cTButton_setCalValue_posC2.setPosition( getWidth()* 0.75f - (cTButton_setCalValue_posC2.getWidth()/2f),
                (getHeight()*0.61f) - (cTButton_setCalValue_posC2.getHeight()/2f) );

        // The pointer and the scroll pane share the same center, so the brackets line up with the
        // middle cell.
        cPointLabel.setPosition(getWidth()*0.5f - (cPointLabel.getWidth()/2f),
                (getHeight()*0.46f) - (cPointLabel.getHeight()/2f) );

        scrollp.setPosition( getWidth()*0.5f - (scrollp.getWidth()/2f),
                (getHeight()*0.46f) - (scrollp.getHeight()/2f) );

        //--------------------------------------------------------------------------------------------------------------------------------
        //
        //
        // The Pos. "CUR." Value Setup areas. The internal state requester
        //
        //
        //--------------------------------------------------------------------------------------------------------------------------------
        cTextLabel_curVal.setText(getStringForStateTextLabel());
        // Text is set before positioning so the label width reflects the current string when it is
        // centered.
        cTextLabel_curVal.setPosition(getWidth() * 0.5f - (cTextLabel_curVal.getWidth() * 0.5f),
                (getHeight()*0.30f) - (cPointLabel.getHeight()/2f) );

        //-----------------------------------------------------------
        cTButton_setCalValue_posA.setSize( getWidth() * 0.25f, (getHeight()/ cExpandMultipl) *0.43f );
        cTButton_setCalValue_posA.setPosition( getWidth()* 0.25f - (cTButton_setCalValue_posA.getWidth()/2f),
                (getHeight()*0.30f) - (cTButton_setCalValue_posA.getHeight()/2f) );

        cTButton_setCalValue_posZ.setSize( getWidth() * 0.25f, (getHeight()/ cExpandMultipl) *0.43f );
        cTButton_setCalValue_posZ.setPosition( getWidth()* 0.75f - (cTButton_setCalValue_posZ.getWidth()/2f),
                (getHeight()*0.30f) - (cTButton_setCalValue_posZ.getHeight()/2f) );
        //-----------------------------------------------------------

        if(isExpanded) {
            // Expanded-only parts; when collapsed only the title and the state label remain
            // visible.
            scrollp.setVisible(true);
            cPointLabel.setVisible(true);
            cTButton_setCalValue_posA.setVisible(true);
            cTButton_setCalValue_posB.setVisible(true);
            cTButton_setCalValue_posC1.setVisible(true);
            cTButton_setCalValue_posC2.setVisible(true);
            cTButton_setCalValue_posZ.setVisible(true);
        }else {
            scrollp.setVisible(false);
            cPointLabel.setVisible(false);
            cTButton_setCalValue_posA.setVisible(false);
            cTButton_setCalValue_posB.setVisible(false);
            cTButton_setCalValue_posC1.setVisible(false);
            cTButton_setCalValue_posC2.setVisible(false);
            cTButton_setCalValue_posZ.setVisible(false);
        }
    }

    /**
     * Values 0, 1 and 2 are stored and trigger a relayout; others return this unchanged.
     */
    public Actor_ListEl_ExpPanel_Trigger_Calibration setType(int type /* 0,1,2 ...*/ ) {
        if( type >= 0 && type < 3)
            this.type=type;
        else
            return ths;

        sizeChanged(); // our own function

        return ths;
    }

    /**
     * Keeps the title field and the button caption in step; the null check covers a call before
     * the button exists.
     */
    public Actor_ListEl_ExpPanel_Trigger_Calibration setText(String txt){
        this.title = txt;
        if(cTButton_title != null){
            cTButton_title.setText(txt);
        }
        return ths;
    }

    /**
     * Runs the touch guard, the timer, the snap to a cell and the label refresh, in that order,
     * each frame.
     */
    @Override
    public void act(float delta) {
        // While a finger is down on the picker, the inherited setParentScrollingCancelled is
        // called every frame, not only once on touchDown.
        if(!isTchdUp){
            setParentScrollingCancelled();
        }
        super.act(delta);

        // The timer only runs while expanded.
        if(isExpanded) {
            // Timer Actions
            mSecWaited += delta;

            // E.g. at delta 0.03 the sum reaches 0.12 on the fourth frame, trips, and keeps 0.02
            // toward the next tick instead of dropping it.
            if (mSecWaited > mSecTimeOut) {

                mSecWaited -= mSecTimeOut; // reset timing

                try {

                    // Waits at most 1 ms for the permit, so a permit still held skips this tick
                    // without blocking the frame.
                    if (updateAskSem.tryAcquire(1, TimeUnit.MILLISECONDS)) {

                        // The thread's only action is to release the permit it was started under.
                        Runnable rnbl = new Runnable() {
                            @Override
                            public void run() {
                                updateAskSem.release();
                            }
                        };

                        new Thread(rnbl).start();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    updateAskSem.release();
                }
            }
        }

        // Snaps once per release: only after the touch is up, a release armed the flag, and the
        // fling has stopped.
        if( 			scrollp.getVelocityX()==0
                &&
                isTchdUp == true
                &&
                isReadyToAutoSlide == true
                ) {
            // Same rounding to the nearest cell as getCurrentValuePos; pos is a table cell index,
            // 1 being the first value.
            float pos = (float) Math.floor((scrollp.getScrollX() + (cell_width * 1.5)) / cell_width);

            // dragged left
            if (pos < 1)
                pos = 1;

            // dragged right
            if (pos >= listSize - 2)
                pos = listSize - 2;

            // pos - 1 converts the cell index to a value index, which setCurrentPos expects.
            setCurrentPos(pos - 1);
            isReadyToAutoSlide = false;
        }

        // Refreshes every frame so the expanded view tracks the centered value as the user drags.
        cTextLabel_curVal.setText(getStringForStateTextLabel());

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    /**
     * The background is drawn before the children so the labels and buttons appear over it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha ) {

        batch.setColor(1,1,1,parentAlpha);

        // Exact comparison is enough because the multiplier is only ever set to 1.0f or
        // expandMult.
        if(cExpandMultipl==1.0f) {
            // The texture starts topBGSpacePers of a unit plus 5 pixels above the row bottom, with
            // its height shortened by the same fraction of a unit.
            batch.draw(list_valueGrid_1u_texture, getX(), getY() + topBGSpacePers * (getHeight() / cExpandMultipl) + 5f, getWidth(), getHeight() - (topBGSpacePers * (getHeight() / cExpandMultipl)));
        }else {
            // Same placement as the collapsed case through the overload with origin 0, scale 1 and
            // rotation 0, using the two-unit texture.
            batch.draw(list_valueGrid_2u_texture, getX(), getY() + topBGSpacePers*(getHeight()/ cExpandMultipl) + 5f, 0, 0, getWidth(), (getHeight() - (topBGSpacePers*(getHeight()/ cExpandMultipl))), 1, 1, 0);
        }
        super.draw(batch,parentAlpha);
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    //
    //
    // scrollblem related stuff
    //
    //
    //--------------------------------------------------------------------------------------------------------------------------------
    ArrayList<String> values;

    /**
     * Rebuilds the picker from any list, storing each element's toString. Assumes at least one
     * value, because the position clamps return index -1 on an empty list.
     */
    public Actor_ListEl_ExpPanel_Trigger_Calibration setValues(ArrayList values ) {
        this.values = new ArrayList<>();
        // E.g. 5 values give listSize 7: blank, five values, blank.
        listSize = values.size() + 2;

        // Clearing first lets the method be called again to replace the values.
        table.clear();
        table.row();
        Label lExtraE = new Label(" ", SkinAttrs_Proteus.labelStyle);
        lExtraE.setAlignment(Align.center, Align.center);

        // The blank leading cell lets the first value reach the middle of the three-cell view at
        // scroll offset 0.
        table.add(lExtraE).size(cell_width, cell_height).fill().center();

        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);

            // The stored strings and the label texts come from the same toString, so index i in
            // values matches value cell i + 1 in the table.
            this.values.add(value.toString());
            Label l = new Label(value.toString(), SkinAttrs_Proteus.labelStyle);
            l.setAlignment(Align.center, Align.center);

            table.add(l).size(cell_width, cell_height).fill().center();
        }

        Label rExtraE = new Label(" ", SkinAttrs_Proteus.labelStyle);
        rExtraE.setAlignment(Align.center, Align.center);
        table.add(rExtraE).size(cell_width, cell_height).fill().center();

        // Width is one cell per entry including the blanks, e.g. 7 cells for 5 values; the height
        // of one cell gives the scroll pane its height in the constructor.
        table.setSize(SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * (float)listSize, SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl);

        return ths;
    }
//--------------------------------------------------------------------------------------------------------------------------------
//
//
// Positions
//
//
//--------------------------------------------------------------------------------------------------------------------------------
public int getCurrentValuePos() {

    // Adding 1.5 cells and flooring rounds to the nearest cell whose left edge is one cell left of
    // the view's middle. E.g. scroll 0.4 cells gives floor(1.9)=1 and index 0; scroll 0.5 gives 2
    // and index 1; with 5 values the full scroll of 4 cells gives 5 and index 4.
    float pos = (float) Math.floor((scrollp.getScrollX() + (cell_width * 1.5)) / cell_width);

    if (pos < 1)
        pos = 1;

    // Clamped to the last value cell, so overscroll past either end still yields a valid index
    // when the list is not empty.
    if (pos >= listSize - 2)
        pos = listSize - 2;

    // Converts the 1-based cell index to a 0-based index into values.
    return (int) pos - 1;
}

    /**
     * Returns the text of the centered value, taken from values by getCurrentValuePos.
     */
    public String getCurrentValue(){

        float pos = (float) Math.floor((scrollp.getScrollX() + (cell_width * 1.5)) / cell_width);

        // dragged left
        if (pos < 1)
            pos = 1;

        // dragged right
        if (pos >= listSize - 2)
            pos = listSize - 2;

        return (String) values.get(getCurrentValuePos()).toString();
    }

    private void setCurrentPos(float pos) {
        // Targets a scroll x of pos cells, which getCurrentValuePos maps back to the same index;
        // e.g. pos 2 gives scroll 2 cells, floor(3.5)=3, index 2.
        scrollp.scrollTo((pos - 1 + 1 /* neglected first extra */) * cell_width, 0, (pos + 1 + 1 /* neglected first extra */) * cell_width + cell_width, cell_height);
    }

    /**
     * Scrolls the picker to the first entry equal to the given text; on no match the position
     * stays as it was.
     */
    private void setCurrentValue(String value ){
        try {
            // Integer text is normalized before comparing, e.g. "007" or "+7" becomes "7", so it
            // matches the entries built by generateNumberValuesArray.
            Integer someGreatInt = Integer.parseInt(value);
            value = "" + someGreatInt;
        }catch (Exception ex ){
            // not a number: compare the text as it is
        }

        // On duplicates the first match wins.
        for (int i = 0; i < values.size(); i++){
            if( values.get(i).toString().equals(value) ) {
                // value i has been found in our list
                setCurrentPos( i );
                return;
            }
        }
    }


    /**
     * Builds evenly spaced entries from first to last inclusive, as integers or rounded down to a
     * decimal scale. E.g. (1, 5, 1, 10, true) gives "1" to "5".
     */
    public ArrayList<String> generateNumberValuesArray(float first, float last, float diff, int scale100_100_10, boolean asInt){

        ArrayList<String> array = new ArrayList<String>();

        // Swapped so the loop always counts upward.
        if( first> last ) {
            float helpNr = last;
            last = first;
            first = helpNr;
        }

        // Starts one step below first because the loop adds the step before each entry is stored.
        float newEl = first-1*diff;

        do{

            // asInt truncates toward zero, e.g. 2.7 gives "2"; otherwise the value is floored at
            // the scale, e.g. 0.25 at scale 10 gives floor(2.5)/10 = "0.2".
            newEl += diff;

            if(asInt)
                array.add(""+(int)newEl);
            else
                array.add(""+(Math.floor((double) (newEl * scale100_100_10)) / scale100_100_10));

        // The next entry is taken while it is within half a step of last, so float error neither
        // drops last nor adds an entry past it.
        }while(newEl+diff <= last+diff/2 );

        // The caller owns the new list; the constructor passes it straight to setValues.
        return array;
    }
}
