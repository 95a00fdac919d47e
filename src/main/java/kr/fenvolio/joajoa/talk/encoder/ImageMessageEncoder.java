/*
 * Encodes image messages in two steps. encodeOnUiThread stores the message through TalkDao and
 * returns the id that sendMessage gives. encodeInBackground then uploads the file named by the
 * extra's "local_path" as a multipart POST through ProgressHttpClient.execute2. On a non-empty
 * result, it writes the returned value into the extra as "server_url", nests that extra under
 * "msg_extra" in the message data, and returns the new data string. A null return means the upload
 * produced no usable result.
 */
package kr.fenvolio.joajoa.talk.encoder;

import java.io.File;

import kr.fenvolio.joajoa.talk.https.ProgressHttpClient;

import org.json.JSONObject;

import ra.genius.net.GBean;
import ra.genius.talk.core.util.JSON;
import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.encoder.TalkMessageEncoder;
import ra.genius.talk.util.Json;

public class ImageMessageEncoder implements TalkMessageEncoder {
    private String TAG = "ImageMessageEncoder";
    private MessageBean data = null;

    private TalkDao talkDao = null;

    public ImageMessageEncoder(MessageBean data, TalkDao talkDao) {
        this.data = data;
        this.talkDao = talkDao;
    }

    /**
     * UI Thread에서 호출되어 메시지를 TalkDao에 저장한다.
     */
    @Override
    public long encodeOnUiThread() {
        // Stays 0 when sendMessage throws, because the exception is swallowed; callers then
        // receive 0 as the id.
        long id = 0;
		
		/*
		 * TalkDao에 메시지를 insert한다.
		 */
        try {
            id = talkDao.sendMessage(data);
        } catch (Exception ignore) {
        }

        return id;
    }

    /**
     * Background Thread에서 호출되며 네트웍 통신과 같은 자원을 블록하는 작업을 수행할 수 있다.
     */
    @Override
    public String encodeInBackground() throws Exception {
        System.out.println("encodeInBackground");
        String serverUrl = uploadFile();
        System.out.println("***************after uploadFile****************");
        // A null or empty upload result skips the rewrite below and makes this method return null.
        if (serverUrl != null && !serverUrl.equals("")) {
            // Example: extra {"local_path":"/a.jpg"} with upload result "u" becomes
            // {"local_path":"/a.jpg","server_url":"u"}, and the data JSON gains "msg_extra"
            // holding that same object.
            JSONObject extra = data.getExtra();
            JSON.put(extra, "server_url", serverUrl);
            JSONObject msgData = Json.Obj.create(data.getData());
            JSON.put(msgData, "msg_extra", extra);

            // Both fields are written back so that the bean's extra and its serialized data carry
            // the same server_url.
            data.setExtra(extra);
            data.setData(msgData.toString());
        } else {
            System.out.println("serverPath : " + serverUrl);
            return null;
        }
        return data.getData();
    }


    private String uploadFile() {
        System.out.println("***************uploadFile*********************");

        // The file path comes from the extra's "local_path" and is sent as the multipart field
        // "filePath"; adding a File switches the client to multipart.
        String filePath = Json.Obj.getString(data.getExtra(), "local_path");
        File file = new File(filePath);

        System.out.println("file : " + file);

        ProgressHttpClient client = new ProgressHttpClient();
        client.setUri("https://chat.example/api/upload_user_file.php");
        client.addParameter("filePath", file);

        // execute2 stores the response body under "result" only for HTTP 200; it returns null for
        // an empty URI or a cancelled request.
        GBean bean = client.execute2();
        if (bean == null || bean.get("result") == null) {
            return null;
        }

        return String.valueOf(bean.get("result"));
    }
}
