package com.cydevan.fusion.QualatecModule;

import java.util.Random;

/**
 * Makes random player names for the login dialog: a word pair and a number, never the same name
 * twice in a row.
 */
public class AutoGenerateUserName
{
	private static final String[] ADJECTIVES = { "Brave", "Swift", "Lucky", "Happy", "Mighty", "Clever", "Silent", "Golden" };
	private static final String[] NOUNS = { "Tiger", "Panda", "Falcon", "Rabbit", "Dragon", "Fox", "Wolf", "Otter" };
	private static Random random = new Random();
	private static String lastUserName = "";

	public static void init()
	{
		random = new Random();
		lastUserName = "";
	}

	public static String getAutoUserName()
	{
		String userName;
		do
		{
			userName = ADJECTIVES[random.nextInt(ADJECTIVES.length)] + NOUNS[random.nextInt(NOUNS.length)] + (100 + random.nextInt(900));
		} while (userName.equals(lastUserName));
		lastUserName = userName;
		return userName;
	}
}
