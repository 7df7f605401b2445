/*
 * Marks list elements that must report an int through getValues_fromDev.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

public abstract class  AActor_ListEl_ProtPanel extends AActor_ListEl_Proteus {
	public abstract int getValues_fromDev();
}
