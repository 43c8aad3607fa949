/*
 * Stand-in for Cocos2d-x's Java library (an engine that no registry serves). It only makes the
 * view that onCreateView() returns the activity's content; no engine runs behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
