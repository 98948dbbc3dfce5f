/*
 * Drives the native game from the GL thread. Initialization waits for the first onDrawFrame: it
 * loads the native library, sets up native utilities with the screen size recorded by
 * onSurfaceChanged, points the native file manager at the app folder, the document folder and the
 * APK path, and then starts the game. Each later frame runs begin, update, render and end in that
 * order.
 */
package com.briverio.proto;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import com.briverio.msslite.ProtoActivity;
import com.briverio.proto.natives.FileMgr;
import com.briverio.proto.natives.Game;
import com.briverio.proto.natives.Utils;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer  
{
	private boolean initDone;
	public boolean mustSwap()
	{
		return false;
	}
	private int scrWidth;	
	private int scrHeight;	
	private AssetManager assetManager;
	public GameRenderer(AssetManager am)
	{
		assetManager = am;
		initDone = false;

		
	}
	
	/**
	 * Static so the activity's lifecycle methods can tell whether native calls are possible yet.
	 */
	public static boolean lib_loaded = false;
	
	public void init(AssetManager nas)
	{		
		System.loadLibrary("mball");
		
		lib_loaded = true;
		
		Utils.Register();
		Utils.InitAll();
		// Uses the size from onSurfaceChanged, which GLSurfaceView calls before the first frame is
		// drawn.
		Utils.SetResolution(scrWidth, scrHeight);
        
        	final  String app_path="/data/data/com.briverio.msslite";
            final String app_dir=app_path+"/assets";
            final String doc_dir=app_path+"/docs";
        
            final String dir = "/data/data/com.briverio.msslite/assets/data";
            File tmpfile = new File(dir);
            if(tmpfile.exists() == false)
        	{
        		tmpfile.mkdirs();
        	}
                 	
            FileMgr.SetAppDir(app_dir);
            FileMgr.SetDocDir(doc_dir);
            FileMgr.SetApkPath(ProtoActivity.apkFilePath);
            
            Game.Init();

		initDone = true;		
	}

	public int[] getConfigSpec() 
	{
		int[] configSpec = {
	            -1
	    };
		return configSpec;
	}
	
	
	public void onDrawFrame(GL10 gl)
	{
		if(initDone == false)
		{
			init(assetManager);
		}
		
		Game.BeginFrame();
		Game.Update();

		
		Game.Render();
		Game.EndFrame();
	}

	
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		gl.glViewport(0, 0, width, height);
	    scrWidth = width;
	    scrHeight = height;		
	}

	
	
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		
		// A new surface after init means the GL context was recreated, so native textures are
		// reloaded; the first surface arrives before init and is skipped.
		if(lib_loaded)
		{
			Game.ReloadTextures();
		}
	}

}
