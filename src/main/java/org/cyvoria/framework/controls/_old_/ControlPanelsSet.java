/*
 * Keeps one shared registry of control panels, created lazily by getObj, which also runs init on
 * first creation. Each ProT_ControlPanel holds a panel's settable flag, order id, name, value code
 * and default title. Its cHandlers is not set by the constructor and must be assigned before a
 * list view asks it for an element. OptionHandlers subclasses supply a panel's list element and
 * its value-set element.
 */
package org.cyvoria.framework.controls._old_;

import java.util.ArrayList;

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;

// набор панелей управления

public class ControlPanelsSet {
    private static ControlPanelsSet ths;

    /**
     * Panels are kept in insertion order, and list views follow that order.
     */
    public ArrayList<ProT_ControlPanel> setOfControlPanels = new ArrayList<>();

    String localizationName = "";


    /**
     * The first call creates the instance and runs init; later calls return the same object.
     */
    public static ControlPanelsSet getObj() {
        if (ths == null) {
            ths = new ControlPanelsSet();
            ths.init();
        }
        return ths;
    }
    public void init(){
    }


    public abstract static class OptionHandlers {
        abstract public AActor_ListEl_Proteus onValueSet();
        abstract public AActor_ListEl_Proteus getListViewActor();

        ProT_ControlPanel cSteamGunValue;
    }
    public static class ProT_ControlPanel {
        public ArrayList<String> visValues;
        public boolean isSettable;
        public int orderId;
        public String name;
        public String valueCharCode;
        public String defTitle_rus;
        public OptionHandlers cHandlers;
        public ProT_ControlPanel(boolean isSettable, int orderId, String name, String valueCharCode, String defTitle_rus){
            this.isSettable=isSettable;
            this.orderId=orderId;
            this.name=name;
            this.valueCharCode=valueCharCode;
            this.defTitle_rus=defTitle_rus;
        }
    }
}
