/*
 * Hosts the full-screen game. On creation it wires a GL view to a renderer that drives the native
 * game, publishes itself and the device ID through static fields for other classes, and records
 * the installed package's file path. Lifecycle callbacks forward pause, resume and stop to the
 * native side only once the renderer has loaded the native library. ShowBar and HideBar can be
 * called from any thread; they post runnables to a handler on the main thread, which then shows or
 * hides the ad view.
 */
package com.briverio.msslite;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.admob.android.ads.AdView;
import com.briverio.proto.AssetsAccess;
import com.briverio.proto.GameRenderer;
import com.briverio.proto.GameView;
import com.briverio.proto.natives.Game;
import com.briverio.proto.natives.Utils;

public class ProtoActivity extends Activity
{
	private GameView gameView;
	private GameRenderer gameRenderer;
	/**
	 * Set true only when the ad view is really shown; HideBar clears it before the hide has run on
	 * the main thread.
	 */
	public static boolean sgnBarShown = false;
	public static String apkFilePath=null;

	public static ProtoActivity instance = null;
	/**
	 * Created while the activity is constructed, so it posts to the main thread's queue, where
	 * view changes are allowed.
	 */
	final Handler mHandler = new Handler();
	
	// Create runnable for posting
	final Runnable showBar = new Runnable() {
 	   public void run() {
			showBarInUi();
	   }
	};
	
	// Create runnable for posting
	final Runnable hideBar = new Runnable() {
 	   public void run() {
			hideBarInUi();
	   }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
                setContentView(R.layout.main);

                instance = this;
		AssetsAccess.SetContext(this);
		// AsyncHttpRequest substitutes this ID into request URLs.
		Utils.Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		//create a OpenGL 3D view:
		gameView = (GameView)this.findViewById(R.id.glsurfaceview);

		// If renderer setup throws, the error is only printed and the view gets no renderer.
		try {
			gameRenderer = new GameRenderer(getAssets());
			gameView.setRenderer(gameRenderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		PackageManager pm = getPackageManager();
        try {
        	ApplicationInfo info;
	            // The package's source directory is the APK path that GameRenderer.init later
	            // passes to the native file manager.
	            info = pm.getApplicationInfo("com.briverio.msslite", 0);
	            apkFilePath = info.sourceDir;
            }
        	catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The native library loads lazily on the first drawn frame, so native calls are skipped
		// until then.
		if(GameRenderer.lib_loaded) {
			Game.Pause();
		}
		gameView.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(GameRenderer.lib_loaded) {
			Game.Resume();
		}
		gameView.onResume();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(GameRenderer.lib_loaded) {
			Game.Stop();
			Utils.DestroyAll();
		}
	}

	public void ShowBar()
	{
		mHandler.post(showBar);
	}
	
	public void showBarInUi()
	{
		// With network status 0 the bar stays hidden and sgnBarShown is left unchanged.
		if(Utils.GetNetworkStatus()==0) return;
		
		AdView _ad = (AdView)this.findViewById(R.id.ad);
		sgnBarShown = true;
		_ad.setVisibility(View.VISIBLE);
		_ad.bringToFront();
	}
	
	
	public void HideBar()
	{
		sgnBarShown = false;
		mHandler.post(hideBar);
	}
	
	public void hideBarInUi()
	{		
		AdView _ad = (AdView)this.findViewById(R.id.ad);
		_ad.setVisibility(View.INVISIBLE);
		// Puts the GL view back above the ad view.
		gameView.bringToFront();
	}	

}
