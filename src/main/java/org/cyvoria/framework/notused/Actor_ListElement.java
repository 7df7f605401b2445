/*
 * Lays out a list row whose height is always derived from its width. It draws the one-unit grid
 * background and shows either a label or a clickable text button at the same spot. setSize,
 * setWidth and sizeChanged all rescale the height by unitHeight_raw/unitWidth_raw, and sizeChanged
 * places the children relative to the bottom edge of the stripe. setToBeButton switches between
 * the two modes, and hit gives the button the first chance at a touch.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListElement extends Group {

    Actor_ListElement ths = this;

    /**
     * Accepts only 0 to 2 through setType. The value is stored, but layout does not read it.
     */
    int type=0;

    private String title = "";
    boolean isButton = false;
    String fontNameUsed = "default-font";

    //------------------------------------------------------------------------------------
    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
    float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
    float currentScale = 1f;
    float topBGSpacePers = (unitHeight_raw - SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;
    //------------------------------------------------------------------------------------

    TextureAtlas theAtlas;
    Skin cSkin;

    private TextureRegion bgTexture = null;

    private TextureRegion
    list_valueGrid_1u_texture=null;
    private TextureRegion cBgTexture=null;

    Label cTextLabel;

    TextButton cTextButton;
    ClickListener cClckListener;

    public Actor_ListElement(TextureAtlas theAtlas, Skin cSkin)
    {

        this.theAtlas = theAtlas;

        this.cSkin = cSkin;

        //-------------------------------------
        bgTexture = this.theAtlas.findRegion("fone");
        list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
        cBgTexture=list_valueGrid_1u_texture;

        //---------------------------------------------

        cTextLabel = new Label("", SkinAttrs_Proteus.labelStyle);
        ths.addActor(cTextLabel);
        cTextLabel.setVisible(true);
        cTextLabel.setAlignment(Align.center);

        cTextButton = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);
        ths.addActor(cTextButton);
        // Stays hidden until setToBeButton receives a non-null listener.
        cTextButton.setVisible(false);

        cTextButton.setDisabled(false);
        cTextButton.setChecked(false);

        setType(0);

    }

    // the height is always derived from the width, the given height is ignored
    @Override
    public void setSize(float w, float h)
    {
        // Worked example: a width of 300 with a unitWidth_raw of 100 gives a scale of 3, so the
        // height becomes 3*unitHeight_raw.
        currentScale = w/unitWidth_raw;
        super.setSize(w, currentScale * unitHeight_raw);
    }

    @Override
    public void setWidth(float w)
    {
        currentScale = w/unitWidth_raw;
        super.setSize(w, currentScale * unitHeight_raw);
    }

    @Override
    protected void sizeChanged()
    {
        currentScale = getWidth()/unitWidth_raw;
        setHeight(currentScale*unitHeight_raw);

        cTextButton.setSize(getWidth()*0.7f, getHeight()*0.4f);
        // The button centre sits 30% of a scaled unit height above the stripe's bottom edge. That
        // edge is at topBGSpacePers*getHeight()+5, the same offset draw uses for the background.
        cTextButton.setPosition(getWidth()*0.5f - cTextButton.getWidth()*0.5f,
        currentScale* SkinAttrs_Proteus.menu_unit_height_raw*(0.3f)-cTextButton.getHeight()*0.5f+topBGSpacePers*getHeight()+5f);

        // Puts the label's origin at the horizontal centre and at the button's centre height. Its
        // alignment was set to center in the constructor.
        cTextLabel.setPosition(getWidth()*0.5f,
        currentScale* SkinAttrs_Proteus.menu_unit_height_raw*(0.3f)+topBGSpacePers*getHeight()+5f);

    }

    public Actor_ListElement setType(int typeNum)
    {
        // An out-of-range value returns at once, leaving the type and the layout unchanged.
        if (typeNum>=0 && typeNum < 3) this.type = typeNum; else return ths;
        //-----------------
        sizeChanged();

        return ths;
    }

    public Actor_ListElement setText(String text)
    {
        this.title = text;
        //----
        cTextLabel.setText(this.title);
        if(cTextButton!=null) cTextButton.setText(text);

        return ths;
    }

    /**
     * A non-null listener turns the row into a button. A null reverts it to the label and detaches
     * the listener stored earlier, if there is one.
     */
    public Actor_ListElement setToBeButton(ClickListener clicklistener){
        if (clicklistener!=null){
            cClckListener = clicklistener;
            cTextButton.addListener(cClckListener);
            cTextButton.setVisible(true);
            cTextLabel.setVisible(false);
            isButton = true;
        }else{
            cTextButton.setVisible(false);
            if (cClckListener != null) cTextButton.removeListener(cClckListener);
            cTextLabel.setVisible(true);
            isButton = false;
        }
        sizeChanged();
        return ths;
    }

    public void act(float delta)
    {
        super.act(delta);
        if(isButton)cTextButton.act(delta);
    }

    /**
     * Shifts the point into the button's local coordinates by subtracting its position and tests
     * the button first. If the button reports no hit, it falls back to Group's normal hit test.
     */
    public Actor hit (float x, float y, boolean touchable)
    {
        Actor a;
        //-------------------------------------------
        if(cTextButton != null)
            a = cTextButton.hit(x - cTextButton.getX(), y - cTextButton.getY(), touchable);
        else
            a = null;
        //-------------------------------------------
        return a==null?super.hit(x,y,touchable):a;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.setColor(1f, 1f, 1f, parentAlpha);

        // The background spans from the stripe's bottom edge (plus 5) for the rest of the row's
        // height.
        batch.draw(cBgTexture, getX(), getY() + topBGSpacePers*getHeight()+5f, getWidth(), getHeight() - topBGSpacePers*getHeight());
        super.draw(batch, parentAlpha);

    }

}
