/*
 * Base group for list elements that can keep a reference to their enclosing list view and scroll
 * pane. Both setters return this so they can be chained right after construction.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;

public class AActor_ListEl_Proteus extends Group {

	protected Actor_ListView_DiscretPositioned cOptionList_mainMenu;

    /**
     * Does nothing until setParentScrollPan has supplied a pane. Otherwise it cancels that pane's
     * current scrolling, for example so a touch on this element is not taken as a drag.
     */
    public void setParentScrollingCancelled() {
		if(parentScrollp!=null)parentScrollp.cancel();
	}
    
    AActor_ListEl_Proteus ths = this;

    ScrollPane parentScrollp;

	public AActor_ListEl_Proteus setParentScrollPan(ScrollPane cScrollPan_OptionList) {
		parentScrollp = cScrollPan_OptionList;
		return this;
	}
    
	public AActor_ListEl_Proteus setParentActorListView(Actor_ListView_DiscretPositioned cOptionList_mainMenu) {
		this.cOptionList_mainMenu = cOptionList_mainMenu;
		return this;
	}

}
