/*
 * Tests the engine's helper calls against Robolectric shadows. It covers network status from the
 * Wi-Fi and telephony services, and the ad bar and store commands sent through
 * StartAsyncHttpRequest.
 */
package com.briverio.proto.natives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.briverio.msslite.ProtoActivity;
import com.briverio.msslite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
	private ProtoActivity activity;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(ProtoActivity.class).setup().get();
	}

	/**
	 * Switches Wi-Fi on or off and sets the mobile network type that the telephony shadow reports.
	 */
	private void network(boolean wifi, int mobileType)
	{
		((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifi);
		shadowOf((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(mobileType);
	}

	private int adVisibilityAfter(String command)
	{
		// The command is passed in place of a URL. The main looper is then idled, so any change
		// posted to it has run before the visibility is read.
		Utils.StartAsyncHttpRequest(command, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.ad).getVisibility();
	}

	@Test
	public void networkStatusIsWifiThenKnownMobileTypeThenNone()
	{
		network(true, TelephonyManager.NETWORK_TYPE_LTE);
		// Wi-Fi gives 2 even when a known mobile type is present. A known mobile type alone gives
		// 1, and 0 comes back when the type is unknown and Wi-Fi is off.
		assertEquals(2, Utils.GetNetworkStatus());
		network(false, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(1, Utils.GetNetworkStatus());
		network(false, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals(0, Utils.GetNetworkStatus());
	}

	@Test
	public void adBarShowsAndHidesOnlyWithANetwork()
	{
		network(true, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals(View.VISIBLE, adVisibilityAfter("SHOWBAR"));
		assertEquals(View.INVISIBLE, adVisibilityAfter("HIDEBAR"));

		network(false, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		// With no network at all, SHOWBAR leaves the bar hidden.
		assertEquals(View.INVISIBLE, adVisibilityAfter("SHOWBAR"));
	}

	@Test
	public void buyOpensTheStorePage()
	{
		Utils.StartAsyncHttpRequest("BUY", 0);

		// BUY starts a view intent immediately, with no looper idling needed.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.briverio.proto", intent.getDataString());
	}
}
