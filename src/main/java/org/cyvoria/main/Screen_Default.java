/*
 * Builds and runs the app's main screen: a libGDX Stage holding six settings panels laid side by
 * side in world space, plus a tab bar and a status bar that follow an animated camera from panel
 * to panel. The constructor places every panel and records each one under a menu key in
 * cameraNavigationPoints. Later, setCameraOnMenu pans the camera to the panel behind a key, and
 * the camera-move callback keeps both bars pinned to the viewport edges. A Bluetooth observer, fed
 * by the connection object and by its own 50 ms timer, turns device events into status-bar codes
 * and into timestamped lines in a bounded commLog, which other threads read through copies. The
 * back key is caught by a wrapping input processor that asks for confirmation before exiting.
 */
package org.cyvoria.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.cyvoria.framework.CameraAnimation;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_0A_StartPanel;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_0B_RoOpts;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_1A_EdOpts;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_2A_ProtProfiles;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_3A_ProtWiki;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.framework.controls.widgets.Actor_PanelBottom_Status;
import org.cyvoria.framework.controls.widgets.Actor_PanelTop_Tabs;
import org.cyvoria.framework.notused.Actor_BtConnectionDebugPanel;
import org.normeno.devcomm.IBluetoothSynkConnection;

/**
 * Implements both Screen and InputProcessor; the static fields ths, cam and renderThread expose
 * the most recently constructed screen, its camera and the last rendering thread to other classes.
 */
public class Screen_Default implements Screen, InputProcessor
{

    //////////
    //SYSTEM
    Game_SteamGunApp thisApp;
    /**
     * Owns every panel and both bars; its viewport is switched to cam in the constructor, and it
     * is disposed in dispose().
     */
    public Stage            theStage;

    //////////
    //MODIFIABLE USER INTERFACE ZONES
    //MENU ITEM
    //CAMERA CONTROL
    private float  cMenuBorder;
    /**
     * Panel size, copied from the skin's raw menu border dimensions; it equals defViewport's size,
     * so panel slots are one width plus a 10-unit border apart.
     */
    private float  cMenuHeight;
    private float  cMenuWidth;
    /**
     * Moves cam toward the target set by setCameraOnMenu; it is advanced in render() and reports
     * each move to updateActorPositionsAfterCameraMove.
     */
    CameraAnimation cCamAnim;

    //////////
    //MODIFIABLE USER INTERFACE ZONES
    //MENU ITEM ACTUAL
    // root
    private Actor_ListView_DiscretPositioned cOptionList_mainMenu;
    // gun_static_opts
    private Actor_TabPanel_0B_RoOpts      cOptionList_GunMenu_RoOptions;
    // gun_editable_opts
    private Actor_TabPanel_1A_EdOpts cOptionList_GunMenu_EdOptions;

    //////////
    //MODIFIABLE USER INTERFACE ZONES
    //MENU ITEM TABS
    public Actor_PanelTop_Tabs    tabs;

    //////////
    //MODIFIABLE USER INTERFACE ZONES
    //MENU ZONE STATUSBAR
    public Actor_PanelBottom_Status statusp;

    /**
     * Ключ точки привязки камеры для панели параметров микроконтроллера (только чтение).
     */
    public static final String MENUNAME_TAB1_RO_OPTS = "gun_static_opts";
    /**
     * Ключ точки привязки камеры для панели изменяемых параметров микроконтроллера.
     */
    public static final String MENUNAME_TAB2_ED_OPTS = "gun_editable_opts";
    /**
     * Ключ точки привязки камеры для отладочной панели обмена по Bluetooth.
     */
    public static final String MENUNAME_DEV_BTCOMM = "gun_bt_dev_comm";
    /**
     * Ключ корневой (main) точки привязки экрана.
     */
    public static final String MENUNAME_TAB0_WELCOME_PANEL = "root";
    /***
     * Ключ точки привязки камеры для панели загрузки профилей.
     */
    public static final String MENUNAME_TAB3_PROFILELOAD   = "MENUNAME_TAB3_PROFILELOAD";
    /***
     * Ключ точки привязки камеры для вики.
     */
    public static final String MENUNAME_TAB4_WIKI   = "MENUNAME_TAB4_WIKI";

    /**
     * Точки привязки камеры по имени меню.
     */
    HashMap<String, Actor> cameraNavigationPoints;

    //IMAGES AND BACKGROUND
    public Map<String, Texture> textures;
    private TextureRegion bgTexture;

    private TextureRegion list_topEl_texture;
    private TextureRegion list_midEl_texture;
    private TextureRegion list_lastEl_texture;

    public static final String DEVMSG_WELCOME = "HI!";
    public static final String DEVMSG_LOGERR  = "Login?";
    public static final String DEVMSG_WAIT4PARANID  = "WaitForParamId";
    public static final String DEVMSG_UNNKCOMM  = "UnnknownCommand";

    /**
     * Предыдущий скрин
     */
    public static String previousScreenName = "";
    /**
     * Камера экрана.
     */
    public  static OrthographicCamera cam;
    /** The thread that acts and draws the stage; the app's workers hand their changes to it. */
    public  static Thread renderThread;

    /**
     * Доступ к экземпляру.
     */
    public static Screen_Default       ths;
    /**
     * World rectangle of one panel slot at the origin; its width sets the horizontal step between
     * panels, and its size sets the camera's viewport.
     */
    private        Rectangle            defViewport;
    float std_Portret_W2H_bg = 0.625f;
    /**
     * Набор последних логов общения.
     */
    List<String> commLog = new LinkedList<String>();
    /**
     * Максимальное количество логов общения.
     */
    int    commLogMaxSize   = 100;
    /**
     * Size cache written under the commLog lock, so getCommLogSize can return it without locking;
     * it never exceeds commLogMaxSize.
     */
    int    commLogCSize     = 0;
    /**
     * Minutes, seconds and milliseconds only, so the stamps repeat every hour; it is used only
     * inside the commLog lock, because SimpleDateFormat instances keep mutable state.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss.SSS");;
    /**
     * Receives DeviceEvent objects from the Bluetooth connection and shares the commulutiveEvent
     * batch with its own timer task, which flushes stale batches and resets the read/write icon.
     */
    Observer cBtCommunicationObserver = new Observer()
    {

        /**
         * Накопленное событие обмена.
         */
        IBluetoothSynkConnection.DeviceEvent commulutiveEvent = new IBluetoothSynkConnection.DeviceEvent();
        {
            // Starts empty, so the first comparison of event names in processUpdate sees a real
            // string rather than null.
            commulutiveEvent.event = "";
            commulutiveEvent.data = "";
        }
        /**
         * Время последнего события чтения или записи.
         */
        Long      cmsecLastEv              = System.currentTimeMillis();
        /**
         * Время, после которого индикатор чтения/записи сбрасывается.
         */
        Long      cmsecRWIndicatorTimeout  = 500L;
        TimerTask cTask                    = new TimerTask()
        {
            @Override
            public void run()
            {
                // The indicator is reset only after more than 500 ms with no logged read or write;
                // cmsecLastEv is refreshed only when a record is logged, not while data is still
                // being accumulated.
                if (System.currentTimeMillis() - cmsecLastEv > cmsecRWIndicatorTimeout)
                {
                    // Codes 3 and 4 are the read and write codes set below. Resetting to 2, the
                    // code used for STATE_CONNECTED, and then flushing with forced=true logs any
                    // half-filled batch.
                    if (statusp != null && (statusp.ICON_connectStatus_Code == 3
                            || statusp.ICON_connectStatus_Code == 4))
                    {
                        statusp.setStatus(0, 2);
                        processUpdate(null, commulutiveEvent, true);
                    }
                }
            }
        };
        // java.util.Timer runs cTask on its own background thread, so timer-driven status changes
        // happen off the render thread; processUpdate is synchronized to serialize them with
        // observer callbacks.
        Timer cRerTimer   = new Timer();

        {//Start the timer
            // The first run comes after 50 ms, then one follows every 50 ms for the life of the
            // observer.
            cRerTimer.scheduleAtFixedRate(cTask, 50, 50);
        }

        @Override
        public void update(Observable observable, Object o)
        {
            //Пустое сообщение не обрабатываем.
            IBluetoothSynkConnection.DeviceEvent ev = (IBluetoothSynkConnection.DeviceEvent) o;
            // A null payload is dropped; any other argument is cast, so an object that is not a
            // DeviceEvent throws ClassCastException here.
            if (ev == null) return;
            //Process event
            processUpdate(observable, ev, false);
        }

        // Synchronized on the observer instance, so the timer thread and observer callbacks never
        // interleave inside it. Read and write chunks are batched in commulutiveEvent: each chunk
        // is appended after a space, and nothing is logged until the batch passes 48 characters, a
        // different kind of event arrives, or the timer forces a flush. A flush is recognized by
        // forced being true or by ev being the batch object itself.
        public synchronized void processUpdate(Observable observable, IBluetoothSynkConnection.DeviceEvent ev, boolean forced)
        {
            // Normalizing null to empty strings keeps the equals checks and the concatenation
            // below free of null.
            if (ev.event == null) ev.event = "";
            if (ev.data == null) ev.data = "";
            if ("EVENT_StateChange".equals(ev.event))
            {
                // ev.dev is dereferenced here, so state-change events must carry a device.
                String record = "STATE CHANGED: DEV[" + ev.dev.devInfo + "] STATE[" + ev.currentState + "]";
                Gdx.app.log("(commLog) ", "" + record);
                addCommLogRec(record);

                // Status slot 0 takes one code per state; slot 1 gets 8 for STATE_CONNECT_FAILED
                // and STATE_DISCONNECTED_LOST and 7 for the others. An unknown state changes
                // neither slot but is still logged.
                if ("STATE_NONE".equals(ev.currentState))
                {
                    statusp.setStatus(0, 0);
                    statusp.setStatus(1, 7);
                }
                else if ("STATE_LISTEN".equals(ev.currentState))
                {
                    statusp.setStatus(0, 5);
                    statusp.setStatus(1, 7);
                }
                else if ("STATE_CONNECTING".equals(ev.currentState))
                {
                    statusp.setStatus(0, 6);
                    statusp.setStatus(1, 7);
                }
                else if ("STATE_CONNECT_FAILED".equals(ev.currentState))
                {
                    statusp.setStatus(0, 1);
                    statusp.setStatus(1, 8);
                }
                else if ("STATE_CONNECTED".equals(ev.currentState))
                {
                    statusp.setStatus(0, 2);
                    statusp.setStatus(1, 7);
                }
                else if ("STATE_DISCONNECTED".equals(ev.currentState))
                {
                    statusp.setStatus(0, 0);
                    statusp.setStatus(1, 7);
                }
                else if ("STATE_DISCONNECTED_LOST".equals(ev.currentState))
                {
                    statusp.setStatus(0, 1);
                    statusp.setStatus(1, 8);
                }
                cam.update();
            }
            else if (!ev.event.equals(commulutiveEvent.event) || ev != commulutiveEvent && forced)
            {
                // && binds tighter than ||, so the test is "event kind differs, or (ev is not the
                // batch and forced)". Example: the batch holds EVENT_BytesIncome_Finished data
                // when a write event arrives; the names differ, so the recursive call logs the
                // READ record and empties the batch, and this call then starts a write batch. With
                // an empty batch the event name is "", and the recursive call matches no branch.
                processUpdate(null, commulutiveEvent, true);
            }
            if ("EVENT_BytesIncome_Finished".equals(ev.event))
            {
                synchronized (commulutiveEvent)
                {
                    // A fresh, unforced chunk is appended to the batch; a flush skips this step
                    // and logs ev directly.
                    if (!forced && ev != commulutiveEvent)
                    {
                        //Накапливаем
                        commulutiveEvent.data = commulutiveEvent.data + " " + ev.data;
                        commulutiveEvent.event = ev.event;
                        // Example: with 16-character chunks the data grows to 17, then 34, then 51
                        // characters; 51 > 48, so the third chunk logs the whole batch and then
                        // clears it.
                        if (commulutiveEvent.data.length() > 48)
                        {
                            ev = commulutiveEvent;
                            forced = true;
                        }
                        else
                        {
                            // Below the limit nothing is logged, the status icon stays as it was,
                            // and cmsecLastEv is not touched.
                            return;
                        }
                    }
                    String record = "READ  <=[ " + ev.data + " ] ";
                    Gdx.app.log("(commLog) ", "" + record);
                    addCommLogRec(record);
                    // Code 3 marks a read; the timer task turns it back to 2 after 500 ms without
                    // further logged traffic.
                    statusp.setStatus(0, 3);
                    cmsecLastEv = System.currentTimeMillis();
                    // Clears the batch once it has been logged, so the next chunk starts a new
                    // one.
                    if (ev == commulutiveEvent || forced)
                    {
                        commulutiveEvent.event = "";
                        commulutiveEvent.data = "";
                    }
                }
                cam.update();
            }
            else if ("EVENT_Write_Finished".equals(ev.event))
            {
                synchronized (commulutiveEvent)
                { //Статус для дисплея
                    if (!forced && ev != commulutiveEvent)
                    {
                        //Накапливаем
                        commulutiveEvent.data = commulutiveEvent.data + " " + ev.data;
                        commulutiveEvent.event = ev.event;
                        // Uses the same 48-character limit and batching as for reads.
                        if (commulutiveEvent.data.length() > 48)
                        {
                            ev = commulutiveEvent;
                            forced = true;
                        }
                        else
                        {
                            return;
                        }
                    }
                    String record = "SEND=> [ " + ev.data + " ] ";
                    Gdx.app.log("(commLog) ", "" + record);
                    addCommLogRec(record);
                    // Code 4 marks a write; the timer task also resets it.
                    statusp.setStatus(0, 4);
                    cmsecLastEv = System.currentTimeMillis();
                    if (ev == commulutiveEvent || forced)
                    {
                        commulutiveEvent.event = "";
                        commulutiveEvent.data = "";
                    }
                }
                cam.update();
            }
        }

    };
    /**
     * The input processor that was active before doForw installed cLocalInpProc, or the stage if
     * none was set; every input except the back key is passed to it.
     */
    InputProcessor cOldInpProc;
    /**
     * Called with the camera centre after each animated move. It keeps the tab bar's top edge on
     * the viewport's top edge and the status bar's lower-left corner on the viewport's lower-left
     * corner. Example: centre (500, 400), a 400x800 viewport and a 60-high tab bar put tabs at
     * (300, 740) and statusp at (300, 0).
     */
    private void updateActorPositionsAfterCameraMove(float cx, float cy)
    {
        // An index past the child count moves the actor to the end of the stage's child list, so
        // both bars draw over the panels the camera slides across.
        tabs.setZIndex(100);
        statusp.setZIndex(100);
        tabs.setPosition(cx - cam.viewportWidth  / 2,0 +cam.viewportHeight / 2 + cy - tabs.getHeight());
        statusp.setPosition(cx - cam.viewportWidth  / 2,cy - cam.viewportHeight  / 2);
    }
    /**
     * Wraps cOldInpProc: only the back key is handled here, and every other event is forwarded
     * with its return value unchanged.
     */
    InputProcessor cLocalInpProc =  new InputProcessor()
    {

        @Override
        public boolean keyDown(int keycode)
        {
            if (keycode == Input.Keys.BACK)
            { //Define
                // Back is consumed here and never reaches cOldInpProc.
                Screen_Default.this.doBask();
                return true;
            }
            return Screen_Default.this.cOldInpProc.keyDown(keycode);
        }

        @Override
        public boolean keyUp(int keycode)
        {
            return Screen_Default.this.cOldInpProc.keyUp(keycode);
        }

        @Override
        public boolean keyTyped(char character)
        {
            return Screen_Default.this.cOldInpProc.keyTyped(character);
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button)
        {
            return Screen_Default.this.cOldInpProc.touchDown(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button)
        {
            return Screen_Default.this.cOldInpProc.touchUp(screenX, screenY, pointer, button);
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer)
        {
            return Screen_Default.this.cOldInpProc.touchDragged(screenX, screenY, pointer);
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY)
        {
            return Screen_Default.this.cOldInpProc.mouseMoved(screenX, screenY);
        }

        @Override
        public boolean scrolled(float amountX, float amountY)
        {
            return Screen_Default.this.cOldInpProc.scrolled(amountX, amountY);
        }
    };

    /**
     * Order matters here. The stage is installed before doForw so that it becomes cOldInpProc. The
     * panels are placed before cam is built from defViewport's size. setCameraOnMenu runs only
     * after tabs and statusp exist, since the camera-move listener repositions them.
     */
    public Screen_Default(Game_SteamGunApp cApp)
    {
        cameraNavigationPoints = new HashMap<String, Actor>();
        this.defViewport = new Rectangle();
        this.thisApp = cApp;
        ths = this;
        thisApp.isConnected = false;
        thisApp.isOperationMode = false;
        thisApp.isDemoMode = false;
        theStage = new Stage();
        Gdx.input.setInputProcessor(this.theStage);
        Gdx.input.setCatchBackKey(true);
        doForw();

        ///////////////////////////////////
        //Explicitly define the positions of the background index elements and the corresponding setting pages
        Skin  theSkin               = SkinAttrs_Proteus.theSkin;
        cMenuBorder = 10f;
        cMenuHeight = SkinAttrs_Proteus.menu_border_height_raw;
        cMenuWidth  = SkinAttrs_Proteus.menu_border_width_raw;
        defViewport.setPosition(0f, 0f);
        // The border terms are multiplied by 0, so the slot is exactly the raw menu size.
        defViewport.setSize(SkinAttrs_Proteus.menu_border_width_raw + cMenuBorder * 0, SkinAttrs_Proteus.menu_border_height_raw + cMenuBorder * 0);
        cOptionList_mainMenu = new Actor_TabPanel_0A_StartPanel(cApp,SkinAttrs_Proteus.mainAtlas);
        cameraNavigationPoints.put(MENUNAME_TAB0_WELCOME_PANEL, cOptionList_mainMenu);
        // Take W as the raw menu width. Panels sit at x = 10 here, then at 2W+20, 3W+30, 4W+40 and
        // 5W+50 for the later slots, and at -W-10 for the Bluetooth debug panel. With W = 400 that
        // gives 10, 820, 1230, 1640, 2050 and -410; all share y = 10.
        cOptionList_mainMenu.setPosition(defViewport.getX() * 1 + cMenuBorder, defViewport.getY() + cMenuBorder);
        cOptionList_mainMenu.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(cOptionList_mainMenu);

        /////////////////MENU ITEM
        cOptionList_GunMenu_RoOptions = new Actor_TabPanel_0B_RoOpts(cApp, SkinAttrs_Proteus.mainAtlas);
        cOptionList_GunMenu_RoOptions.setRowSeparatorHeight(0);
        cameraNavigationPoints.put(MENUNAME_TAB1_RO_OPTS, cOptionList_GunMenu_RoOptions);
        cOptionList_GunMenu_RoOptions.setPosition(defViewport.getWidth() * 2 + cMenuBorder * 2, defViewport.getY() + cMenuBorder);
        cOptionList_GunMenu_RoOptions.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(cOptionList_GunMenu_RoOptions);
        /////////////////MENU ITEM
        cOptionList_GunMenu_EdOptions = new Actor_TabPanel_1A_EdOpts(cApp, SkinAttrs_Proteus.mainAtlas);
        cameraNavigationPoints.put(MENUNAME_TAB2_ED_OPTS, cOptionList_GunMenu_EdOptions);
        cOptionList_GunMenu_EdOptions.setPosition(defViewport.getWidth() * 3 + cMenuBorder * 3, defViewport.getY() + cMenuBorder);
        cOptionList_GunMenu_EdOptions.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(cOptionList_GunMenu_EdOptions);
        /////////////////MENU ITEM
        Actor_BtConnectionDebugPanel cOptionList_GunMenu_BT_DEV_OPTIONS = new Actor_BtConnectionDebugPanel(cApp);
        cOptionList_GunMenu_BT_DEV_OPTIONS.setPosition(0, 0);
        cameraNavigationPoints.put(MENUNAME_DEV_BTCOMM, cOptionList_GunMenu_BT_DEV_OPTIONS);
        cOptionList_GunMenu_BT_DEV_OPTIONS.setPosition(defViewport.getWidth() * -1 + cMenuBorder * -1, defViewport.getY() + cMenuBorder);
        cOptionList_GunMenu_BT_DEV_OPTIONS.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(cOptionList_GunMenu_BT_DEV_OPTIONS);

        /////////////////MENU ITEM
        Actor_TabPanel_2A_ProtProfiles theProfiles= new Actor_TabPanel_2A_ProtProfiles(cApp, SkinAttrs_Proteus.mainAtlas);
        cameraNavigationPoints.put(MENUNAME_TAB3_PROFILELOAD, theProfiles);
        theProfiles.setPosition(defViewport.getWidth() * 4 + cMenuBorder * 4, defViewport.getY() + cMenuBorder);
        theProfiles.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(theProfiles);
        /////////////////MENU ITEM
        Actor_TabPanel_3A_ProtWiki theWiki = new Actor_TabPanel_3A_ProtWiki(cApp, SkinAttrs_Proteus.mainAtlas);
        cameraNavigationPoints.put(MENUNAME_TAB4_WIKI, theWiki);
        theWiki.setPosition(defViewport.getWidth() * 5 + cMenuBorder * 5, defViewport.getY() + cMenuBorder);
        theWiki.setSize(cMenuWidth, cMenuHeight);
        theStage.addActor(theWiki);
        // The camera's viewport is one panel slot, so centring it on a panel shows that panel
        // alone.
        cam = new OrthographicCamera(defViewport.getWidth(), defViewport.getHeight());
        theStage.getViewport().setCamera(cam);
        cCamAnim = new CameraAnimation(cam);
        cCamAnim.cameraMoveListener = new CameraAnimation.CameraMoveListener(){

            @Override
            public void onCameraMoved(float x, float y) {
                Screen_Default.this.updateActorPositionsAfterCameraMove(x,y);
            }
        };
        ///////////////////////////////////
        Actor_PanelTop_Tabs.TabSwitchListener tabSwitchListener = new Actor_PanelTop_Tabs.TabSwitchListener()
        {

            @Override
            public void OnTabSwitched(int cnewTabNum, int coldTabNum)
            {
                // Tab 0 leads to the read-only parameters panel once operation or demo mode is on,
                // and to the welcome panel otherwise; tabs 1 to 3 map to fixed panels, and any
                // other number is ignored.
                if(cnewTabNum == 0 ){
                    if(thisApp.isOperationMode || thisApp.isDemoMode){
                        Screen_Default.this.setCameraOnMenu(MENUNAME_TAB1_RO_OPTS);
                    }else {
                        Screen_Default.this.setCameraOnMenu(MENUNAME_TAB0_WELCOME_PANEL);
                    }
                } else if(cnewTabNum == 1){
                    Screen_Default.this.setCameraOnMenu(MENUNAME_TAB2_ED_OPTS);
                }else if(cnewTabNum == 2){
                    Screen_Default.this.setCameraOnMenu(MENUNAME_TAB3_PROFILELOAD);
                }
                else if(cnewTabNum == 3){
                    Screen_Default.this.setCameraOnMenu(MENUNAME_TAB4_WIKI);
                }
            }
        };

        tabs = new Actor_PanelTop_Tabs(SkinAttrs_Proteus.mainAtlas);
        tabs.setSize(defViewport.getWidth(), SkinAttrs_Proteus.menu_border_top_field_4scroll); //Ширина панели равна ширине области просмотра
        // The height was just set to menu_border_top_field_4scroll, so this y works out to
        // defViewport's y, 0; the real top placement comes from
        // updateActorPositionsAfterCameraMove.
        tabs.setPosition(defViewport.getX(), defViewport.getY() + SkinAttrs_Proteus.menu_border_top_field_4scroll - tabs
                .getHeight());
        // Tab 0 is selected before the listener is attached, so this initial switch cannot reach
        // tabSwitchListener.
        tabs.switchTab(0);
        tabs.setTabSwitchListener(tabSwitchListener);
        theStage.addActor(tabs);
        ///////////////////////////////////
        //Register the global communication observer
        thisApp.bluetoothComObj.registerCommunicationObserver(cBtCommunicationObserver);

        statusp = new Actor_PanelBottom_Status(SkinAttrs_Proteus.mainAtlas);
        statusp.setSize(defViewport.getWidth(), SkinAttrs_Proteus.menu_border_bottom_field_4scroll); //не по центру
        statusp.setPosition(defViewport.getX(), defViewport.getY());
        theStage.addActor(statusp);

        ///////////////////////////////////
        //Write to global static container instances of the Screen_Default
        thisApp.defScreen = this;
        thisApp.theTabPanel = tabs;
        thisApp.theStatusBar = statusp;
        // The first camera target is the welcome panel.
        setCameraOnMenu(MENUNAME_TAB0_WELCOME_PANEL);


        thisApp.isConnected = false;
        thisApp.isOperationMode = false;
        thisApp.isDemoMode = false;
        // The tabs behind isTab2Diabled and isTab3Diabled start disabled; update() applies the
        // flags.
        thisApp.theTabPanel.isTab2Diabled = true;
        thisApp.theTabPanel.isTab3Diabled = true;
        thisApp.theTabPanel.update();
        cam.update();
    }

    /**
     * Добавляет запись в журнал обмена по Bluetooth (commLog) в формате "[mm:ss.SSS] запись";
     * хранится не более commLogMaxSize записей.
     *
     * @param record То что добавлять
     * @return текущий размер журнала
     */
    public int addCommLogRec(String record)
    {
        synchronized (commLog)
        {
            String frmtTime = formatter.format(Calendar.getInstance().getTime());
            commLog.add("[" + frmtTime + "] " + record);
            // Drops the oldest entry when the 101st is added, so the list holds at most
            // commLogMaxSize entries; LinkedList removes its head in constant time.
            if (commLog.size() > commLogMaxSize)
            {
                commLog.remove(0);
            }
            commLogCSize = commLog.size();
            return commLogCSize;
        }
    }

    /**
     * Reads the cached size without taking the commLog lock.
     */
    public int getCommLogSize()
    {
        return commLogCSize;
    }

    /**
     * Returns a new list copied under the lock, oldest entry first, so callers can iterate it
     * while the observer keeps appending.
     */
    public ArrayList<String> getCommLogRecs()
    {
        synchronized (commLog)
        {
            ArrayList<String> nc = new ArrayList<String>();
            nc.addAll(commLog);
            return nc;
        }
    }

    /**
     * Unknown keys are ignored. The target is the panel's centre: the welcome panel at x = 10 with
     * width 400 gives x = 210. The value 0.11 goes to setMoveTo unchanged. Panels that implement
     * IOnCameraFocus are told they gained focus; for any other panel the cast throws
     * ClassCastException, which the catch swallows.
     */
    public void setCameraOnMenu(String menuName)
    {
        Actor a = cameraNavigationPoints.get(menuName);
        if (a == null) return;
        cCamAnim.setMoveTo(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() / 2, 0.11f);
        try
        {
            IOnCameraFocus camFocus = (IOnCameraFocus) a;
            if (camFocus != null)
            {
                camFocus.onCamFocus();
            }
        }
        catch (Exception e)
        {
            //silence behaviour
        }
    }

    /**
     * Handles back with a 50 ms vibration and consumes it; any other key is left unhandled.
     */
    @Override
    public boolean keyDown(int keycode)
    {
        if (keycode == Input.Keys.BACK)
        {
            Gdx.input.vibrate(50);
            return true;
        }
        return false;
    }

    @Override
    public void show()
    {
        // Looks up the background and list-element regions from the main atlas each time the
        // screen is shown.
        bgTexture = SkinAttrs_Proteus.mainAtlas.findRegion("fone");
        list_topEl_texture = SkinAttrs_Proteus.mainAtlas.findRegion("options_list_first");
        list_midEl_texture = SkinAttrs_Proteus.mainAtlas.findRegion("options_list_element");
        list_lastEl_texture = SkinAttrs_Proteus.mainAtlas.findRegion("options_list_last");
    }

    @Override
    public void render(float delta)
    {
        // Refreshed on every frame, so it always names the thread currently rendering.
        renderThread = Thread.currentThread();
        // The camera animation advances with the delta passed in before the stage acts and draws,
        // so this frame is drawn from the moved camera.
        cCamAnim.act(delta);
        // clear the screen with black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage acts with Gdx.graphics.getDeltaTime() rather than with the delta argument.
        theStage.act(Gdx.graphics.getDeltaTime());
        theStage.draw();
    }

    /**
     * Реакция на потерю фокуса при остановке приложения.
     */
    @Override
    public void pause()
    {
    }

    /**
     * Возобновление приложения.
     */
    @Override
    public void resume()
    {
    }

    @Override
    public void resize(int width, int height)
    {
    }

    @Override
    public void hide()
    {
    }

    /**
     * Освобождает сцену и приложение.
     */
    @Override
    public void dispose()
    {
        // Disposes the stage first, then the owning app object.
        theStage.dispose();
        thisApp.dispose();
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    /**
     * Installs cLocalInpProc only once: the null check on cOldInpProc turns later calls into
     * no-ops, and the stage is used when no processor was set.
     */
    public void doForw()
    {
        if (cOldInpProc == null)
        {
            this.cOldInpProc = Gdx.input.getInputProcessor();
            if (this.cOldInpProc == null) this.cOldInpProc = this.theStage;
            Gdx.input.setInputProcessor(this.cLocalInpProc);
        }
    }

    /**
     * В демо-режиме выходит сразу, иначе спрашивает подтверждение выхода.
     */
    public void doBask()
    {
        // In demo mode, as reported by TheStatus, the app exits without asking.
        if(TheStatus.isDemoMode()){
            doBaskExit();
            return;
        }
        Runnable onYes = new Runnable(){
            public void run(){
                doBaskExit();
            }
        };
        // Choosing "no" does nothing and leaves the app running.
        Runnable onNo = new Runnable(){
            public void run(){}
        };

        // All three texts go through T.f before locServObj shows them in its confirmation dialog.
        thisApp.locServObj.confirmQuestion(T.f("Выйти из программы ?"),
                  T.f("да"), onYes, T.f("нет"), onNo);
    }

    public void doBaskExit()
    {
        // Gdx.app.exit schedules the end of the application rather than stopping it at once.
        Gdx.app.exit();
    }
}
