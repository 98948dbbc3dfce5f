/*
 * Plays short game sounds through one shared SoundPool and offers two static interfaces over it.
 * InitSndMap must run first: it stores the Context, maps file names to raw resource ids with
 * durations in milliseconds, clears the slot tables and preloads fifteen clips for the index-based
 * "as" calls. The other interface works in steps: LoadWavFile loads a named clip into the next
 * buffer slot, RequestSndId hands out a free stream entry, SetBuffIdForSndId binds the two, and
 * Play, Pause, Stop and the queries then act on that entry. Playing state and position are
 * estimated from the wall clock and each clip's stored duration, not read back from the pool.
 */
package com.briverio.proto;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundSystem
{
	
	/**
	 * Allows up to ten streams at once on the music stream; every method in the class plays,
	 * pauses and stops through this one pool.
	 */
	public static SoundPool sndPool = new SoundPool( 10 , AudioManager.STREAM_MUSIC , 100);

	/**
	 * Pool sample ids by buffer slot, filled in order by LoadWavFile; buffer_entries at the same
	 * index holds that clip's resource id and duration.
	 */
	public static int[] snd_ids = new int[64];
	/**
	 * Stream entries handed out by RequestSndId; a null slot is free.
	 */
	public static SndStreamEntry[] snd_entries = new SndStreamEntry[64];
	public static SndResDuration[] buffer_entries = new SndResDuration[64];
	/**
	 * Next free buffer slot; it only grows, so a load past 64 throws inside LoadWavFile's try and
	 * returns -1.
	 */
	public static int current_snd = 0;
	public static int current_snd_stream = 0;
	public static Context my_context;
	
	/**
	 * Name-to-resource table filled once by InitSndMap; LoadWavFile looks clips up here by file
	 * name.
	 */
	static HashMap<String, SndResDuration> snds_map = new HashMap<String, SndResDuration>();
	static boolean sounds_map_inited = false;
	
	//AudioSystem
	public static int[] as_snd_ids = new int[64];
	/**
	 * Pool stream ids of the preloaded clips, indexed like as_snd_ids; 0 means no stream was
	 * started or it was stopped, which is why the "as" calls test against 0.
	 */
	public static int[] as_stream_ids = new int[64];
	/**
	 * Set by asPause and cleared by asPlay, so that a later asPlay resumes instead of starting
	 * over.
	 */
	public static boolean[] as_paused = new boolean[64];
	
	/**
	 * Points stream entry sndId at the clip in buffer slot bufId, as returned by LoadWavFile; a
	 * free entry is left untouched. The next Play uses the new clip.
	 */
	public static void SetBuffIdForSndId( int sndId , int bufId)
	{
		if( snd_entries[sndId] != null )
		{
			snd_entries[sndId].snd_id = snd_ids[bufId];
			snd_entries[sndId].snd_res = buffer_entries[bufId];
		}
	}
	
	/**
	 * Linear search for the first null slot; returns its index, or -1 when all 64 are taken.
	 */
	public static int RequestSndId()
	{
		for( int i = 0 ; i < 64 ; i++ )
			if( snd_entries[i] == null )
			{
				snd_entries[i] = new SndStreamEntry();
				snd_entries[i].idx = i;
				return i;
			}
		
		return -1;
	}
	
	/**
	 * Stops the entry's current stream and frees the slot for RequestSndId.
	 */
	public static void ReleaseSndId( int idx )
	{
		if( snd_entries[idx] != null )
		{
			sndPool.stop( snd_entries[idx].stream_id );
			snd_entries[idx] = null;
		}
	}
	
	/**
	 * Any exception during setup is swallowed, so a failure part way leaves the tables partly
	 * filled.
	 */
	public static void InitSndMap( Context Ctx )
	{
		try
		{
			my_context = Ctx;
			snds_map.put("ambient1.wav" , 	new SndResDuration(R.raw.ambient1, 3900));
			snds_map.put("ambient2.wav" , 	new SndResDuration(R.raw.ambient2, 3834));
			snds_map.put("ambient3.wav" , 	new SndResDuration(R.raw.ambient3, 4256));
			snds_map.put("ballroll.wav" , 	new SndResDuration(R.raw.ballroll, 521));
			snds_map.put("boo_1.wav" , 		new SndResDuration(R.raw.boo_1, 2881));
			snds_map.put("boo_2.wav" , 		new SndResDuration(R.raw.boo_2, 2095));
			snds_map.put("boo_3.wav" , 		new SndResDuration(R.raw.boo_3, 2029));
			snds_map.put("cheer_ai.wav" , 	new SndResDuration(R.raw.cheer_ai, 1599));
			snds_map.put("cheers_1.wav" , 	new SndResDuration(R.raw.cheers_1, 2729));
			snds_map.put("cheers_2.wav" , 	new SndResDuration(R.raw.cheers_2, 2478));
			snds_map.put("cheers_3.wav" , 	new SndResDuration(R.raw.cheers_3, 2572));
			snds_map.put("knock22.wav" , 	new SndResDuration(R.raw.knock22, 173));
			snds_map.put("mclick.wav" , 	new SndResDuration(R.raw.mclick, 597));
			snds_map.put("metalhi2.wav" , 	new SndResDuration(R.raw.metalhi2, 366));
			snds_map.put("slapper11.wav" , 	new SndResDuration(R.raw.slapper11, 1149));
			snds_map.put("tilt.wav" , 		new SndResDuration(R.raw.tilt, 735));
			snds_map.put("whistle_long.wav" , new SndResDuration(R.raw.whistle_long, 707));
			snds_map.put("woah.wav" , 		new SndResDuration(R.raw.woah, 2757));

			sounds_map_inited = true;
			
			// Clearing the tables makes all 64 stream entries free and all buffer slots empty.
			for( int i = 0 ; i < 64 ; i++ )
			{
				snd_entries[i] = null;
				buffer_entries[i] = null;
			}
			
			// The index in as_snd_ids is the id used by asPlay and the other "as" calls: 0 is
			// ballroll through 14 woah, in the order listed. SoundPool loads asynchronously, so a
			// play issued right after init may produce no sound.
			as_snd_ids[0] = sndPool.load(my_context, R.raw.ballroll, 1);
			as_snd_ids[1] = sndPool.load(my_context, R.raw.boo_1, 1);
			as_snd_ids[2] = sndPool.load(my_context, R.raw.boo_2, 1);
			as_snd_ids[3] = sndPool.load(my_context, R.raw.boo_3, 1);
			as_snd_ids[4] = sndPool.load(my_context, R.raw.cheer_ai, 1);
			as_snd_ids[5] = sndPool.load(my_context, R.raw.cheers_1, 1);
			as_snd_ids[6] = sndPool.load(my_context, R.raw.cheers_2, 1);
			as_snd_ids[7] = sndPool.load(my_context, R.raw.cheers_3, 1);
			as_snd_ids[8] = sndPool.load(my_context, R.raw.knock22, 1);
			as_snd_ids[9] = sndPool.load(my_context, R.raw.mclick, 1);
			as_snd_ids[10] = sndPool.load(my_context, R.raw.metalhi2, 1);
			as_snd_ids[11] = sndPool.load(my_context, R.raw.slapper11, 1);
			as_snd_ids[12] = sndPool.load(my_context, R.raw.tilt, 1);
			as_snd_ids[13] = sndPool.load(my_context, R.raw.whistle_long, 1);
			as_snd_ids[14] = sndPool.load(my_context, R.raw.woah, 1);
			
			for( int i = 0 ; i < 64 ; i++ )
			{
				as_stream_ids[i] = 0;
			}
		}
		catch( Exception e )
		{
			
		}
	}
	
	/**
	 * Plays preloaded clip as_idx once at the device's current music volume; the volume query
	 * comes before the range check, so my_context must already be set.
	 */
	public static void asPlay( int as_idx )
	{
		AudioManager mgr = (AudioManager)my_context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
        // E.g. current level 7 of a maximum 15 gives about 0.47 for both channels.
        float volume = streamVolumeCurrent / streamVolumeMax;
        System.out.println( "CAlling play for " + as_idx );
        
        // Only 0 to 14 were loaded by InitSndMap.
        if( as_idx < 0 ||  as_idx > 14 )
        {
        	System.out.println( "bad id" );
        	return;
        }
        
		// A paused stream is resumed; otherwise a fresh one-shot stream is started and its id
		// replaces the stored one.
		if( as_stream_ids[as_idx] != 0 )
		{
			if( as_paused[as_idx] == false )
				as_stream_ids[as_idx] = sndPool.play( as_snd_ids[as_idx] , 
													  volume ,
													  volume ,
													  1 ,
													  0 , // non looping 
													  1f );
			else
				sndPool.resume(as_stream_ids[as_idx]);
		}
		else
		{
			as_stream_ids[as_idx] = sndPool.play( as_snd_ids[as_idx] , 
												  volume ,
												  volume ,
												  1 ,
												  0 , // non looping 
												  1f );
		}
		
		as_paused[as_idx] = false;
		System.out.println( "done" );
	}
	
	/**
	 * Stops and forgets the stream, so a later asPlay starts the clip from the beginning.
	 */
	public static void asStop( int as_idx )
	{
		if( as_stream_ids[as_idx] != 0 )
		{
			sndPool.stop( as_stream_ids[as_idx] );
			as_stream_ids[as_idx] = 0;
		}
	}
	
	public static void asPause( int as_idx )
	{
		if( as_stream_ids[as_idx] != 0 )
		{
			sndPool.pause(as_stream_ids[as_idx] );
			as_paused[as_idx] = true;
		}
	}
	
	/**
	 * Starts the clip looping forever, but only if no stream is recorded for it; asStop ends it.
	 */
	public static void asLoop( int as_idx )
	{
		AudioManager mgr = (AudioManager)my_context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        
        float volume = streamVolumeCurrent / streamVolumeMax;
        
        if( as_stream_ids[as_idx] == 0 )
			as_stream_ids[as_idx] = sndPool.play( as_snd_ids[as_idx] , 
						volume ,
						volume ,
						1 ,
						-1 , // loop forever 
						1f );
	}
	
	/**
	 * Has no effect unless a stream is recorded for as_idx.
	 */
	public static void asSetVolume( int as_idx , float volume )
	{
		if( as_stream_ids[as_idx] != 0 )
		{
			sndPool.setVolume(  as_stream_ids[as_idx] , 
								volume ,
								volume );
		}
	}
	
	public static void asSetPitch( int as_idx , float pitch )
	{
		if( as_stream_ids[as_idx] != 0 )
		{
			// SoundPool accepts rates from 0.5 to 2.0, so pitch is clamped; e.g. 3.0 becomes 2.0.
			if( pitch < 0.5f )
				pitch = 0.5f;
			else if( pitch > 2f )
				pitch = 2f;
			
			sndPool.setRate( as_stream_ids[as_idx] , pitch );
		}
	}
	
	/**
	 * Returns the buffer slot index to pass to SetBuffIdForSndId, e.g. 0 for the first load. An
	 * unknown name gives a null lookup whose field access throws, so the method returns -1 without
	 * taking a slot.
	 */
	public static int LoadWavFile( String FileName )
    {
		try
		{
			SndResDuration snd_res = snds_map.get(FileName);
			snd_ids[current_snd] = sndPool.load( my_context ,  snd_res.rid , 1);
			buffer_entries[current_snd] = snd_res;
			current_snd++;
		}
		catch( Exception e )
		{
			return -1;
		}
		
		return current_snd  -1 ;
    }   
	
	/**
	 * Marks the entry to loop forever from its next Play; a stream already running is not changed.
	 */
	public static void SetLoop( int StreamEntry )
	{
		try
		{
			if(  snd_entries[ StreamEntry ] != null )
			{
				snd_entries[  StreamEntry  ].loop_entry = -1;
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
    /**
     * Resumes a paused entry; otherwise ends any earlier stream for the entry and starts the bound
     * clip from the start with the entry's loop count (0 once, -1 forever). start_milis is set to
     * now so IsPlaying and GetPlaybackPosition count from this call.
     */
    public static void  Play( int StreamEntry )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			AudioManager mgr = (AudioManager)my_context.getSystemService(Context.AUDIO_SERVICE);
 	            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
 	            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
 	            
 	            float volume = streamVolumeCurrent / streamVolumeMax;
 	        	
    			if( snd_entries[ StreamEntry ].state == SndStreamEntry.STATE_PAUSED )
    			{
    				sndPool.resume( snd_entries[ StreamEntry  ].stream_id );
    				snd_entries[ StreamEntry  ].state = SndStreamEntry.STATE_PLAYING;
    				snd_entries[ StreamEntry ].start_milis = System.currentTimeMillis();
    			}
    			else
    			{
    				// Looping is turned off and the stream resumed before stopping, so a looping
    				// or paused earlier stream is fully ended.
    				sndPool.setLoop( snd_entries[ StreamEntry  ].stream_id , 0 );
    				sndPool.resume( snd_entries[StreamEntry].stream_id );
    				sndPool.stop( snd_entries[ StreamEntry  ].stream_id );
    				
    				snd_entries[ StreamEntry  ].stream_id = sndPool.play( snd_entries[ StreamEntry ].snd_id , 
														  volume ,
														  volume ,
														  1 ,
														  snd_entries[ StreamEntry ].loop_entry ,
														  1f );
    			
    				snd_entries[ StreamEntry ].start_milis = System.currentTimeMillis();
    			}
    			
    			snd_entries[ StreamEntry ].state = SndStreamEntry.STATE_PLAYING;
    		}
    	}
    	catch( Exception e )
    	{
    		
    	}
    }
    
    /**
     * The stream is resumed first so a paused stream is ended too; zeroing start_milis makes
     * IsPlaying and GetPlaybackPosition report it as stopped.
     */
    public static void Stop( int StreamEntry )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			sndPool.resume( snd_entries[StreamEntry].stream_id );
    			sndPool.stop( snd_entries[ StreamEntry  ].stream_id );
    			snd_entries[ StreamEntry ].start_milis = 0;
    			snd_entries[ StreamEntry ].state = SndStreamEntry.STATE_STOPPED;
    		}
    	}
    	catch( Exception e )
    	{
    		
    	}
    }
    
    /**
     * Only a playing entry is paused; because start_milis is zeroed, the reported position
     * restarts from 0 when Play resumes it.
     */
    public static void Pause( int StreamEntry )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			if( snd_entries[ StreamEntry ].state == SndStreamEntry.STATE_PLAYING )
    			{
    				sndPool.pause( snd_entries[ StreamEntry  ].stream_id );
    				snd_entries[ StreamEntry ].start_milis = 0;
    				snd_entries[ StreamEntry ].state = SndStreamEntry.STATE_PAUSED;
    			}
    		}
    	}
    	catch( Exception e )
    	{
    		
    	}
    }
    
    /**
     * Clamped to the 0.5 to 2.0 range SoundPool accepts, e.g. 0.2 becomes 0.5.
     */
    public static void SetPlayPitch( int StreamEntry , float Pitch )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			if( Pitch < 0.5f )
    				Pitch = 0.5f;
    			else if( Pitch > 2.0f )
    				Pitch = 2.0f;
    			
    			sndPool.setRate( snd_entries[StreamEntry].stream_id , Pitch );
    		}
    	}
    	catch( Exception e )
    	{
    		
    	}
    }
    
    /**
     * Returns AudioTrack play-state constants; a null entry throws and is reported as stopped.
     */
    public static int GetPlayBackState( int StreamEntry )
    {
    	try
    	{
    		if( snd_entries[ StreamEntry ].state == SndStreamEntry.STATE_PAUSED )
    			return AudioTrack.PLAYSTATE_PAUSED;
    		else if( IsPlaying( StreamEntry ) )
    			return AudioTrack.PLAYSTATE_PLAYING;
    		
    		return AudioTrack.PLAYSTATE_STOPPED;
    	}
    	catch( Exception e )
    	{
    		return AudioTrack.PLAYSTATE_STOPPED;
    	}
    }
    
    /**
     * Milliseconds since the last Play or resume, or 0 while stopped or paused and for a null
     * entry.
     */
    public static int GetPlaybackPosition( int StreamEntry )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			if( snd_entries[StreamEntry].start_milis == 0 )
    				return 0;
    			return (int) (System.currentTimeMillis() - snd_entries[StreamEntry].start_milis);
    		}
    		else
    			return 0;
    	}
    	catch( Exception e )
    	{
    		return 0;
    	}
    }
    
    public static void SetVolume( int StreamEntry , float Volume )
    {
    	try
    	{
    		if( snd_entries[StreamEntry] != null )
    		{	
    			sndPool.setVolume(  snd_entries[StreamEntry].stream_id , 
								Volume ,
								Volume );
    		}
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Looping entries count as playing until Stop or Pause zeroes start_milis. One-shot entries
     * are judged by elapsed time against the clip's duration, and the entry is marked stopped once
     * that has passed.
     */
    public static  boolean IsPlaying( int StreamEntry )
    {
    	try
    	{
    		if(  snd_entries[ StreamEntry ] != null )
    		{
    			if( snd_entries[ StreamEntry ].loop_entry == -1 )
    			{
    				return (snd_entries[StreamEntry].start_milis == 0 ) ? false : true;
    			}
    			else
    			{
    				// E.g. ballroll lasts 521 ms: 600 ms after Play this test holds and the call
    				// returns false. With start_milis 0 the elapsed value is the whole clock
    				// reading, which also exceeds the duration.
    				if( System.currentTimeMillis() - snd_entries[ StreamEntry ].start_milis > snd_entries[ StreamEntry ].snd_res.millis  )
    				{
    					// A paused entry keeps its state, so the next Play resumes it.
    					if( snd_entries[ StreamEntry ].state != SndStreamEntry.STATE_PAUSED )
    						snd_entries[ StreamEntry ].state = SndStreamEntry.STATE_STOPPED;
    					return false;
    				}
    				
    				return true;
    			}
    		}
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    	
    	return false;
    }
    
    /**
     * Returns 0 for every entry with this pool backend.
     */
    public static int GetPlaybackHeadPosition( int StreamEntry )
    {

    	return 0;
    }
    
    public static int GetPlaybackLength( int StreamEntry )
    {
    	return 0;
    }
    
    /**
     * Stops and frees every stream entry, then releases the pool; the pool is not recreated here.
     */
    public static void CleanUp()
    {
    	try
    	{
    		for( int i = 0 ; i < 64 ; i++ )
    		{
	    	   
	    	   if( snd_entries[i] != null )
    		   {
	    		   	sndPool.stop( snd_entries[i].stream_id );
	    			snd_entries[i] = null;
    		   }
    		}
    	}
    	catch( Exception e )
    	{
    		
    	}
    	
    	sndPool.release();
    }
    
    /**
     * Reads a little-endian unsigned 16-bit value at from; e.g. bytes 0x44, 0xAC give 0xAC44 =
     * 44100.
     */
    public static int arr22int (byte [] theArray,int from) { 

   	    int byte0 = 0; 
   	    int byte1 = 0; 
   	    int ret = 0; 
  
   	    byte0 = (int)theArray[from] & 0xFF; 
   	    byte1 = (int)theArray[from+1] & 0xFF; 
   	    ret = (byte1 << 8 | byte0); 
   	    return ret; 
   	  } 
      
  
   	  // Assume int is 32bit without singed. 
   	  public  static  int arr2long ( byte[] theArray ,int from ){ 
   	    // Combines the four bytes at from as a little-endian int; e.g. 0x44, 0xAC, 0, 0 gives
   	    // 44100. A top byte of 0x80 or more yields a negative result.
   	    int byte0 = 0; 
   	    int byte1 = 0; 
   	    int byte2 = 0; 
   	    int byte3 = 0; 
   	    int ret = 0; 
   	      
   	    byte []  Buff = new byte[4];
   	    
   	    int Index = 0;
   	    for( int i = from ; i < from+4 ; i++ )
   	    {
   	    	Buff[Index] = theArray[i];
   	    	Index++;
   	    }
  
   	    byte0 = (int)Buff[0] & 0xFF; 
   	    byte1 = (int)Buff[1] & 0xFF; 
   	    byte2 = (int)Buff[2] & 0xFF; 
   	    byte3 = (int)Buff[3] & 0xFF; 
   	      
   	    ret = (byte3 << 24 | 
   	    		byte2 << 16 | 
   	    		byte1 << 8  | 
   	    		byte0); 

   	    return ret; 
   	  } 

}
