/* Small working replacement for the TalkingData analytics client, which no registry serves: each call records its event with its values through android.util.Log under the tag TalkingData. */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
	private static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();
	private final String accountId;

	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/** The one account of this id, made at its first use. */
	public static synchronized TDGAAccount setAccount(String accountId) {
		TDGAAccount account = accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			accounts.put(accountId, account);
		}
		TalkingDataGA.record("setAccount " + accountId);
		return account;
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.record("setAccountType " + accountId + " " + type);
	}

	public void setLevel(int level) {
		TalkingDataGA.record("setLevel " + accountId + " " + level);
	}
}
