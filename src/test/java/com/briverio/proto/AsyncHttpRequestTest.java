/*
 * Sends HTTP requests to a local server that records each query string and answers "score saved".
 * Setup fixes the device ID and loads the game through Launch.start. That lets each request fill
 * in the ID and hand the answer's body to the engine.
 */
package com.briverio.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.briverio.msslite.Launch;
import com.briverio.msslite.ProtoActivity;
import com.briverio.proto.natives.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpRequestTest
{
	private HttpServer server;
	private final List<String> queries = new CopyOnWriteArrayList<String>();
	private ProtoActivity activity;
	private String url;

	@Before
	public void startServerAndGame() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back into the URL below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getQuery());
			byte[] body = "score saved".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The DEVUUID placeholder is expected to be replaced by the device ID set on the next
		// line.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/submit?dev=DEVUUID";
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b");
		activity = Launch.start(1).get();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	@Test
	public void requestCarriesTheDeviceIdAndHashAndHandsTheBodyToTheEngine() throws Exception
	{
		String hash;
		int n = 0;
		do
		{
			// Appends an increasing n, starting at 1, to the URL with the ID filled in. It hashes
			// that string with MD5 into 32 zero-padded lowercase hex digits. The loop stops at the
			// first n whose hash has a 0 at an even offset, and the request below uses that same
			// n.
			hash = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((url.replace("DEVUUID", "5e1f0a2b") + "&n=" + ++n).getBytes())));
		}
		while (!hash.matches("(..)*0.*"));
		ByteArrayOutputStream printed = Launch.listen();
		Utils.StartAsyncHttpRequest(url + "&n=" + n, 7);
		// Waits up to 100 × 50 ms, five seconds in all, for the answer to reach the engine from
		// another thread.
		for (int i = 0; i < 100 && !printed.toString().contains("RequestEnded"); i++)
		{
			Thread.sleep(50);
		}

		assertEquals("dev=5e1f0a2b&n=" + n + "&security_hash=" + hash, queries.get(0));
		assertEquals("AsyncHttpRequest.RequestEnded(score saved, 7)\n", printed.toString());
	}

	@Test
	public void noAnswerForIdMinusOneAndIdMinus9854FinishesTheActivity()
	{
		ByteArrayOutputStream printed = Launch.listen();
		// Calling run directly keeps both requests on this thread, so nothing needs waiting for.
		new AsyncHttpRequest(url, -1).run();
		new AsyncHttpRequest(url, -9854).run();

		// Both ids still send their request; only the handling of the answer differs.
		assertEquals(2, queries.size());
		assertEquals("", printed.toString());
		assertTrue(activity.isFinishing());
	}
}
