/*
 * Listener for batches of messages that were read, sent or received, and for ids of messages that
 * failed.
 */
package kr.fenvolio.joajoa.talk.callback;

import java.util.List;

import ra.genius.talk.dao.bean.MessageBean;

public interface UIUpdateCallback {
    void read(List<MessageBean> messages);
    void sent(List<MessageBean> messages);
    void fail(List<Long> messageIds);
    void recvMessage(List<MessageBean> messages);
}
