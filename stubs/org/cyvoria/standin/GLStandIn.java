// Stand-in for the GPU and the GL thread: no machine here has one. A GL whose calls do nothing
// but hand out ids and report shaders compiled and programs linked, and a thread that plays the
// GL thread of the libGDX view: the surface's size once (create() and resize()), then frames
// (posted runnables, input events, render()) until stop(); a frame that throws is logged and
// the next one runs. Textures, atlases and fonts still load through libGDX's own code and natives.
package org.cyvoria.standin;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
	private static final AtomicInteger ids = new AtomicInteger(1);
	private static volatile Thread glThread;
	private static volatile boolean running;
	/** What stopped the app's start (create) on the GL thread, if anything did. */
	public static volatile Throwable failure;
	/** Frames that threw. */
	public static final AtomicInteger frameFailures = new AtomicInteger();

	private GLStandIn() {
	}

	static Object answer(String name, Object[] args, Class<?> returns) {
		switch (name) {
		case "glGetString":
			return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
		case "glGetShaderiv":
		case "glGetProgramiv":
			int pname = (Integer) args[1];
			// Shaders always report compiled and programs linked, with no uniforms, attributes or
			// log, whatever their source.
			boolean none = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES
					|| pname == GL20.GL_INFO_LOG_LENGTH;
			((IntBuffer) args[2]).put(0, none ? 0 : 1);
			return null;
		case "glGetIntegerv":
			((IntBuffer) args[1]).put(0, 4096);
			return null;
		case "glGenTextures":
		case "glGenBuffers":
		case "glGenFramebuffers":
		case "glGenRenderbuffers":
			IntBuffer out = (IntBuffer) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ids.getAndIncrement());
			return null;
		case "glCheckFramebufferStatus":
			// Framebuffers always report complete.
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		default:
			if (returns == int.class) return name.startsWith("glGen") || name.startsWith("glCreate")
					|| name.endsWith("Location") ? ids.getAndIncrement() : 0;
			if (returns == boolean.class) return false;
			if (returns == String.class) return "";
			return null;
		}
	}

	/** Starts the GL thread for the app's view, at the size of its view. */
	public static synchronized void start(AndroidApplication app) {
		if (glThread != null) return;
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		Object gl = Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
				(proxy, method, args) -> answer(method.getName(), args, method.getReturnType()));
		int width = Math.max(graphics.getView().getWidth(), 1);
		int height = Math.max(graphics.getView().getHeight(), 1);
		failure = null;
		running = true;
		glThread = new Thread("GLStandIn") {
			@Override
			public void run() {
				try {
					graphics.setGL20((GL20) gl);
					graphics.onSurfaceChanged((GL10) gl, width, height);
				} catch (Throwable t) {
					failure = t;
					t.printStackTrace();
					return;
				}
				while (running) {
					try {
						graphics.onDrawFrame((GL10) gl);
						Thread.sleep(10);
					} catch (Throwable t) {
						// The app changes its actors from worker threads too; a frame that meets
						// such a change half done is logged, and the next frame goes on.
						if (frameFailures.incrementAndGet() <= 3) t.printStackTrace();
					}
				}
			}
		};
		glThread.setDaemon(true);
		glThread.start();
	}

	/** Stops the GL thread after its current frame. */
	public static synchronized void stop() throws InterruptedException {
		running = false;
		if (glThread != null) glThread.join(5000);
		glThread = null;
	}
}
