/*
 * Checks that opening an asset copies it byte for byte from the test assets into the app's data
 * folder. It also checks that a name with no matching asset leaves no file behind.
 */
package com.briverio.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.briverio.msslite.ProtoActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsAccessTest
{
	@Test
	public void openFileCopiesAnAssetOutAndAMissingOneWritesNothing() throws Exception
	{
		Robolectric.buildActivity(ProtoActivity.class).setup();
		File copy = new File("/data/data/com.briverio.msslite/assets/data/tilt.wav");
		// Deleted first, so the comparison below proves that this call wrote the copy.
		copy.delete();

		AssetsAccess.OpenFile("data/tilt.wav");
		AssetsAccess.OpenFile("data/none.wav");

		assertArrayEquals(Files.readAllBytes(Paths.get("src/test/assets/data/tilt.wav")), Files.readAllBytes(copy.toPath()));
		assertFalse(new File("/data/data/com.briverio.msslite/assets/data/none.wav").exists());
	}
}
