/*
 * Performs one HTTP GET on whatever thread runs it and hands the response body to native code,
 * keyed by a request id. Every DEVUUID placeholder in the URL is replaced by the device ID, and
 * then an MD5 hex digest of that URL is appended as a security_hash parameter. Failures are
 * printed, not rethrown, so a failed fetch still reports an empty string.
 */
package com.briverio.proto;

import com.briverio.msslite.ProtoActivity;
import com.briverio.proto.natives.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpRequest implements Runnable 
{
	private String url = null;
	private int id = 0;
	
	public AsyncHttpRequest(String _url, int _id)
	{
		url = _url;
		id = _id;
	}

	@Override
	public void run() 
	{
		try
		{
	    if (Thread.interrupted())
	    {
	      throw new InterruptedException();
	    }

	    String val = new String();
	
        HttpClient httpclient = new DefaultHttpClient();

        String fixed_url = url;
        fixed_url = fixed_url.replaceAll("DEVUUID", Utils.Android_ID+"");

        	byte[] defaultBytes = fixed_url.getBytes();
        	try{
        	            MessageDigest algorithm = MessageDigest.getInstance("MD5");
        	            algorithm.reset();
        	            algorithm.update(defaultBytes);
        	            byte messageDigest[] = algorithm.digest();
        	                    
        	            StringBuffer hexString = new StringBuffer();
        	            // Each digest byte becomes two lowercase hex digits: byte -1 masks to 255
        	            // and prints ff, which gives 32 characters for MD5's 16 bytes.
        	            for (int i=0;i<messageDigest.length;i++)
        	                    hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
        	            
        	            // The hash covers the URL after substitution and is joined with &, which
        	            // assumes the URL already has a query part.
        	            fixed_url += "&security_hash="+hexString;
        	    }
        	    catch(NoSuchAlgorithmException nsae){
        	   }
            
        HttpGet httpget = new HttpGet(fixed_url);

        // Create a response handler
        ResponseHandler<String> responseHandler = new BasicResponseHandler();
        
        try {
            val = httpclient.execute(httpget, responseHandler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        httpclient.getConnectionManager().shutdown();

        // Id -1 discards the response, id -9854 finishes the activity, and any other id is
        // reported through RequestEnded.
        if(id == -1) return;
        else
        		if(id == -9854) ProtoActivity.instance.finish();
        		else RequestEnded(val,id);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public native static void RequestEnded(String str, int id);
}
