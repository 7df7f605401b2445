/*
 * Implements a slider-style switcher widget. It is a scene2d group holding a background strip, a
 * draggable handle and four text labels, with the handle resting on one of two, three or four
 * stops. The constructor measures the two images, keeps their proportions as ratios, then sets its
 * own size, which runs sizeChanged to scale the children and lay out the stop points. Releasing a
 * drag or clicking the background picks the nearest active stop through getNearestPosition and
 * stores its index in currentPosition. Each act call snaps the handle to that stop unless a drag
 * is in progress, and places the labels over the stops.
 */
package org.cyvoria.framework.vvdCalcs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;

public class _na_Actor_ShotsCalc extends Group {


    float leftright_margin;
    Game_SteamGunApp parent;
    String title1;
    String title2;
    String title3;
    String title4;

    _na_Actor_ShotsCalc ths = this;

    Vector2 dots_posleft = new Vector2();
    Vector2 dots_poscenter1 = new Vector2();
    Vector2 dots_posright = new Vector2();
    Vector2 dots_poscenter2 = new Vector2();
    /**
     * Set while the handle is held; while true, act leaves the handle where the pointer put it
     * instead of snapping it to the current stop.
     */
    boolean isOnDrag = false;
    int usedPositions = 3;
    /**
     * Stop points in group coordinates; only the first usedPositions entries are active, and
     * setUsedPositions reorders the same four vectors so those entries run left to right. The
     * array keeps four entries because getNearestPosition and act read all four indices.
     */
    Vector2[] positions = {dots_posleft, dots_poscenter1, dots_posright, dots_poscenter2};
    /**
     * Index into positions of the selected stop, kept below usedPositions.
     */
    int currentPosition = 0;


    ClickListener handleClickListener = new ClickListener() {

        // Returning true makes this listener receive the drag and release of the same touch; the
        // converted point is used only for the log line.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            Vector2 calc = new Vector2();
            act_PositionHandle.localToParentCoordinates(calc.set(x, y));

            Gdx.app.log(" touchDOWN parent! ", "[" + calc.x + "] [" + calc.y + "] ");

            isOnDrag = true;

            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

            if (act_PositionHandle != null) {

                Vector2 calcvec = new Vector2();
                // The pointer arrives in handle-local coordinates, so it is converted to group
                // coordinates, where the stops and the handle's position live.
                act_PositionHandle.localToParentCoordinates(calcvec.set(x, y));

                float fix_calc_x_LEFT = x;
                if (x < getX() + act_PositionHandle.getWidth() / 2) {
                    fix_calc_x_LEFT = getX() + act_PositionHandle.getWidth() / 2;
                }

                float fix_calc_x = fix_calc_x_LEFT;
                if (fix_calc_x_LEFT > getRight() - act_PositionHandle.getWidth() / 2) {
                    fix_calc_x = getRight() - act_PositionHandle.getWidth();
                }

                // The handle follows only the pointer's x; its vertical centre stays at the
                // group's mid-height.
                act_PositionHandle.setCenter(calcvec.x, getHeight() / 2);
            }


        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);

            Vector2 calc = new Vector2();
            act_PositionHandle.localToParentCoordinates(calc.set(x, y));

            // The nearest active stop wins with no distance limit: stops at x 20, 160 and 300 and
            // a release at x 200 give distances 180, 40 and 100, so index 1.
            currentPosition = getNearestPosition(calc.x, calc.y);

            // Clearing the flag after the index is set lets the next act call snap the handle onto
            // that stop.
            isOnDrag = false;
        }

        @Override
        public void cancel() {
            super.cancel();

            isOnDrag = false;
            Vector2 calc = new Vector2();
            // A cancelled touch has no release point, so the handle's own centre, converted to
            // group coordinates, picks the stop instead.
            act_PositionHandle.localToParentCoordinates(calc.set(act_PositionHandle.getWidth() / 2, act_PositionHandle.getHeight() / 2));
            currentPosition = getNearestPosition(calc.x, calc.y);
        }
    };

    ClickListener bgClickListener = new ClickListener(){

        @Override
        public void clicked(InputEvent event, float x, float y) {

            Vector2 calc = new Vector2();
            act_SwitcherBg.localToParentCoordinates(calc.set(x, y));

            // A click counts only within three handle widths of an active stop, 180 units for a
            // 60-wide handle; farther away the result is -1 and the selection is kept.
            int resultposition = getNearestPosition(calc.x, calc.y, act_PositionHandle.getWidth() * 3);
            if (resultposition >= 0) {
                currentPosition = resultposition;
            }
        }
    };

    TextureAtlas theAtlas;
    Actor_TextureLayer       act_PositionHandle;
    TextureRegion img__switcher_holder;
    TextureRegion img__switcher_holder_pressed;
    TextureRegion img__switcher_holder_pos1;
    TextureRegion img__switcher_holder_pos2;

    Actor_TextureLayer act_SwitcherBg;
    TextureRegion img__switcher_2pos_bg;
    TextureRegion img__switcher_3pos_bg;

    double act_SwitcherBg_AspRatio_H2W;
    double act_PositionHandle_Asp_WHandle2WParent;
    double act_SwitcherBg_Asp_HBg2HHandle;


    Label label_title1;
    Label label_title2;
    Label label_title3;
    Label label_title4;


    public _na_Actor_ShotsCalc(TextureAtlas ft) {


        theAtlas = ft;

        // POSITION HANDLE
        act_PositionHandle = new Actor_TextureLayer(theAtlas,"switcher_holder");
        addActor(act_PositionHandle);
        img__switcher_holder = theAtlas.findRegion("switcher_holder");
        img__switcher_holder_pressed = theAtlas.findRegion("switcher_holder");
        img__switcher_holder_pos1 = theAtlas.findRegion("switcher_holder");
        img__switcher_holder_pos2 = theAtlas.findRegion("switcher_holder");

        //BG
        act_SwitcherBg = new Actor_TextureLayer(theAtlas,"switcher_3pos_bg") ;
        act_SwitcherBg.setTouchable(Touchable.enabled);
        act_SwitcherBg.addListener(bgClickListener);
        addActor(act_SwitcherBg);
        img__switcher_2pos_bg = theAtlas.findRegion("switcher_2pos_bg");
        img__switcher_3pos_bg = theAtlas.findRegion("switcher_3pos_bg");
        img__switcher_3pos_bg = theAtlas.findRegion("switcher_4pos_bg");
        act_SwitcherBg.setRegion("switcher_3pos_bg");



        // SIZING MATH ///////////////////////////////////////////////////////////////////////

        // WIDTH
        float wdth = act_SwitcherBg.getWidth() + act_PositionHandle.getWidth() - act_SwitcherBg.getHeight();

        // HEIGHT
        float heigh = Math.max(act_SwitcherBg.getHeight(), act_PositionHandle.getHeight());


        act_SwitcherBg_AspRatio_H2W = act_SwitcherBg.getHeight() / act_SwitcherBg.getWidth();
        // These ratios let sizeChanged rebuild the measured sizes at any group width. A 300 by 40
        // background and a 60 by 60 handle give a width of 300 + 60 - 40 = 320 and ratios 60/320 =
        // 0.1875 and 40/60; at width 320, sizeChanged restores a 60 square handle and a 300 by 40
        // background.
        act_PositionHandle_Asp_WHandle2WParent = act_PositionHandle.getHeight() / wdth ;
        act_SwitcherBg_Asp_HBg2HHandle = act_SwitcherBg.getHeight() / act_PositionHandle.getHeight() ;


        // LABELS
        label_title1 = new Label("0",SkinAttrs_Proteus.labelStyle);
        label_title2 = new Label("1",SkinAttrs_Proteus.labelStyle);
        label_title3 = new Label("2",SkinAttrs_Proteus.labelStyle);
        label_title4 = new Label("3",SkinAttrs_Proteus.labelStyle);

        // Alignment 1 is Align.center in libGDX, so each title is centred in its label.
        label_title1.setAlignment(1);
        label_title2.setAlignment(1);
        label_title3.setAlignment(1);
        label_title4.setAlignment(1);

        ths.addActor(label_title1);
        ths.addActor(label_title2);
        ths.addActor(label_title3);
        ths.addActor(label_title4);
        // Moving the handle to the end of the child list makes Group draw it over the background
        // and labels.
        act_PositionHandle.toFront();





        act_PositionHandle.setTouchable(Touchable.enabled);
        act_PositionHandle.addListener(handleClickListener);
        setTouchable(Touchable.enabled);
        // setSize comes last because a size change runs sizeChanged, which needs the ratios above
        // and lays out the stops and the handle.
        setSize(wdth, heigh);
    }

    public void setTitles(String t1, String t2, String t3, String t4) {

        title1 = t1;
        title2 = t2;
        title3 = t3;
        title4 = t4;

        label_title1.setText(title1);
        label_title2.setText(title2);
        label_title3.setText(title3);
        label_title4.setText(title4);

    }


    /**
     * Any count other than 2, 3 or 4 keeps the current stops and count, though the layout is still
     * recomputed. With two stops the right stop moves to index 1, so index 1 then means the right
     * end. currentPosition is clamped to the new last index so act never reads an inactive stop.
     */
    public void setUsedPositions(int positions) {
        if(positions==2) {

            this.positions = new Vector2[]{dots_posleft, dots_posright, dots_poscenter1, dots_poscenter2};

            if (currentPosition > 1) {
                currentPosition = 1;
            }
            usedPositions = 2;
            act_SwitcherBg.setRegion("switcher_2pos_bg");
        }

        else if (positions==3) {
            this.positions = new Vector2[]{dots_posleft, dots_poscenter1, dots_posright, dots_poscenter2};

            if (currentPosition > 2) {
                currentPosition = 2;
            }
            usedPositions = 3;
            act_SwitcherBg.setRegion("switcher_3pos_bg");
        }

        else if (positions==4) {
            this.positions = new Vector2[]{dots_posleft, dots_poscenter1, dots_poscenter2, dots_posright};

            if (currentPosition > 3) {
                currentPosition = 3;
            }
            usedPositions = 4;
            act_SwitcherBg.setRegion("switcher_4pos_bg");
        }
        // The stops of the new count are placed at once.
        sizeChanged();

    }

    /**
     * Out-of-range values are clamped, not rejected: with three stops, 5 becomes 2 and -1 becomes
     * 0. The handle moves on the next act call.
     */
    public void setCurrentPosition(int currentPosition){

        if (currentPosition<0){
            currentPosition=0;
        }
        if (currentPosition>=usedPositions){
            currentPosition=usedPositions-1;
        }

        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCenter(float x, float y) {
        //OBJECT CENTERING
        setPosition(x - getWidth()/2, y - getHeight() / 2);
    }

    private int getNearestPosition(float x, float y) {

        return getNearestPosition(x, y, -1);
    }


    /**
     * Distances to all four vectors are computed, but only the first usedPositions take part in
     * the search, and ties keep the lower index. A limit of -1 means no limit; otherwise -1 is
     * returned when even the nearest stop is farther than the limit.
     */
    private int getNearestPosition(float x, float y, float max_distance_for_detection) {

        float[] calc = new float[4];
        float mindistance = 0;

        calc[0] = (float) Math.hypot(positions[0].x - x, positions[0].y - y);
        calc[1] = (float) Math.hypot(positions[1].x - x, positions[1].y - y);
        calc[2] = (float) Math.hypot(positions[2].x - x, positions[2].y - y);
        calc[3] = (float) Math.hypot(positions[3].x - x, positions[3].y - y);
        mindistance = calc[0];

        int storedresult = 0;

        for (int i = 0; i < usedPositions; i++) {

            if (calc[i] < calc[storedresult]) {
                mindistance = calc[i];
                storedresult = i;
            }

        }

        if (max_distance_for_detection == -1) {

            return storedresult;

        } else {

            if (mindistance <= max_distance_for_detection) {
                return storedresult;
            } else {
                return -1;
            }
        }
    }


    /**
     * Hit testing works on the children's bounds in this group's coordinates. The handle is
     * checked first so it wins where it overlaps the background, then the background, then the
     * group's own rectangle.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {

        if (act_PositionHandle.getX() < x && act_PositionHandle.getRight() > x)
            if (act_PositionHandle.getY() < y && act_PositionHandle.getTop() > y)
                return act_PositionHandle;


        if (act_SwitcherBg.getX() < x && act_SwitcherBg.getRight() > x)
            if (act_SwitcherBg.getY() < y && act_SwitcherBg.getTop() > y)
                return act_SwitcherBg;


        if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            return ths;
        } else {
            return null;
        }
    }


    /**
     * Labels sit over each stop's x at a fixed y of 80 in group coordinates. The third and fourth
     * are hidden when fewer stops are active, while the first two always show.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // position calculation
        if (!isOnDrag) {
            act_PositionHandle.setCenter(positions[currentPosition].x, positions[currentPosition].y);
        }

        label_title1.setPosition(positions[0].x,80);
        label_title2.setPosition(positions[1].x,80);
        label_title3.setPosition(positions[2].x,80);
        label_title4.setPosition(positions[3].x,80);

        label_title3.setVisible(usedPositions >= 3);
        label_title4.setVisible(usedPositions >= 4);


    }


    /**
     * The handle is kept square at the stored fraction of the group width, and the background is
     * scaled from it and centred. Its width is group width minus handle side plus its own height,
     * the inverse of the constructor's width sum. End stops sit half a background height inside
     * each end. Middle stops are set only for three or four stops, at 0.45 of the group width, or
     * at a third and 0.6 of it, from the background's left edge; with two stops they are left as
     * they were.
     */
    @Override
    public void sizeChanged() {

        act_PositionHandle.setSize((float) (getWidth() * act_PositionHandle_Asp_WHandle2WParent), (float) (getWidth() * act_PositionHandle_Asp_WHandle2WParent));

        float bgHeight = (float) (act_PositionHandle.getWidth() * act_SwitcherBg_Asp_HBg2HHandle);
        float bgWidth = getWidth() - act_PositionHandle.getWidth() + bgHeight;

        act_SwitcherBg.setSize(bgWidth, bgHeight);
        act_SwitcherBg.setCenter(getWidth() / 2, getHeight() / 2);
        dots_posleft.set(act_SwitcherBg.getX() + act_SwitcherBg.getHeight() / 2, getHeight() / 2);

        if(usedPositions==3) {
            dots_poscenter1.set(
                    act_SwitcherBg.getX() + getWidth() *  0.9f / 2 , getHeight() / 2);
        }

        if(usedPositions==4){
            dots_poscenter1.set(act_SwitcherBg.getX() + getWidth() * 1 / 3, getHeight() / 2);
            dots_poscenter2.set(act_SwitcherBg.getX() + getWidth() * 1.8f / 3, getHeight() / 2);
        }

        dots_posright.set(act_SwitcherBg.getRight() - act_SwitcherBg.getHeight() / 2, getHeight() / 2);

        // Placing the handle here means a resize does not leave it at its old spot until the next
        // act.
        act_PositionHandle.setCenter(positions[currentPosition].x, positions[currentPosition].y);
    }



    /**
     * Group draws the children in list order, so the handle, moved to the front in the
     * constructor, is drawn last.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


}
