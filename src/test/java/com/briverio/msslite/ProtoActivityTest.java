/*
 * Tests the activity's lifecycle in Robolectric. Launching shows the GL game view with a renderer
 * attached and an ad bar kept invisible. Pause and resume reach the engine only after the first
 * drawn frame has loaded it, and destroying the activity stops the game. Engine calls are checked
 * through the lines they print, captured with Launch.listen, so each capture starts just before
 * the calls under test.
 */
package com.briverio.msslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.admob.android.ads.AdView;
import com.briverio.proto.GameRenderer;
import com.briverio.proto.GameView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProtoActivityTest
{
	@Test
	public void launchShowsTheGameViewWithItsRendererAndAHiddenAdBar() throws Exception
	{
		// Cleared first, so the last assertion proves that setup itself fills in the APK path.
		ProtoActivity.apkFilePath = null;
		ProtoActivity activity = Robolectric.buildActivity(ProtoActivity.class).setup().get();

		GameView view = activity.findViewById(R.id.glsurfaceview);
		assertTrue(view.isShown());
		assertNotNull(Launch.renderer(view));
		assertTrue(activity.findViewById(R.id.ad) instanceof AdView);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad).getVisibility());
		assertNotNull(ProtoActivity.apkFilePath);
	}

	@Test
	public void pauseAndResumeReachTheGameOnlyOnceItIsLoaded() throws Exception
	{
		// Reset because the flag is static, and an earlier test in the same process may already
		// have loaded the game.
		GameRenderer.lib_loaded = false;
		ActivityController<ProtoActivity> controller = Robolectric.buildActivity(ProtoActivity.class).setup();
		ByteArrayOutputStream printed = Launch.listen();
		controller.pause().resume();
		// Nothing is printed, because the game is not loaded yet.
		assertEquals("", printed.toString());

		// Drawing one frame on the renderer loads the game, just as the first frame of
		// Launch.start does.
		Launch.renderer((GameView)controller.get().findViewById(R.id.glsurfaceview)).onDrawFrame(Launch.gl());
		// A fresh capture, so only the second pause and resume are compared.
		printed = Launch.listen();
		controller.pause().resume();
		assertEquals("Game.Pause()\nGame.Resume()\n", printed.toString());
	}

	@Test
	public void destroyingTheActivityStopsTheGame() throws Exception
	{
		ActivityController<ProtoActivity> controller = Launch.start(1).pause().stop();
		ByteArrayOutputStream printed = Launch.listen();
		controller.destroy();
		assertEquals("Game.Stop()\nUtils.DestroyAll()\n", printed.toString());
	}
}
