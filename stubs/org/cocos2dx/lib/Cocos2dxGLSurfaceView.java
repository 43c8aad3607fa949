/*
 * Stand-in for Cocos2d-x's GL view (an engine that no registry serves). No GL renderer runs here,
 * so the main looper stands in for the GL thread: queueEvent posts the event there.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	@Override
	public void queueEvent(Runnable event) {
		// Unlike on a GL thread, the event runs only when a test idles the main looper.
		new Handler(Looper.getMainLooper()).post(event);
	}
}
