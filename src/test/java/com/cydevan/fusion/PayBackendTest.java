/*
 * Runs the pay backend server over its files for each test. It checks two paths: a redeem code
 * sent through QualaTec and answered to the game as a common result, and the answer HttpAsyncTask
 * gets for each request type. Both wait with GameTestBase.await for work done off the main thread.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydevan.fusion.QualatecModule.QualaTec;
import com.qualatec.paybackend.PayBackendServer;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayBackendTest extends GameTestBase
{
	private PayBackendServer server;

	/**
	 * Started before each test and stopped after it, even when the test fails, so no server
	 * outlives its test.
	 */
	@Before
	public void startBackend() throws Exception
	{
		server = new PayBackendServer(new File("stubs/paybackend"));
		server.start();
	}

	@After
	public void stopBackend()
	{
		server.stop();
	}

	@Test
	public void redeemCodeRewardsOncePerUserAndRefusesUnknownCodes() throws Exception
	{
		QualaTec.initialize();
		// The first use of a code is rewarded, the repeat is refused as already used, and an
		// unknown code is refused too.
		for (String code : new String[] { "WELCOME2026", "WELCOME2026", "NOSUCHCODE" })
		{
			// Counting first lets await wait for exactly one new callback per code, which keeps
			// the three answers in request order.
			int before = NativeGame.calls.size();
			QualaTec.twRedeemCode(code);
			await(() -> NativeGame.calls.size() > before);
		}
		assertEquals(List.of("onTwCommonResult[redeemCode, WELCOME2026, gems:100, ok]", "onTwCommonResult[redeemCode, -1, 兑换码已使用, no]",
				"onTwCommonResult[redeemCode, -1, 兑换码不存在, no]"), NativeGame.calls);
	}

	/**
	 * Sends one request and waits until its callback writes into the one-element array that the
	 * lambda can reach. A String param picks the string constructor; anything else is cast to a
	 * map. The sentinel differs from null, so a null answer, as type 9 with an unknown file and
	 * type 10 give, comes back as null.
	 */
	private static String request(int type, Object param) throws Exception
	{
		String[] answer = { "not answered" };
		HttpTaskCallback callback = data -> answer[0] = data;
		@SuppressWarnings("unchecked")
		HttpAsyncTask task = param instanceof String ? new HttpAsyncTask((String) param, callback) : new HttpAsyncTask((HashMap<String, String>) param, callback);
		task.execute(type);
		await(() -> !"not answered".equals(answer[0]));
		return answer[0];
	}

	@Test
	public void eachRequestTypeGetsTheBackendAnswer() throws Exception
	{
		assertEquals("{\"code\":0,\"length\":11}", request(1, "{\"level\":3}"));
		assertEquals("3", request(2, null));
		assertEquals("payCodes=40021901,40021902,40021903", request(3, "3"));
		assertEquals("{\"code\":0,\"count\":1}", request(4, new HashMap<String, String>(Map.of("gems", "120"))));
		assertEquals("{\"gems\":\"120\"}", request(5, new HashMap<String, String>(Map.of("gems", ""))));
		assertEquals("1", request(7, new HashMap<String, String>(Map.of("appId", "219", "channelId", "10001"))));
		assertEquals("3", request(8, "http://verpay.paysdk.example/219/1/10001/version.txt"));
		assertEquals("1", request(9, "http://filead.paysdk.example/mccc/219/10001/mccc.txt"));
		assertNull(request(9, "http://filead.paysdk.example/mccc/219/10001/none.txt"));
		assertNull(request(10, "http://filead.paysdk.example/mccc/219/10001/mccc.txt"));
	}
}
