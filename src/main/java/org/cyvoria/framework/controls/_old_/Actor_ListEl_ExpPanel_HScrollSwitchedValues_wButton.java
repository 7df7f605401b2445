/*
 * A scene2d list element that shows a title button and the current value in brackets. Tapping the
 * title doubles its height to reveal a three-cell horizontal strip of values between arrow marks,
 * plus a load button. The values sit in a Table, with one blank cell at each end, inside a
 * ScrollPane. The chosen value is read from the scroll x, and once a touch is released and the
 * pane stops, the strip snaps to the nearest cell. Height is derived from width: width over the
 * raw unit width, times the unit height and an expand factor of 1 or 2. While a finger is down,
 * the element keeps cancelling the parent list's scrolling.
 */
package org.cyvoria.framework.controls._old_;

import static org.cyvoria.main.SkinAttrs_Proteus.*;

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

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;

public class Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton extends AActor_ListEl_Proteus {


    /**
     * Alias of this, used inside the anonymous listeners to reach the element's own methods.
     */
    Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton ths=this;

    Skin cSkin;
    Label cTextLabel;
    Label cTextLabel_curVal;
    /**
     * True while no finger is down on the scroll pane; act cancels parent scrolling on every frame
     * in which it is false.
     */
    boolean isTchdUp=true;
    /**
     * Set on release and cleared after one snap, so act snaps only once per touch.
     */
    boolean isReadyToAutoSlide=false;
    /**
     * Size of one value cell, taken from the skin's unit size and switch multipliers; the scroll
     * pane is three of these wide, so the middle cell holds the selected value.
     */
    float cell_width=   menu_unit_width_raw *menu_switch_value_width_multipl;
    float cell_height=  menu_unit_height_raw *menu_switch_value_height_multipl;
    /**
     * Number of table cells: the values plus the blank cell at each end.
     */
    int listSize;
    ArrayList<String> values;
    int type=0;
    private String title="";
    String fontNameUsed="default-font";
    float unitHeight_raw= menu_unit_height_raw;
    float unitWidth_raw= menu_unit_width_raw;
    /**
     * Expand factor, 1 when collapsed and 2 when expanded; dividing the height by it gives the
     * height of one band.
     */
    float cExpandMultipl=1;
    float expandMult=2;
    float currentScale=1;
    /**
     * Share of one unit height that lies above the value-grid stripe. Layout and draw use it to
     * measure from the top of a band; for example, a stripe three quarters of the unit height
     * gives 0.25.
     */
    float topBGSpacePers= (unitHeight_raw- menuiten_valueGridStripe_height_raw)/unitHeight_raw;

    ClickListener cClckListener;
    ClickListener edModeButton_clckListener;


    byte correlValueCellCode =7; //дефолт вариант

    boolean isExpanded = false;

    TextureAtlas theAtlas;

    Label cPointLabel; //стрелочки ">  <" по центру списка

    // контент расширенной части
    TextButton cTButton_title;
    TextButton cTButton_loadCurValue;




    Table table;
    ScrollPane scrollp;

    private TextureRegion bgTexture;
    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion list_valueGrid_2u_texture;
    private TextureRegion cBgTexture;

    public Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton(TextureAtlas atlasArg){
        this.theAtlas = atlasArg;
        //Стрелочки по центру списка
        this.cPointLabel = new Label(">            <", labelStyle);
        this.ths.addActor(this.cPointLabel);
        cPointLabel.setVisible(true);
        cPointLabel.setAlignment(Align.center, Align.center);
        //Из чего будет внутри состоять
        table = new Table();
        //Сверху, по центру
        table.top();
        table.center();

        // The default list runs from 0.1 to 2.0 in steps of 0.1, floored to one decimal. It must
        // exist before the scroll pane is sized from the table and before the value label reads
        // it.
        this.setValues(this.generateNumberValuesArray(0.1f,2f,0.1f,10, false));

        scrollp = new ScrollPane(table);
        // Three cells wide, so with the leading blank cell a scroll x of 0 puts the first value in
        // the middle.
        scrollp.setSize(cell_width*3, table.getHeight());
        scrollp.setupOverscroll(15, 30, 50);
        scrollp.setSmoothScrolling(true);
        this.ths.addActor(scrollp);

        //Этот обработчик не дает событию "вытащить" фокус нажатия с этого Listener
        scrollp.setCancelTouchFocus(false);
        // The capture phase sees the touch before the cells do. Returning true from touchDown
        // keeps this listener receiving touchUp, which arms the snap in act.
        scrollp.addCaptureListener(new InputListener()
        {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                isTchdUp=false;
                isReadyToAutoSlide=false;
                ths.setParentScrollingCancelled();
                return true;
            }
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                isTchdUp=true;
                isReadyToAutoSlide=true;
            }
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
            }


        });

        // Создаем фон, на который помещаются кнопки-значения
        bgTexture = theAtlas.findRegion("fone");
        list_valueGrid_1u_texture = theAtlas.findRegion("options_value_grid_1unit");
        list_valueGrid_2u_texture = theAtlas.findRegion("options_value_grid_2unit");



        cBgTexture=list_valueGrid_1u_texture;

        // Created after the values and the scroll pane, because getCurrentValue reads both.
        this.cTextLabel_curVal = new Label( getStringForStateTextLabel(), labelStyle);
        ths.addActor(cTextLabel_curVal);

        this.cTButton_title = new TextButton(title,textButtonStyle_raster_invisible);
        this.ths.addActor(this.cTButton_title);
        cTButton_title.setVisible(true);
        cTButton_title.setDisabled(false);
        cTButton_title.setChecked(false);

                //Обработчик Нажатий на цельный Актор
        edModeButton_clckListener = new ClickListener() {
            boolean wasScrolled=false;



            // Each tap toggles expansion.
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (isExpanded){
                    setExpanded(false);
                }
                else {
                    setExpanded(true);
                }

            }

            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                ths.setParentScrollingCancelled();
            }
        };
        cTButton_title.addListener(edModeButton_clckListener);

        //------------------------------
        //для кнопки загрузки значения с ПРО-Т гана
        this.cTButton_loadCurValue = new TextButton("Load from PRO-T gun",textButtonStyle_raster_simple);
        this.ths.addActor(this.cTButton_loadCurValue);
        cTButton_loadCurValue.setVisible(true);
        cTButton_loadCurValue.setDisabled(false);
        cTButton_loadCurValue.setChecked(false);
        //Обработчик Нажатий на цельный Актор
        ClickListener load_clickListener = new ClickListener() {
            boolean wasScrolled=false;
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

            }

            // Dragging across the load button also stops the parent list from scrolling, as with
            // the title button.
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                ths.setParentScrollingCancelled();
            }
        };


        cTButton_loadCurValue.addListener(load_clickListener);


    }

    //Текстовое описание текущего значения, для кнопки-лейбла
    String getStringForStateTextLabel(){
        return "[ "+this.getCurrentValue()+" ]";
    }

    //кодовый символ значения, которое обновляет значение этого контрола
    public Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton setUpdateValueCode(byte updateValueCode){
        this.correlValueCellCode =updateValueCode;
        return this;
    }


    /**
     * Switches the expand factor and lays out this element again. It then asks the owning option
     * list, when one is set, to resize its table cells so the new height takes effect there.
     */
    private void setExpanded(boolean isExpd){
        this.isExpanded=isExpd;
        if (isExpd){
            this.cExpandMultipl=2;
        }
        else {
            this.cExpandMultipl=1;
        }

        this.sizeChanged();
        if (this.cOptionList_mainMenu != null) {
            this.cOptionList_mainMenu.updateTableCellSizes();
        }

    }

    /**
     * The requested height is ignored; height is width over the raw unit width, times the unit
     * height and the expand factor. For example, a width of twice the unit width gives twice the
     * unit height when collapsed and four times when expanded.
     */
    public void setSize(float width, float height) {
        this.currentScale=width/unitWidth_raw;
        super.setSize(width,  currentScale*unitHeight_raw*cExpandMultipl );
    }

    /**
     * As in setSize, setting the width also resets the height.
     */
    public void setWidth(float width) {
        this.currentScale=width/unitWidth_raw;
        super.setSize(width,  currentScale*unitHeight_raw*cExpandMultipl);
    }

    @Override
    protected void sizeChanged() {
        // setHeight runs sizeChanged again only if the height changes; the second pass computes
        // the same height, so the recursion stops there.
        this.currentScale=getWidth()/unitWidth_raw;
        // Мы ожидаем, что в качестве ширины нам поступает общая ширина доступная для отрисовки

        this.setHeight(currentScale*unitHeight_raw*cExpandMultipl);

        //устанавливаем новые параметры для кнопки-заголовка
        this.cTButton_title.setSize(getWidth()*0.6f, (getHeight()/cExpandMultipl)*0.5f);
        // The offset from the top is one band's stripe height times 0.45 minus 0.1 per expand
        // step: 0.35 collapsed, 0.25 expanded. The button is then centred on that point.
        this.cTButton_title.setPosition(
                getWidth()*0.5f-this.cTButton_title.getWidth()*0.5f,
                getHeight()-( (getHeight()/cExpandMultipl)-topBGSpacePers*(getHeight()/cExpandMultipl))*(0.45f-(cExpandMultipl*0.1f))
        -this.cTButton_title.getHeight()*0.5f);

        //Устанавливаем положение и значение в лейбле для текущего значения
        cTextLabel_curVal.setText(getStringForStateTextLabel());
        // The value label uses the same scheme with 0.9 minus 0.15 per step: 0.75 of the stripe
        // collapsed, 0.6 expanded.
        cTextLabel_curVal.setPosition(
                getWidth()*0.5f-this.cTextLabel_curVal.getWidth()*0.5f,
                getHeight()-( (getHeight()/cExpandMultipl)-topBGSpacePers*(getHeight()/cExpandMultipl))*(0.9f-(cExpandMultipl*0.15f))
                -this.cTextLabel_curVal.getHeight()*0.5f);




        //-----------------------

        //Параметры для расширенной части
        //Стрелочки и список значений
        cPointLabel.setPosition(  getWidth()*0.5f-cPointLabel.getWidth()/2,  getHeight()*0.6f-cPointLabel.getHeight()/2);
        // The arrows and the scroll pane share a centre at 60% of the height, so the arrows frame
        // the middle cell.
        scrollp.setPosition(  getWidth()*0.5f-scrollp.getWidth()/2,  getHeight()*0.6f-scrollp.getHeight()/2);

        //Кнопка загрузки
        cTButton_loadCurValue.setWidth(this.getWidth()*0.5f);
        cTButton_loadCurValue.setPosition(  getWidth()*0.5f-cTButton_loadCurValue.getWidth()/2,  getHeight()*0.35f-cTButton_loadCurValue.getHeight()/2);

        //видимость расширенной части в зависимости от режима работы-расширения
        if (isExpanded){
            scrollp.setVisible(true);
            this.cPointLabel.setVisible(true);
            this.cTButton_loadCurValue.setVisible(true);
        }
        else{
            scrollp.setVisible(false);
            this.cPointLabel.setVisible(false);
            this.cTButton_loadCurValue.setVisible(false);
        }

    }

    public Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton setType(int type){
        // Types outside 0..2 are ignored, and no layout happens for them.
        if(type>=0 && type<3) {
            this.type=type;
            sizeChanged();
        }
        return ths;
    }

    public Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton setText(String text){
        title=text;
        // The null check lets the title be stored even when the button has not been created.
        if(this.cTButton_title!=null){
            cTButton_title.setText(text);
        }
        return ths;
    }

    @Override
    public void act(float delta) {
        //Если любой тип произошел нажатия, то блокируем весь список
        if (!this.isTchdUp){
            setParentScrollingCancelled();
        }
        super.act(delta);
        //скорость нулевая и палец отпущен все погнали
        if(scrollp.getVelocityX()==0 && this.isTchdUp && isReadyToAutoSlide) {
            System.out.println("\n! ScrollY !["+scrollp.getScrollY()+"] ");

            // Adding 1.5 cells picks the cell nearest the middle of the view; a scroll x of 0.6
            // cells gives floor(2.1) = 2, the second value. The result is clamped to cells
            // 1..listSize-2, so a blank padding cell is never chosen.
            float cPos = (float) Math.floor((scrollp.getScrollX() + cell_width * 1.5) / cell_width);
            float  dstP = (float) ((cPos<1)?1:cPos);
            dstP = (float) ((dstP >= listSize-2) ? (listSize-2): dstP);
            this.setCurrentPos(dstP);
            isReadyToAutoSlide=false;
        }

        // The label is refreshed every frame, so it follows the value while the user drags.
        this.cTextLabel_curVal.setText(this.getStringForStateTextLabel());
    }


    public Actor hit(float x, float y, boolean touchable) {

        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        //Фон список лечь тут
        batch.setColor(1, 1, 1, parentAlpha);
        // The collapsed state draws the one-unit grid texture and the expanded state the two-unit
        // one. Both span the full height less the above-stripe share of one band, and start that
        // far plus 5 pixels above the bottom.
        if(cExpandMultipl==1){
            batch.draw( list_valueGrid_1u_texture, getX(), getY()+topBGSpacePers*(getHeight()/cExpandMultipl)+5, getWidth(), getHeight()-topBGSpacePers*(getHeight()/cExpandMultipl));
        }
        else{
            batch.draw( list_valueGrid_2u_texture, getX(), getY()+topBGSpacePers*(getHeight()/cExpandMultipl)+5, 0, 0, getWidth(), getHeight()-topBGSpacePers*(getHeight()/cExpandMultipl), 1,1,0);
        }

            // Children are drawn after the background so that they appear on top of it.
            super.draw(batch, parentAlpha);
    }

    //------------------------------
    //Часть для скроллинга

    //Установка значений
    public Actor_ListEl_ExpPanel_HScrollSwitchedValues_wButton setValues(ArrayList values){
        // Entries are shown and compared through toString. The list itself is stored by reference.
        this.values=values;
        listSize=this.values.size()+2;
        table.clear();
        table.row();
        //пустая ячейка для позиционирования начала списка по центру ScrollPane
        Label cellLabel2=new Label(" ", labelStyle);
        cellLabel2.setAlignment(Align.center,Align.center);
        table.add(cellLabel2).size(cell_width, cell_height).fill().center();
        //Остальные
        for (int i =  0; i <  this.values.size(); i++) {
            Object value = this.values.get(i);
            Label cellLabel=new Label(value.toString(), labelStyle);
            cellLabel.setAlignment(Align.center,Align.center);
            table.add(cellLabel).size(cell_width, cell_height).fill().center();
        }
        // The trailing blank cell lets the last value reach the middle of the view.
        Label cellLabel=new Label(" ", labelStyle);
        cellLabel.setAlignment(Align.center,Align.center);
        table.add(cellLabel).size(cell_width, cell_height).fill().center();
        // The table width spans every cell, including both blanks.
        table.setSize(menu_unit_width_raw * menu_switch_value_width_multipl * listSize, menu_unit_height_raw * menu_switch_value_height_multipl);

        return this;
    }

    //Получаем текущее значение не смотря на сколбление
    //0-й индекс считаем
    public int getCurrentValuePos(){
        // Same rounding as the snap in act: table cell = floor((scrollX + 1.5 cells) / cell),
        // clamped to 1..listSize-2, then minus 1 for the leading blank. So scroll x 0 gives index
        // 0. With an empty list the clamp gives 0 and the index -1.
        float cPos = (float) Math.floor((scrollp.getScrollX()+cell_width*1.5) / (cell_width));
        float  dstP = (float) ((cPos<1)?1:cPos);
        dstP = (float) ((dstP >= listSize-2) ? (listSize-2): dstP);
        return (int) (dstP-1);
    }

    public String getCurrentValue(){
        float cPos = (float) Math.floor((scrollp.getScrollX()+cell_width*1.5) / (cell_width));
        float  dstP = (float) ((cPos<1)?1:cPos);
        dstP = (float) ((dstP >= listSize-2) ? (listSize-2): dstP);
        // The index comes from getCurrentValuePos, and the entry is returned as a string.
        return values.get(getCurrentValuePos()).toString();
    }

    private void setCurrentPos(float pos){
        // Targets a scroll x of (pos-1) cells, which puts table cell pos in the middle of the
        // view; pos 1 scrolls to 0 and centres the first value.
        this.scrollp.scrollTo((pos-1)*this.cell_width , 0, (pos+1+1)*this.cell_width+cell_width, this.cell_height );
    }

    private void setCurrentValue(String value){
        try {

            // Integer strings are normalised by parsing, so "007" becomes "7"; anything that fails
            // to parse is compared as given.
            value=""+Integer.parseInt(value);
        } catch (Exception e) { }


        // The first matching entry wins, and entry i sits in table cell i+1 after the leading
        // blank. If nothing matches, the scroll stays where it is.
        for (int i = 0 ; i < values.size(); i++) {
            if(values.get(i).toString().equals(value)) {
                this.setCurrentPos(i+1);
                return;
            }
        }

    }


    //--------------------------------------------------------------------

    //Всякие перезаполнительные методы и генераторы

    //Автоматически генерируем массив десятичных значений
    public ArrayList<String> generateNumberValuesArray(float inpStart, float inpEnd, float inpStep, int precision, boolean intValue){
        ArrayList<String> resultList=new ArrayList<String >();
        float startFloat=inpStart;
        float endFloat=inpEnd;
        // Bounds given in reverse are swapped.
        if(startFloat>endFloat){
            float tmpf=startFloat;
            startFloat=endFloat;
            endFloat=tmpf;
        }
        float cStep=inpStep;
        // Starting one step below the start makes the first pass emit the start itself.
        float current=startFloat-cStep;

        // The step should be positive, since the loop ends only as current rises past the end.
        // With start 1, end 5, step 1 and intValue true, it yields "1" to "5": at 5 the next
        // value, 6, exceeds 5.5 and the loop stops.
        do{
            current=current+cStep;
            if (intValue){
                resultList.add(""+(int)current);
            }
            else {
                // Non-integer entries are floored to multiples of 1/precision, so precision 10
                // keeps one decimal; integer entries are truncated by the int cast.
                resultList.add(""+ Math.floor(precision * current) / precision);
            }
        // The next value is taken while it is within half a step of the end, so float error
        // neither drops the end nor adds a value past it.
        }while (current+cStep<=endFloat+cStep/2);

        return resultList;
    }






}
