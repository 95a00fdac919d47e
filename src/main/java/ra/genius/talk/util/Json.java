/*
 * Null-tolerant helpers over org.json. They parse strings or Intent extras into a JSONObject or
 * JSONArray and read typed values, returning null, false, zero or a caller default instead of
 * throwing JSONException. Obj reads objects by key. Arr reads arrays by index, and its keyed
 * overloads fetch the object at an index and hand it to Obj. A string value whose text is exactly
 * null comes back as an empty string.
 */
package ra.genius.talk.util;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	/**
	 * True for null, for whitespace-only text, and for the word null in any case with surrounding
	 * spaces, so " NULL " counts as empty.
	 */
	public static boolean empty(String s) {
		return s == null || s.trim().length() == 0 || "".equalsIgnoreCase(s.trim()) || "null".equalsIgnoreCase(s.trim());
	}
	
	public static class Obj {
		/**
		 * Returns null when the Intent is null or has no string extra under key, because a missing
		 * extra is null and create(String) treats that as empty.
		 */
		public static JSONObject create(Intent i, String key) {
			if(i == null) return null;
			return create(i.getStringExtra(key));
		}
		
		/**
		 * Returns null both for empty input and for text that isn't a valid JSON object, so
		 * callers can't tell the two cases apart.
		 */
		public static JSONObject create(String s) {
			if(empty(s)) return null;
			JSONObject o = null;
			try {
				o = new JSONObject(s);
			} catch (JSONException e) {
				o = null;
			}
			return o;
		}
		
		public static boolean has(JSONObject o, String key) {
			if(o == null) return false;
			return o.has(key);
		}

		/**
		 * Parses s again on every call.
		 */
		public static JSONObject getJSONObject(String s, String key) {
			return getJSONObject(create(s), key);
		}
		
		public static JSONObject getJSONObject(JSONObject o, String key) {
			if(o == null) return null;
			
			JSONObject obj = null;
			try {
				obj = o.getJSONObject(key);
			} catch (JSONException e) {
				obj = null;
			}
			return obj;
		}

		public static JSONArray getJSONArray(String s, String key) {
			return getJSONArray(create(s), key);
		}
		
		public static JSONArray getJSONArray(JSONObject o, String key) {
			if(o == null) return null;
			
			JSONArray arr = null;
			try {
				arr = o.getJSONArray(key);
			} catch (JSONException e) {
				arr = null;
			}
			return arr;
		}

		public static String getString(JSONObject o, String key) {
			return getString(o, key, "");
		}
		
		/**
		 * The regex ^null$ turns only a value whose whole text is null into "", so "nullable" is
		 * kept as is. A missing key yields defValue, while a null JSONObject also returns defValue
		 * before any lookup.
		 */
		public static String getString(JSONObject o, String key, String defValue) {
			if(o == null) return defValue;
			
			String v = null;
			try {
				v = o.getString(key);
				v = v.replaceAll("^null$", "");
			} catch (JSONException e) {
				v = defValue;
			}
			return v;
		}

		public static boolean getBoolean(JSONObject o, String key) {
			return getBoolean(o, key, false);
		}
		
		/**
		 * A missing key or a value that org.json can't read as a boolean yields defValue.
		 */
		public static boolean getBoolean(JSONObject o, String key, boolean defValue) {
			boolean v = defValue;
			if(o == null) return v;
			
			try {
				v = o.getBoolean(key);
			} catch (JSONException e) {
				v = defValue;
			}
			
			return v;
		}
		
		public static int getInt(JSONObject o, String key) {
			return getInt(o, key, 0);
		}
		
		public static int getInt(JSONObject o, String key, int defValue) {
			int v = defValue;
			if(o == null) return v;
			
			try {
				v = o.getInt(key);
			} catch (JSONException e) {
				v = defValue;
			}
			
			return v;
		}
		
		public static long getLong(JSONObject o, String key) {
			return getLong(o, key, 0);
		}
		
		public static long getLong(JSONObject o, String key, long defValue) {
			long v = defValue;
			if(o == null) return v;
			
			try {
				v = o.getLong(key);
			} catch (JSONException e) {
				v = defValue;
			}
			
			return v;
		}
		
		public static double getDouble(JSONObject o, String key) {
			return getDouble(o, key, 0);
		}
		
		public static double getDouble(JSONObject o, String key, double defValue) {
			double v = defValue;
			if(o == null) return v;
			
			try {
				v = o.getDouble(key);
			} catch (JSONException e) {
				v = defValue;
			}
			
			return v;
		}

		/**
		 * For a JSON null this returns JSONObject.NULL rather than Java null. Java null comes back
		 * only for a null object or a missing key.
		 */
		public static Object get(JSONObject o, String key) {
			Object ret = null; 
			if(o == null) return ret;
			
			try {
				ret = o.get(key);
			} catch (JSONException e) {
				ret = null;
			}
			return ret;
		}

		/**
		 * A JSONException from put, such as one raised for a NaN double, is swallowed.
		 */
		public static void put(JSONObject o, String key, Object v) {
			if(o == null) return;
			
			try {
				o.put(key, v);
			} catch (JSONException e) {
			}
		}
	}
	
	public static class Arr {
		public static JSONArray create(Intent i, String key) {
			if(i == null) return null;
			return create(i.getStringExtra(key));
		}
		
		public static JSONArray create(String s) {
			if(empty(s)) return null;
			JSONArray a = null;
			try {
				a = new JSONArray(s);
			} catch (JSONException e) {
				a = null;
			}
			return a;
		}

		public static JSONObject getJSONObject(JSONArray a, int index) {
			// An empty array returns null at once. An out-of-range index or an element that isn't
			// an object also gives null.
			if(a == null || a.length() == 0) return null;

			try {
				return a.getJSONObject(index);
			} catch (JSONException e) {
				return null;
			}
		}
		
		public static JSONArray getJSONArray(JSONArray a, int index) {
			if(a == null || a.length() == 0) return null;

			try {
				return a.getJSONArray(index);
			} catch (JSONException e) {
				return null;
			}
		}
		
		/**
		 * Unlike Obj.getString, a failure here returns null, not an empty string.
		 */
		public static String getString(JSONArray a, int index) {
			if(a == null || a.length() == 0) return null;

			try {
				String s = a.getString(index);
				s = s.replaceAll("^null$", "");
				return s;
			} catch (JSONException e) {
				return null;
			}
		}

		public static String getString(JSONArray a, int index, String key) {
			return getString(a, index, key, "");
		}
		
		/**
		 * A missing element and a missing key both fall back to defValue, because a null from
		 * getJSONObject makes Obj.getString return it.
		 */
		public static String getString(JSONArray a, int index, String key, String defValue) {
			JSONObject o = getJSONObject(a, index);
			return Obj.getString(o, key, defValue);
		}

		public static boolean getBoolean(JSONArray a, int index) {
			if(a == null || a.length() == 0) return false;

			try {
				return a.getBoolean(index);
			} catch (JSONException e) {
				return false;
			}
		}

		public static boolean getBoolean(JSONArray a, int index, String key) {
			return getBoolean(a, index, key, false);
		}
		
		public static boolean getBoolean(JSONArray a, int index, String key, boolean defValue) {
			JSONObject o = getJSONObject(a, index);
			return Obj.getBoolean(o, key, defValue);
		}
		
		/**
		 * Returns 0 for an empty array, a bad index or a non-numeric value, so these cases can't
		 * be told apart from a stored 0.
		 */
		public static int getInt(JSONArray a, int index) {
			if(a == null || a.length() == 0) return 0;

			try {
				return a.getInt(index);
			} catch (JSONException e) {
				return 0;
			}
		}

		public static int getInt(JSONArray a, int index, String key) {
			return getInt(a, index, key, 0);
		}
		
		public static int getInt(JSONArray a, int index, String key, int defValue) {
			JSONObject o = getJSONObject(a, index);
			return Obj.getInt(o, key, defValue);
		}
		
		public static double getDouble(JSONArray a, int index) {
			if(a == null || a.length() == 0) return 0;

			try {
				return a.getDouble(index);
			} catch (JSONException e) {
				return 0;
			}
		}

		public static double getDouble(JSONArray a, int index, String key) {
			return getDouble(a, index, key, 0);
		}
		
		public static double getDouble(JSONArray a, int index, String key, double defValue) {
			JSONObject o = getJSONObject(a, index);
			return Obj.getDouble(o, key, defValue);
		}
	}
}
