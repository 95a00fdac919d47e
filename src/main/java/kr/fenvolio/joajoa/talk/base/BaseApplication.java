/*
 * Holds app-wide state: the chat TalkClient, the push manager, the current user and room ids, and
 * a foreground/background status. onCreate stores the singleton, starts the Kakao SDK, builds the
 * TalkClient with this class as its listener, then creates the PushManager and registers lifecycle
 * callbacks. Chat callbacks log, ask the server for room info when a room has no title, and hand
 * send, fail, receive and read events to the PushManager. The status comes from a count of started
 * activities.
 */
package kr.fenvolio.joajoa.talk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kakao.auth.KakaoSDK;

import java.util.ArrayList;

import kr.fenvolio.joajoa.activity.kakao.KakaoSDKAdapter;
import kr.fenvolio.joajoa.talk.manager.PushManager;
import kr.fenvolio.joajoa.talk.utils.Utils;

import ra.genius.talk.TalkClient;
import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.dao.bean.RoomBean;

public class BaseApplication extends Application implements TalkClient.TalkClientListener{

	/**
	 * Set only through setCurrentActivity by other code; stays null until that call.
	 */
	private static volatile Activity currentActivity = null;
	private TalkClient client;
	private String userId;

	/**
	 * Assigned at the start of onCreate, so getBaseApplicationContext returns null before the
	 * application is created.
	 */
	private static volatile BaseApplication instance = null;
	
	private PushManager pushManager;
	
	private String roomId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		KakaoSDK.init(new KakaoSDKAdapter());
		initTalkClient();
		
		pushManager = new PushManager(this);
		registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
	}
	
	public static BaseApplication getBaseApplicationContext() {return instance;}
	public static Activity getCurrentActivity(){
		return currentActivity;
	}

	private void initTalkClient(){
		client = TalkClient.instance(this);
		client.setTalkClientListener(this);
	}

	public static void setCurrentActivity(Activity currentActivity){
		BaseApplication.currentActivity = currentActivity;
	}
	
	public PushManager getPushManager(){
		return pushManager;
	}
	
	/**
	 * Stops the client before changing the id, then starts it again with the new one.
	 */
	public void setUserId(String userId){
		stop();
		this.userId = userId;
		start();
	}
	
	public void setRoomId(String roomId){
		this.roomId = roomId;
	}
	
	public String getRoomId(){
		// Returns "" for an unset room, so comparisons such as the one in onNotifyRecvMessage do
		// not face a null.
		return roomId == null ? "" : roomId;
	}

	/**
	 * Starts with whatever userId holds, which is null until setUserId has been called.
	 */
	public void start(){client.start(userId);}
	public void stop(){client.stop();}
	public String getTalkUserId() {return userId;}
	public TalkClient getClient() {return client;}

	@Override
	public void onConnected(TalkClient client, String userId) {
		System.out.println("**********************onConnected*****************************");
	}

	@Override
	public void onFailConnect(TalkClient client, String userId) {
		System.out.println("**********************onFailConnect*****************************");
	}

	@Override
	public void onDisconnected(TalkClient client, String userId) {
		System.out.println("**********************disconnected*****************************");
	}

	@Override
	public void onInitialized(TalkClient client,
			short vendorId, String userId, short platformId, int resultCode, String resultMessage) {
		System.out.println("*****************************onInitialized**********************************");
	}

	@Override
	public void onFailMessage(TalkClient client, long identifier) {
		System.out.println("******************onFailMessage***********************");
		pushManager.fail(identifier);
	}

	@Override
	public void onSentMessage(TalkClient client, long identifier,
			String transactionId, String roomkey, String msgKey, long sendTime,
			int unreadCount, String roomType, ArrayList<String> recvIds,
			String data){
		System.out.println("******************onSentMessage***********************");

		// Checks the room title before handing the sent message key to the PushManager.
		updateTitle(roomkey);

		pushManager.sent(msgKey);
	}

	@Override
	public void onReadMessage(TalkClient client, String roomKey) {
		System.out.println("******************onReadMessage***********************");
	}

	@Override
	public void onNotifyRecvMessage(TalkClient client, String transactionId,
			String roomKey, String senderId, String data, String msgKey,
			long sendTime, int unreadCount, String roomType,
			boolean isResend, boolean isSyncMessage, MessageBean msgBean){
		System.out.println("******************onNotifyRecvMessage***********************");

		if(getRoomId().equals(roomKey)){
		}

		// Title refresh and push handling run for every received message, whether or not its room
		// is the current one.
		updateTitle(roomKey);

		pushManager.recvMessage(msgBean);
	}

	@Override
	public void onNotifyReadMessage(TalkClient client, String roomKey, int unreadCount,
			boolean isResend, boolean isSyncMessage) {
		System.out.println("******************onNotifyReadMessage******************************");

		pushManager.read(roomKey);
	}

	@Override
	public void onNotifyInfoRoom(TalkClient client, String roomkey, String roomType, ArrayList<String> members) {
		System.out.println("****************onNotifyInfoRoom********************");

		for(String m : members){
			System.out.println("member : " + m);
		}
	}

	// Requests room info from the server when the locally stored room has no title
	private void updateTitle(String roomkey){
		// Opens the store for the current userId, so it reads that user's rooms.
		TalkDao dao = TalkDao.instance(this, userId);
		RoomBean bean = dao.getRoom(roomkey);

		// A room with no local row is skipped; only a stored room whose trimmed title equals ""
		// triggers client.roomInfo.
		if(bean != null && Utils.getTrimmedString(bean.getRoomTitle()).equals("")){
			client.roomInfo(roomkey);
		}
	}

	/* app status */
	AppStatus mAppStatus;

	public enum AppStatus{
		CREATED,BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND
	}

	public AppStatus getAppStatus(){return mAppStatus;}
	/**
	 * Comparing ordinals gives the same result as comparing the enum constants with ==.
	 */
	public boolean isReturnedForground(){return mAppStatus.ordinal()==AppStatus.RETURNED_TO_FOREGROUND.ordinal();}
	public boolean isBackground(){return mAppStatus.ordinal()==AppStatus.BACKGROUND.ordinal();}

	public class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks{
		/**
		 * Number of activities started and not yet stopped.
		 */
		private int running = 0;

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState){
			// Overwritten by the next start, which sets the status from the count.
			mAppStatus = AppStatus.CREATED;
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// Example: A starts (1, RETURNED_TO_FOREGROUND), B starts (2, FOREGROUND), A stops (1,
			// no change), B stops (0, BACKGROUND).
			if (++running == 1) {
				mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
			} else if (running > 1) {
				mAppStatus = AppStatus.FOREGROUND;
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (--running == 0) {
				mAppStatus = AppStatus.BACKGROUND;
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {}
		
		@Override
		public void onActivityPaused(Activity activity) {}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {}
	}
}
