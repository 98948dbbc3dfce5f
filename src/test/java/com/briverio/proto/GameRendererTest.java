/*
 * Drives the renderer's callbacks by hand, as a GL thread would. The first frame sets the
 * resolution, creates the data folder, and loads and starts the game. A second surface creation
 * afterwards only reloads textures.
 */
package com.briverio.proto;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.briverio.msslite.Launch;
import com.briverio.msslite.ProtoActivity;
import com.briverio.msslite.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRendererTest
{
	@Test
	public void firstFrameLoadsAndStartsTheGameAndANewSurfaceReloadsTextures() throws Exception
	{
		ProtoActivity activity = Robolectric.buildActivity(ProtoActivity.class).setup().get();
		GLSurfaceView.Renderer renderer = Launch.renderer((GameView)activity.findViewById(R.id.glsurfaceview));
		ByteArrayOutputStream printed = Launch.listen();

		renderer.onSurfaceCreated(Launch.gl(), null);
		renderer.onSurfaceChanged(Launch.gl(), 800, 480);
		renderer.onDrawFrame(Launch.gl());

		assertTrue(GameRenderer.lib_loaded);
		assertTrue(printed.toString().contains("Utils.SetResolution(800, 480)"));
		// Init must come directly before the first frame begins.
		assertTrue(printed.toString().contains("Game.Init()\nGame.BeginFrame()"));
		assertTrue(new File("/data/data/com.briverio.msslite/assets/data").isDirectory());

		renderer.onSurfaceCreated(Launch.gl(), null);
		// endsWith shows that ReloadTextures is the last line printed after the second surface is
		// created.
		assertTrue(printed.toString().endsWith("Game.ReloadTextures()\n"));
	}
}
