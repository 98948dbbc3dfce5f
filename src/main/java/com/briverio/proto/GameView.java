/*
 * GL view that turns key and touch input into events queued with the native input manager. Only
 * the back key is forwarded, as code 0 with a pressed or released flag; menu and search are
 * consumed without being forwarded, and other keys return false for default handling. Construction
 * also stores the context in a static field and prepares the sound map.
 */
package com.briverio.proto;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.briverio.proto.natives.InputMgr;

public class GameView extends GLSurfaceView 
{
	static public Context game_context = null;

	static final int PHASE_BEGIN = 0;		
		static final int PHASE_MOVE = 1;
		static final int PHASE_END = 2;
		
		static final int KEY_PRESSED = 0;
		static final int KEY_RELEASED = 1;
		static int cheer_id = -1;
	
	public GameView(Context context) 
	{
		super(context);
		game_context = context;
		init();
	}
	
	public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        game_context = context;
        init();
     }
	
	private void init() {
    	
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		SoundSystem.InitSndMap(getContext());
    }
	
	/**
	 * Every key code maps to 0, the back key included.
	 */
	private int translateKey(int keyCode)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			return 0;
		
		}
		
		return 0;
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent evt) 
    {
    	boolean signal = false;  
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK)   
    	{   
    		InputMgr.AddKeyEvent(translateKey(keyCode), KEY_PRESSED);
    		signal = true;  
    	}   
    	else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)   
    	{   
        	signal = true;  
    	}  
    	
    	return signal; 
	}
   
    public boolean onKeyUp(int keyCode, KeyEvent evt) 
    {
    	boolean signal = false;  
    		
    	if (keyCode == KeyEvent.KEYCODE_BACK)   
    	{   
    		InputMgr.AddKeyEvent(translateKey(keyCode), KEY_RELEASED);
    		signal = true;  
    	}   
    	else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)   
    	{   
        	signal = true;  
    	}  
    	
    	return signal; 
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int mode = PHASE_BEGIN;
		// The same pointer id is sent for all touches, and the coordinates come from the first
		// pointer only.
		int pointer_id = 123;
		
		int x = (int)event.getX();
		int y = (int)event.getY();

		// Actions other than down, move, up or cancel, such as secondary pointer actions, keep the
		// PHASE_BEGIN default.
		if(event.getAction() == MotionEvent.ACTION_DOWN) mode =   PHASE_BEGIN;			
		if(event.getAction() == MotionEvent.ACTION_MOVE) mode = PHASE_MOVE;			
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) mode = PHASE_END;
		
    	InputMgr.AddTouchEvent(pointer_id, mode, x, y);
    	
    	try
    	{
    		// Sleeping 16 ms blocks the main thread after each event, which limits how fast touch
    		// events are queued.
    		Thread.sleep(16);
    	}
    	catch(Exception e)
    	{
    		
    	}
    
	   	return true;
	}


}
