package com.briverio.proto;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsAccess
{
	public static Context my_context;

	public static void SetContext(Context context)
	{
		my_context = context;
	}
	
	/**
	 * Copies the asset out of the APK to the app's asset folder, where the engine and
	 * SoundSystem_AT read files by path.
	 */
	public static void OpenFile(String fileName)
	{
		try
		{
			InputStream in = my_context.getAssets().open(fileName);
			File file = new File("/data/data/com.briverio.msslite/assets/" + fileName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int read;
			while( (read = in.read(buffer)) > 0 )
			{
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
