/*
 * Draws a bottom status bar made of a background texture child plus five status icons drawn by
 * hand as sprites, spaced evenly across the width: connection, stop, engineering, service and
 * battery, left to right. setStatus takes a slot id and a status code. When the code belongs to
 * that slot, it swaps the slot's sprite to a region loaded from the atlas at construction and
 * records the code in the slot's public field. sizeChanged sizes the icons and draw places them
 * each frame, and the click listener depends on those drawn positions to open or close the
 * Bluetooth exchange log pop-up when the connection icon is tapped.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.control_panels.Actor_PanelBottom_PopUp_BluetoothExchangeLog;
import org.cyvoria.main.Game_SteamGunApp;

public class Actor_PanelBottom_Status extends Group {

    public interface TabSwitchListener {
        public void OnTabSwitched(int oldTab, int newTab);
    }
    TabSwitchListener tabSwitchListener;

    /**
     * Slot ids for the first argument of setStatus, numbered in the left-to-right order the icons
     * are drawn.
     */
    public final static int ICON_connectStatus = 0;
    public final static int ICON_stopStatus = 1;
    public final static int ICON_engineeringMode = 2;
    public final static int ICON_serviceStatus = 3;
    public final static int ICON_battaryStatus = 4;


    /**
     * Status codes for the second argument of setStatus. They run from 0 to 19 across all slots
     * without overlap, so each code is accepted by only one slot; for example,
     * setStatus(ICON_stopStatus, STATUS_icon_battery_grey) is ignored.
     */
    public final static int STATUS_icon_connect_disable = 0;
    public final static int STATUS_icon_connect_error = 1;
    public final static int STATUS_icon_connect_established = 2;
    public final static int STATUS_icon_connect_established_download = 3;
    public final static int STATUS_icon_connect_established_upload = 4;
    public final static int STATUS_icon_connect_inprogress_a = 5;
    public final static int STATUS_icon_connect_inprogress_b = 6;



    public final static int STATUS_icon_stop_grey = 7;
    public final static int STATUS_icon_stop_red = 8;



    public final static int STATUS_icon_engeneering_grey = 9;
    public final static int STATUS_icon_engeneering_orange = 10;



    public final static int STATUS_icon_service_green = 11;
    public final static int STATUS_icon_service_grey = 12;
    public final static int STATUS_icon_service_red = 13;
    public final static int STATUS_icon_service_yellow = 14;


    public final static int STATUS_icon_battery_grey = 15;
    public final static int STATUS_icon_battery_level_1 = 16;
    public final static int STATUS_icon_battery_level_2 = 17;
    public final static int STATUS_icon_battery_level_3 = 18;
    public final static int STATUS_icon_battery_level_4 = 19;


    /**
     * Pop-up currently shown, or null; the click listener checks it to decide whether to close or
     * open.
     */
    Actor_PanelBottom_PopUp_BluetoothExchangeLog cBTLogConsole;
    Game_SteamGunApp parent;
    Actor_PanelBottom_Status ths = this;

    /**
     * Last code accepted by setStatus for each slot. The starting codes match the regions the
     * sprites are created from in the constructor, so the fields and the pictures agree before any
     * update.
     */
    public int ICON_connectStatus_Code = STATUS_icon_connect_disable;
    public int ICON_stopStatus_Code = STATUS_icon_stop_grey;
    public int ICON_engineeringMode_Code = STATUS_icon_engeneering_grey;
    public int ICON_serviceStatus_Code = STATUS_icon_service_grey;
    public int ICON_battaryStatus_Code = STATUS_icon_battery_grey;



    TextureAtlas theAtlas;


    Actor_TextureLayer act_bottom_panel;

    /**
     * One sprite per slot. setStatus swaps its region in place, while the regions listed under it
     * only serve as sources.
     */
    Sprite sIcon_connectStatus;
    TextureRegion icon_connect_disable;
    TextureRegion icon_connect_error;
    TextureRegion icon_connect_established;
    TextureRegion icon_connect_established_download;
    TextureRegion icon_connect_established_upload;
    TextureRegion icon_connect_inprogress_a;
    TextureRegion icon_connect_inprogress_b;


    Sprite sIcon_stopStatus;
    TextureRegion icon_stop_grey;
    TextureRegion icon_stop_red;

    Sprite sIcon_engineeringMode;
    TextureRegion icon_engeneering_grey;
    TextureRegion icon_engeneering_orange;


    Sprite sIcon_serviceStatus;
    TextureRegion icon_service_green;
    TextureRegion icon_service_grey;
    TextureRegion icon_service_red;
    TextureRegion icon_service_yellow;


    Sprite sIcon_battaryStatus;
    TextureRegion icon_battery_grey;
    TextureRegion icon_battery_level_1;
    TextureRegion icon_battery_level_2;
    TextureRegion icon_battery_level_3;
    TextureRegion icon_battery_level_4;
    /**
     * Loads the background and every icon region by name from the atlas, and each sprite starts on
     * its grey or disabled region. Only the background is added as a child; the sprites are not
     * actors and appear only through draw. Sprite sizes come from the atlas regions until
     * sizeChanged first runs.
     */
    public Actor_PanelBottom_Status(TextureAtlas theAtlas)
    {
        this.theAtlas = theAtlas;
        act_bottom_panel =  new Actor_TextureLayer(this.theAtlas, "bg_bottom_panel");


        sIcon_connectStatus = this.theAtlas.createSprite("icon_connect_disable");
        icon_connect_disable = this.theAtlas.findRegion("icon_connect_disable");
        icon_connect_error = this.theAtlas.findRegion("icon_connect_error");
        icon_connect_established = this.theAtlas.findRegion("icon_connect_established");
        icon_connect_established_download = this.theAtlas.findRegion("icon_connect_established_download");
        icon_connect_established_upload = this.theAtlas.findRegion("icon_connect_established_upload");
        icon_connect_inprogress_a = this.theAtlas.findRegion("icon_connect_inprogress_a");
        icon_connect_inprogress_b = this.theAtlas.findRegion("icon_connect_inprogress_b");


        sIcon_stopStatus = this.theAtlas.createSprite("icon_stop_grey");
        icon_stop_grey = this.theAtlas.findRegion("icon_stop_grey");
        icon_stop_red = this.theAtlas.findRegion("icon_stop_red");

        sIcon_engineeringMode = this.theAtlas.createSprite("icon_engeneering_grey");
        icon_engeneering_grey = this.theAtlas.findRegion("icon_engeneering_grey");
        icon_engeneering_orange = this.theAtlas.findRegion("icon_engeneering_orange");


        sIcon_serviceStatus = this.theAtlas.createSprite("icon_service_grey");
        icon_service_green = this.theAtlas.findRegion("icon_service_green");
        icon_service_grey = this.theAtlas.findRegion("icon_service_grey");
        icon_service_red = this.theAtlas.findRegion("icon_service_red");
        icon_service_yellow = this.theAtlas.findRegion("icon_service_yellow");


        sIcon_battaryStatus = this.theAtlas.createSprite("icon_battery_grey");
        icon_battery_grey = this.theAtlas.findRegion("icon_battery_grey");
        icon_battery_level_1 = this.theAtlas.findRegion("icon_battery_level_1");
        icon_battery_level_2 = this.theAtlas.findRegion("icon_battery_level_2");
        icon_battery_level_3 = this.theAtlas.findRegion("icon_battery_level_3");
        icon_battery_level_4 = this.theAtlas.findRegion("icon_battery_level_4");


        addActor(act_bottom_panel);


        setTouchable(Touchable.enabled);
        ths.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Click coordinates arrive in this panel's local space, but draw sets the sprite's
                // position in parent space by adding getX and getY. Subtracting the panel's
                // position brings the sprite bounds into local space. The test only means
                // something after the first draw has placed the sprite.
                if ((x>= sIcon_connectStatus.getX()-ths.getX())&&
                        (x< sIcon_connectStatus.getX()+ sIcon_connectStatus.getWidth()-ths.getX())) {
                    if ((y >= sIcon_connectStatus.getY()-ths.getY()) &&
                            (y < sIcon_connectStatus.getY() + sIcon_connectStatus.getHeight()-ths.getY())) {
                        // Toggle: a pop-up still on a stage is removed, hidden and dropped. A null
                        // pop-up, or one no longer on any stage, is replaced by whatever showPopUp
                        // returns for this panel's stage.
                        if((cBTLogConsole!=null)&&(cBTLogConsole.getStage()!=null)) {
                            cBTLogConsole.remove();
                            cBTLogConsole.setVisible(false);
                            cBTLogConsole = null;
                        }
                        else  cBTLogConsole = Actor_PanelBottom_PopUp_BluetoothExchangeLog.showPopUp(ths.getStage());
                    }
                }

            }
        });

    }


    /**
     * Switches one slot's icon. A code that is not one of that slot's codes returns early and
     * leaves both the sprite and the stored code unchanged, and an unknown slot id matches no case
     * and does nothing. For example, setStatus(ICON_battaryStatus, STATUS_icon_battery_level_3)
     * sets the battery sprite to icon_battery_level_3 and stores 18.
     */
    public void setStatus(int STATUS_TYPE, int STATUS_CODE)
    {
        switch(STATUS_TYPE)
        {
            case ICON_connectStatus:
                if(STATUS_CODE == this.STATUS_icon_connect_disable)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_disable);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_error)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_error);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_established)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_established);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_established_download)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_established_download);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_established_upload)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_established_upload);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_inprogress_a)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_inprogress_a);
                }
                else if(STATUS_CODE == this.STATUS_icon_connect_inprogress_b)
                {
                    this.sIcon_connectStatus.setRegion(icon_connect_inprogress_b);
                }
                else return;
                // Reached only after a matching branch swapped the region, so the stored code
                // follows the picture.
                ICON_connectStatus_Code = STATUS_CODE;
                break;
            case ICON_stopStatus:
                if(STATUS_CODE == this.STATUS_icon_stop_grey)
                {
                    this.sIcon_stopStatus.setRegion(icon_stop_grey);
                }
                else if(STATUS_CODE == this.STATUS_icon_stop_red)
                {
                    this.sIcon_stopStatus.setRegion(icon_stop_red);
                }
                else return;
                ICON_stopStatus_Code = STATUS_CODE;
                break;
            case ICON_engineeringMode:
                if(STATUS_CODE == this.STATUS_icon_engeneering_grey)
                {
                    this.sIcon_engineeringMode.setRegion(icon_engeneering_grey);
                }
                else if(STATUS_CODE == this.STATUS_icon_engeneering_orange)
                {
                    this.sIcon_engineeringMode.setRegion(icon_engeneering_orange);
                }
                else return;
                ICON_engineeringMode_Code = STATUS_CODE;
                break;
            case ICON_serviceStatus:
                if(STATUS_CODE == this.STATUS_icon_service_green)
                {
                    this.sIcon_serviceStatus.setRegion(icon_service_green);
                }
                else if(STATUS_CODE == this.STATUS_icon_service_grey)
                {
                    this.sIcon_serviceStatus.setRegion(icon_service_grey);
                }
                else if(STATUS_CODE == this.STATUS_icon_service_red)
                {
                    this.sIcon_serviceStatus.setRegion(icon_service_red);
                }
                else if(STATUS_CODE == this.STATUS_icon_service_yellow)
                {
                    this.sIcon_serviceStatus.setRegion(icon_service_yellow);
                }
                else return;
                ICON_serviceStatus_Code = STATUS_CODE;
                break;
            case ICON_battaryStatus:
                if(STATUS_CODE == this.STATUS_icon_battery_grey)
                {
                    this.sIcon_battaryStatus.setRegion(icon_battery_grey);
                }
                else if(STATUS_CODE == this.STATUS_icon_battery_level_1)
                {
                    this.sIcon_battaryStatus.setRegion(icon_battery_level_1);
                }
                else if(STATUS_CODE == this.STATUS_icon_battery_level_2)
                {
                    this.sIcon_battaryStatus.setRegion(icon_battery_level_2);
                }
                else if(STATUS_CODE == this.STATUS_icon_battery_level_3)
                {
                    this.sIcon_battaryStatus.setRegion(icon_battery_level_3);
                }
                else if(STATUS_CODE == this.STATUS_icon_battery_level_4)
                {
                    this.sIcon_battaryStatus.setRegion(icon_battery_level_4);
                }
                else return;
                ICON_battaryStatus_Code = STATUS_CODE;
                break;
        }
    }




    public Actor hit (float x, float y, boolean touchable) {
        if(x>=0&&x<getWidth()&&y>=0&&y<getHeight())
        {
            return super.hit(x, y, touchable);
        }
        else return super.hit(x, y, touchable);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Called by scene2d when the size changes. The background fills the panel and each icon
     * becomes a square one tenth of the width on each side, so an 800-wide panel gets 80 by 80
     * icons. The panel height has no effect on icon size.
     */
    public void sizeChanged()
    {
        act_bottom_panel.setSize(getWidth(), getHeight());
        sIcon_connectStatus.setSize(getWidth()/10, getWidth()/10);
        sIcon_stopStatus.setSize(getWidth()/10, getWidth()/10);
        sIcon_engineeringMode.setSize(getWidth()/10, getWidth()/10);
        sIcon_serviceStatus.setSize(getWidth()/10, getWidth()/10);
        sIcon_battaryStatus.setSize(getWidth()/10, getWidth()/10);
    }
    /**
     * Children are drawn first so the icons land on top of the background.
     */
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // The width is split into five equal slots, with each icon centred in one at 1, 3, 5, 7
        // and 9 tenths of the width. With width 800 the centres are 80, 240, 400, 560 and 720 from
        // the panel's left edge, and each 80-wide icon fills half of its 160-wide slot. Centring
        // vertically at half the icon's own height rests the icon's bottom on the panel's bottom
        // edge. Positions are recomputed every frame, so the icons follow the panel when it moves.
        sIcon_connectStatus.setCenter(getX()+(getWidth()*1.f)/(10.f), getY()+(sIcon_connectStatus.getHeight()*1.f)/(2.f));
        sIcon_stopStatus.setCenter(getX()+(getWidth()*3.f)/(10.f), getY()+(sIcon_stopStatus.getHeight()*1)/(2.f));
        sIcon_engineeringMode.setCenter(getX()+(getWidth()*5.f)/(10.f), getY()+(sIcon_engineeringMode.getHeight()*1.f)/(2.f));
        sIcon_serviceStatus.setCenter(getX()+(getWidth()*7.f)/(10.f), getY()+(sIcon_serviceStatus.getHeight()*1.f)/(2.f));
        sIcon_battaryStatus.setCenter(getX()+(getWidth()*9.f)/(10.f), getY()+(sIcon_battaryStatus.getHeight()*1.f)/(2.f));
        // After super.draw the batch is back in the parent's coordinates, which is why the
        // positions above add getX and getY.
        sIcon_connectStatus.draw(batch);
        sIcon_stopStatus.draw(batch);
        sIcon_engineeringMode.draw(batch);
        sIcon_serviceStatus.draw(batch);
        sIcon_battaryStatus.draw(batch);
        batch.flush();
    }
}
