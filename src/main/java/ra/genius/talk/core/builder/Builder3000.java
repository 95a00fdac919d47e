/*
 * Builds a JSON object with four string values (a fixed vid, the uid, pid and sendread) and
 * returns its text.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

public class Builder3000 {

	public static String build(String uid, short pid, String sendread) {
		JSONObject payload = new JSONObject();
		
		// Build body.
		JSON.put(payload, "vid", String.valueOf(9000));
		JSON.put(payload, "uid", uid);
		// The short pid is stored as decimal text, so a pid of 12 becomes "12" and not a JSON
		// number.
		JSON.put(payload, "pid", String.valueOf(pid));
		JSON.put(payload, "sendread", sendread);
		
		return payload.toString();
	}
	
}
