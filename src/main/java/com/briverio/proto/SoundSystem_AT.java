/*
 * Loads uncompressed PCM WAV files from a fixed assets directory into static-mode AudioTrack
 * objects and plays them by slot index. LoadWavFile parses the RIFF header field by field,
 * rejecting anything other than PCM with a 16-byte fmt chunk, 8 or 16 bits, and a data chunk right
 * after fmt, then writes the samples into a new track. Parallel arrays indexed by the returned
 * slot hold each track's sample rate, length in seconds, frame count, loop flag and last seen head
 * position. IsPlaying infers the end of a clip from the playback head not moving between polls.
 */
package com.briverio.proto;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;

public class SoundSystem_AT
{

	/**
	 * One track per loaded slot, filled in order by LoadWavFile.
	 */
	public static AudioTrack[] snd_entries = new AudioTrack[64];
	/**
	 * Head position seen by the previous IsPlaying call for each slot.
	 */
	public static int[] last_frames = new int[64];
	/**
	 * Total frames in each clip, used as the loop end and to scale positions to time.
	 */
	public static int[] end_frames = new int[64];
	public static boolean[] loop_entry = new boolean[64];
	public static int[] sample_rates = new int[64];
	/**
	 * Clip length in seconds.
	 */
	public static float[] entry_length = new float[64];
	/**
	 * Next free slot; it advances only on a successful load.
	 */
	public static int current_snd = 0;
	
	/**
	 * Returns the new slot index, or -1 on a header mismatch or any exception. Each read assumes
	 * the stream returns the full count requested.
	 */
	public static int LoadWavFile( String FileName )
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream("/data/data/com.briverio.msslite/assets/data/" + FileName);
			
			int chunk_id_len = 4;
			byte[] chunk_id = new byte[ chunk_id_len ]; 
			
			// get chunk id and verify it is a valide wav file
			fis.read( chunk_id , 0 , chunk_id_len );
			
			if( ((char)chunk_id[0]) != 'R' || ((char)chunk_id[1]) != 'I' ||
					   ((char)chunk_id[2]) != 'F' || ((char)chunk_id[3]) != 'F' )
			{
				System.out.println( "bad wave signature" );
				fis.close();
				return -1;
			}
			
			// skip chunk size
			byte[] chunk_size = new byte[chunk_id_len]; 
			fis.read( chunk_size , 0 , chunk_id_len );
			arr2long( chunk_size , 0 );
			
			// check format id
			int format_len = 4;
			byte[] format_buf = new byte[format_len]; 
			
			fis.read( format_buf , 0 , format_len );
			
			if( ((char)format_buf[0]) != 'W' || ((char)format_buf[1]) != 'A' ||
					((char)format_buf[2]) != 'V' || ((char)format_buf[3]) != 'E' )
			{
				System.out.println( "bad file format, not wave" );
				fis.close();
				return -1;
			}
			
			// read fmt subchunk
			fis.read( format_buf , 0 , format_len );
			
			// check format id
			if( ((char)format_buf[0]) != 'f' || ((char)format_buf[1]) != 'm' ||
					((char)format_buf[2]) != 't' || ((char)format_buf[3]) != ' ' )
			{
				System.out.println( "bad subchunk format, not fmt" );
				fis.close();
				return -1;
			}
			
			// read fmt subchunk size see if its 16
			fis.read( format_buf , 0 , format_len );
			
			// The fmt size is little-endian; only exactly 16 passes, so fmt chunks with extra
			// fields are rejected.
			if( format_buf[0] != 16 || format_buf[1] != 0 ||
					format_buf[2] != 0 || format_buf[3] != 0 )
			{
				System.out.println( "bad subchunk size, not 16" );
				fis.close();
				return -1;
			}
			
			// read format
			fis.read( format_buf , 0 , 2 );
			
			// Audio format code 1 is uncompressed PCM; any other code is rejected.
			if( format_buf[0] != 1 || format_buf[1] != 0 )
			{
				System.out.println( "bad saudio format, not 1 must be compressed" );
				fis.close();
				return -1;
			}

			// read channels
			fis.read( format_buf , 0 , 2 );
			int number_of_channels = arr22int( format_buf , 0 );
			
			// read sample rate
			fis.read( chunk_size , 0 , format_len );
			int sample_rate = arr2long( chunk_size , 0 );
			System.out.println( "sample rate " + sample_rate );
			
			sample_rates[current_snd] = sample_rate; 
			
			// read byte rate	
			fis.read( chunk_size , 0 , format_len );
			int byte_rate = arr2long( chunk_size , 0 );
			
			System.out.println( "byte rate " + byte_rate );
				
			// skip block align	
			fis.read( format_buf , 0 , 2 );
			
			// read bits per sample
			fis.read( format_buf , 0 , 2 );
			int bits_per_segment = arr22int( format_buf , 0 );
			System.out.println( "bits per segment " + bits_per_segment );
			
			if( bits_per_segment != 16 && bits_per_segment != 8)
			{
				System.out.println( "Bad bits per segment, not 8 or 16" );
				fis.close();
				return -1;
			}

			
			/// reading data
			fis.read( format_buf , 0 , format_len );
			
			// check format id
			if( ((char)format_buf[0]) != 'd' || ((char)format_buf[1]) != 'a' ||
					((char)format_buf[2]) != 't' || ((char)format_buf[3]) != 'a' )
			{
				System.out.println( "bad subchunk format, not fmt" );
				fis.close();
				return -1;
			}
			
			// read data size
			fis.read( chunk_size , 0 , format_len );
			int size_of_data = arr2long( chunk_size , 0 );
			System.out.println ( "data size " + size_of_data ); 
			
			// E.g. 44.1 kHz 16-bit stereo has byte rate 176400, so 352800 data bytes give 2.0
			// seconds.
			float length = ( (float )size_of_data / (float)(byte_rate ) );
			System.out.println ( "Duration " + length ); 
			
			entry_length[current_snd] = length;
			// byte_rate/sample_rate is bytes per frame, 4 in that example, so 352800 bytes give
			// 88200 frames.
			end_frames[current_snd] = size_of_data / (byte_rate/sample_rate);
			System.out.println ( "end frame: " + end_frames[current_snd] ); 
			
			byte[] data = new byte[ size_of_data ];
			int read = fis.read( data , 0 , size_of_data );
			fis.close();
				
			// Static mode needs the whole clip written once before play; the buffer size is the
			// number of bytes actually read.
			snd_entries[current_snd] = new AudioTrack(	AudioManager.STREAM_MUSIC,
														sample_rate,
														(number_of_channels == 2) ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO,
														(bits_per_segment == 16 ) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT,
														read,
														AudioTrack.MODE_STATIC );
	
			snd_entries[current_snd].write( data , 0 , read );

			System.out.println ( "Saving track in " + current_snd ); 
			
			current_snd++;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				fis.close();
			}
			catch( Exception e2 )
			{
			}
			return -1;
		}
		
		return current_snd-1;
	}
	
	/**
	 * Loops the whole clip endlessly (count -1) and records the flag so Play can set the loop
	 * points again after a reload.
	 */
	public static void SetLoop( int StreamEntry )
	{
		try
		{		
			System.out.println( "Set looping for idx " + StreamEntry + " at end " + end_frames[StreamEntry] );
			
			snd_entries[StreamEntry].setLoopPoints( 0 , end_frames[StreamEntry] , -1);
			loop_entry[StreamEntry] = true;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing if the track is already playing. A track left without static data after a stop
	 * is reloaded and rewound; an uninitialized track is skipped.
	 */
	public static void Play( int StreamEntry )
	{
		try
		{
			
			if( snd_entries[ StreamEntry ].getPlayState() != AudioTrack.PLAYSTATE_PLAYING )
			{	
				System.out.println( "NOT PLAYING!" );
		
				int state =  snd_entries[ StreamEntry ].getState();	 
				if( state == AudioTrack.STATE_NO_STATIC_DATA )
				{
					snd_entries[ StreamEntry ].reloadStaticData();
					snd_entries[ StreamEntry ].setPlaybackHeadPosition( 0 );
				}
				else if( state == AudioTrack.STATE_UNINITIALIZED )
				{
					System.out.println( "WARNING!!!! BAD SOMETHING" );
					return;
				}
	
				// setting loop
				if( loop_entry[StreamEntry] == true )	
					snd_entries[StreamEntry].setLoopPoints( 0 , end_frames[StreamEntry] , -1);
				
				snd_entries[ StreamEntry ].play();	
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloading static data after stop rewinds the track, so the next Play starts from the
	 * beginning.
	 */
	public static void Stop( int StreamEntry )
	{
		try
		{
			snd_entries[ StreamEntry ].stop();
			snd_entries[ StreamEntry ].reloadStaticData();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public static void Pause( int StreamEntry )
	{
		try
		{
			snd_entries[ StreamEntry ].pause();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Pitch scales the clip's native rate, e.g. 22050 Hz at 1.5 gives 33075 Hz.
	 */
	public static void SetPlayPitch( int StreamEntry , float Pitch )
	{
		SetPlayBackRate( StreamEntry , (int)( sample_rates[StreamEntry] * Pitch ) );
	}

	
	public static void SetPlayBackRate( int StreamEntry , int Rate )
	{
		try
		{
			snd_entries[ StreamEntry ].setPlaybackRate( Rate );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Reports only playing or stopped, never paused; the IsPlaying call can itself stop a finished
	 * track.
	 */
	public static int GetPlayBackState( int StreamEntry )
	{
		if( IsPlaying(StreamEntry) == true )
			return AudioTrack.PLAYSTATE_PLAYING;
		else
			return AudioTrack.PLAYSTATE_STOPPED;
	}
	
	public static int GetPlaybackPosition( int StreamEntry )
	{
		int position = snd_entries[ StreamEntry ].getPlaybackHeadPosition();
		
		if( position == 0 )
			return 0;
		
		// E.g. head 44100 of 88200 frames in a 2.0 s clip gives 1000 ms.
		float milis = ( (float)position / end_frames[StreamEntry] ) * entry_length[StreamEntry] * 1000;
		return (int)milis;
	}
	
	public static void SetVolume( int StreamEntry , float Volume )
	{
		try
		{
			// Volume is doubled, so 0.5 gives a gain of 1.0 on both channels.
			snd_entries[ StreamEntry ].setStereoVolume( 2f * Volume, 2f * Volume );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A playing track whose head equals the position stored by the previous call is taken as
	 * finished, stopped (which rewinds it) and reported as not playing. Polls therefore need
	 * enough time between them for the head to move.
	 */
	public static boolean IsPlaying( int StreamEntry )
	{
		try
		{
			if(  snd_entries[ StreamEntry ].getPlayState() == AudioTrack.PLAYSTATE_PLAYING )
			{
				int _last_frame = snd_entries[ StreamEntry ].getPlaybackHeadPosition();
				
					if( _last_frame == last_frames[StreamEntry]  ){
						Stop( StreamEntry );
						return false;
					}
					
					last_frames[ StreamEntry ] = _last_frame;
					
					return true;
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static int GetPlaybackHeadPosition( int StreamEntry )
	{
		try
		{
			return snd_entries[ StreamEntry ].getPlaybackHeadPosition();
		}
		catch( Exception e )
		{
			e.printStackTrace();  
			return -1;
		}
	}
	
	/**
	 * Length in frames, not milliseconds.
	 */
	public static int GetPlaybackLength( int StreamEntry )
	{
		try
		{
			return end_frames[ StreamEntry ];
		}
		catch( Exception e )
		{
			e.printStackTrace();  
			return -1;
		}
	}

    
////////////////////////////////////////////////////////////////////////////////////////////
// helper Functions
///////////////////////////////////////////////////////////////////////////////////////////
    public static int arr22int (byte [] theArray,int from) { 

    	// Little-endian unsigned 16-bit read, used for channel count and bits per sample; e.g.
    	// 0x10, 0x00 gives 16.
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
    	// Little-endian 32-bit read, used for sample rate, byte rate and data size; e.g. 0x44,
    	// 0xAC, 0, 0 gives 44100.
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
