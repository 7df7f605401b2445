/*
 * Moves an orthographic camera in a straight line to a target over a set time, one step per act
 * call, and tells an optional listener each new position. setMoveTo sets the target and the
 * per-unit speeds; act then advances the camera until the time is used up.
 */
package org.cyvoria.framework;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAnimation {
	
	OrthographicCamera	cCamera;
	
	float	xFin	= 0;
	float	yFin	= 0;
	
	float	dxSpeed_ms	= 0;
	float	dySpeed_ms	= 0;
	
	float	sTimeMsec	= 0;
	
	public CameraMoveListener cameraMoveListener = null;

	public interface CameraMoveListener {
		public void onCameraMoved(float x, float y);
	}

	public CameraAnimation(OrthographicCamera cCamera){
		this.cCamera = cCamera;
	}

	public void act(float delta) {
		// A zero or negative remaining time means no move; z is always set to 0.
		if (sTimeMsec > 0) {
			// Once delta exceeds the time left, the camera snaps to the target instead of
			// overshooting.
			if (delta > sTimeMsec) {
				cCamera.position.set(xFin, yFin, 0);
				if (cameraMoveListener != null)
					cameraMoveListener.onCameraMoved(cCamera.position.x, cCamera.position.y);
				sTimeMsec = 0;
			} else {
				cCamera.position.set(
						cCamera.position.x + (dxSpeed_ms * delta),
						cCamera.position.y + (dySpeed_ms * delta),
						0);
				if (cameraMoveListener != null)
					cameraMoveListener.onCameraMoved(cCamera.position.x, cCamera.position.y);
				sTimeMsec -= delta;
			}
		}
	}

	public void setMoveTo(float xFin, float yFin, float time) {
		this.xFin = xFin;
		this.yFin = yFin;
		this.sTimeMsec = time;
		
		// Time is in the same unit as act's delta. Moving x from 0 to 100 over 500 gives 0.2 per
		// unit, so act(16) moves 3.2. A time of 0 gives non-finite speeds, but act then never
		// moves the camera.
		this.dxSpeed_ms = (xFin - cCamera.position.x) / this.sTimeMsec;
		this.dySpeed_ms = (yFin - cCamera.position.y) / this.sTimeMsec;
	}
}
