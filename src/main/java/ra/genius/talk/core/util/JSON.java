/*
 * Wraps the org.json library so callers never handle JSONException: parsing, reading and writing
 * fall back to empty containers or caller-supplied defaults instead of throwing. The scalar
 * getters for objects and arrays share one pattern, overwriting the default parameter only when
 * the lookup succeeds, and the list helpers build on them, e.g. createIntList parses with
 * createArray and then reads each slot through getInt. Conversions run both ways, from JSONArray
 * to ArrayList and from ArrayList back to JSONArray, and no state is shared, so calls may come in
 * any order.
 */
package ra.genius.talk.core.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

	/**
	 * JSONObject 생성
	 * 
	 * @param pJsonString
	 * @return */
	public static JSONObject createObject(String pJsonString) {
		JSONObject root = null;

		try {
			root = new JSONObject(pJsonString);
		} catch (JSONException e) {
			// Malformed input yields an empty object rather than null, so callers can chain
			// getters on it and simply receive their defaults.
			root = new JSONObject();
		}

		return root;
	}

	/**
	 * JSONArray 생성
	 * 
	 * @param pJsonString
	 * @return */
	public static JSONArray createArray(String pJsonString) {
		JSONArray root = null;

		try {
			root = new JSONArray(pJsonString);
		} catch (JSONException e) {
			// Same fallback for arrays: a parse failure gives length 0, so loops over the result
			// run zero times.
			root = new JSONArray();
		}

		return root;
	}

	public static void put(JSONObject pObject, String pKey, Object pValue) {
		// A JSONException here is swallowed, so the caller gets no signal that the key was not
		// stored.
		try {
			pObject.put(pKey, pValue);
		} catch (JSONException e) {

		}
	}

	public static void add(JSONArray pArray, Object pValue) {
		pArray.put(pValue);
	}

	public static short getShort(JSONObject pJsonObject, String pKey, int pDefaultValue) {
		// The narrowing cast keeps only the low 16 bits: 70000 becomes 4464 and 40000 becomes
		// -25536.
		return (short) getInt(pJsonObject, pKey, pDefaultValue);
	}

	public static int getInt(JSONObject pJsonObject, String pKey, int pDefaultValue) {
		try {
			// The parameter doubles as the result: it is overwritten only when getInt succeeds, so
			// a missing or unreadable key returns the default unchanged.
			pDefaultValue = pJsonObject.getInt(pKey);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	public static long getLong(JSONObject pJsonObject, String pKey, long pDefaultValue) {
		try {
			pDefaultValue = pJsonObject.getLong(pKey);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	public static String getString(JSONObject pJsonObject, String pKey, String pDefaultValue) {
		try {
			pDefaultValue = pJsonObject.getString(pKey);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	public static short getShort(JSONArray pJsonArray, int pIndex, int pDefaultValue) {
		return (short) getInt(pJsonArray, pIndex, pDefaultValue);
	}

	public static int getInt(JSONArray pJsonArray, int pIndex, int pDefaultValue) {
		try {
			pDefaultValue = pJsonArray.getInt(pIndex);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	public static long getLong(JSONArray pJsonArray, int pIndex, long pDefaultValue) {
		try {
			pDefaultValue = pJsonArray.getLong(pIndex);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	public static String getString(JSONArray pJsonArray, int pIndex, String pDefaultValue) {
		try {
			pDefaultValue = pJsonArray.getString(pIndex);
		} catch (JSONException e) {

		}

		return pDefaultValue;
	}

	/**
	 * 특정 JsonArray를 List로 변환
	 * 
	 * @param pJsonObject
	 * @param pKey
	 * @param pClass
	 * @return */
	public static <E> ArrayList<E> getArrayList(JSONObject pJsonObject, String pKey, Class<E> pClass) {
		ArrayList<E> list = new ArrayList<E>();

		try {
			JSONArray jsonArray = pJsonObject.getJSONArray(pKey);

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned into text and passed to a single-String constructor of
				// pClass, such as Integer's. Any failure, including a class without that
				// constructor, ends the loop and returns the elements converted so far.
				list.add(pClass.getDeclaredConstructor(String.class).newInstance(String.valueOf(jsonArray.get(i))));
			}
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * 특정 JSONArray를 List의 타입으로 변환
	 * 
	 * @param pJsonObject
	 * @param pKey
	 * @param pDefaultValue
	 * @return */
	public static ArrayList<Integer> getIntList(JSONObject pJsonObject, String pKey, int pDefaultValue) {
		ArrayList<Integer> list = new ArrayList<Integer>();

		try {
			JSONArray jsonArray = pJsonObject.getJSONArray(pKey);

			for (int i = 0; i < jsonArray.length(); i++) {
				// Elements that can't be read as strings become the default's text; a value that
				// parseInt rejects throws, is printed, and stops the loop with a partial list.
				int index = Integer.parseInt(getString(jsonArray, i, String.valueOf(pDefaultValue)));
				// Duplicates are dropped in first-seen order: [3, 3, 5] gives [3, 5]. The contains
				// check makes this quadratic in array length.
				if (!list.contains(index))
					list.add(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 특정 JSONArray를 List의 타입으로 변환
	 * 
	 * @param pJsonObject
	 * @param pKey
	 * @param pDefaultValue
	 * @return */
	public static ArrayList<String> getStringList(JSONObject pJsonObject, String pKey, String pDefaultValue) {
		ArrayList<String> list = new ArrayList<String>();

		try {
			JSONArray jsonArray = pJsonObject.getJSONArray(pKey);

			for (int i = 0; i < jsonArray.length(); i++) {
				String str = getString(jsonArray, i, pDefaultValue);
				// Same deduplication, so the default appears at most once even if several elements
				// fail.
				if (!list.contains(str))
					list.add(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static JSONArray toIntArray(ArrayList<Integer> pList) {
		JSONArray jsonArray = new JSONArray();

		try {
			for (int i = 0; i < pList.size(); i++)
				jsonArray.put(pList.get(i));
		} catch (Exception e) {

		}

		return jsonArray;
	}

	public static JSONArray toStringArray(ArrayList<String> pList) {
		JSONArray jsonArray = new JSONArray();

		try {
			for (int i = 0; i < pList.size(); i++)
				jsonArray.put(pList.get(i));
		} catch (Exception e) {

		}

		return jsonArray;
	}

	public static ArrayList<Integer> createIntList(String pJsonString) {
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		JSONArray jsonArray = JSON.createArray(pJsonString);

		for (int i = 0; i < jsonArray.length(); i++)
			arrayList.add(JSON.getInt(jsonArray, i, 0));

		return arrayList;
	}

	public static ArrayList<String> createStringList(String pJsonString) {
		ArrayList<String> arrayList = new ArrayList<String>();

		JSONArray jsonArray = JSON.createArray(pJsonString);

		for (int i = 0; i < jsonArray.length(); i++)
			arrayList.add(JSON.getString(jsonArray, i, ""));

		return arrayList;
	}

}
