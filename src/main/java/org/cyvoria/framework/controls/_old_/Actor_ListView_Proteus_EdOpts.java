/*
 * Builds a list view of a header text element followed by one list element per control panel in
 * the shared ControlPanelsSet, in that set's order. Each panel element comes from its handlers'
 * getListViewActor. It is linked to this list view and its scroll pane before the finished list
 * goes to initTable. The act, draw and hit overrides only delegate to the superclass.
 */
package org.cyvoria.framework.controls._old_;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;
import java.util.Iterator;

import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_RoValuesPanelPart;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.framework.notused.Actor_ListEl_ExpPanel_SaveLoadSubMenu;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListView_Proteus_EdOpts extends Actor_ListView_DiscretPositioned {



    Skin theSkin=SkinAttrs_Proteus.theSkin;

    Game_SteamGunApp thisApp;



    protected Actor_ListEl_RoValuesPanelPart valueView_dev_attr07;
    protected Actor_ListEl_RoValuesPanelPart valueView_dev_attr08;

    private Actor_ListEl_ExpPanel_SaveLoadSubMenu loadSaveMenuButton;





    //Конструктор
    public Actor_ListView_Proteus_EdOpts(Game_SteamGunApp thisAppArg,TextureAtlas atlasArg) {
        super(atlasArg);
        isAutoTunedMode=false;
        this.thisApp=thisAppArg;
        ArrayList<Actor> inpActorsList=new ArrayList<Actor>();



        // The header element goes first, above every panel element.
        inpActorsList.add(new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin).setType(0)
                .setText(" Режимы стрельбы,"+
                        "\n датчики и мощность "));



        // Only panels already in the shared set when this constructor runs are listed. Each of
        // them needs its cHandlers assigned, because the handlers supply the element.
        Iterator<ControlPanelsSet.ProT_ControlPanel> iterator = ControlPanelsSet.getObj().setOfControlPanels.iterator();
        while (iterator.hasNext()){
            ControlPanelsSet.ProT_ControlPanel cControlPanl = iterator.next();
            inpActorsList.add(cControlPanl.cHandlers.getListViewActor()
                    .setParentActorListView(this).setParentScrollPan(scrollp));
        }


        // The table is built once, from the finished list.
        this.initTable(inpActorsList);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    @Override
    public void act(float delta) {



        super.act(delta);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

}
