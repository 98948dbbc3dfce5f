package com.briverio.msslite;

import android.opengl.GLSurfaceView;

import com.briverio.proto.GameView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program: Robolectric hosts ProtoActivity, and since its GLSurfaceView runs no GL
 * thread, this does that thread's part on the view's renderer before the user leaves. Run with
 * mvn -B test -Dtest=Launch; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	static final PrintStream console = System.out;

	@Test
	public void run() throws Exception
	{
		start(3).pause().stop().destroy();
	}

	/** Launches ProtoActivity and draws the given number of frames, the first of which loads the game. */
	public static ActivityController<ProtoActivity> start(int frames) throws Exception
	{
		ActivityController<ProtoActivity> controller = Robolectric.buildActivity(ProtoActivity.class).setup();
		GameView view = controller.get().findViewById(R.id.glsurfaceview);
		GLSurfaceView.Renderer renderer = renderer(view);
		renderer.onSurfaceCreated(gl(), null);
		renderer.onSurfaceChanged(gl(), view.getWidth(), view.getHeight());
		for (int i = 0; i < frames; i++)
		{
			renderer.onDrawFrame(gl());
		}
		return controller;
	}

	/** The renderer that GLSurfaceView.setRenderer keeps for its GL thread. */
	public static GLSurfaceView.Renderer renderer(GameView view) throws Exception
	{
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return (GLSurfaceView.Renderer)field.get(view);
	}

	/** A GL10 that does nothing. */
	public static GL10 gl()
	{
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	}

	/** Copies what is printed from now on, the stand-in's lines among it, into the stream returned. */
	public static ByteArrayOutputStream listen()
	{
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override
			public synchronized void write(int b)
			{
				console.write(b);
				printed.write(b);
			}
		}, true));
		return printed;
	}
}
