package com.baidu.platform.comapi.map;

/**
 * Stand-in for the Baidu map SDK's obfuscated class com.baidu.platform.comapi.map.u, of which
 * the app reads only the static field i, in the middle of a picture's file name. Its value in
 * the SDK is unknown; empty, the name is "pic" + time.
 */
public class u {
	public static String i = "";
}
