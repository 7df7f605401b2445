/*
 * Draws a half-round dial whose band is split at four movable angles into sectors, with an arrow
 * showing a current angle, and lets the user drag a handle on the rim to move each split.
 * sizeChanged() lays out sizes and origins relative to one pivot, the top-centre of the
 * background. act() then turns the stored angles into rotations of sector sprites, icons and
 * handles around that pivot each frame, and moves the labels after them. hit() routes touches: it
 * finds the handle under the point and loads the single shared drag listener with that handle's
 * allowed range and a callback that writes the matching limit, so the listener relies on hit()
 * having run first. draw() paints the clipped sector sprites beneath the child actors, and
 * usedSteps decides how many splits are active.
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
 * Angles are kept in degrees measured from the dial's right end going downward: 0 is the right
 * end, 90 straight below the pivot, 180 the left end. Parts are turned by the negative of such an
 * angle, because libGDX rotation runs counter-clockwise, so a positive angle swings a part
 * clockwise, down from the right end.
 */
public class Actor_Control_Radial_FSelector extends Group {
    Actor_Control_Radial_FSelector ths = this;
    Game_SteamGunApp parent;
    TextureAtlas.AtlasRegion theAtlasRegion;
    TextureAtlas.AtlasRegion theAtlasRegion_mask;

    /**
     * One listener instance is added to all four handles, so its fields hold the state of one drag
     * at a time. hit() fills draggedActor, minRotate, maxRotate and onMoveChanger before the stage
     * delivers touchDown, which is why touchDown can use draggedActor straight away.
     */
    MyDrClickListener radialTrackClickListener = new MyDrClickListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            // Event coordinates arrive in the handle's own space; moving them into the group's
            // space puts them in the same frame as img_bg, whose top-centre is the pivot.
            Vector2 px = new Vector2();
            draggedActor.localToParentCoordinates(px.set(x, y));
            x = px.x;
            y = px.y;

            // angle of the touch around the dial's top-centre pivot, in degrees
            float phi = ((float)
                    (Math.atan2(
                            x - (img_bg.getX() + img_bg.getWidth() / 2),
                            img_bg.getY() + img_bg.getHeight() - y
                    ) / (Math.PI / 180.0f)));
            // atan2(dx, distance below the pivot) is 0 straight below and 90 to the right, and 90
            // minus it gives the dial angle. Example: a touch level with the pivot on its right
            // gives atan2 = 90, so phi = 0; one straight below gives 0, so phi = 90; one on the
            // left gives -90, so phi = 180.
            phi = 90.0f - phi;
            // Clamp into [minRotate + safeField, maxRotate - safeField], so a handle stays at
            // least safeField degrees inside its neighbours. If that range is empty, the upper
            // clamp runs last and wins. Example for handle 2 with limits 30, 70, 100: minRotate 30
            // and maxRotate 100 keep phi in 45..85.
            if (phi < minRotate + safeField) {
                phi = minRotate + safeField;
            }
            phi = phi > maxRotate - safeField ? (maxRotate - safeField) : phi;
            // draggedActor's rotation is minus its current limit, so this stores the offset
            // between finger and handle. Example: limit 30 and a touch at phi 40 give 40 - 30 =
            // 10. The onMoveChanger callbacks subtract it, so the limit moves by how far the
            // finger travels instead of jumping to the finger.
            phiStartDelta = phi + draggedActor.getRotation();

            Gdx.app.log(" touchDOWN parent! ", "[" + x + "] [" + y + "] ");
            // The large value label is shown only while a handle is held; touchUp hides it again.
            currentTmpValue.setVisible(true);
            currentInChangeValue = -1;
            return true;
        }

        public void touchDragged (InputEvent event, float x, float y, int pointer) {
            // touchUp and cancel clear draggedActor, so a move that arrives after either is
            // ignored.
            if (draggedActor==null) return;

            Vector2 px = new Vector2();
            draggedActor.localToParentCoordinates(px.set(x, y));
            x = px.x;
            y = px.y;

            float phi = ((float)
                    (Math.atan2(
                            x -(img_bg.getX() + img_bg.getWidth()/2),
                            img_bg.getY() + img_bg.getHeight() - y
                    ) / (Math.PI / 180.0f)));
            phi =  90.0f  - phi;
            if (phi<minRotate+safeField)
                phi=minRotate+safeField;
            phi=phi>maxRotate-safeField?(maxRotate-safeField):phi;

            // The held handle follows the finger directly. act() leaves its rotation alone while
            // it is draggedActor, and the callback turns that rotation back into a limit.
            draggedActor.setRotation(-phi);

            // onMoveChanger, set in hit(), converts the new rotation into the matching limit
            // through the clamping setLimit methods.
            if (onMoveChanger!=null) {
                onMoveChanger.run();
            }
        }

        // Clearing draggedActor hands the handle back to act(), which snaps it to the rotation of
        // its stored limit on the next frame. The offset is zeroed so no stale value remains.
        public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            draggedActor=null;
            onMoveChanger = null;
            currentTmpValue.setVisible(false);
            currentInChangeValue = -1;
            phiStartDelta=0;
        }

        // A cancelled touch also ends the drag, so act() takes the handle back. Unlike touchUp, it
        // leaves the value label and the offset as they are.
        public void cancel () {
            super.cancel();
            draggedActor=null;
            onMoveChanger = null;
        }

    };

    /**
     * Drag state that hit() sets per handle: the held handle, its allowed angle range, the
     * callback that writes its limit, and the finger-to-handle offset. safeField is the minimum
     * gap in degrees kept to each neighbour's current limit.
     */
    class MyDrClickListener extends ClickListener {
        public Actor_TextureLayer draggedActor;
        public float maxRotate;
        public float minRotate;
        Runnable onMoveChanger;
        public float safeField = 15.0f;

        public float phiStartDelta= 0;
    }

    /**
     * Default boundaries as dial angles. lim1 to lim4 are the four movable splits. The two NA
     * values lie outside 0..180 and act as fixed outer bounds, so handle 1 can reach -20 + 15 and
     * handle 4 can reach 200 - 15 before the limit setters clamp to 0..180.
     */
    float lim_lowNA_degrees     = -20;
    float lim1_degrees= 30;
    float lim2_degrees = 70;
    float lim3_degrees = 100;
    float lim4_degrees = 130;
    float lim_hightNA_degrees   = 200;
    /**
     * Angle shown by the arrow. It stays -1 until setCurrentPos__degrees is called, which leaves
     * the arrow turned 1 degree counter-clockwise.
     */
    float current_degrees       = -1;

    int fireMode_1=1;
    int fireMode_2=3;
    int fireMode_3=255;


    /**
     * Number of active fire-mode steps, read by act() and draw(). 3 shows all handles and icons, 2
     * hides the fourth handle and third icon, and 1 also hides the third handle and second icon.
     */
    int usedSteps=3;

    float currentInChangeValue = -1;


    TextureAtlas theAtlas ;
    private final Actor_TextureLayer img_currentpos_arrow ;
    private final Sprite img_bg ;
    private final Sprite img_sector_hold_bg ;
    private final Sprite img_sector_bluetooth_bg ;
    private final Sprite img_sector_fire_mode1_bg ;
    private final Sprite img_sector_fire_mode2_bg ;
    private final Sprite img_sector_fire_mode3_bg ;
    private final Actor_TextureLayer img_sector_border_circle_1;
    private final Actor_TextureLayer img_sector_border_circle_2 ;
    private final Actor_TextureLayer img_sector_border_circle_3 ;
    private final Actor_TextureLayer img_sector_border_circle_4;
    private final Sprite img_sector_not_working_area_bg_l ;
    private final Sprite img_sector_not_working_area_bg_r ;

    private final Actor_TextureLayer img_sector_role_hold;
    private final Actor_TextureLayer img_sector_role_bluetooth ;
    private final Actor_TextureLayer img_sector_role_shotscount_1 ;
    private final Actor_TextureLayer img_sector_role_shotscount_2 ;
    private final Actor_TextureLayer img_sector_role_shotscount_3 ;
    private final Sprite img_sector_role_shotscount_smart ;
    private final Sprite img_sector_role_shotscount_triggeronfire ;



    /**
     * Builds every part from the atlas by region name and adds the child actors in drawing order:
     * arrow, icons, handles, labels, then the value label on top. It also wires the shared drag
     * listener to all four handles. The sprites are not children; draw() paints them itself
     * beneath all children.
     */
    public Actor_Control_Radial_FSelector(TextureAtlas atlas)    {


        theAtlas = atlas;


        img_currentpos_arrow = new Actor_TextureLayer(theAtlas, "img_radialcontrol_currentpos_arrow");
        img_bg = atlas.createSprite("img_radialcontrol_bg");
        img_sector_hold_bg = atlas.createSprite("img_radialcontrol_sector_hold_bg");
        img_sector_bluetooth_bg = atlas.createSprite("img_radialcontrol_sector_bluetooth_bg");
        img_sector_fire_mode1_bg = atlas.createSprite("img_radialcontrol_sector_fire_mode1_bg");
        img_sector_fire_mode2_bg = atlas.createSprite("img_radialcontrol_sector_fire_mode2_bg");
        img_sector_fire_mode3_bg = atlas.createSprite("img_radialcontrol_sector_fire_mode4_bg");
        img_sector_border_circle_1 = new Actor_TextureLayer(theAtlas, "img_radialcontrol_sector_border_circle");
        img_sector_border_circle_2 = new Actor_TextureLayer(theAtlas, "img_radialcontrol_sector_border_circle");
        img_sector_border_circle_3 = new Actor_TextureLayer(theAtlas, "img_radialcontrol_sector_border_circle");
        img_sector_border_circle_4 = new Actor_TextureLayer(theAtlas, "img_radialcontrol_sector_border_circle");
        img_sector_not_working_area_bg_l = atlas.createSprite("img_radialcontrol_sector_not_working_area_bg");
        img_sector_not_working_area_bg_r = atlas.createSprite("img_radialcontrol_sector_not_working_area_bg");

        img_sector_role_hold = new Actor_TextureLayer(atlas, "img_radialcontrol_sector_role_hold");
        img_sector_role_bluetooth = new Actor_TextureLayer(atlas, "img_radialcontrol_sector_role_bluetooth");
        img_sector_role_shotscount_1 = new Actor_TextureLayer(atlas, "img_radialcontrol_sector_role_shotscount");
        img_sector_role_shotscount_2 = new Actor_TextureLayer(atlas, "img_radialcontrol_sector_role_shotscount");
        img_sector_role_shotscount_3 = new Actor_TextureLayer(atlas, "img_radialcontrol_sector_role_shotscount");
        img_sector_role_shotscount_smart = atlas.createSprite("img_radialcontrol_sector_role_smarttrigger");
        img_sector_role_shotscount_triggeronfire = atlas.createSprite("img_radialcontrol_sector_role_triggeronfire");


        img_currentpos_arrow.setOrigin(
                img_currentpos_arrow.getWidth()/2,
                img_currentpos_arrow.getHeight()/2
        );

        ths.addActor(img_currentpos_arrow);

        // setSize runs sizeChanged(), which reads every sprite and actor created above, so this
        // call must stay after them. The height passed here is ignored by the setSize override,
        // which derives height from width.
        setSize(img_bg.getWidth()+img_sector_border_circle_1.getWidth(), img_bg.getHeight()+img_sector_border_circle_1.getHeight());

        setTouchable(Touchable.enabled);


        ths.addActor(img_sector_role_hold);
        ths.addActor(img_sector_role_bluetooth);
        ths.addActor(img_sector_role_shotscount_1);
        ths.addActor(img_sector_role_shotscount_2);
        ths.addActor(img_sector_role_shotscount_3);


        // Only the handles get the drag listener; the fire-mode icons get theirs from the
        // setFireModeN_clickListener methods.
        ths.addActor(img_sector_border_circle_1);
        img_sector_border_circle_1.setTouchable(Touchable.enabled);
        img_sector_border_circle_1.addListener(radialTrackClickListener);

        ths.addActor(img_sector_border_circle_2);
        img_sector_border_circle_2.setTouchable(Touchable.enabled);
        img_sector_border_circle_2.addListener(radialTrackClickListener);

        ths.addActor(img_sector_border_circle_3);
        img_sector_border_circle_3.setTouchable(Touchable.enabled);
        img_sector_border_circle_3.addListener(radialTrackClickListener);

        ths.addActor(img_sector_border_circle_4);
        img_sector_border_circle_4.setTouchable(Touchable.enabled);
        img_sector_border_circle_4.addListener(radialTrackClickListener);




        // Alignment (1, 1) is Align.center for both the label and its lines. The labels start as a
        // single space, and act() replaces the text each frame from the stored titles.
        lim1_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        lim1_label.setAlignment(1, 1);
        lim2_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        lim2_label.setAlignment(1, 1);
        lim3_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        lim3_label.setAlignment(1, 1);
        lim4_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        lim4_label.setAlignment(1, 1);

        fm1_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        fm1_label.setAlignment(1, 1);
        fm2_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        fm2_label.setAlignment(1, 1);
        fm3_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        fm3_label.setAlignment(1, 1);


        cPos_label = new Label(" ", SkinAttrs_Proteus.labelStyle);
        cPos_label.setAlignment(1, 1);

        ths.addActor(lim1_label);
        ths.addActor(lim2_label);
        ths.addActor(lim3_label);
        ths.addActor(lim4_label);

        ths.addActor(fm1_label);
        ths.addActor(fm2_label);
        ths.addActor(fm3_label);

        ths.addActor(cPos_label);

        // Shown in large type only during a drag (see touchDown and touchUp); its text comes from
        // currentTmpValue_title each frame.
        currentTmpValue = new Label("---", SkinAttrs_Proteus.labelStyle);
        currentTmpValue.setAlignment(1);
        currentTmpValue.setFontScale(5);
        ths.addActor(currentTmpValue);
        currentTmpValue.toFront();
    }

    /**
     * Titles are set by the setters below and pushed into the labels on every act(). A null
     * currentTmpValue_title makes the value label read the word null, since act() joins it to an
     * empty string.
     */
    String lim1_title,lim2_title,lim3_title,lim4_title,fm1_title,fm2_title,fm3_title,cPOs_title,currentTmpValue_title;
    ClickListener fireMode1_clickListener,fireMode2_clickListener,fireMode3_clickListener;

    // Border circles start a drag; fire-mode icons fire their click listeners directly.
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // A hidden dial takes no touch, as a hidden Group does.
        if (!isVisible()) return null;
        Actor r;

        Vector2 px = new Vector2();
        // During a drag every touch goes to the grabbed handle, even outside it, so the drag
        // survives the finger leaving the handle. A handle only passed over is no drag.
        if (radialTrackClickListener.draggedActor!=null && radialTrackClickListener.isPressed())
            return radialTrackClickListener.draggedActor;

        // Handles are tested in order 1 to 4 and the first hit wins. parentToLocalCoordinates
        // undoes each handle's rotation about its pivot origin, so the test follows where the
        // handle is currently drawn. A match counts only when the handle itself is returned.
        r = img_sector_border_circle_1;
        r.parentToLocalCoordinates(px.set(x, y));

        Actor o = r.hit(px.x, px.y, touchable);
        if (o == r) {
            radialTrackClickListener.draggedActor = img_sector_border_circle_1;
            // Handle 1 moves between the right outer bound and limit 2: -(180 - (-20)) + 180 = -20
            // and -(-lim2) = lim2. With the defaults, phi stays in -5..55 after safeField.
            radialTrackClickListener.minRotate = -img_sector_not_working_area_bg_r.getRotation()+180.0f;
            radialTrackClickListener.maxRotate = -img_sector_fire_mode1_bg.getRotation();


            // The callback turns the handle's rotation back into limit 1, minus the touch offset;
            // setLimit1__hold_bt clamps the result to 0..180.
            radialTrackClickListener.onMoveChanger = new Runnable() {
                @Override
                public void run() {
                    float v = -img_sector_border_circle_1.getRotation()-radialTrackClickListener.phiStartDelta;

                    setLimit1__hold_bt(v);
                }
            };

            return radialTrackClickListener.draggedActor;
        }



        r = img_sector_border_circle_2;
        r.parentToLocalCoordinates(px.set(x, y));
        o = r.hit(px.x, px.y, touchable);
        if (o == r) {
            radialTrackClickListener.draggedActor = img_sector_border_circle_2;
            // Handle 2 moves between limit 1 and limit 3, read back from the sector sprites that
            // act() rotated on the last frame.
            radialTrackClickListener.minRotate = -img_sector_bluetooth_bg.getRotation();
            radialTrackClickListener.maxRotate = -img_sector_fire_mode2_bg.getRotation();
            radialTrackClickListener.onMoveChanger = new Runnable() {
                @Override
                public void run() {
                    float v = -img_sector_border_circle_2.getRotation()-radialTrackClickListener.phiStartDelta;

                    setLimit2__bt_mode1(v);
                }
            };



            return radialTrackClickListener.draggedActor;
        }




        r = img_sector_border_circle_3;
        r.parentToLocalCoordinates(px.set(x, y));
        o = r.hit(px.x, px.y, touchable);
        if (o == r) {
            radialTrackClickListener.draggedActor = img_sector_border_circle_3;
            // Handle 3 moves between limit 2 and limit 4.
            radialTrackClickListener.minRotate = -img_sector_fire_mode1_bg.getRotation();
            radialTrackClickListener.maxRotate = -img_sector_fire_mode3_bg.getRotation();
            radialTrackClickListener.onMoveChanger = new Runnable() {
                @Override
                public void run() {
                    float v = -img_sector_border_circle_3.getRotation()-radialTrackClickListener.phiStartDelta;

                    setLimit3__mode1_mode2(v);
                }
            };

            return radialTrackClickListener.draggedActor;
        }


        r = img_sector_border_circle_4;
        r.parentToLocalCoordinates(px.set(x, y));
        o = r.hit(px.x, px.y, touchable);
        if (o == r) {
            radialTrackClickListener.draggedActor = img_sector_border_circle_4;
            // Handle 4 moves between limit 3 and the left outer bound of 200. The defaults allow
            // 115..185 before its setter caps the limit at 180.
            radialTrackClickListener.minRotate = -img_sector_fire_mode2_bg.getRotation();
            radialTrackClickListener.maxRotate = -img_sector_not_working_area_bg_l.getRotation();
            radialTrackClickListener.onMoveChanger = new Runnable() {
                @Override
                public void run() {
                    float v = -img_sector_border_circle_4.getRotation()-radialTrackClickListener.phiStartDelta;

                    setLimit4__mode2_mode3(v);
                }
            };

            return radialTrackClickListener.draggedActor;
        }

    // Fire-mode icons are tested only after all handles, so a handle that overlaps an icon takes
    // the touch.
    r = img_sector_role_shotscount_1;
    r.parentToLocalCoordinates(px.set(x, y));
    o = r.hit(px.x, px.y, touchable);
    // Unlike the handles, any non-null hit counts. The icon's own click listener, added by its
    // setter, takes the tap.
    if (o != null) {
        return r;
    }

    r = img_sector_role_shotscount_2;
    r.parentToLocalCoordinates(px.set(x, y));
    o = r.hit(px.x, px.y, touchable);
    if (o != null) {
        return r;
    }

    r = img_sector_role_shotscount_3;
    r.parentToLocalCoordinates(px.set(x, y));
    o = r.hit(px.x, px.y, touchable);
    if (o != null) {
        return r;
    }

    // Points on no handle or icon return null. The group's other children, including the labels
    // and the hold and bluetooth icons, never receive touches through this group.
    return null;
    }

    /**
     * Takes effect on the next act() and draw(); values above 3 behave like 3.
     */
    public void setUsedSteps(int usedSteps) {
        this.usedSteps = usedSteps;
    }

    /**
     * Title setters only store the text; act() applies it on the next frame.
     */
    public void setLimit1_label(String lim1_title) {
        this.lim1_title = lim1_title;
    }

    public void setLimit2_label(String lim2_title) {
        this.lim2_title = lim2_title;
    }

    public void setLimit3_label(String lim3_title) {
        this.lim3_title = lim3_title;
    }

    public void setLimit4_label(String lim4_title) {
        this.lim4_title = lim4_title;
    }


    public void setFireMode1_label(String fm1_title) {
        this.fm1_title = fm1_title;
    }

    public void setFireMode2_label(String fm2_title) {
        this.fm2_title = fm2_title;
    }

    public void setFireMode3_label(String fm3_title) {
        this.fm3_title = fm3_title;
    }

    public void setcPOs_title(String cPOs_title) {
        this.cPOs_title = cPOs_title;
    }

    public void setCurrentTmpValue_title(String currentTmpValue_title) {
        this.currentTmpValue_title = currentTmpValue_title;
    }


    public float getCurrentInChangeValue() {
        return currentInChangeValue;
    }

    /**
     * Limits are returned as stored: in 0..180 once set through a setter or a drag, otherwise the
     * field defaults 30, 70, 100 and 130.
     */
    public float getLimit1() {
        return lim1_degrees;
    }

    public float getLimit2() {
        return lim2_degrees;
    }

    public float getLimit3() {
        return lim3_degrees;
    }

    public float getLimit4() {
        return lim4_degrees;
    }

    /**
     * Each limit setter clamps to 0..180 but does not check the other limits, so callers can set
     * them out of order; only a drag keeps a limit between its neighbours. Example: -5 becomes 0
     * and 185 becomes 180.
     */
    public  void setLimit1__hold_bt(float degress) {
        degress = degress<0?0:degress;
        lim1_degrees = degress>180?180:degress;
    }

    public void setLimit2__bt_mode1(float degress) {
        degress = degress<0?0:degress;
        lim2_degrees = degress>180?180:degress;
    }

    public void setLimit3__mode1_mode2(float degress) {
        degress = degress<0?0:degress;
        lim3_degrees = degress>180?180:degress;
    }

    public void setLimit4__mode2_mode3(float degress) {
        degress = degress<0?0:degress;
        lim4_degrees = degress>180?180:degress;
    }

    /**
     * Clamped to 0..180 like the limits; act() turns the arrow to minus this value.
     */
    public void setCurrentPos__degrees(float degress) {
        degress = degress<0?0:degress;
        current_degrees = degress>180?180:degress;

    }


    /**
     * Attaches the listener to the first fire-mode icon, which hit() returns for touches on it.
     * Calling again attaches the new listener as well; the earlier one stays on the icon and only
     * the field is replaced.
     */
    public void setFireMode1_clickListener(ClickListener fireMode1_clickListener) {
        this.fireMode1_clickListener = fireMode1_clickListener;
        img_sector_role_shotscount_1.addListener(fireMode1_clickListener);
    }

    public void setFireMode2_clickListener(ClickListener fireMode2_clickListener) {
        this.fireMode2_clickListener = fireMode2_clickListener;
        img_sector_role_shotscount_2.addListener(fireMode2_clickListener);
    }

    public void setFireMode3_clickListener(ClickListener fireMode3_clickListener) {
        this.fireMode3_clickListener = fireMode3_clickListener;
        img_sector_role_shotscount_3.addListener(fireMode3_clickListener);
    }

    /**
     * Centres the group on (x, y) using its current size, so call it after the size is set.
     */
    public void setCenter(float x, float y) {
        setPosition(
                x- getWidth()/2,
                y - getHeight()/2
        );
    }

    /**
     * The height argument is ignored: height is always width times the background region's
     * height-to-width ratio, so the dial keeps the art's proportions. Example: a 400 x 200 region
     * and width 1000 give height 500.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(
                width,
                (float)img_bg.getRegionHeight()/(float)img_bg.getRegionWidth() * width
        );
    }

    /**
     * Lays out every part from the group width in the unrotated pose. The background comes first,
     * then the sector sprites hung from the same top-centre pivot, then the icons and handles
     * placed right of the pivot with origins pulled back to it, so act() can place them by
     * rotation alone.
     */
    @Override
    public void sizeChanged() {

        float aspect = (float)img_bg.getRegionHeight()/(float)img_bg.getRegionWidth();

        // origWidth is max(W/2, 0.15W)*2 + 0.1W = 1.1W for any region width W, so cC is always
        // 1/1.1. Example: group width 1000 gives a background width of 1000 / 1.1 * 0.95, about
        // 863.6, leaving a margin on each side.
        float origWidth = Math.max(img_bg.getRegionWidth()/2,img_bg.getRegionWidth()*0.15f)*2 + img_bg.getRegionWidth()*0.20f/2;
        float cC = img_bg.getRegionWidth() / origWidth;

        img_bg.setSize(
                getWidth() * cC * 0.95f,
                getWidth() * cC * aspect * 0.95f
        );

        img_bg.setCenterX(getWidth()/2);
        // The background's top sits half an icon width below the group's top. The icon width read
        // here is the one left by the previous layout, because the icons are resized further down
        // this method; on the first call it is whatever size the icon had before.
        img_bg.setY(getHeight() - (img_bg.getHeight() + img_sector_role_shotscount_1 .getWidth()/2));

        // topYOffset and centreXOffset give the pivot, the top-centre of the background, which
        // every rotating part uses as its origin.
        float topYOffset = img_bg.getY() + img_bg.getHeight();



        float centreXOffset = img_bg.getX() + img_bg.getWidth() / 2;

        img_bg.setOrigin(
                img_bg.getWidth()/2,
                img_bg.getHeight()
        );

        float aspect_arr = (float) img_currentpos_arrow.getHeight() / (float) img_currentpos_arrow.getWidth();
        img_currentpos_arrow.setRotation(0);
        img_currentpos_arrow.setSize(
                img_bg.getWidth()*0.60f,
                img_bg.getWidth()*0.60f*aspect_arr
        );

        // Sector sprites are 80% of the background and the outer-bound sprites 90%. Each is hung
        // by its top-centre on the pivot below, so rotating it swings it around that point.
        img_sector_hold_bg.setSize(
                img_bg.getWidth() * 0.80f,
                img_bg.getHeight() * 0.80f
        );
        img_sector_bluetooth_bg.setSize(
                img_bg.getWidth() * 0.80f,
                img_bg.getHeight() * 0.80f
        );
        img_sector_fire_mode1_bg.setSize(
                img_bg.getWidth() * 0.80f,
                img_bg.getHeight() * 0.80f
        );
        img_sector_fire_mode2_bg.setSize(
                img_bg.getWidth() * 0.80f,
                img_bg.getHeight() * 0.80f
        );
        img_sector_fire_mode3_bg.setSize(
                img_bg.getWidth() * 0.80f,
                img_bg.getHeight() * 0.80f
        );
        img_sector_not_working_area_bg_l.setSize(
                img_bg.getWidth() * 0.9f,
                img_bg.getHeight() * 0.9f
        );
        img_sector_not_working_area_bg_r.setSize(
                img_bg.getWidth() * 0.9f,
                img_bg.getHeight() * 0.9f
        );



        img_currentpos_arrow.setOrigin(
                img_currentpos_arrow.getWidth()/2,
                img_currentpos_arrow.getHeight()/2
        );

        img_sector_hold_bg.setOrigin(
                img_sector_hold_bg.getWidth() /2,
                img_sector_hold_bg.getHeight()
        );
        img_sector_bluetooth_bg.setOrigin(
                img_sector_bluetooth_bg.getWidth() /2,
                img_sector_bluetooth_bg.getHeight()
        );
        img_sector_fire_mode1_bg.setOrigin(
                img_sector_fire_mode1_bg.getWidth() /2,
                img_sector_fire_mode1_bg.getHeight()
        );
        img_sector_fire_mode2_bg.setOrigin(
                img_sector_fire_mode2_bg.getWidth() /2,
                img_sector_fire_mode2_bg.getHeight()
        );
        img_sector_fire_mode3_bg.setOrigin(
                img_sector_fire_mode3_bg.getWidth() /2,
                img_sector_fire_mode3_bg.getHeight()
        );
        img_sector_not_working_area_bg_l.setOrigin(
                img_sector_not_working_area_bg_l.getWidth() /2,
                img_sector_not_working_area_bg_l.getHeight()
        );
        img_sector_not_working_area_bg_r.setOrigin(
                img_sector_not_working_area_bg_r.getWidth() /2,
                img_sector_not_working_area_bg_r.getHeight()
        );

        // Centring each sprite on the pivot column and aligning its top with topYOffset puts its
        // top-centre origin exactly on the pivot.
        img_sector_hold_bg.setCenterX(centreXOffset);
        img_sector_bluetooth_bg.setCenterX(centreXOffset);
        img_sector_fire_mode1_bg.setCenterX(centreXOffset);
        img_sector_fire_mode2_bg.setCenterX(centreXOffset);
        img_sector_fire_mode3_bg.setCenterX(centreXOffset);
        img_sector_not_working_area_bg_l.setCenterX(centreXOffset);
        img_sector_not_working_area_bg_r.setCenterX(centreXOffset);


        img_sector_hold_bg.setY(topYOffset - img_sector_hold_bg.getHeight());
        img_sector_bluetooth_bg.setY(topYOffset - img_sector_bluetooth_bg.getHeight());
        img_sector_fire_mode1_bg.setY(topYOffset - img_sector_fire_mode1_bg.getHeight());
        img_sector_fire_mode2_bg.setY(topYOffset - img_sector_fire_mode2_bg.getHeight());
        img_sector_fire_mode3_bg.setY(topYOffset - img_sector_fire_mode3_bg.getHeight());
        img_sector_not_working_area_bg_l.setY(topYOffset - img_sector_not_working_area_bg_l.getHeight());
        img_sector_not_working_area_bg_r.setY(topYOffset - img_sector_not_working_area_bg_r.getHeight());



        img_sector_hold_bg.setY(topYOffset - img_sector_hold_bg.getHeight());
        img_sector_bluetooth_bg.setY(topYOffset - img_sector_bluetooth_bg.getHeight());
        img_sector_fire_mode1_bg.setY(topYOffset - img_sector_fire_mode1_bg.getHeight());
        img_sector_fire_mode2_bg.setY(topYOffset - img_sector_fire_mode2_bg.getHeight());
        img_sector_fire_mode3_bg.setY(topYOffset - img_sector_fire_mode3_bg.getHeight());
        img_sector_not_working_area_bg_l.setY(topYOffset - img_sector_not_working_area_bg_l.getHeight());
        img_sector_not_working_area_bg_r.setY(topYOffset - img_sector_not_working_area_bg_r.getHeight());


        // Rotations are zeroed so positions and origins are set in the unrotated pose; act() sets
        // the rotations again before the next draw.
        img_sector_role_hold.setRotation(0);
        img_sector_role_bluetooth.setRotation(0);
        img_sector_role_shotscount_1.setRotation(0);
        img_sector_role_shotscount_2.setRotation(0);
        img_sector_role_shotscount_3.setRotation(0);

        img_sector_role_hold.setSize(
                img_bg.getWidth()*0.15f,
                img_bg.getWidth()*0.15f
        );
        img_sector_role_bluetooth.setSize(
                img_bg.getWidth()*0.15f,
                img_bg.getWidth()*0.15f
        );
        img_sector_role_shotscount_1.setSize(
                img_bg.getWidth()*0.15f,
                img_bg.getWidth()*0.15f
        );
        img_sector_role_shotscount_2.setSize(
                img_bg.getWidth()*0.15f,
                img_bg.getWidth()*0.15f
        );
        img_sector_role_shotscount_3.setSize(
                img_bg.getWidth()*0.15f,
                img_bg.getWidth()*0.15f
        );

        // Icons sit 0.37 background widths right of the pivot, at its height; the origins set
        // below point back to the pivot.
        img_sector_role_hold.setCenter(
                img_bg.getX() + img_bg.getWidth() / 2 + img_bg.getWidth()*0.37f,
                img_bg.getY() + img_bg.getHeight()
        );
        img_sector_role_bluetooth.setCenter(
                img_bg.getX() + img_bg.getWidth() / 2+ img_bg.getWidth()*0.37f,
                img_bg.getY() + img_bg.getHeight()
        );
        img_sector_role_shotscount_1.setCenter(
                img_bg.getX() + img_bg.getWidth() / 2+ img_bg.getWidth()*0.37f,
                img_bg.getY() + img_bg.getHeight()
        );
        img_sector_role_shotscount_2.setCenter(
                img_bg.getX() + img_bg.getWidth() / 2+ img_bg.getWidth()*0.37f,
                img_bg.getY() + img_bg.getHeight()
        );
        img_sector_role_shotscount_3.setCenter(
                img_bg.getX() + img_bg.getWidth() / 2+ img_bg.getWidth()*0.37f,
                img_bg.getY() + img_bg.getHeight()
        );

        // Origin x = -(0.37W - half icon) lands on the pivot, because the icon's left edge is
        // 0.37W - half icon right of it. Example: W 800 and icon 120 put the left edge at pivot +
        // 236 and the origin at -236, so rotation swings the icon on a 296-unit radius.
        float srbr = img_sector_role_bluetooth.getWidth()/2;

        img_sector_role_hold.setOrigin(
                -(img_bg.getWidth()*0.37f - srbr),
                img_sector_role_bluetooth.getHeight()/2

        );
        img_sector_role_bluetooth.setOrigin(
                -(img_bg.getWidth()*0.37f - srbr),
                img_sector_role_bluetooth.getHeight()/2

        );
        img_sector_role_shotscount_1.setOrigin(
                -(img_bg.getWidth()*0.37f - srbr),
                img_sector_role_shotscount_1.getHeight()/2

        );
        img_sector_role_shotscount_2.setOrigin(
                -(img_bg.getWidth()*0.37f - srbr),
                img_sector_role_shotscount_2.getHeight()/2

        );
        img_sector_role_shotscount_3.setOrigin(
                -(img_bg.getWidth()*0.37f - srbr),
                img_sector_role_shotscount_3.getHeight()/2

        );



        img_sector_border_circle_1.setRotation(0);
        img_sector_border_circle_2.setRotation(0);
        img_sector_border_circle_3.setRotation(0);
        img_sector_border_circle_4.setRotation(0);

        img_sector_border_circle_1.setSize(
                img_bg.getWidth() * 0.20f,
                img_bg.getWidth() * 0.20f
        );
        img_sector_border_circle_2.setSize(
                img_bg.getWidth() * 0.20f,
                img_bg.getWidth() * 0.20f
        );
        img_sector_border_circle_3.setSize(
                img_bg.getWidth() * 0.20f,
                img_bg.getWidth() * 0.20f
        );
        img_sector_border_circle_4.setSize(
                img_bg.getWidth() * 0.20f,
                img_bg.getWidth() * 0.20f
        );

        // Handles are centred on the background's right rim, 0.5W from the pivot, and are 0.20W
        // across, with origins pulled back to the pivot in the same way. Example: W 800 gives
        // 160-unit handles whose origin x is -(400 - 80) = -320.
        float cXOffset = img_bg.getX() + img_bg.getWidth() / 2+ img_bg.getWidth()*0.50f;
        float cYOffset = img_bg.getY() + img_bg.getHeight();

        img_sector_border_circle_1.setPosition((cXOffset)-img_sector_border_circle_1.getWidth()/2, (cYOffset)-img_sector_border_circle_1.getHeight()/2);
        img_sector_border_circle_2.setPosition((cXOffset)-img_sector_border_circle_2.getWidth()/2, (cYOffset)-img_sector_border_circle_2.getHeight()/2);
        img_sector_border_circle_3.setPosition((cXOffset)-img_sector_border_circle_3.getWidth()/2, (cYOffset)-img_sector_border_circle_3.getHeight()/2);
        img_sector_border_circle_4.setPosition((cXOffset)-img_sector_border_circle_4.getWidth()/2, (cYOffset)-img_sector_border_circle_4.getHeight()/2);

        float srbr_c = img_sector_border_circle_1.getWidth()/2;

        img_sector_border_circle_1.setOrigin(
                -(img_bg.getWidth()*0.50f - srbr_c),
                img_sector_border_circle_1.getHeight()/2

        );
        img_sector_border_circle_2.setOrigin(
                -(img_bg.getWidth()*0.50f - srbr_c),
                img_sector_border_circle_2.getHeight()/2

        );
        img_sector_border_circle_3.setOrigin(
                -(img_bg.getWidth()*0.50f - srbr_c),
                img_sector_border_circle_3.getHeight()/2

        );
        img_sector_border_circle_4.setOrigin(
                -(img_bg.getWidth()*0.50f - srbr_c),
                img_sector_border_circle_4.getHeight()/2

        );
    }


    /**
     * Turns the stored angles into rotations each frame, then sets visibility for usedSteps and
     * moves the labels, before the usual Group act.
     */
    @Override
    public void act(float delta) {
        // The arrow has a centred origin and is centred on the pivot, so it turns in place.
        img_currentpos_arrow.setRotation( -current_degrees);

        img_currentpos_arrow.setCenter(
                img_bg.getX() + img_bg.getWidth()/2,
                img_bg.getY() + img_bg.getHeight()
        );


        // Each sector sprite starts at its limit. draw() paints them in this order, so each later
        // sector covers the earlier one from its own limit onward. With the defaults, the
        // outer-bound sprites resolve to -200 and 200.
        img_bg.setRotation(0);
        img_sector_hold_bg.setRotation(0);
        img_sector_bluetooth_bg.setRotation(-lim1_degrees);
        img_sector_fire_mode1_bg.setRotation(-lim2_degrees);
        img_sector_fire_mode2_bg.setRotation(-lim3_degrees);
        img_sector_fire_mode3_bg.setRotation(-lim4_degrees);
        img_sector_not_working_area_bg_l.setRotation(-lim_hightNA_degrees);
        img_sector_not_working_area_bg_r.setRotation(180-lim_lowNA_degrees);

        // The hold icon's angle is the mean of the right outer bound and limit 1 as rotations:
        // (200 - 180 - lim1) / 2, clamped to 0..180. Example: lim1 30 gives -5, raised to 0, so
        // the icon stays at the right end.
        float rtt = (
                (img_sector_not_working_area_bg_r.getRotation() - 180.0f + img_sector_bluetooth_bg.getRotation()
                ) / 2.0f
        );
        rtt = (rtt>180)?180:rtt;
        rtt = (rtt<0)?0:rtt;

        img_sector_role_hold.setRotation(rtt);

        // Each remaining icon takes the mean of the two rotations around it, so it sits in the
        // middle of its band. Example: limits 30 and 70 give -50; the third icon uses limit 4 and
        // the left bound, (-130 - 200) / 2 = -165 with the defaults.
        img_sector_role_bluetooth.setRotation(
                (img_sector_bluetooth_bg.getRotation() + img_sector_fire_mode1_bg.getRotation()) / 2
        );


        rtt = (
                (img_sector_fire_mode1_bg.getRotation() + img_sector_fire_mode2_bg.getRotation()
                ) / 2.0f
        );
        rtt = (rtt>180)?180:rtt;
        img_sector_role_shotscount_1.setRotation(rtt);

        img_sector_role_shotscount_2.setRotation(
                (img_sector_fire_mode2_bg.getRotation() + img_sector_fire_mode3_bg.getRotation()) / 2
        );
        img_sector_role_shotscount_3.setRotation(
                (img_sector_fire_mode3_bg.getRotation() + img_sector_not_working_area_bg_l.getRotation()) / 2
        );


        // A handle follows its limit except while it is draggedActor. The held handle keeps the
        // rotation touchDragged gave it until touchUp or cancel clears draggedActor, then snaps to
        // its limit.
        if (radialTrackClickListener.draggedActor!=img_sector_border_circle_1)
             img_sector_border_circle_1.setRotation(img_sector_bluetooth_bg.getRotation());
        if (radialTrackClickListener.draggedActor!=img_sector_border_circle_2)
             img_sector_border_circle_2.setRotation(img_sector_fire_mode1_bg.getRotation());
        if (radialTrackClickListener.draggedActor!=img_sector_border_circle_3)
             img_sector_border_circle_3.setRotation(img_sector_fire_mode2_bg.getRotation());
        if (radialTrackClickListener.draggedActor!=img_sector_border_circle_4)
            img_sector_border_circle_4.setRotation(img_sector_fire_mode3_bg.getRotation());

        // The handles and labels hidden here for the third and fourth splits are still painted,
        // dimmed, by draw().
        fm3_label.setVisible(usedSteps>=3);
        img_sector_role_shotscount_3.setVisible(usedSteps>=3);
        lim4_label.setVisible(usedSteps>=3);
        img_sector_border_circle_4.setVisible(usedSteps>=3);

        fm2_label.setVisible(usedSteps>=2);
        img_sector_role_shotscount_2.setVisible(usedSteps>=2);
        lim3_label.setVisible(usedSteps>=2);
        img_sector_border_circle_3.setVisible(usedSteps>=2);


        // The first fire-mode label, the limit-2 label and handle 2 are shown whatever usedSteps
        // is; the limit-1 label and handle 1 are not changed here.
        fm1_label.setVisible(true);
        img_sector_role_shotscount_1.setVisible(usedSteps>=1);
        lim2_label.setVisible(true);
        img_sector_border_circle_2.setVisible(true);


        Vector2 V2= new Vector2();
        // Labels follow their handle or icon each frame, so they move with drags and with limit
        // changes; the held handle's label is drawn large above it.
        setLabelTextAndMoveOverTo(lim1_label,lim1_title,img_sector_border_circle_1);

        setLabelTextAndMoveOverTo(lim2_label,lim2_title,img_sector_border_circle_2);
        setLabelTextAndMoveOverTo(lim3_label,lim3_title,img_sector_border_circle_3);
        setLabelTextAndMoveOverTo(lim4_label,lim4_title,img_sector_border_circle_4);


        setLabelTextAndMoveOverTo(fm1_label,fm1_title,img_sector_role_shotscount_1);
        setLabelTextAndMoveOverTo(fm2_label,fm2_title,img_sector_role_shotscount_2);
        setLabelTextAndMoveOverTo(fm3_label,fm3_title,img_sector_role_shotscount_3);
        // The current-position label sits over the arrow's centre, raised by 0.3 of the group
        // height. hit() never makes the arrow draggedActor, so this label stays at normal size.
        setLabelTextAndMoveOverTo(cPos_label,cPOs_title,img_currentpos_arrow, 0, getHeight() * 0.3f);


        // The value label's lower-left corner is placed at the group's horizontal middle, 0.8 of
        // its height up.
        currentTmpValue.setPosition(getWidth()/2,getHeight()*0.8f);
        currentTmpValue.setText((""+currentTmpValue_title));
        super.act(delta);


    }

    private void setLabelTextAndMoveOverTo(Label label, String lim2_title, Actor overTo) {
        setLabelTextAndMoveOverTo(label, lim2_title, overTo, 0, 0);
    }

    private void setLabelTextAndMoveOverTo(Label label, String lim2_title, Actor overTo, float x, float y) {
        boolean isAct = radialTrackClickListener.draggedActor==overTo;
        // The label keeps the visibility that act() gave it for the used steps.
        boolean wasVisible = label.isVisible();
        Vector2 V2 = new Vector2();
        label.setAlignment(1, 1);
        label.setText(lim2_title);

        // localToParentCoordinates applies the target's rotation about its origin, so V2 is the
        // drawn centre of a turned handle or icon in group coordinates.
        overTo.localToParentCoordinates(V2.set(overTo.getWidth()/2, overTo.getHeight()/2));

        // The text is laid out before the glyph height is read. The scale is changed only
        // afterwards, so the height reflects the font scale left by the previous call.
        label.invalidate();
        label.validate(); GlyphLayout tt = label.getGlyphLayout();

        // The held handle's label is scaled six times and set 1.5 glyph heights above the handle's
        // centre; any other label is at normal scale, one glyph height below.
        if (isAct) {
            label.setVisible(false);
            label.setFontScale(6.0f);
            label.setPosition(V2.x+x, V2.y + tt.height*1.5f + y);
            label.setVisible(wasVisible);
        } else {
            label.setVisible(false);
            label.setPosition(V2.x+x, V2.y - tt.height+y);
            label.setFontScale(1.0f);

            label.setVisible(wasVisible);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // applyTransform makes the batch use group-local coordinates, the space in which
        // sizeChanged laid out the sprites.
        if (super.isTransform()) applyTransform(batch, computeTransform());

        Rectangle scissors = new Rectangle();
        // The scissor rectangle is the background's bounds turned into screen space with
        // Screen_Default.cam and the current transform, so sectors that swing past the background
        // are cut off at its edges.
        ScissorStack.calculateScissors(Screen_Default.cam, batch.getTransformMatrix(), new Rectangle(img_bg.getX(), img_bg.getY(), img_bg.getWidth(), img_bg.getHeight()), scissors);
        // pushScissors returns false for an empty area; the pop below is matched to that result.
        boolean scr = ScissorStack.pushScissors(scissors);

        img_bg.draw(batch);
        img_sector_hold_bg.draw(batch);
        img_sector_bluetooth_bg.draw(batch);
        img_sector_fire_mode1_bg.draw(batch);
        img_sector_fire_mode2_bg.draw(batch);
        img_sector_fire_mode3_bg.draw(batch);


        // flush sends the clipped sprites to the GPU while the scissor is still on; without it
        // they would be drawn after the pop, unclipped.
        batch.flush();
        if (scr) ScissorStack.popScissors();

        // Handles hidden by act() for unused steps are drawn here directly at half alpha, with
        // their labels at full alpha, bypassing the hidden flag so unused splits stay faintly
        // visible.
        if (usedSteps<3)  {
            img_sector_border_circle_4.draw(batch, 0.5f);
            lim4_label.draw(batch, 1);
        }
        if (usedSteps<2)  {
            img_sector_border_circle_3.draw(batch, 0.5f);
            lim3_label.draw(batch, 1);
        }

        // The transform must be reset before super.draw, because Group.draw applies its own
        // transform again.
        if (super.isTransform())resetTransform(batch);

        super.draw(batch, parentAlpha);
    }

    /**
     * Created in the constructor and repositioned by setLabelTextAndMoveOverTo on every act().
     */
    Label lim1_label;
    Label lim2_label;
    Label lim3_label;
    Label lim4_label;

    Label fm1_label;
    Label fm2_label;
    Label fm3_label;
    Label cPos_label;
    Label currentTmpValue;
}
