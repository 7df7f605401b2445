/*
 * Static helpers that convert between bytes and US-ASCII or hexadecimal text, count character
 * differences between two strings, and build inclusive numeric ranges and their text forms. No
 * method keeps state. The hex encoder and decoder share one uppercase digit table, and the text
 * converters share one charset constant.
 */
package org.normeno.devcomm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UtilFuncs {
    /*
    *  Some General functions for byte conversion etc,
    * */

    static public final String commMessageCharset = "US-ASCII"; /* Charset limited to C7*/
    /*
     * Convert unsigned char to int (android default)
     */
    static public int b2ui (byte b)  {  return ((int)(b & 0xFF));  }

    /*
     * Convert unsigned int to byte (android default)
     */
    static public byte ui2b (int ui)  {  return (ui > 255) ? (byte)(ui&0xFF) : (byte)ui;  }

    /**
     * Byte array to ASCII string function
     */
    public static String bytesArrayToAsciiStr(byte[] bytes) {
        String result = null;
        try {
            result = new String(bytes, commMessageCharset);
        } catch (UnsupportedEncodingException e) {
            // If the charset is unavailable, decodes with the platform default charset instead, so
            // this never returns null.
            result = new String(bytes);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delta hamming distance between strings comparison
     * */
    public static int getDeltaCharsBetweenString(String String1, String String2){
        int result = 0;
        int maxLen = Math.min(String1.length(), String2.length());
        // Adds the length difference to the mismatches over the shorter length, e.g. "abc" vs
        // "axcde" gives 2 + 1 = 3.
        result+= Math.abs(String1.length()-String2.length());

        for(int i=0; i<maxLen; i++)   {
            if ( String1.charAt(i) != String2.charAt(i))  {
                result++;
            }
        }

        return result;
    }

    /**
     * Machine readable string to byte array  function
     */
    public static byte[] asciiStrToBytesArray(String s) {
        byte[] result = null;
        try {
            result = s.getBytes(commMessageCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns null when the charset is unsupported, so callers must check.
        return result;
    }

    /**
     * Machine readable hex representation byte array to string  function ("AABB" or "AA BB ")
     */

    final static protected char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesArrayToHexStr(byte[] bytes, boolean dispaySpaces) {
        int sepParam = (dispaySpaces) ? 3 : 2;
        // Each byte takes two digits plus an optional space, e.g. 0xAB gives v=171, digits 10 and
        // 11, so "AB" or "AB ".
        char[] hexChars = new char[bytes.length * sepParam];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * sepParam] = hexArray[v >>> 4];
            hexChars[j * sepParam + 1] = hexArray[v & 0x0F];
            if (dispaySpaces) hexChars[j * sepParam + 2] = ' ';
        }
        return new String(hexChars);
    }

    /**
     * Machine readable hex representation byte array to bytes function ("AABB")
     */
    public static byte[] hexStrToBytesArray(String hexStr) {
        byte[] result = new byte[hexStr.length()/2];
        // An odd final character is ignored, and a non-hex digit leaves that byte as 0 because the
        // exception is swallowed.
        for(int i=0; i<hexStr.length()/2; i++)   {
            try {
                byte valH = Byte.parseByte(hexStr.substring(i*2, i*2+1), 16);
                byte valL = Byte.parseByte(hexStr.substring(i*2+1, i*2+2), 16);
                // E.g. "1F" gives (1<<4)|15 = 31.
                result[i] = (byte)( (valH << 4)|valL);
            } catch (Exception ex) {}
        }
        return result;
    }

    public static ArrayList<Integer>    generateIntArray(int start, int end, int step) {
        ArrayList<Integer>  list = new ArrayList<Integer>();
        for(int i=start; i<end; i+=step)
            list.add(i);
        // End is always appended, even if the step skips it, e.g. (0,10,3) gives 0,3,6,9,10; if
        // start is not below end, only end is returned.
        list.add(end);
        return list;
    }

    public static  ArrayList<Double>    generateDoubleArray(double start, double end, double step) {
        ArrayList<Double>  list = new ArrayList<Double>();
        for(double i=start; i<end; i+=step)
            list.add(i);
        // End is added after the loop, as in the integer version.
        list.add(end);
        return list;
    }

    public static  ArrayList<String>    generateStringsOnIntArray(ArrayList<Integer> intArray) {
        ArrayList<String> list = new ArrayList<String>();
        // Writes each value as decimal text, keeping the order.
        for(int i=0; i<intArray.size(); i++)
            list.add(""+ intArray.get(i));
        return list;
    }

}
