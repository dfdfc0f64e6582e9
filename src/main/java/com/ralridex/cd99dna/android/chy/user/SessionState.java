/*
 * Static login state shared across the process; loginStatus starts at 0 and the strings at null.
 */
package com.ralridex.cd99dna.android.chy.user;

public class SessionState {
	public static int loginStatus = 0;
	public static String currentAccount;
	public static String currentPassword;
}
