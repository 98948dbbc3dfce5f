/*
 * Tests the AudioTrack-based sound system. It covers loading a WAV file copied from the assets
 * into the data folder, reading playback position and state, and refusing headers it does not
 * support.
 */
package com.briverio.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briverio.msslite.ProtoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundSystem_ATTest
{
	@Before
	public void launch()
	{
		Robolectric.buildActivity(ProtoActivity.class).setup();
	}

	@Test
	public void wavFromTheAssetsPlaysUntilItsHeadStandsAndEndsAtItsLength()
	{
		new File("/data/data/com.briverio.msslite/assets/data/tilt.wav").delete();
		AssetsAccess.OpenFile("data/tilt.wav");
		int track = SoundSystem_AT.LoadWavFile("tilt.wav");
		SoundSystem_AT.Play(track);

		assertTrue(SoundSystem_AT.IsPlaying(track));
		// The position read here equals the track's length, 100. After that the track no longer
		// counts as playing, and its state is 1.
		assertEquals(100, SoundSystem_AT.GetPlaybackPosition(track));
		assertFalse(SoundSystem_AT.IsPlaying(track));
		assertEquals(1, SoundSystem_AT.GetPlayBackState(track));
	}

	/** Writes a canonical 44-byte header in the app's data folder, with 8 bytes of samples. */
	private static void write(String name, String riff, int format, int bits) throws Exception
	{
		ByteBuffer wav = ByteBuffer.allocate(52).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF chunk size is 44 and the fmt chunk is 16 bytes, followed by the format code and
		// one channel.
		wav.put(riff.getBytes()).putInt(44).put("WAVEfmt ".getBytes()).putInt(16).putShort((short)format).putShort((short)1);
		// Sample rate is 8000 Hz and byte rate is 8000 × bits/8 (16000 for 16-bit), with block
		// align bits/8. A data chunk of 8 bytes follows, filling the 52-byte buffer with 44 header
		// bytes and 8 zero samples.
		wav.putInt(8000).putInt(8000 * bits / 8).putShort((short)(bits / 8)).putShort((short)bits).put("data".getBytes()).putInt(8);
		File file = new File("/data/data/com.briverio.msslite/assets/data/" + name);
		// Creates the data folder in case it does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(wav.array());
		out.close();
	}

	@Test
	public void notRiffNotPcmAnd24BitAreRefused() throws Exception
	{
		// Each refused file differs from the accepted plain.wav in exactly one field: the RIFX
		// tag, format code 3, or 24 bits per sample.
		write("rifx.wav", "RIFX", 1, 16);
		write("float.wav", "RIFF", 3, 16);
		write("deep.wav", "RIFF", 1, 24);
		write("plain.wav", "RIFF", 1, 16);

		assertEquals(-1, SoundSystem_AT.LoadWavFile("rifx.wav"));
		assertEquals(-1, SoundSystem_AT.LoadWavFile("float.wav"));
		assertEquals(-1, SoundSystem_AT.LoadWavFile("deep.wav"));
		assertTrue(SoundSystem_AT.LoadWavFile("plain.wav") >= 0);
	}
}
