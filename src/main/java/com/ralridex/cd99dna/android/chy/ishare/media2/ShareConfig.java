/*
 * Maps a file path's extension to a MIME type, and holds static, mutable server connection
 * settings for the whole program.
 */
package com.ralridex.cd99dna.android.chy.ishare.media2;

public class ShareConfig {

	private static String DEFAULT_MIME = "*/*";
	
	public static String mimeTypeOf(String path)
	{
		if(null == path)
			return DEFAULT_MIME;
		
		if(path.endsWith(".mp3"))
			return "audio/mpeg";
		
		if(path.endsWith(".mp4"))
			return "video/mp4";
		
		return DEFAULT_MIME;
	}
	
	public static String serverHost = "127.0.0.1";
	public static String serverUser = "0";
	public static String serverPassword = "0";
	public static int serverPort = 0;
}
