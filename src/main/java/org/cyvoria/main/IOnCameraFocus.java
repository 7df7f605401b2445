package org.cyvoria.main;

/**
 * Implemented by actors or screens that must react when the camera focuses on them.
 */
public interface IOnCameraFocus {

	/**
	 * Called when the current actor and screen gets camera focus
	 */
	public void onCamFocus();
}
