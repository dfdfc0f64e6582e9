/*
 * Static helpers that render byte or char arrays as uppercase hexadecimal text, padding
 * single-digit values with a leading zero, plus a null-or-empty check. Two public static fields
 * hold a debug flag and a log prefix.
 */
package com.rscja.util;

public class HexUtils{

    public static boolean debugEnabled = false;
	public static String logPrefix = "DeviceAPI_";
    
    public static String bytesToHex(byte[] src, int size) 
    {  
        StringBuffer strBuf = new StringBuffer();
        try
        {
        	 String temp = "";  
        	 for(int i=0; i<size; i++) 
             {  
        		 // Masking with 0xFF maps negative bytes to 0–255, so byte -1 becomes "FF" instead
        		 // of "FFFFFFFF".
        		 temp = Integer.toHexString((src[i] & 0xFF));
              
        		 if (temp.length() == 1)
        		 {
        		  strBuf.append("0");
        		 } 
   
        		 strBuf.append(temp.toUpperCase());  
             }

        }catch(Exception e)
        {
        	e.printStackTrace();
        }
        return strBuf.toString();
    }
    
    public static String charsToHex(char[] src, int size) 
    {  
        StringBuffer strBuf = new StringBuffer();
        try
        {
        	 String temp = "";  
        	 for(int i=0; i<size; i++) 
             {  
        		 // Chars are not masked, so values above 0xFF produce more than two digits; for
        		 // example, 0x100 gives "100" and the output is not fixed width.
        		 temp = Integer.toHexString(src[i]);

        		 if (temp.length() == 1)
        		 {
        		  strBuf.append("0");
        		 } 
   
        		 strBuf.append(temp.toUpperCase());  
             }

        }catch(Exception e)
        {
        	e.printStackTrace();
        }
        return strBuf.toString();
    }
    
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
