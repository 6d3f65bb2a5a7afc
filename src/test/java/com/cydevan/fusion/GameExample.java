package com.cydevan.fusion;

import com.cydevan.fusion.QualatecModule.QualaTec;
import com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider;
import com.qualatec.paybackend.PayBackendServer;

import java.io.File;

import org.junit.Test;

/**
 * The example: starts the app as Android does and plays the native game's part, printing each
 * callback the game receives and the analytics events. Run: mvn -B test -Dtest=GameExample
 */
public class GameExample extends GameTestBase
{
	@Test
	public void playTheNativeGame() throws Exception
	{
		PayBackendServer backend = new PayBackendServer(new File("stubs/paybackend"));
		backend.start();
		try
		{
			QualaTec.initialize();
			QualaTec.checkOrder();
			QualaTec.getNotice();
			QualaTec.getTwPackageName();
			QualaTec.getTwMediaType();
			QualaTec.getNativeAdvertisingReceived();
			QualaTec.showTwCommonResult("abc_uuid");
			QualaTec.jniUserBehavior("guanka_win", "3", "level 3", "");
			QualaTec.twRedeemCode("SPRING88");
			await(() -> NativeGame.calls.toString().contains("redeemCode"));
			QualatecPaymentProvider.initialize(1);
			QualatecPaymentProvider.purchase("40021901", "example-order-1");
			QualaTec.exitGame();
		} finally
		{
			backend.stop();
		}
		for (String event : logs("TalkingData"))
		{
			System.out.println("analytics recorded " + event);
		}
	}
}
