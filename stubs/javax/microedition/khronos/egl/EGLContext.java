// Stand-in for the device's EGL entry point: no machine here has a GPU, and Android's own class
// reaches native code. getEGL() answers as a device with one matching config and no more; the
// stand-in GL thread (org.cyvoria.standin.GLStandIn) does the rendering side.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGLConfig CONFIG = new EGLConfig() {};

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				switch (method.getName()) {
				case "eglChooseConfig":
					if (args[2] != null && ((EGLConfig[]) args[2]).length > 0) ((EGLConfig[]) args[2])[0] = CONFIG;
					((int[]) args[4])[0] = 1;
					return true;
				case "eglGetConfigAttrib":
					int attrib = (Integer) args[2];
					((int[]) args[3])[0] = attrib == EGL10.EGL_DEPTH_SIZE ? 16 : attrib == EGL10.EGL_RED_SIZE
							|| attrib == EGL10.EGL_GREEN_SIZE || attrib == EGL10.EGL_BLUE_SIZE ? 8 : 0;
					return true;
				case "eglGetDisplay":
					// Gives EGL_NO_DISPLAY, where Android's EGL returns the device's display.
					return EGL10.EGL_NO_DISPLAY;
				case "eglGetCurrentContext":
					return EGL10.EGL_NO_CONTEXT;
				default:
					// Every other call just reports success and does nothing.
					return method.getReturnType() == boolean.class ? Boolean.TRUE
							: method.getReturnType() == int.class ? 0 : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
