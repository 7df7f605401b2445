/*
 * Draws and drives a half-dial control in scene2d: stacked sector sprites, clipped to the
 * background, show bands between 0 and 180 degrees, two draggable circles set the band limits, and
 * an arrow shows a current position. sizeChanged lays everything out once per resize, sizing each
 * part from the background sprite and placing each rotating part's origin on one pivot, the
 * background's top-center. Each act call turns the stored degree values into rotations, places
 * markers midway between band edges and moves the labels over their parts. Touches go through the
 * overridden hit, which picks a circle and loads the shared drag listener with a clamping range
 * and a callback; touchDragged then turns the finger angle into a rotation, and the callback
 * stores it back as a limit. The constructor must create every sprite and layer before it calls
 * setSize, because the overridden setSize triggers sizeChanged, which reads them all.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;

/**
 * The arrow, markers, circles and labels are child actors drawn by the Group, while the background
 * and the five sector sprites are not actors and are painted by hand in draw.
 */
public class Actor_Control_Radial_FTrigger extends Group {

    /**
     * Alias of this, used inside the anonymous listener and callbacks to reach the enclosing
     * instance.
     */
    Actor_Control_Radial_FTrigger ths=this;
    TextureAtlas.AtlasRegion theAtlasRegion,theAtlasRegion_mask;
    TextureAtlas theAtlas;

    Game_SteamGunApp parent;
    private final Actor_TextureLayer img_currentpos_arrow;
    private final Sprite img_bg;
    private final Sprite img_sector_fire_mode2_bg;
    private final Sprite img_sector_fire_mode1_bg;
    private final Sprite img_sector_hold_bg;
    private final Actor_TextureLayer img_sector_border_circle_1;
    private final Actor_TextureLayer img_sector_border_circle_2;
    private final Sprite img_sector_not_working_area_bg_l;
    private final Sprite img_sector_not_working_area_bg_r;
    private final Actor_TextureLayer img_sector_role_hold;
    private final Actor_TextureLayer img_sector_role_shotscount_1;
    private final Actor_TextureLayer img_sector_role_shotscount_2;
    private final Sprite img_sector_role_shotscount_triggeronfire;
    ClickListener fireMode1_clickListener;
    ClickListener fireMode2_clickListener;
    Label lim1_label,lim2_label,fm1_label,fm2_label,cPos_label,currentTmpValue;
    String lim1_title,lim2_title,fm1_title,fm2_title,cPOs_title,currentTmpValue_title;





    /**
     * One listener instance serves both limit circles. hit sets which circle is dragged, its range
     * and its callback before scene2d delivers the touch, so these handlers rely on hit having run
     * first.
     */
    MyDrClickListener radialTrackClickListener=new MyDrClickListener(){

        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            // The press point is converted into group coordinates only for the log line.
            Vector2 tmpPoint=new Vector2();
            draggedActor.localToParentCoordinates(tmpPoint.set(x,y));
            Gdx.app.log(" touchDOWN parent! ", "["+tmpPoint.x+"] ["+tmpPoint.y+"] ");
            currentTmpValue.setVisible(true);
            // 0 marks a press that has not yet been dragged, as distinct from -1 for no press.
            currentInChangeValue=0;
            return true;
        }



        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if(draggedActor!=null) {
                Vector2 tmpPoint=new Vector2();
                // The drag point is mapped into group coordinates, the same space the background
                // sprite is laid out in.
                draggedActor.localToParentCoordinates(tmpPoint.set(x,y));
                // angle of the touch point around the bottom-center pivot of the background
                float deg=(90.0f-
                        (float)(Math.atan2(
                                (tmpPoint.x-(img_bg.getX()+img_bg.getWidth()/2.0f)),
                                (img_bg.getY()+img_bg.getHeight())-tmpPoint.y
                        )/(Math.PI/180.0f))
                );
                // atan2 takes the horizontal offset first, so it measures from straight down, and
                // 90 minus it gives 0 for a touch right of the pivot, 90 straight below and 180 to
                // the left. The clamp keeps safeField (15) inside the range set by hit, so with
                // minRotate 130 and maxRotate 180 the angle stays within 145..165.
                if(deg<(minRotate+safeField))deg=minRotate+safeField;
                if(deg>(maxRotate-safeField))deg=maxRotate-safeField;
                // The rotation is negated because scene2d rotates counterclockwise, so the circle
                // swings clockwise from the right side downward. act leaves the dragged circle's
                // rotation alone, so this value holds between frames.
                draggedActor.setRotation(-deg);
                // The callback reads this rotation back and stores it through the clamped limit
                // setter, and the next act rotates the sectors to match.
                if(onMoveChanger!=null)onMoveChanger.run();
            }
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // Clearing the drag target lets the next hit pick a circle afresh, and lets act snap
            // both circles back to their sector edges.
            draggedActor=null;
            onMoveChanger=null;
            ths.currentTmpValue.setVisible(false);
            currentInChangeValue=-1;
        }

        @Override
        public void cancel() {
            super.cancel();
            // With the target cleared, touchDragged ignores further moves until hit picks a circle
            // again.
            draggedActor=null;
            onMoveChanger=null;
        }
    };
    /**
     * Angles in degrees on the half-dial, 0 at the pivot's right and 180 at its left. They hold
     * the fixed ends of the two dead zones, the two movable band limits and the arrow position,
     * which stays -1 until setCurrentPos__degrees is called.
     */
    float
            lim_lowNA_degrees=0,
            lim1_degrees=80,
            lim2_degrees=130,
            lim_hightNA_degrees=180,
            current_degrees=-1;
    int fireMode_1=1,fireMode_2=3 ;
    /**
     * Number of limits in use. act shows the first circle, its marker and their labels at 1 or
     * more, and the second set at 2 or more. Below 2, draw still paints the second circle faded,
     * along with its label.
     */
    int usedSteps=3;
    public void setUsedSteps(int usedSteps){
        this.usedSteps=usedSteps;
    };
    public void setLimit1_label(String title){
        this.lim1_title=title;
    }
    public void setLimit2_label(String title){
        this.lim2_title=title;
    }
    public void setFireMode1_label(String title){
        this.fm1_title=title;
    }
    public void setFireMode2_label(String title){
        this.fm2_title=title;
    }
    public void setcPOs_title(String title){
        this.cPOs_title=title;
    }
    public void setCurrentTmpValue_title(String title){
        this.currentTmpValue_title =title;
    }
    /**
     * Callers polling getCurrentInChangeValue see -1 when nothing is pressed, 0 right after a
     * press, and the dragged limit in degrees during a drag.
     */
    float currentInChangeValue=-1;
    public float getCurrentInChangeValue(){
        return currentInChangeValue;
    }
    public float getLimit1(){
        return lim1_degrees;
    }
    public float getLimit2(){
        return lim2_degrees;
    }
    /**
     * Clamps into 0..180, so 200 is stored as 180 and -5 as 0. The drag callback for the first
     * circle also writes through here.
     */
    public void setLimit1__hold_fire1(float lim1_degrees){
        if(lim1_degrees<0)lim1_degrees=0;
        if(lim1_degrees>180)lim1_degrees=180;
        this.lim1_degrees=lim1_degrees;
    }
    public void setLimit2__fire1_fire2(float lim2_degrees){
        if(lim2_degrees<0)lim2_degrees=0;
        if(lim2_degrees>180)lim2_degrees=180;
        this.lim2_degrees=lim2_degrees;
    }
    /**
     * Same clamp; the arrow turns to the stored angle on the next act.
     */
    public void setCurrentPos__degrees(float current_degrees){
        if(current_degrees<0)current_degrees=0;
        if(current_degrees>180)current_degrees=180;
        this.current_degrees=current_degrees;
    }
    public void setFireMode1_clickListener(ClickListener fireMode1_clickListener){
        this.fireMode1_clickListener=fireMode1_clickListener;
        // hit returns this marker for taps on it, so the listener fires from there. Calling the
        // setter again adds the new listener while any earlier one stays attached; the field keeps
        // only the latest.
        img_sector_role_shotscount_1.addListener(fireMode1_clickListener);
    }
    public void setFireMode2_clickListener(ClickListener fireMode2_clickListener){
        this.fireMode2_clickListener=fireMode2_clickListener;
        img_sector_role_shotscount_2.addListener(fireMode2_clickListener);
    }
    /**
     * Both circles come from one atlas region, as do the two markers and the two dead-zone
     * sprites.
     */
    public Actor_Control_Radial_FTrigger(TextureAtlas theAtlas){
        this.theAtlas=theAtlas;

        img_currentpos_arrow=new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_currentpos_arrow");
        img_bg=this.theAtlas.createSprite("img_radialcontrol_bg");
        img_sector_fire_mode2_bg=this.theAtlas.createSprite("img_radialcontrol_sector_fire_mode4_bg");
        img_sector_fire_mode1_bg=this.theAtlas.createSprite("img_radialcontrol_sector_fire_mode1_bg");
        img_sector_hold_bg=this.theAtlas.createSprite("img_radialcontrol_sector_hold_bg");
        img_sector_border_circle_1=new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_sector_border_circle");
        img_sector_border_circle_2=new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_sector_border_circle");

        img_sector_not_working_area_bg_l=this.theAtlas.createSprite("img_radialcontrol_sector_not_working_area_bg");
        img_sector_not_working_area_bg_r=this.theAtlas.createSprite("img_radialcontrol_sector_not_working_area_bg");

        img_sector_role_hold =new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_sector_role_hold");
        img_sector_role_shotscount_1 =new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_sector_role_shotscount");
        img_sector_role_shotscount_2 =new Actor_TextureLayer(this.theAtlas,"img_radialcontrol_sector_role_shotscount");
        img_sector_role_shotscount_triggeronfire=this.theAtlas.createSprite("img_radialcontrol_sector_role_triggeronfire");
        img_currentpos_arrow.setOrigin(img_currentpos_arrow.getWidth()/2.0f,img_currentpos_arrow.getHeight()/2.0f);

        ths.addActor(img_currentpos_arrow);
        // The overridden setSize ignores the requested height and derives it from the width. This
        // call also runs sizeChanged, so every part above must already exist.
        setSize(
                img_bg.getWidth()+img_sector_border_circle_1.getWidth(),
                img_bg.getHeight()+img_sector_border_circle_1.getHeight());
        setTouchable(Touchable.enabled);
        // Children draw in add order, so the markers lie under the circles and the labels above
        // both.
        ths.addActor(img_sector_role_shotscount_2);
        ths.addActor(img_sector_role_shotscount_1);
        ths.addActor(img_sector_role_hold);
        ths.addActor(img_sector_border_circle_1);
        img_sector_border_circle_1.setTouchable(Touchable.enabled);
        // Both circles share radialTrackClickListener; which circle it moves is decided in hit.
        img_sector_border_circle_1.addListener(radialTrackClickListener);
        ths.addActor(img_sector_border_circle_2);
        img_sector_border_circle_2.setTouchable(Touchable.enabled);
        img_sector_border_circle_2.addListener(radialTrackClickListener);

        lim1_label =new Label(" ", SkinAttrs_Proteus.labelStyle);
        lim2_label =new Label(" ", SkinAttrs_Proteus.labelStyle);
        fm1_label =new Label(" ", SkinAttrs_Proteus.labelStyle);
        fm2_label =new Label(" ", SkinAttrs_Proteus.labelStyle);
        cPos_label =new Label(" ", SkinAttrs_Proteus.labelStyle);
        ths.addActor(lim1_label);
        ths.addActor(lim2_label);
        ths.addActor(fm1_label);
        ths.addActor(fm2_label);
        ths.addActor(cPos_label);
        currentTmpValue=
                new Label("---", SkinAttrs_Proteus.labelStyle);
        // Alignment 1 centers the text, and toFront keeps this large value label above every other
        // child.
        currentTmpValue.setAlignment(1, 1);
        currentTmpValue.setFontScale(5);
        ths.addActor(currentTmpValue);
        currentTmpValue.toFront();

    }
    /**
     * Takes a center point, whereas setPosition places the bottom-left corner.
     */
    public void setCenter(float x, float y) {
        setPosition(x-getWidth()/2.0f, y-getHeight()/2.0f);
    }

    @Override
    public void setSize(float width, float height) {
        // Height always follows the background region's aspect ratio. For example, a 400 by 200
        // region turns setSize(1000, 900) into 1000 by 500.
        float ratio=(float)img_bg.getRegionHeight()/(float)img_bg.getRegionWidth();
        super.setSize(width,width*ratio);
    }
    @Override
    public void sizeChanged() {
        float ratio=(float)img_bg.getRegionHeight()/(float)img_bg.getRegionWidth();

        // Half the region width always exceeds 15 percent of it, so nsize is 1.1 times the region
        // width and ratedScale is 1/1.1. After the 0.95 factor the background fills about 0.86 of
        // the group width: a 1000-wide group gets a background about 864 wide.
        float nsize=Math.max(img_bg.getRegionWidth()/2,img_bg.getRegionWidth()*0.15f)*2;
        nsize+=img_bg.getRegionWidth()*0.2f/2.0f;


        float ratedScale=img_bg.getRegionWidth()/nsize;
        img_bg.setSize(
                getWidth()*ratedScale*0.95f,
                getWidth()*ratedScale*ratio*0.95f);

        //img_sector_role_hold pad
        img_bg.setCenterX(getWidth()/2.0f);
        // The top edge sits half a marker width below the group's top, leaving that much room
        // above the pivot line for the parts centered on it.
        img_bg.setY(
                getHeight()-
                        (img_bg.getHeight()+img_sector_role_shotscount_1.getWidth()/2.0f)
        );

        //bg center of rotation
        float bg_new_center_y=img_bg.getY()+img_bg.getHeight();
        // bg_new_center_x and bg_new_center_y hold, in group coordinates, the pivot that every
        // rotating part below is aligned to.
        float bg_new_center_x=img_bg.getX()+img_bg.getWidth()/2.0f;
        img_bg.setOrigin(
                img_bg.getWidth()/2.0f,
                img_bg.getHeight()
        );


        ratio=img_currentpos_arrow.getHeight()/img_currentpos_arrow.getWidth();
        img_currentpos_arrow.setRotation(0);
        img_currentpos_arrow.setSize(
                img_bg.getWidth()*0.6f,
                img_bg.getWidth()*0.6f*ratio
        );

        // The three band sprites are 0.8 of the background and the dead-zone sprites 0.9. Because
        // the dead zones are drawn last, they sit over the bands wherever they overlap.
        img_sector_hold_bg.setSize(
                img_bg.getWidth()*0.8f,
                img_bg.getHeight()*0.8f);

        img_sector_fire_mode1_bg.setSize(
                img_bg.getWidth()*0.8f,
                img_bg.getHeight()*0.8f);

        img_sector_fire_mode2_bg.setSize(
                img_bg.getWidth()*0.8f,
                img_bg.getHeight()*0.8f);

        img_sector_not_working_area_bg_l.setSize(
                img_bg.getWidth()*0.9f,
                img_bg.getHeight()*0.9f);

        img_sector_not_working_area_bg_r.setSize(
                img_bg.getWidth()*0.9f,
                img_bg.getHeight()*0.9f);


        img_currentpos_arrow.setOrigin(
                img_currentpos_arrow.getWidth()/2.0f,
                img_currentpos_arrow.getHeight()/2.0f
        );
        // Each sector's origin is its top-center, and the steps below put that top-center on the
        // pivot, so rotating a sprite swings it around the dial's pivot.
        img_sector_hold_bg.setOrigin(img_sector_hold_bg.getWidth()/2.0f,img_sector_hold_bg.getHeight());
        img_sector_fire_mode1_bg.setOrigin(img_sector_fire_mode1_bg.getWidth()/2.0f,img_sector_fire_mode1_bg.getHeight());
        img_sector_fire_mode2_bg.setOrigin(img_sector_fire_mode2_bg.getWidth()/2.0f,img_sector_fire_mode2_bg.getHeight());
        img_sector_not_working_area_bg_l.setOrigin(img_sector_not_working_area_bg_l.getWidth()/2.0f,img_sector_not_working_area_bg_l.getHeight());
        img_sector_not_working_area_bg_r.setOrigin(img_sector_not_working_area_bg_r.getWidth()/2.0f,img_sector_not_working_area_bg_r.getHeight());

        img_sector_hold_bg.setCenterX(bg_new_center_x);
        img_sector_fire_mode1_bg.setCenterX(bg_new_center_x);
        img_sector_fire_mode2_bg.setCenterX(bg_new_center_x);
        img_sector_not_working_area_bg_l.setCenterX(bg_new_center_x);
        img_sector_not_working_area_bg_r.setCenterX(bg_new_center_x);

        img_sector_hold_bg.setY(bg_new_center_y-img_sector_hold_bg.getHeight());
        img_sector_fire_mode1_bg.setY(bg_new_center_y-img_sector_fire_mode1_bg.getHeight());
        img_sector_fire_mode2_bg.setY(bg_new_center_y-img_sector_fire_mode2_bg.getHeight());
        img_sector_not_working_area_bg_l.setY(bg_new_center_y-img_sector_not_working_area_bg_l.getHeight());
        img_sector_not_working_area_bg_r.setY(bg_new_center_y-img_sector_not_working_area_bg_r.getHeight());


        img_sector_hold_bg.setY(bg_new_center_y-img_sector_hold_bg.getHeight());
        img_sector_fire_mode1_bg.setY(bg_new_center_y-img_sector_fire_mode1_bg.getHeight());
        img_sector_fire_mode2_bg.setY(bg_new_center_y-img_sector_fire_mode2_bg.getHeight());
        img_sector_not_working_area_bg_l.setY(bg_new_center_y-img_sector_not_working_area_bg_l.getHeight());
        img_sector_not_working_area_bg_r.setY(bg_new_center_y-img_sector_not_working_area_bg_r.getHeight());


        // Rotations are zeroed here, and act reapplies the angles on the next frame.
        img_sector_role_hold.setRotation(0);
        img_sector_role_shotscount_1.setRotation(0);
        img_sector_role_shotscount_2.setRotation(0);
        img_sector_role_hold.setSize(img_bg.getWidth()*0.15f, img_bg.getWidth()*0.15f);
        img_sector_role_shotscount_1.setSize(img_bg.getWidth()*0.15f, img_bg.getWidth()*0.15f);
        img_sector_role_shotscount_2.setSize(img_bg.getWidth()*0.15f, img_bg.getWidth()*0.15f);
        // Markers sit 0.37 of the background width right of the pivot, on its line; an 864-wide
        // background puts them about 320 to the right.
        float xf= img_bg.getX()+img_bg.getWidth()/2.0f+img_bg.getWidth()*0.37f;
        float yf= img_bg.getY()+img_bg.getHeight();
        img_sector_role_hold.setCenter(xf, yf);
        img_sector_role_shotscount_1.setCenter(xf, yf);
        img_sector_role_shotscount_2.setCenter(xf, yf);

        // The origin is in the marker's own coordinates. Its left edge is half a marker left of
        // xf, so going a further 0.37 width minus that half to the left lands on the pivot, and
        // rotation swings the marker on a circle of that radius.
        float xOf=-(img_bg.getWidth()*0.37f-img_sector_role_hold.getWidth()/2.0f);
        float yOf= img_sector_role_hold.getHeight()/2.0f;
        img_sector_role_hold.setOrigin(xOf,yOf);
        img_sector_role_shotscount_1.setOrigin(xOf,yOf);
        img_sector_role_shotscount_2.setOrigin(xOf,yOf);

        img_sector_border_circle_1.setRotation(0);
        img_sector_border_circle_2.setRotation(0);
        img_sector_border_circle_1.setSize(img_bg.getWidth()*0.2f,img_bg.getWidth()*0.2f);
        img_sector_border_circle_2.setSize(img_bg.getWidth()*0.2f,img_bg.getWidth()*0.2f);

        // Circles are centered on the background's right edge at pivot height, half its width from
        // the pivot. Their origin points back to the pivot the same way as the markers' does.
        xf= img_bg.getX()+img_bg.getWidth()/2.0f+img_bg.getWidth()*0.5f;
        yf= img_bg.getY()+img_bg.getHeight();
        img_sector_border_circle_1.setPosition(xf-img_sector_border_circle_1.getWidth()/2.0f,yf-img_sector_border_circle_1.getHeight()/2.0f);
        img_sector_border_circle_2.setPosition(xf-img_sector_border_circle_2.getWidth()/2.0f,yf-img_sector_border_circle_2.getHeight()/2.0f);

        xOf=-(img_bg.getWidth()*0.5f-img_sector_border_circle_1.getWidth()/2.0f);
        yOf= img_sector_border_circle_1.getHeight()/2.0f;
        img_sector_border_circle_1.setOrigin(xOf,yOf);
        img_sector_border_circle_2.setOrigin(xOf,yOf);
    }





    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The transform is applied so the hand-drawn sprites use this group's coordinates. It is
        // reset before super.draw, which applies it again for the children.
        if (super.isTransform()) applyTransform(batch, computeTransform());



        Rectangle scissors = new Rectangle();
        Rectangle bounds=new Rectangle(img_bg.getX(),img_bg.getY(),img_bg.getWidth(),img_bg.getHeight());
        // The background's rectangle is mapped through Screen_Default.cam and the batch transform,
        // so rotated sector sprites are cut off at that rectangle.
        ScissorStack.calculateScissors(Screen_Default.cam,batch.getTransformMatrix(),bounds,scissors);
        boolean scissorsOn = ScissorStack.pushScissors(scissors);
            img_bg.draw(batch);
            // Later sprites paint over earlier ones, so this order decides which band shows where
            // sprites overlap.
            img_sector_fire_mode2_bg.draw(batch);
            img_sector_fire_mode1_bg.draw(batch);
            img_sector_hold_bg.draw(batch);
            img_sector_not_working_area_bg_l.draw(batch);
            img_sector_not_working_area_bg_r.draw(batch);
            // Flushing before the pop sends the batched sprites while the scissor is still active;
            // otherwise they would be drawn unclipped at a later flush.
            batch.flush();
        if (scissorsOn)ScissorStack.popScissors();

        // Below two steps the second circle and its label are hidden, so super.draw skips them.
        // They are painted here directly instead, the circle at half alpha.
        if(usedSteps<2){
            img_sector_border_circle_2.draw(batch, 0.50f);
            lim2_label.draw(batch, 1.00f);
        }
        if (super.isTransform()) resetTransform(batch);
        super.draw(batch, parentAlpha);

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // A hidden dial takes no touch, as a hidden Group does.
        if (!isVisible()) return null;
        Vector2 pp=new Vector2();
        // During a drag the dragged circle is returned for any point, so the touch stays with it
        // even after the finger leaves the circle.
        if (radialTrackClickListener.draggedActor != null && radialTrackClickListener.isPressed())return radialTrackClickListener.draggedActor;
        Actor_TextureLayer actor;
        // Points arrive in this group's coordinates and are converted into each part's own, so the
        // part's rotation is accounted for. The first circle is tested first and wins where the
        // two overlap.
        actor=img_sector_border_circle_1;
        actor.parentToLocalCoordinates(pp.set(x, y));
        Actor hit=actor.hit(pp.x, pp.y, touchable);
        if (hit == actor) {
            radialTrackClickListener.draggedActor =actor;
            // The range is read back from sector rotations: lim2_degrees to lim_hightNA_degrees
            // (180), each end narrowed by safeField in touchDragged. The callback stores the angle
            // as limit one and reports it as the value being changed.
            radialTrackClickListener.maxRotate =-img_sector_not_working_area_bg_l.getRotation();
            radialTrackClickListener.minRotate =-img_sector_fire_mode1_bg.getRotation();
            radialTrackClickListener.onMoveChanger=new Runnable() {
                @Override
                public void run() {
                     ths.setLimit1__hold_fire1(-img_sector_border_circle_1.getRotation());
                     currentInChangeValue=getLimit1();
                }
            };
            return radialTrackClickListener.draggedActor;
        }
        actor=img_sector_border_circle_2;
        actor.parentToLocalCoordinates(pp.set(x, y));
        hit=actor.hit(pp.x, pp.y, touchable);
        if (hit == actor) {
            radialTrackClickListener.draggedActor =actor;
            radialTrackClickListener.maxRotate =-img_sector_hold_bg.getRotation();
            // Adding 180 undoes the right dead zone's rotation of 180 minus lim_lowNA_degrees, so
            // the range runs from lim_lowNA_degrees up to lim1_degrees. With lim1 at 80 the angle
            // stays within 15..65.
            radialTrackClickListener.minRotate =-img_sector_not_working_area_bg_r.getRotation()+180;
            radialTrackClickListener.onMoveChanger=new Runnable() {
                @Override
                public void run() {
                    ths.setLimit2__fire1_fire2(-img_sector_border_circle_2.getRotation());
                    currentInChangeValue=getLimit2();
                }
            };
            return radialTrackClickListener.draggedActor;
        }


        // Markers are tested only after both circles, and any non-null hit returns the marker
        // itself.
        actor= img_sector_role_shotscount_1;
        actor.parentToLocalCoordinates(pp.set(x, y));
        hit=actor.hit(pp.x, pp.y, touchable);
        if (hit != null) {
            // The marker's own click listener, added by its setter, takes the tap.
            return actor;
        }
        actor= img_sector_role_shotscount_2;
        actor.parentToLocalCoordinates(pp.set(x, y));
        hit=actor.hit(pp.x, pp.y, touchable);
        if (hit != null) {
            return actor;
        }
        // The arrow and labels are never returned, so they take no touch through this group.
        return null;
    }
    @Override
    public void act(float delta) {
        // The arrow is re-centered on the pivot every frame and spins about its own center origin.
        // With the default of -1 it sits at rotation 1.
        img_currentpos_arrow.setRotation(-current_degrees);
        img_currentpos_arrow.setCenter(
                img_bg.getX()+img_bg.getWidth()/2.0f,
                img_bg.getY()+img_bg.getHeight());

        img_bg.setRotation(0);
        // Each band sprite is turned by its limit: hold by lim1 and the first fire band by lim2.
        // The second fire band stays at 0, and the dead zones sit at -lim_hightNA_degrees and 180
        // minus lim_lowNA_degrees.
        img_sector_hold_bg.setRotation(-lim1_degrees);
        img_sector_fire_mode1_bg.setRotation(-lim2_degrees);
        img_sector_fire_mode2_bg.setRotation(0);
        img_sector_not_working_area_bg_l.setRotation(-lim_hightNA_degrees);
        img_sector_not_working_area_bg_r.setRotation(180-lim_lowNA_degrees);

        // Each marker sits at the mean of its two bounding rotations. With lim1 80 and lim2 130,
        // the hold marker is at (-180-80)/2 = -130, the first count marker at (-80-130)/2 = -105
        // and the second at (-130+0)/2 = -65.
        img_sector_role_hold.setRotation((img_sector_not_working_area_bg_l.getRotation()+img_sector_hold_bg.getRotation())/2.0f);
        img_sector_role_shotscount_1.setRotation((img_sector_hold_bg.getRotation()+img_sector_fire_mode1_bg.getRotation())/2.0f);
        img_sector_role_shotscount_2.setRotation((img_sector_fire_mode1_bg.getRotation()+img_sector_fire_mode2_bg.getRotation())/2.0f);

        // A circle being dragged keeps the rotation touchDragged gave it, while the other snaps to
        // its sector edge.
        if(
                radialTrackClickListener.draggedActor != img_sector_border_circle_1) img_sector_border_circle_1.setRotation(img_sector_hold_bg.getRotation());
        if(
                radialTrackClickListener.draggedActor != img_sector_border_circle_2) img_sector_border_circle_2.setRotation(img_sector_fire_mode1_bg.getRotation());

        fm2_label.setVisible(usedSteps>=2);
       img_sector_role_shotscount_2.setVisible(usedSteps>=2);
        lim2_label.setVisible(usedSteps>=2);
        img_sector_border_circle_2.setVisible(usedSteps>=2);

        fm1_label.setVisible(usedSteps>=1);
        img_sector_role_shotscount_1.setVisible(usedSteps>=1);
        lim1_label.setVisible(usedSteps>=1);
        img_sector_border_circle_1.setVisible(usedSteps>=1);

        Vector2 pp=new Vector2();
        // Labels are repositioned every frame because their parts turn with the limits.
        setLabelTextAndMoveOverTo(lim1_label,lim1_title,img_sector_border_circle_1);
        setLabelTextAndMoveOverTo(lim2_label,lim2_title,img_sector_border_circle_2);
        setLabelTextAndMoveOverTo(fm1_label,fm1_title,img_sector_role_shotscount_1);
        setLabelTextAndMoveOverTo(fm2_label,fm2_title,img_sector_role_shotscount_2);
        // The position label is lifted by 0.3 of the group height from the arrow's center.
        setLabelTextAndMoveOverTo(cPos_label,cPOs_title,img_currentpos_arrow,0,getHeight()*0.3f);
        // The text is rebuilt from its title every frame, so what it shows changes only through
        // setCurrentTmpValue_title.
        currentTmpValue.setPosition(      getWidth()/2.0f,
                getHeight()*0.8f);
        currentTmpValue.setText(currentTmpValue_title +" ");
        super.act(delta);
    }

    /**
     * The center of overActor is mapped into this group's coordinates, which follows that actor's
     * rotation about its origin. The label's corner goes there, lowered by the text height and
     * shifted by dx and dy.
     */
    private void setLabelTextAndMoveOverTo(Label label,String text, Actor overActor,float dx, float dy) {
        Vector2 pp=new Vector2();
        label.setAlignment(1,1);
        label.setText(text);
        overActor.localToParentCoordinates(pp.set(overActor.getWidth()/2.0f,overActor.getHeight()/2.0f));
        // Invalidating and validating first makes the glyph layout reflect the text just set.
        label.invalidate();
        label.validate(); GlyphLayout tb=label.getGlyphLayout();
        label.setPosition(pp.x+dx,pp.y-tb.height+dy);
    }
    private void setLabelTextAndMoveOverTo(Label label,String text, Actor overActor) {
        setLabelTextAndMoveOverTo(label,text,overActor,0,0);
    }

    /**
     * Holds the drag state that hit writes and the touch handlers read. safeField is the margin in
     * degrees kept from each end of the allowed range.
     */
    class MyDrClickListener extends ClickListener {
        public Actor_TextureLayer draggedActor;
        public float maxRotate;
        public float minRotate;
        Runnable onMoveChanger;
        public float safeField=15;
    }

}
