package com.briverio.proto;

import android.content.Context;

public class AssetsAccess
{
	public static Context my_context;

	public static void SetContext(Context context)
	{
	}
	
	public static void OpenFile(String fileName)
	{
	}
	
}
