/*
 * Returns the text of a JSON object whose only key is rid, holding the given value.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

public class Builder3400 {
	
	public static String build(String rid) {
		JSONObject payload = new JSONObject();
		JSON.put(payload, "rid", rid);		
		return payload.toString();
	}	

}
