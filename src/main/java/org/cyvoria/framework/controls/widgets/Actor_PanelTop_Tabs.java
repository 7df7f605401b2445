/*
 * Draws a four-part tab bar from atlas textures and turns touches on it into tab switches. Touches
 * are mapped to quarters of the width: hit returns the tab layer under the point, touchDown
 * previews that tab through setActiveTab, and touchUp commits it through switchTab. switchTab
 * refuses the two middle tabs while their disabled flags are set, and tells the registered
 * TabSwitchListener when the switched index really changes. setActiveTab raises one tab layer and
 * picks every icon's region, and draw depends on the references it sets, so the constructor calls
 * it once. The tab layers are drawn as Group children; the icons are sprites drawn by hand
 * afterwards in local coordinates.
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
import org.cyvoria.main.Game_SteamGunApp;

/**
 * A row of 4 tabs, each taking a quarter of the width, with an icon centered on every tab.
 * Tabs 2 and 3 can be disabled, in which case they can't be switched to.
 */
public class Actor_PanelTop_Tabs extends Group {

    /**
     * Flags for tab indices 1 and 2, which are zero-based. They are read only inside setActiveTab
     * and switchTab, so after changing one, call update() to refresh the icons.
     */
    public boolean isTab2Diabled = true;
    public boolean isTab3Diabled = true;
    /**
     * Notified when the switched tab changes.
     */
    public interface TabSwitchListener {
        /**
         * Indices are zero-based, 0 to 3; this is called only when the index actually changed.
         */
        public void OnTabSwitched(int newTabNo, int oldTabNo);
    }
    Game_SteamGunApp parent;
    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }
    TabSwitchListener tabSwitchListener;
    Actor_PanelTop_Tabs ths = this;

    /**
     * One listener shared by the group and all four tabs. Each handler picks the tab by which
     * quarter of the width x falls in.
     */
    ClickListener tabsClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Example: with a width of 400, x = 150 fails x < 100 and passes x < 200, so tab 1 is
            // chosen.
            if (x < getWidth() * 1 / 4) {
                setActiveTab(0);
            } else if (x < getWidth() * 2 / 4) {
                setActiveTab(1);
            } else if (x < getWidth() * 3 / 4) {
                setActiveTab(2);
            } else {
                setActiveTab(3);
            }

            // Returning true claims the touch, so touchUp is later delivered to this listener.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Press and release may land on different tabs; only the quarter under the release is
            // committed.
            if (x < getWidth() * 1 / 4) {
                switchTab(0);
            } else if (x < getWidth() * 2 / 4) {
                switchTab(1);
            } else if (x < getWidth() * 3 / 4) {
                switchTab(2);
            } else {
                switchTab(3);
            }

        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (x < getWidth() * 1 / 4) {
                setActiveTab(0);
            } else if (x < getWidth() * 2 / 4) {
                setActiveTab(1);
            } else if (x < getWidth() * 3 / 4) {
                setActiveTab(2);
            } else {
                setActiveTab(3);
            }
        }
    };
    Actor_TextureLayer tab1;
    Actor_TextureLayer tab2;
    Actor_TextureLayer tab3;
    Actor_TextureLayer tab4;
    Sprite icon_tab1;
    Sprite icon_tab2;
    Sprite icon_tab3;
    Sprite icon_tab4;
    /**
     * Holds a reference to an icon associated with the currently active tab
     */
    Sprite icon_Active;
    /**
     * Internal reference to the currently active tab; drawn again on top of the others
     */
    Actor_TextureLayer tab_active;
    TextureAtlas theAtlas;
    /**
     * Committed tab index, 0 to 3, kept apart from the tab that is only highlighted while a touch
     * is down.
     */
    int cSwitchedTabN = 0;
    TextureAtlas.AtlasRegion theTexture;
    /**
     * Icon regions of each tab in its normal, active and disabled states.
     */
    TextureRegion
            icon_tab1_info,
            icon_tab1_info_active,
            icon_tab2_settings,
            icon_tab2_settings_active,
            icon_tab2_settings_disabled,
            icon_tab3_profiles,
            icon_tab3_profiles_active,
            icon_tab3_profiles_disabled,
            icon_tab4_wikihelp,
            icon_tab4_wikihelp_active
            ;

    public Actor_PanelTop_Tabs(TextureAtlas theContainingAtlas) {
        theAtlas = theContainingAtlas;

        // Each layer gets the group's full size in sizeChanged; the art for its own quarter sits
        // inside it.
        tab1 = new Actor_TextureLayer(theAtlas, "tabs_complex_pos1of4");
        tab2 = new Actor_TextureLayer(theAtlas, "tabs_complex_pos2of4");
        tab3 = new Actor_TextureLayer(theAtlas, "tabs_complex_pos3of4");
        tab4 = new Actor_TextureLayer(theAtlas, "tabs_complex_pos4of4");

        // initial icons: tab 1 active, tabs 2 and 3 disabled
        icon_tab1 = theAtlas.createSprite("icon_tab1_info_active");
        // Sprites are created once and never replaced; setActiveTab only changes their regions, so
        // position and scale are kept.
        icon_tab2 = theAtlas.createSprite("icon_tab2_settings_disabled");
        icon_tab3 = theAtlas.createSprite("icon_tab3_profiles_disabled");
        icon_tab4 = theAtlas.createSprite("icon_tab4_wikihelp");

        icon_tab1_info = theAtlas.findRegion("icon_tab1_info");
        icon_tab1_info_active = theAtlas.findRegion("icon_tab1_info_active");
        icon_tab2_settings = theAtlas.findRegion("icon_tab2_settings");
        icon_tab2_settings_active = theAtlas.findRegion("icon_tab2_settings_active");
        icon_tab2_settings_disabled = theAtlas.findRegion("icon_tab2_settings_disabled");
        icon_tab3_profiles = theAtlas.findRegion("icon_tab3_profiles");
        icon_tab3_profiles_active = theAtlas.findRegion("icon_tab3_profiles_active");
        icon_tab3_profiles_disabled = theAtlas.findRegion("icon_tab3_profiles_disabled");
        icon_tab4_wikihelp = theAtlas.findRegion("icon_tab4_wikihelp");
        icon_tab4_wikihelp_active = theAtlas.findRegion("icon_tab4_wikihelp_active");

        //
        // set-up logical z-ordering of stacking of tabs
        //

        addActor(tab1);
        // Order of adding sets the starting stack, with tab4 on top until setActiveTab raises
        // another tab.
        addActor(tab2);
        addActor(tab3);
        addActor(tab4);

        //
        // the same listener on the group and on every tab
        //
        addListener(tabsClickListener);
        // The tabs get the listener too, because hit returns a tab rather than the group as the
        // touch target.
        tab1.addListener(tabsClickListener);
        tab2.addListener(tabsClickListener);
        tab3.addListener(tabsClickListener);
        tab4.addListener(tabsClickListener);

        setTouchable(Touchable.enabled);
        // Sets icon_Active and tab_active before the first draw, which dereferences both.
        setActiveTab(cSwitchedTabN);
    }

    /**
     * Changes only what is shown and never cSwitchedTabN. A disabled tab can still be highlighted
     * here and keeps its disabled icon. Any index other than 1, 2 or 3 falls to tab 0.
     */
    void setActiveTab(int tabToActivateNo) {
        switch (tabToActivateNo) {
            case 1:
                // A z-index past the child count moves this layer to the end of the children, so
                // it draws over the other three.
                tab2.setZIndex(10);
                icon_tab1.setRegion(icon_tab1_info);
                icon_tab2.setRegion(isTab2Diabled ? icon_tab2_settings_disabled : icon_tab2_settings_active);
                icon_tab3.setRegion(isTab3Diabled ? icon_tab3_profiles_disabled : icon_tab3_profiles);
                icon_tab4.setRegion(icon_tab4_wikihelp);
                icon_Active=icon_tab2;
                tab_active = tab2;
                break;
            case 2:
                tab3.setZIndex(10);
                icon_tab1.setRegion(icon_tab1_info);
                icon_tab2.setRegion(isTab2Diabled ? icon_tab2_settings_disabled : icon_tab2_settings);
                icon_tab3.setRegion(isTab3Diabled ? icon_tab3_profiles_disabled : icon_tab3_profiles_active);
                icon_tab4.setRegion(icon_tab4_wikihelp);
                icon_Active=icon_tab3;
                tab_active = tab3;
                break;
            case 3:
                tab4.setZIndex(10);
                icon_tab1.setRegion(icon_tab1_info);
                icon_tab2.setRegion(isTab2Diabled ? icon_tab2_settings_disabled : icon_tab2_settings);
                icon_tab3.setRegion(isTab3Diabled ? icon_tab3_profiles_disabled : icon_tab3_profiles);
                icon_tab4.setRegion(icon_tab4_wikihelp_active);
                icon_Active=icon_tab4;
                tab_active = tab4;
                break;
            default:
                tab1.setZIndex(10);
                icon_tab1.setRegion(icon_tab1_info_active);
                icon_tab2.setRegion(isTab2Diabled ? icon_tab2_settings_disabled : icon_tab2_settings);
                icon_tab3.setRegion(isTab3Diabled ? icon_tab3_profiles_disabled : icon_tab3_profiles);
                icon_tab4.setRegion(icon_tab4_wikihelp);
                icon_Active=icon_tab1;
                tab_active = tab1;
                break;
        }
    }

    /**
     * Reapplies the visuals of the committed tab, for example after a disabled flag has been
     * changed.
     */
    public void update(){
        setActiveTab(cSwitchedTabN);
    }

    /**
     * Returns true only when the committed index changed. Example: on tab 0 with tab 2 disabled,
     * switchTab(2) stays at 0, returns false and notifies no one.
     */
    public boolean switchTab(int tabToActivateNo) {
        boolean hasNonQueryTabSwitchChanged=true;
        int tabOld = cSwitchedTabN;
        switch (tabToActivateNo) {
            case 1:

                // The visuals are reapplied even when the switch is refused, which undoes a
                // highlight that touchDown made.
                if(!isTab2Diabled) // a disabled tab can't be switched to
                    cSwitchedTabN = 1;
                setActiveTab(cSwitchedTabN);
                break;
            case 2:

                if(!isTab3Diabled) // a disabled tab can't be switched to
                    cSwitchedTabN = 2;
                setActiveTab(cSwitchedTabN);
                break;
            case 3:
                // The last tab has no disabled flag and is always accepted.
                cSwitchedTabN =3;
                setActiveTab(cSwitchedTabN);
                break;
            default:
                // Tab 0 and every out-of-range index, negative ones included, commit tab 0.
                cSwitchedTabN=0;
                setActiveTab(cSwitchedTabN);
                break;
        }
        // A switch to the current tab counts as no change, so the listener is not called.
        if (tabOld != cSwitchedTabN){
            if (null != tabSwitchListener)
                tabSwitchListener.OnTabSwitched(cSwitchedTabN, tabOld);
        } else {
            hasNonQueryTabSwitchChanged=false;
        }
        return hasNonQueryTabSwitchChanged;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Points outside the group's bounds return null, so the touch goes to actors below. The
        // touchable argument is not checked.
        if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            if (x < getWidth() * 1 / 4) {
                return tab1;
            } else if (x < getWidth() * 2 / 4) {
                return tab2;
            } else if (x < getWidth() * 3 / 4) {
                return tab3;
            } else {
                return tab4;
            }

        }
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void sizeChanged() {
        // All four layers cover the whole group, so touch x is the same in the group's and in a
        // tab's coordinates.
        tab1.setSize(getWidth(), getHeight());
        tab2.setSize(getWidth(), getHeight());
        tab3.setSize(getWidth(), getHeight());
        tab4.setSize(getWidth(), getHeight());

        // The icon size follows its atlas region times this fixed factor and does not depend on
        // the group's size.
        icon_tab1.setScale(1.75f);
        icon_tab2.setScale(1.75f);
        icon_tab3.setScale(1.75f);
        icon_tab4.setScale(1.75f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // draw the icons in the group's local coordinates
        if (super.isTransform()) {
            // Sprites draw in batch coordinates, so the group's transform is applied to let them
            // be placed in local coordinates.
            applyTransform(batch, computeTransform());
        }

        // Icons are centred on the middle of each quarter: with a width of 400 they sit at x = 50,
        // 150, 250 and 350.
        icon_tab1.setCenter(getWidth()*1/8,getHeight()/2);
        icon_tab2.setCenter(getWidth()*3/8,getHeight()/2);
        icon_tab3.setCenter(getWidth()*5/8,getHeight()/2);
        icon_tab4.setCenter(getWidth()*7/8,getHeight()/2);
        icon_tab1.draw(batch);
        icon_tab2.draw(batch);
        icon_tab3.draw(batch);
        icon_tab4.draw(batch);
        // The active tab is drawn again over all icons, then its own icon on top. Both are set
        // by setActiveTab, which the constructor runs first.
        tab_active.draw(batch, parentAlpha);
        // The active icon is drawn a second time, so it appears over its raised tab layer.
        icon_Active.draw(batch);

        if (super.isTransform()) {
            // Puts back the batch transform that applyTransform replaced, before sibling actors
            // draw.
            resetTransform(batch);
        }

        // Sends the queued sprites to the GPU now, inside this actor's drawing.
        batch.flush();

    }
}
