/*
 * Builds an expandable list row with a status label, a toggle button at the top and four menu
 * buttons that are shown only when the row is expanded. A click on the toggle button goes through
 * setExpanded. It sets the expand factor, reruns sizeChanged to rescale and place every child from
 * the current width, and then asks the inherited option list to resize its table cells. Each of
 * the five buttons calls the inherited setParentScrollingCancelled on every drag. draw uses the
 * same expand factor to choose between the one-unit and the two-unit grid background.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_ExpPanel_SaveLoadSubMenu extends AActor_ListEl_Proteus {

    Actor_ListEl_ExpPanel_SaveLoadSubMenu ths = this;

    int listSize;
    ArrayList<String> values;

    boolean isTchdUp = true;

    boolean isReadyToAutoSlide = false;

    float cell_width = SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl;
    float cell_height = SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl;

    /**
     * Selects the status text in getStringForStateTextLabel, and cSetStateName is appended to that
     * text for state 2.
     */
    int cSetState = 0; //0=nothing loaded, 1=current profile, 2=profile in file
    String cSetStateName = "";

    private String title = "Загрузить/сохранить";

    //------------------------------------------------------------------------------------
    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
    float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
    /**
     * Current height multiplier: 1f when collapsed and 2f when expanded. sizeChanged divides
     * getHeight() by it to get back the collapsed height h0, and draw compares it to 1f exactly to
     * pick the background.
     */
    float cExpandMultipl = 1f;
    float expandMult = 2f; //size end_exp/size start_nexp (for main unit)

    private float currentScale = 1f;

    /**
     * Share of a unit's height that lies above the value-grid stripe. For example, a unit height
     * of 100 with a stripe of 60 gives 0.4, so the stripe fills the bottom 60% of the collapsed
     * row.
     */
    float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;

    boolean isExpanded = false;
    //------------------------------------------------------------------------------------

    TextureAtlas theAtlas;
    Skin cSkin;

    private TextureRegion bgTexture = null;

    private TextureRegion
    list_valueGrid_1u_texture=null,
            list_valueGrid_2u_texture=null;
    private TextureRegion cBgTexture=null;


    Label cTextLabel_curVal;

    TextButton cTextButton_edMode;
    ClickListener clckListener_edMode;

    TextButton cTextButton_menu1;
    ClickListener cClckListener_menu1;

    TextButton cTextButton_menu2;
    ClickListener cClckListener_menu2;

    TextButton cTextButton_menu3;
    ClickListener cClckListener_menu3;

    TextButton cTextButton_menu4;
    ClickListener cClckListener_menu4;

    public Actor_ListEl_ExpPanel_SaveLoadSubMenu(TextureAtlas theAtlas, Skin cSkin)
    {

        this.theAtlas = theAtlas;

        this.cSkin = cSkin;

        //-------------------------------------
        bgTexture = this.theAtlas.findRegion("fone");
        list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
        list_valueGrid_2u_texture = this.theAtlas.findRegion("options_value_grid_2unit");
        cBgTexture=list_valueGrid_1u_texture;

        //---------------------------------------------

        cTextLabel_curVal = new Label(getStringForStateTextLabel(), SkinAttrs_Proteus.labelStyle);
        ths.addActor(cTextLabel_curVal);

        //------------------------------------------
        //[EDIT MODE BUTTON]
        //------------------------------------------
        cTextButton_edMode = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_invisible);
        ths.addActor(cTextButton_edMode);
        cTextButton_edMode.setText(title);
        cTextButton_edMode.setVisible(true);
        cTextButton_edMode.setDisabled(false);
        cTextButton_edMode.setChecked(false);

        //------------------------------------
        clckListener_edMode = new ClickListener()
        {
            boolean wasScrolled = false;

            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if(isExpanded){
                    setExpanded(false);
                }else{
                    setExpanded(true);
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }

        };

        cTextButton_edMode.addListener(clckListener_edMode);


        //------------------------------------------
        //[MENU 1 BUTTON]
        //------------------------------------------
        cTextButton_menu1 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);

        ths.addActor(cTextButton_menu1);
        cTextButton_menu1.setText("(N/A)СЧИТАТЬ из 'PRO-T'");
        // The menu buttons start hidden, and sizeChanged later sets their visibility from
        // isExpanded.
        cTextButton_menu1.setVisible(false);
        cTextButton_menu1.setDisabled(false);
        cTextButton_menu1.setChecked(false);

        //------------------------------------
        cClckListener_menu1 = new ClickListener()
        {
            boolean wasScrolled = false;


            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }


        };

        cTextButton_menu1.addListener(cClckListener_menu1);

        //------------------------------------------
        //[MENU 2 BUTTON]
        //------------------------------------------
        cTextButton_menu2 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);

        ths.addActor(cTextButton_menu2);
        cTextButton_menu2.setText("(N/A)ЗАКАЧАТЬ в 'PRO-T'");
        cTextButton_menu2.setVisible(false);
        cTextButton_menu2.setDisabled(false);
        cTextButton_menu2.setChecked(false);

        //------------------------------------
        cClckListener_menu2 = new ClickListener()
        {
            boolean wasScrolled = false;


            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }


        };

        cTextButton_menu2.addListener(cClckListener_menu2);

        //------------------------------------------
        //[MENU 3 BUTTON]
        //------------------------------------------
        cTextButton_menu3 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);

        ths.addActor(cTextButton_menu3);
        cTextButton_menu3.setText("(N/A)ПРОЧИТАТЬ из файла");
        cTextButton_menu3.setVisible(false);
        cTextButton_menu3.setDisabled(false);
        cTextButton_menu3.setChecked(false);

        //------------------------------------
        cClckListener_menu3 = new ClickListener()
        {
            boolean wasScrolled = false;


            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }


        };

        cTextButton_menu3.addListener(cClckListener_menu3);

        //------------------------------------------
        //[MENU 4 BUTTON]
        //------------------------------------------
        cTextButton_menu4 = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);

        ths.addActor(cTextButton_menu4);
        cTextButton_menu4.setText("(N/A)ЗАПИСАТЬ в файл");
        cTextButton_menu4.setVisible(false);
        cTextButton_menu4.setDisabled(false);
        cTextButton_menu4.setChecked(false);

        //------------------------------------
        cClckListener_menu4 = new ClickListener()
        {
            boolean wasScrolled = false;


            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                setParentScrollingCancelled();
            }


        };

        cTextButton_menu4.addListener(cClckListener_menu4);

        // Lays out the children only after the label and all five buttons exist, because
        // sizeChanged uses every one of them.
        sizeChanged();
    }

    /**
     * Maps cSetState to the status text by checking 0, 1, 11 and 2 in that order. State 2 appends
     * cSetStateName, and any value that matches none of them falls through to the last string.
     */
    String getStringForStateTextLabel(){
        if (cSetState==0){
            return "<ничего не загружено>";
        }
        if (cSetState==1){
            return "[тек.профиль винтовки]";
        }
        if (cSetState==11){
            return "(*)[профиль винтовки]";
        }
        if (cSetState==2){
            return "[профиль в файле:"+cSetStateName+"]";
        }
        if (cSetState==11){
            return "(*)[профиль из файла:"+cSetStateName+"]";
        }
        return "[ не понятненько... 8( ]";
    }

    /**
     * The multiplier is set before sizeChanged so the new height is computed with it. The parent
     * list is resized afterwards, once this row already has its new height. If the inherited
     * cOptionList_mainMenu is null, only this row changes.
     */
    private void setExpanded(boolean is_expanded)
    {
        isExpanded = is_expanded;

        if(isExpanded)
        {
            cExpandMultipl = 2f;
        }
        else
        {
            cExpandMultipl = 1f;
        }

        sizeChanged();

        if(cOptionList_mainMenu != null)
            cOptionList_mainMenu.updateTableCellSizes();

    }

    @Override
    protected void sizeChanged()
    {
        // Worked example: a width of twice unitWidth_raw gives a scale of 2, so the height is
        // 2*unitHeight_raw collapsed or 4*unitHeight_raw expanded. scene2d's setHeight calls
        // sizeChanged again only when the height changes, and that second pass computes the same
        // height, so the recursion stops there.
        currentScale = getWidth()/unitWidth_raw;

        // height follows the width, times the expand factor
        setHeight(currentScale*unitHeight_raw*cExpandMultipl);

        // getHeight()/cExpandMultipl is the collapsed height h0. The toggle button therefore keeps
        // the same size in both states: 60% of the width by half of h0.
        cTextButton_edMode.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.5f);
        // h0 - topBGSpacePers*h0 equals the scaled stripe height. The button centre therefore sits
        // 35% of that stripe below the top when collapsed (0.5-0.15) and 20% below it when
        // expanded (0.5-0.30).
        cTextButton_edMode.setPosition(getWidth()*0.5f - cTextButton_edMode.getWidth()*0.5f,
        getHeight() - (getHeight()/cExpandMultipl-topBGSpacePers*getHeight()/cExpandMultipl)*(0.5f-cExpandMultipl*0.15f) - cTextButton_edMode.getHeight()*0.5f);

        // Sets the status text again on every layout pass, so a change to cSetState shows up at
        // the next sizeChanged.
        cTextLabel_curVal.setText(getStringForStateTextLabel());
        // Same formula with 0.8 in place of 0.5. The label centre drops 65% of the stripe height
        // when collapsed and 50% when expanded, which keeps it below the toggle button.
        cTextLabel_curVal.setPosition(getWidth()*0.5f - cTextLabel_curVal.getWidth()*0.5f,
        getHeight() - (getHeight()/cExpandMultipl-topBGSpacePers*getHeight()/cExpandMultipl)*(0.8f-cExpandMultipl*0.15f) - cTextLabel_curVal.getHeight()*0.5f);

        // The menu buttons are 0.3*h0 tall, which is 0.15 of the full height when expanded. Their
        // centres sit at 72.5%, 57.5%, 42.5% and 27.5% of the full height, 0.15 apart, so the four
        // buttons stack edge to edge from 80% down to 20%.
        cTextButton_menu1.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.3f);
        cTextButton_menu1.setPosition(getWidth()*0.5f - cTextButton_menu1.getWidth()*0.5f,
        getHeight()*0.725f-cTextButton_menu1.getHeight()*0.5f);

        cTextButton_menu2.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.3f);
        cTextButton_menu2.setPosition(getWidth()*0.5f - cTextButton_menu2.getWidth()*0.5f,
        getHeight()*0.575f-cTextButton_menu2.getHeight()*0.5f);

        cTextButton_menu3.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.3f);
        cTextButton_menu3.setPosition(getWidth()*0.5f - cTextButton_menu3.getWidth()*0.5f,
        getHeight()*0.425f-cTextButton_menu3.getHeight()*0.5f);

        cTextButton_menu4.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.3f);
        cTextButton_menu4.setPosition(getWidth()*0.5f - cTextButton_menu4.getWidth()*0.5f,
        getHeight()*0.275f-cTextButton_menu4.getHeight()*0.5f);

        // Visibility is set here rather than in setExpanded, so every relayout brings the menu
        // buttons back in line with isExpanded.
        if (isExpanded) {
            cTextButton_menu1.setVisible(true);
            cTextButton_menu2.setVisible(true);
            cTextButton_menu3.setVisible(true);
            cTextButton_menu4.setVisible(true);
        }else{
            cTextButton_menu1.setVisible(false);
            cTextButton_menu2.setVisible(false);
            cTextButton_menu3.setVisible(false);
            cTextButton_menu4.setVisible(false);
        }

    }

    /**
     * Stores the toggle button's caption and returns this row so calls can be chained. The null
     * check covers the case where the button has not been created yet.
     */
    public Actor_ListEl_ExpPanel_SaveLoadSubMenu setText(String title)
    {
        this.title = title;
        //----
        if(cTextButton_edMode!=null) cTextButton_edMode.setText(title);

        return ths;
    }

    @Override
    public void act(float delta)
    {
        // While isTchdUp is false, parent scrolling is cancelled on every frame before the
        // children act.
        if(!isTchdUp){
            setParentScrollingCancelled();
        }

        super.act(delta);
    }

    @Override
    public Actor hit (float x, float y, boolean touchable)
    {
        return super.hit(x,y,touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Resets the batch tint to white with the parent's alpha, so earlier draws do not tint the
        // background.
        batch.setColor(1f, 1f, 1f, parentAlpha);

        // The background starts topBGSpacePers*h0 + 5 above the row's bottom. Collapsed, its
        // height is exactly the scaled stripe height; expanded, it is one extra h0. The exact
        // float comparison holds because cExpandMultipl is only ever given the literal values 1f
        // or 2f.
        if (cExpandMultipl==1f) {
            batch.draw(list_valueGrid_1u_texture, getX(), getY() + topBGSpacePers * getHeight() / cExpandMultipl+5f, getWidth(), getHeight() - topBGSpacePers * getHeight() / cExpandMultipl);
        }else{
            // This overload, with origin 0,0, scale 1 and rotation 0, draws the same rectangle as
            // the plain form, stretching the two-unit grid region across it.
            batch.draw(list_valueGrid_2u_texture, getX(), getY() + topBGSpacePers * getHeight() / cExpandMultipl+5f, 0, 0, getWidth(), getHeight() - topBGSpacePers * getHeight() / cExpandMultipl,1,1,0);
        }
        // Children are drawn after the background so the buttons and the label appear on top of
        // it.
        super.draw(batch, parentAlpha);


    }


}
