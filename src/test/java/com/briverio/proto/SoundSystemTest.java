/*
 * Exercises the SoundPool-based sound system through Robolectric's pool shadow. Handles are
 * requested, bound to loaded buffers, and then played, paused and stopped. The pool is taken after
 * setup, which creates it. Its played list is then cleared so that sounds from setup don't count.
 */
package com.briverio.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briverio.msslite.ProtoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundSystemTest
{
	private ShadowSoundPool pool;

	@Before
	public void launch()
	{
		Robolectric.buildActivity(ProtoActivity.class).setup();
		pool = shadowOf(SoundSystem.sndPool);
		pool.clearPlayed();
	}

	/**
	 * Requests a free handle and binds to it the buffer loaded for the given name.
	 */
	private static int bound(String name)
	{
		int handle = SoundSystem.RequestSndId();
		SoundSystem.SetBuffIdForSndId(handle, SoundSystem.LoadWavFile(name));
		return handle;
	}

	@Test
	public void boundBufferPlaysPausesResumesAndStops()
	{
		int handle = bound("ambient1.wav");

		SoundSystem.Play(handle);
		assertTrue(pool.wasResourcePlayed(R.raw.ambient1));
		// States read as 3 for playing, 2 for paused and 1 for stopped.
		assertEquals(3, SoundSystem.GetPlayBackState(handle));
		SoundSystem.Pause(handle);
		assertFalse(SoundSystem.IsPlaying(handle));
		assertEquals(2, SoundSystem.GetPlayBackState(handle));
		SoundSystem.Play(handle);
		assertEquals(3, SoundSystem.GetPlayBackState(handle));
		// There is still one playback after resuming, so resuming does not start the clip again.
		assertEquals(1, pool.getResourcePlaybacks(R.raw.ambient1).size());
		SoundSystem.Stop(handle);
		assertEquals(1, SoundSystem.GetPlayBackState(handle));
		assertEquals(0, SoundSystem.GetPlaybackPosition(handle));
	}

	@Test
	public void loopedHandleOutlastsItsClipUntilStopped() throws Exception
	{
		int handle = bound("knock22.wav");
		SoundSystem.SetLoop(handle);
		SoundSystem.Play(handle);

		// Waits 250 ms, long enough that the clip would have ended if it were not looping.
		Thread.sleep(250);
		assertTrue(SoundSystem.IsPlaying(handle));
		SoundSystem.Stop(handle);
		assertFalse(SoundSystem.IsPlaying(handle));
	}

	@Test
	public void unknownNameAnd65thHandleGiveMinusOneAndAReleasedHandleComesBack()
	{
		assertEquals(-1, SoundSystem.LoadWavFile("nothing.wav"));
		// Takes 64 handles. The next request gets -1, and once handle 5 is released it is the one
		// handed out again.
		for (int i = 0; i < 64; i++)
		{
			SoundSystem.RequestSndId();
		}
		assertEquals(-1, SoundSystem.RequestSndId());
		SoundSystem.ReleaseSndId(5);
		assertEquals(5, SoundSystem.RequestSndId());
	}

	@Test
	public void asPlayAndAsLoopStartStreamsAndAsStopClearsThem()
	{
		SoundSystem.asPlay(0);
		SoundSystem.asLoop(14);

		// A loop value of 0 plays once and -1 repeats, following SoundPool's convention.
		assertEquals(0, pool.getResourcePlaybacks(R.raw.ballroll).get(0).loop);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.woah).get(0).loop);
		SoundSystem.asStop(0);
		SoundSystem.asStop(14);
		// Stopping resets each stream's slot to 0.
		assertEquals(0, SoundSystem.as_stream_ids[0]);
		assertEquals(0, SoundSystem.as_stream_ids[14]);
	}
}
