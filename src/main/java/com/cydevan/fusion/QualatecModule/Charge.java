/*
 * Holds two static lookup tables keyed by charge index strings ("1" to "27", with gaps) and
 * reports charge requests for an index to TalkingData analytics. initCharge and initMoney each
 * fill their table only on a call made while that table is empty. saveUserMoneyBehaviorRequest
 * does not read either table; it picks its amounts from its own chain of string comparisons. For
 * every index the money table holds, the amount reported matches it, so keeping prices in step
 * means editing both places.
 */
package com.cydevan.fusion.QualatecModule;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

public class Charge 
{
	/**
	 * Maps an index to a charge-point code; each code is 400203 followed by the two-digit index,
	 * e.g. "5" gives "40020305". Indices 17 and 19 to 21 have no entry.
	 */
	private static HashMap< String, String> bill = new HashMap<String, String>();
	/**
	 * Maps an index to its price as a decimal string, the same figure later reported in CNY, e.g.
	 * "18" gives "0.1".
	 */
	private static HashMap< String, String> money = new HashMap<String, String>();
	
	/**
	*
	*初始化计费点
	*/
	
	public static void initCharge()
	{
		// Only the first call on an empty map fills it, so callers may invoke this any number of
		// times without overwriting entries.
		if(bill.isEmpty())
		{
			bill.put( "1",  "40020301");
			bill.put( "2",  "40020302");
			bill.put( "3",  "40020303");
			bill.put( "4",  "40020304");
			bill.put( "5",  "40020305");
			bill.put( "6",  "40020306");
			bill.put( "7",  "40020307");
			bill.put( "8",  "40020308");
			bill.put( "9",  "40020309");
			bill.put( "10", "40020310");
			bill.put( "11", "40020311");
			bill.put( "12", "40020312");
			bill.put( "13", "40020313");
			bill.put( "14", "40020314");
			bill.put( "15", "40020315");
			bill.put( "16", "40020316");
			bill.put( "18", "40020318");
			bill.put( "22", "40020322");
			bill.put( "23", "40020323");
			bill.put( "24", "40020324");
			bill.put( "25", "40020325");
			bill.put( "26", "40020326");
			bill.put( "27", "40020327");
		}
	}
	
	/**
	*
	*初始化计费金额
	*/
	
	public static void initMoney()
	{
		// Same one-time fill guard as initCharge.
		if(money.isEmpty())
		{
			money.put(  "1",  "1");
			money.put(  "2",  "5");
			money.put(  "3",  "10");
			money.put(  "4",  "20");
			money.put(  "5",  "30");
			money.put(  "6",  "4");
			money.put(  "7",  "12");
			money.put(  "8",  "27");
			money.put(  "9",  "1");
			money.put( "10",  "2");
			money.put( "11",  "2");
			money.put( "12",  "3");
			money.put( "13",  "3");
			money.put( "14",  "4");
			money.put( "15",  "8");
			money.put( "16",  "8");
			money.put( "18",  "0.1");
			money.put( "22",  "29");
			money.put( "23",  "28");
			money.put( "24",  "25");
			money.put( "25",  "10");
			money.put( "26",  "6");
			money.put( "27",  "4");
		}
	}
	
	/**
	 * Reports a charge request for orderNumber to TalkingData, with the index itself used as the
	 * item id. Any exception thrown while reporting is printed and swallowed, so callers never see
	 * a failure.
	 */
	public static void saveUserMoneyBehaviorRequest(String orderNumber, String index)
	{
		try
		{
			double currencyAmount;
			double virtualCurrencyAmount;
			String iapId = index;
			// Indices 1 to 5 grant rising virtual amounts; e.g. "3" reports 10.0 CNY for 110
			// units. Every later index reports 1 unit.
			if("1".equals(index))
			{
				currencyAmount = 1.0f;
				virtualCurrencyAmount = 10;
			}else if("2".equals(index))
			{
				currencyAmount = 5.0f;
				virtualCurrencyAmount = 52;
			}else if("3".equals(index))
			{
				currencyAmount = 10.0f;
				virtualCurrencyAmount = 110;
			}else if("4".equals(index))
			{
				currencyAmount = 20.0f;
				virtualCurrencyAmount = 212;
			}else if("5".equals(index))
			{
				currencyAmount = 30.0f;
				virtualCurrencyAmount = 335;
			}else 
			
			if("6".equals(index))
			{
				currencyAmount = 4.0f;
				virtualCurrencyAmount = 1;
			}else if("7".equals(index))
			{
				currencyAmount = 12.0f;
				virtualCurrencyAmount = 1;
			}else if("8".equals(index))
			{
				currencyAmount = 27.0f;
				virtualCurrencyAmount = 1;
			}else 
			
			if("9".equals(index))
			{
				currencyAmount = 1.0f;
				virtualCurrencyAmount = 1;
			}else if("10".equals(index))
			{
				currencyAmount = 2.0f;
				virtualCurrencyAmount = 1;
			}else if("11".equals(index))
			{
				currencyAmount = 2.0f;
				virtualCurrencyAmount = 1;
			}else if("12".equals(index))
			{
				currencyAmount = 3.0f;
				virtualCurrencyAmount = 1;
			}else if("13".equals(index))
			{
				currencyAmount = 3.0f;
				virtualCurrencyAmount = 1;
			}else if("14".equals(index))
			{
				currencyAmount = 4.0f;
				virtualCurrencyAmount = 1;
			}else if("15".equals(index))
			{
				currencyAmount = 8.0f;
				
				virtualCurrencyAmount = 1;
			}else if("16".equals(index))
			{
				currencyAmount = 8.0f;
				
				virtualCurrencyAmount = 1;
			}else if("17".equals(index))
			{
				// Index 17 returns before anything is reported.
				return;
			}else if("18".equals(index))
			{
				// Written as a double literal; 0.1f would widen to 0.10000000149011612 rather than
				// the double nearest 0.1.
				currencyAmount = 0.1;
				
				virtualCurrencyAmount = 1;
			}else if("21".equals(index))
			{
				// Index 21 is reported even though neither table has an entry for it.
				currencyAmount = 2f;
				
				virtualCurrencyAmount = 1;
			}else if("22".equals(index))
			{
				currencyAmount = 29f;
				
				virtualCurrencyAmount = 1;
			}else if("23".equals(index))
			{
				currencyAmount = 28f;
				
				virtualCurrencyAmount = 1;
			}else if("24".equals(index))
			{
				currencyAmount = 25f;
				
				virtualCurrencyAmount = 1;
			}else if("25".equals(index))
			{
				currencyAmount = 10f;
				
				virtualCurrencyAmount = 1;
			}else if("26".equals(index))
			{
				currencyAmount = 6f;
				
				virtualCurrencyAmount = 1;
			}else if("27".equals(index))
			{
				currencyAmount = 4f;
				
				virtualCurrencyAmount = 1;
			}else
			{
				// Any other index, including null, ends here with nothing reported. This return
				// also lets both amount variables count as assigned before their use below.
				return;
			}
			String currencyType = "CNY";
			String paymentType = "qualatec sdk";
			// Arguments in order: order id, item id, real amount, currency code, virtual amount,
			// payment label.
			TDGAVirtualCurrency.onChargeRequest(orderNumber, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
