/*
 * Packs rid, rtype, the recipient uid list and data into one JSON object and returns its text.
 */
package ra.genius.talk.core.builder;

import java.util.ArrayList;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

public class Builder3100 {

	public static String build(String rid, String rtype, String data, ArrayList<String> recvuids) {
		JSONObject payload = new JSONObject();
		
		// Build body.
		JSON.put(payload, "rid", rid);
		JSON.put(payload, "rtype", rtype);
		// The uid list is passed through the JSON helper's toStringArray before it is stored under
		// recvuids.
		JSON.put(payload, "recvuids", JSON.toStringArray(recvuids));
		JSON.put(payload, "data", data);
		
		return payload.toString();
	}
	
}
