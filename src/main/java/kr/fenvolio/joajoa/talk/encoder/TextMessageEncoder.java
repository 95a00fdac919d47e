package kr.fenvolio.joajoa.talk.encoder;

import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.encoder.TalkMessageEncoder;

public class TextMessageEncoder implements TalkMessageEncoder {
    private MessageBean data = null;

    private TalkDao talkDao = null;

    public TextMessageEncoder(MessageBean data, TalkDao talkDao) {
        this.data = data;
        this.talkDao = talkDao;
    }

    /**
     * UI Thread에서 호출되어 메시지를 TalkDao에 저장한다.
     */
    @Override
    public long encodeOnUiThread() {
        // Stays 0 when the insert throws, because the exception is swallowed.
        long id = 0;

		/*
		 * TalkDao에 Text 메시지를 insert한다.
		 */
        try {
            id = talkDao.sendMessage(data); // TALK DB에 저장
        } catch (Exception ignore) {
        }

        System.out.println("*********************encodeOnUiThread*********************");
        System.out.println("id : " + id);

        return id;
    }

    /**
     * Background Thread에서 호출되며 네트웍 통신과 같은 자원을 블록하는 작업을 수행할 수 있다.
     */
    @Override
    public String encodeInBackground() throws Exception {
        System.out.println("encodeInBackground");
		/*
		 * Text 메시지는 추가 작업 없이 데이터를 그대로 반환한다.
		 */
        return data.getData();
    }
}
