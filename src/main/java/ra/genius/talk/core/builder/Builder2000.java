/*
 * Wraps the given rid in a JSON object with that single key and returns its text.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

public class Builder2000 {

	public static String build(String rid) {
		JSONObject payload = new JSONObject();

		// Build body.
		JSON.put(payload, "rid", rid);
		
		return payload.toString();
	}
	
}
