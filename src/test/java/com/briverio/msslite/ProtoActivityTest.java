package com.briverio.msslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.admob.android.ads.AdView;
import com.briverio.proto.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtoActivityTest
{
	@Test
	public void launchShowsTheGameViewWithItsRendererAndAHiddenAdBar() throws Exception
	{
		ProtoActivity activity = Robolectric.buildActivity(ProtoActivity.class).setup().get();

		GameView view = activity.findViewById(R.id.glsurfaceview);
		assertTrue(view.isShown());
		assertNotNull(Launch.renderer(view));
		assertTrue(activity.findViewById(R.id.ad) instanceof AdView);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad).getVisibility());
		assertNotNull(ProtoActivity.apkFilePath);
	}
}
