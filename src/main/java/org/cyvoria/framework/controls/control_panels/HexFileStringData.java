/*
 * Holds one parsed Intel HEX record: byte count, address high and low bytes, record type, data
 * bytes and checksum. parceString fills it and returns null for any line it does not accept.
 */
package org.cyvoria.framework.controls.control_panels;

import org.normeno.devcomm.UtilFuncs;

public class HexFileStringData {
    byte lenght;
    byte startAddr_hight;
    byte startAddr_low;
    byte recType;
    byte[] datas;
    byte controlCharSumm;

	// Parses one Intel HEX record line; only data records and the end-of-file record are accepted
	public static HexFileStringData parceString (String inStr){
		HexFileStringData result = new HexFileStringData();
		if(!inStr.startsWith(":")){
			return null;
		}
    	// Fields sit at fixed offsets after the colon, two hex characters each. For example,
    	// ":10010000..." gives length 0x10, address bytes 0x01 and 0x00, and type 0. A line
    	// shorter than the fields it needs throws StringIndexOutOfBoundsException.
    	result.lenght = UtilFuncs.hexStrToBytesArray(inStr.substring(1, 3))[0];
    	result.startAddr_hight = UtilFuncs.hexStrToBytesArray(inStr.substring(3, 5))[0];
    	result.startAddr_low = UtilFuncs.hexStrToBytesArray(inStr.substring(5, 7))[0];
    	result.recType = UtilFuncs.hexStrToBytesArray(inStr.substring(7, 9))[0];
		if ((result.recType & 0xFF) == 0 && (result.lenght & 0xFF) >= 0){
    		 // Length is masked to 0..255, so a count of 16 reads 32 data characters from index 9
    		 // and the checksum from 41 to 43.
    		 result.datas = UtilFuncs.hexStrToBytesArray(inStr.substring(9, 9+(result.lenght & 0xFF)*2));  
    		 result.controlCharSumm = UtilFuncs.hexStrToBytesArray(inStr.substring(9+(result.lenght & 0xFF)*2, 9+(result.lenght & 0xFF)*2 + 2))[0]; 
        }else if ((result.recType & 0xFF) == 1 && ":00000001FF"	.equals(inStr)){
        	result.datas = new byte[0];
        	result.controlCharSumm = (byte) 0xff;
        }else{
			return null;
		}
		return result;
	}
}
