/*
 * Gathers chat message events (received, sent, read, failed) and delivers them to registered
 * UIUpdateCallback listeners through one Handler, batching bursts. Received beans and failed ids
 * wait in concurrent queues, and each event posts one Handler message per callback. The handler
 * takes a snapshot of the queue and empties it only when no message of that kind is still pending.
 * Read and sent ids are batched by Runnables that load the beans from TalkDao and send each
 * callback the list in a Bundle.
 */
package kr.fenvolio.joajoa.talk.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import kr.fenvolio.joajoa.talk.base.BaseApplication;
import kr.fenvolio.joajoa.talk.callback.UIUpdateCallback;

import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;

public class PushManager {

	private static final String MSG_BEAN_LIST = "msgBeanList";
	private static final int RECEIVE_MESSAGE = 1000;
	private static final int SENT_MESSAGE = 1001;
	private static final int READ_MESSAGE = 1002;
	private static final int FAIL_MESSAGE = 1003;
	/**
	 * Debounce window for received and read events.
	 */
	private static final int DELAY = 500;  //ms.
	/**
	 * Once more than 50 read ids are pending, for example at the 51st, the read batch is posted at
	 * once instead of delayed.
	 */
	private static final int QUEUE_MAX_SIZE = 50;

	/**
	 * Guards the callbacks list in addCallback, removeCallback and the public recvMessage.
	 */
	private Object lockObject = new Object();
	private ArrayList<UIUpdateCallback> callbacks = new ArrayList<UIUpdateCallback>();

	private BaseApplication app;

	public PushManager(BaseApplication app) {
		this.app = app;
	}

	public void addCallback(UIUpdateCallback callback) {
		synchronized (lockObject) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(UIUpdateCallback callback) {
		synchronized (lockObject) {
			callbacks.remove(callback);
		}
	}

	private ConcurrentLinkedQueue<MessageBean> receiveMessageQueue = new ConcurrentLinkedQueue<MessageBean>();
	private ConcurrentLinkedQueue<String> readMessageQueue = new ConcurrentLinkedQueue<String>();
	private ConcurrentLinkedQueue<String> sendMessageQueue = new ConcurrentLinkedQueue<String>();
	private ConcurrentLinkedQueue<Long> failMessageQueue  = new ConcurrentLinkedQueue<Long>();

	/**
	 * Created without a Looper, so it runs on the Looper of the thread that builds PushManager.
	 * msg.obj always carries the target callback.
	 */
	private Handler callbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<MessageBean> msgBeanList = null;
			switch (msg.what) {
				case RECEIVE_MESSAGE:
					// Snapshot taken before any clearing, so callbacks whose messages are still
					// pending get the same beans.
					MessageBean[] msgs = receiveMessageQueue.toArray(new MessageBean[receiveMessageQueue.size()]);
					// each callback has its own pending message; the last one handled empties the queue
					if (!hasMessages(RECEIVE_MESSAGE)) receiveMessageQueue.clear();
					((UIUpdateCallback) msg.obj).recvMessage(Arrays.asList(msgs));
					break;
				case SENT_MESSAGE:
					msgBeanList = (ArrayList<MessageBean>) msg.getData().get(MSG_BEAN_LIST);
					((UIUpdateCallback) msg.obj).sent(msgBeanList);
					break;
				case READ_MESSAGE:
					msgBeanList = (ArrayList<MessageBean>) msg.getData().get(MSG_BEAN_LIST);
					((UIUpdateCallback) msg.obj).read(msgBeanList);
					break;
				case FAIL_MESSAGE:
					// Same snapshot-then-clear rule as received messages, applied to failed ids.
					Long[] messageIds = failMessageQueue.toArray(new Long[failMessageQueue.size()]);
					if (!hasMessages(FAIL_MESSAGE)) failMessageQueue.clear();
					((UIUpdateCallback) msg.obj).fail(Arrays.asList(messageIds));
					break;
			}
		}
	};

	private Runnable readRunnable = new Runnable() {

		@Override
		public void run() {
			String[] messageIds = readMessageQueue.toArray(new String[readMessageQueue.size()]);
			readMessageQueue.clear();
			// Bean lookup runs on the handler's thread, once per batch rather than once per id.
			List<MessageBean> message = TalkDao.instance(app, app.getTalkUserId()).getMessageList(Arrays.asList(messageIds));
			for (UIUpdateCallback callback : callbacks) {
				read(READ_MESSAGE, callback, message);
			}
		}
	};

	private Runnable sendRunnable = new Runnable() {

		@Override
		public void run() {
			String[] messageIds = sendMessageQueue.toArray(new String[sendMessageQueue.size()]);
			sendMessageQueue.clear();
			List<MessageBean> message = TalkDao.instance(app, app.getTalkUserId()).getMessageList(Arrays.asList(messageIds));
			for (UIUpdateCallback callback : callbacks) {
				sent(SENT_MESSAGE, callback, message);
			}
		}
	};

	public void recvMessage(MessageBean message) {
		synchronized (lockObject) {
			for (UIUpdateCallback callback : callbacks) {
				recvMessage(RECEIVE_MESSAGE, callback, message);
			}
		}
	}

	private void recvMessage(int what, UIUpdateCallback callback, MessageBean message) {
		// Called once per callback for the same bean, so without this check the bean would be
		// queued once for each listener.
		if (!receiveMessageQueue.contains(message)) receiveMessageQueue.add(message);
		Message msg = callbackHandler.obtainMessage(what, callback);
		// Removing the pending message before resending makes each new arrival push delivery back.
		// Arrivals at 0, 200 and 400 ms are delivered once, at 900 ms.
		callbackHandler.removeMessages(what, callback);
		callbackHandler.sendMessageDelayed(msg, DELAY);
	}

	/**
	 * Each call restarts the 500 ms timer unless the queue has grown past the limit.
	 */
	public void read(String messageId) {
		readMessageQueue.add(messageId);
		if (readMessageQueue.size() > QUEUE_MAX_SIZE) {
			callbackHandler.removeCallbacks(readRunnable);
			callbackHandler.post(readRunnable);
		} else {
			callbackHandler.removeCallbacks(readRunnable);
			callbackHandler.postDelayed(readRunnable, DELAY);
		}
	}

	private void read(int what, UIUpdateCallback callback, List<MessageBean> message) {
		Bundle data = new Bundle();
		// The cast requires the DAO to return an ArrayList, because any other List type throws
		// ClassCastException.
		data.putSerializable(MSG_BEAN_LIST, (ArrayList<MessageBean>) message);
		Message msg = callbackHandler.obtainMessage(what, callback);
		msg.setData(data);
		callbackHandler.sendMessage(msg);
	}

	public void sent(String messageId) {
		sendMessageQueue.add(messageId);
		// Posted once per id with no removal. Ids queued before the first run go out together, and
		// the later runs find the queue empty.
		callbackHandler.post(sendRunnable);
	}

	private void sent(int what, UIUpdateCallback callback, List<MessageBean> message) {
		Bundle data = new Bundle();
		data.putSerializable(MSG_BEAN_LIST, (ArrayList<MessageBean>) message);
		Message msg = callbackHandler.obtainMessage(what, callback);
		msg.setData(data);
		callbackHandler.sendMessage(msg);
	}

	public void fail(long messageId) {
		failMessageQueue.add(messageId);
		// Each failure immediately posts one message per callback, and the handler clears the ids
		// after the last one.
		for (UIUpdateCallback callback : callbacks) {
			fail(FAIL_MESSAGE, callback);
		}
	}

	private void fail(int what, UIUpdateCallback callback) {
		Message msg = callbackHandler.obtainMessage(what, callback);
		callbackHandler.sendMessage(msg);
	}


}
