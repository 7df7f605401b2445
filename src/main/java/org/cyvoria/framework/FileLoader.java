/*
 * Reads and writes the app's files: byte and line loads from external storage or internal assets,
 * a directory listing filtered by suffix, and a save/load pair for a map of byte options.
 * optionMap_saveToFile writes the map as a JSON object with integer names and values, headed by
 * block comments, and optionMap_loadFromFile parses it back. When reading fails, the loaders print
 * the stack trace and return null or what they gathered so far, and the listing adds an error
 * line.
 */
package org.cyvoria.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

import org.normeno.devcomm.UtilFuncs;

public class FileLoader 
{
	/**
	 * File-name suffixes for the two profile kinds, suited to getFileList's ext argument.
	 */
	public static final String FILEEXTENTION_actionProfile = ".prota";
	public static final String FILEEXTENTION_calibrationProfile = ".protc";
	
	/**
	 * Reads a JSON object whose member names and values are integers. Lines are joined without
	 * separators, so notes must be block comments, which is what optionMap_saveToFile writes.
	 * Returns null when the file cannot be read.
	 */
	public static HashMap<Byte, Byte> optionMap_loadFromFile(String path){
		HashMap<Byte, Byte> cHashMap = new HashMap<Byte, Byte>();
		
		// f starts empty, so the path is opened as given; f then collects the whole file text.
		String f = "";
		String auxLine = null;
		File file1 = null;
		FileInputStream fis1 = null;
		try {
			file1 = new File(f + path);
			fis1 = new FileInputStream(file1);
			InputStreamReader isr1 = new InputStreamReader(fis1);
			BufferedReader br1 = new BufferedReader(isr1);
			while ( ( auxLine = br1.readLine() ) != null) {
				f += auxLine;
			}
		} catch (Exception cException) {
			cException.printStackTrace();
			return null;
		}

		Json cJson = new Json();
		JsonReader cJsonReader = new JsonReader();
		JsonValue cJson_result = cJsonReader.parse(f);
		// Walks the object's members in file order. Each name must parse as an int or parseInt
		// throws, and a repeated name keeps its last value.
		cJson_result = cJson_result.child();
		while( cJson_result != null ){
			cHashMap.put(
					UtilFuncs.ui2b(Integer.parseInt(cJson_result.name())), 
					UtilFuncs.ui2b(cJson_result.asInt()));
			System.out.println(cJson_result.name() + " = " + cJson_result.asString());
			cJson_result = cJson_result.next();
		}
		
		return cHashMap;
	}
	
	public static byte[] loadBytesFromFile(String path){
		File cFile = null;
		byte[] result = null;
		
		// The path is taken relative to the external storage root.
		String sdPath = Gdx.files.getExternalStoragePath();
		
		cFile = new File(sdPath + "/" + path);
		try {
			RandomAccessFile randomAccessFile = new RandomAccessFile(cFile, "r");
			// The buffer is sized to the whole file and filled by one read; if opening fails, null
			// is returned.
			result = new byte[(int) randomAccessFile.length()];
			randomAccessFile.read(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static ArrayList<String> loadStringsFromFileInternal(String path){
		ArrayList<String> cStringArray = new ArrayList<String>();
		
		FileHandle cFileHandle = null;
		String auxLine = null;
		
		// Internal files ship with the app; on a read error the lines read so far are returned,
		// never null.
		cFileHandle = Gdx.files.internal(path);

		try {
			InputStream cInputStream = cFileHandle.read();
			InputStreamReader isr = new InputStreamReader(cInputStream);
			BufferedReader bufReader = new BufferedReader(isr);
			
			while ( ( auxLine = bufReader.readLine() ) != null) {
				cStringArray.add(auxLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cStringArray;
	}

	public static ArrayList<String> loadStringsFromFile(String path){
		File cFile = null;
		
		String sdPath = Gdx.files.getExternalStoragePath();

		// Works like the internal loader, but the path is relative to the external storage root.
		cFile = new File(sdPath + "/" + path);
		return loadStringsFromFile_file(cFile, path);
	}

	public static ArrayList<String> loadStringsFromFile_file(File cFile, String path){
		ArrayList<String> cStringArray = new ArrayList<String>();
		
		String auxLine = null;
 		
		try {
			FileInputStream fis = new FileInputStream(cFile);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufReader = new BufferedReader(isr);
			
			while ( ( auxLine = bufReader.readLine() ) != null) {
				cStringArray.add(auxLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cStringArray;
	}
	
	/**
	 * Returns 0 on success, −1 if opening or writing fails and −2 if closing fails; an existing
	 * file is overwritten.
	 */
	public static int optionMap_saveToFile(String path, HashMap<Byte, Byte> cHashMap, String comment){
		BufferedWriter bw = null;
		FileWriter fw = null;
			
			Json cJson = new Json();
			byte[] outBytes = new byte[2];
			String json_root = "";
			// Scans all 256 key slots, so entries come out in ascending slot order; slots missing
			// from the map are skipped.
			for(int j = 0; j < 256; j++){
				if (cHashMap.containsKey(UtilFuncs.ui2b(j))){
					if (json_root != ""){
						json_root += ",\n";
					}
					byte address = UtilFuncs.ui2b(j);
					outBytes[0] = address;
					outBytes[1] = cHashMap.get(address).byteValue();
					// Each entry carries the key and value bytes as hex inside a block comment,
					// then name:value for the loader.
					json_root += "/* " + "0x "+ UtilFuncs.bytesArrayToHexStr(outBytes, true) + " */ " + UtilFuncs.b2ui(address) + ":" + UtilFuncs.b2ui(outBytes[1]);
				} else {
					continue;
				}
				
			}
			json_root = "{\n" + json_root + "\n}";
			// Comment markers are stripped so the text cannot close the header block early or
			// start a line comment, which would swallow the rest once the loader joins the lines.
			comment = comment.replace("*/", "").replace("/*", "").replace("//", "");
			json_root = "/*\n This is Proteus HPA System profile settings dump. \n" + comment + " \n*/\n" + json_root;
			
			try {
				fw = new FileWriter(path + "");
				bw = new BufferedWriter(fw);
				bw.write(json_root);
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			} finally {
				try {
					if (bw != null)
						bw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					return -2;
				}
			}

		return 0;	// res OK
	}

	public static ArrayList<String> getFileList(String path, String ext){
		ArrayList<String> cStringArray = new ArrayList<String>();
		File cFile = null;
		try {
			cFile = new java.io.File(path);
			// Lists only the directory's direct entries by name, with a case-sensitive suffix
			// test. If the path is not a readable directory, listFiles gives null, the loop
			// throws, and an error message is appended as a list entry.
			for(File f : cFile.listFiles()){
				System.out.println(f +" :: "+ f.getName());
				if (f.getName().endsWith(ext)){
					cStringArray.add(f.getName());
				}
			}
		} catch (Exception cException) {
			cException.printStackTrace();
			cStringArray.add("Ошибка при чтении списка файлов. Извините...");
		}
		return cStringArray;
	}

}
