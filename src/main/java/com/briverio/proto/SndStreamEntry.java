/*
 * Holds per-stream sound data: a resource, game and platform stream ids, a loop value, a start
 * time, an index and a state that starts as stopped.
 */
package com.briverio.proto;

public class SndStreamEntry
{
	public SndResDuration snd_res;
	public int snd_id;				//Айди из Game
	public int stream_id;				//Айди из андроида
	public int loop_entry;
	public long start_milis;
	
	public int idx;
	public int state;
	
	public static final int STATE_STOPPED = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;
	
	SndStreamEntry()
	{	
		snd_res = null;
		snd_id = -1;	
		stream_id = -1;		
		loop_entry = 0;
		start_milis = 0L;
		
		idx = 0;
		state = STATE_STOPPED;		
	}
}
