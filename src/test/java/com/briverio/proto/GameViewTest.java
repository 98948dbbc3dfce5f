/*
 * Checks how the game view turns Android input into engine calls, after one frame has loaded the
 * game. Capture starts after loading, so only the input calls appear in the printed lines.
 */
package com.briverio.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.briverio.msslite.Launch;
import com.briverio.msslite.R;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest
{
	private GameView view;
	private ByteArrayOutputStream printed;

	@Before
	public void startGame() throws Exception
	{
		view = Launch.start(1).get().findViewById(R.id.glsurfaceview);
		printed = Launch.listen();
	}

	@Test
	public void touchReachesTheEngineAsTouchNumberActionAndPosition()
	{
		// Each event goes through dispatch, as the system would deliver it. Down, move and up
		// reach the engine as actions 0, 1 and 2 with the position unchanged, all under touch
		// number 123.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));

		assertEquals("InputMgr.AddTouchEvent(123, 0, 10, 20)\nInputMgr.AddTouchEvent(123, 1, 30, 40)\n"
				+ "InputMgr.AddTouchEvent(123, 2, 50, 60)\n", printed.toString());
	}

	@Test
	public void backReachesTheEngineMenuIsSwallowedOtherKeysPass()
	{
		// Back down and back up are both consumed and printed as key 0, with action 0 and then
		// action 1.
		assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Menu is also consumed, but prints nothing.
		assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		// Other keys return false, so they go on to the default handling.
		assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		assertEquals("InputMgr.AddKeyEvent(0, 0)\nInputMgr.AddKeyEvent(0, 1)\n", printed.toString());
	}
}
