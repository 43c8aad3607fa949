/*
 * Starts the app as Android would, through its manifest, and checks the state the other tests rely
 * on. That state is the application class, a resumed MainActivity held in its static field, the
 * keep-screen-on flag and the GL view as content.
 */
package com.talronia.bananakong;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsThroughItsManifestAndResumes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue(activity.isResumed());
		assertSame(activity, MainActivity.activity);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The stub activity sets onCreateView()'s result as the content, so it is the first child
		// of android.R.id.content.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		System.out.println("MainActivity reached RESUMED");
	}
}
