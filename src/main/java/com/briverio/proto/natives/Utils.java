/*
 * Declares native setup, teardown and resolution calls, plus static Java helpers for printing, a
 * network status code, and a string-dispatched request that either acts on the activity or starts
 * an HTTP request on a new thread.
 */
package com.briverio.proto.natives;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.briverio.msslite.ProtoActivity;
import com.briverio.proto.AsyncHttpRequest;
import com.briverio.proto.GameView;

public class Utils {
    public static String Android_ID;

    public static native void Register();
    public static native void InitAll();
    public static native void DestroyAll();
    public static native void SetResolution(int width, int height);

    public static void Print(String data) {
        System.out.println(data);
    }

    /**
     * Returns 2 when Wi-Fi is enabled, even if not connected; otherwise 1 if the telephony network
     * type is above NETWORK_TYPE_UNKNOWN, else 0.
     */
    public static int GetNetworkStatus() {
        int result = 0;

        WifiManager wifiManager = (WifiManager) GameView.game_context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            result = 2;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) GameView.game_context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();

            // Any known type counts as mobile.
            if (networkType > TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                result = 1;
            }
        }

        return result;
    }

    /**
     * The strings BUY, SHOWBAR, HIDEBAR and DIE act as commands, not URLs; anything else is
     * fetched by an AsyncHttpRequest on its own thread, so this returns without waiting.
     */
    public static void StartAsyncHttpRequest(String url, int requestID) {

        if(url.equals("BUY")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            // Opens the app's store page through a market: URI viewed with ACTION_VIEW.
            myIntent.setData(Uri.parse("market://details?id=com.briverio.proto"));
            ProtoActivity.instance.startActivity(myIntent);
        } else if(url.equals("SHOWBAR")) {
            ProtoActivity.instance.ShowBar();
        } else if(url.equals("HIDEBAR")) {
            ProtoActivity.instance.HideBar();
        } else if(url.equals("DIE")) {
            // ignored
        } else {
            AsyncHttpRequest asyncRequestThread = new AsyncHttpRequest(url, requestID);

            Thread t = new Thread(asyncRequestThread);
            t.start();
        }
    }

    public static void NativeCall(String variable, String param1, String param2) {
        return;
    }
}
