/*
 * Converts between objects and JSON with Jackson: it serializes to a pretty-printed string or to a
 * file, and it parses a string into one object or an ArrayList of a given class. The string can
 * also be an app asset that loadJSONFromAsset reads first. Most failures are printed and come back
 * as null or an empty string; only mapJsonToObject rethrows.
 */
package com.brivotra.mysdk.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class JsonHelper {
	private Context mContext;
	private ObjectMapper mObjectMapper;

	public JsonHelper(Context context) {
		mObjectMapper = new ObjectMapper();
		this.mContext = context;
	}

	private String loadJSONFromApi(String strLinkApi) {
		return null;
	}

	private String loadJSONFromFile(String pathFile) {
		String strJSON = null;

		File jsonFile = new File(Environment.getExternalStorageDirectory(),
				pathFile);

		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(jsonFile));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
			strJSON = text.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strJSON;
	}

	public void createJsonFileFromObject(Object object, String strFilePath) {
		try {
			mObjectMapper.writeValue(new File(strFilePath), object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses a fresh mapper with the default pretty printer; any exception is swallowed and the
	 * result stays the empty string.
	 */
	public String createJsonFromObject(Object object) {
		String json = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			json = mapper.writer().withDefaultPrettyPrinter().writeValueAsString(object);
		} catch (Exception e) {
		}
		return json;
	}

	public String loadJSONFromAsset(String fileName) {
		String json = null;
		try {
			AssetManager am = mContext.getAssets();
			InputStream is = am.open(fileName);
			// The buffer is sized from available() and filled by one read call, then decoded as
			// UTF-8; an IOException yields null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	public <T> ArrayList<T> mapFileFromAssetToList(String file, Class<T> responseClass) {
		// If the asset cannot be read, the null string makes mapJsonToList catch the failure and
		// return null.
		String jsonResponse = loadJSONFromAsset(file);
		return mapJsonToList(jsonResponse, responseClass);
	}

	public <T> T mapFileFromAssetToObject(String file, Class<T> responseClass) {
		String jsonResponse = loadJSONFromAsset(file);
		// Catching Exception also covers the NullPointerException that mapJsonToObject raises for
		// a null string, so both that case and bad JSON give null.
		try {
			return mapJsonToObject(jsonResponse, responseClass);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> mapJsonToList(String jsonString, Class<T> responseClass) {
		ArrayList<T> results = null;
		try {
			// The collection type makes Jackson build each element as responseClass; on any
			// exception the trace is printed and null is returned.
			results = mObjectMapper.readValue(jsonString,
					mObjectMapper.getTypeFactory().constructCollectionType(ArrayList.class, responseClass));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	public <T> T mapJsonToObject(String jsonString, Class<T> responseClass) throws IOException {
		try {
			// A null jsonString throws NullPointerException, which this catch does not handle; a
			// Jackson IOException is replaced by a new IOException with no message or cause.
			return mObjectMapper.readValue(jsonString.getBytes(
					Charset.forName("UTF-8")), responseClass);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		}
	}
}
