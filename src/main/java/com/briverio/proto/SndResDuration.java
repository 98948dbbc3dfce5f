/*
 * Holds a sound resource id together with a millisecond value.
 */
package com.briverio.proto;

public class SndResDuration 
{
	public int rid;
	public long millis;
	
	SndResDuration(int _rid, long _millis)
	{
		rid = _rid;
		millis = _millis;
	}
}
