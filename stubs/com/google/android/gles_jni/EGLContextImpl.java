// Stand-in for Android's EGL context handle, whose own class reaches native GL code: it only
// keeps its handle.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// Gives null here, unlike Android's class, which returns a GL object.
		return null;
	}
}
