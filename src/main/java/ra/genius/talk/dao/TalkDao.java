/*
 * Keeps one SQLite file per user with message, room and user tables, and instance() caches one
 * helper per user id so every caller for that user shares it and its synchronized methods. An
 * outgoing message is inserted by sendMessage in the sending state and keyed by its row _id;
 * talkSentMessage or talkMessageFail later updates that same row. Incoming messages go through
 * talkNotifyRecvMessage, which skips known msg_ids and raises the room's unread count, and
 * talkReadMessage clears it again. All message reads go through messages(), which maps rows to
 * MessageBean in time order and turns null text into "".
 */
package ra.genius.talk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.dao.bean.RoomBean;
import ra.genius.talk.dao.schema.MessageSchema;
import ra.genius.talk.dao.schema.RoomSchema;
import ra.genius.talk.dao.schema.UserSchema;

/**
 * 유저별 TALK DB (메시지, 대화방, 사용자)
 */
public class TalkDao extends SQLiteOpenHelper {

	/**
	 * Schema number handed to SQLiteOpenHelper; onUpgrade is empty, so raising it alone alters no
	 * table.
	 */
	private static final int VERSION = 1;

	/** 유저 ID 별 인스턴스 */
	private static final HashMap<String, TalkDao> instances = new HashMap<String, TalkDao>();

	public static synchronized TalkDao instance(Context context, String userId) {
		String key = userId == null ? "" : userId;
		TalkDao dao = instances.get(key);
		if (dao == null) {
			dao = new TalkDao(context.getApplicationContext(), "talk_" + key.replaceAll("[^\\w.]", "_") + ".db");
			instances.put(key, dao);
		}
		return dao;
	}

	private TalkDao(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created. msg_id has no UNIQUE constraint, so duplicate
		// messages are kept out by talkNotifyRecvMessage, while room_id and user_id are UNIQUE and
		// allow one row each.
		db.execSQL("CREATE TABLE " + MessageSchema.TABLE + " ("
				+ MessageSchema.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageSchema.ROOM_ID + " TEXT, "
				+ MessageSchema.SENDER_ID + " TEXT, "
				+ MessageSchema.MSG_ID + " TEXT, "
				+ MessageSchema.MSG + " TEXT, "
				+ MessageSchema.MSG_TYPE + " TEXT, "
				+ MessageSchema.MSG_STATUS + " INTEGER, "
				+ MessageSchema.READ_YN + " TEXT, "
				+ MessageSchema.REMAIN_READ_CNT + " INTEGER, "
				+ MessageSchema.TIME + " INTEGER, "
				+ MessageSchema.DATA + " TEXT, "
				+ MessageSchema.EXTRA + " TEXT)");
		db.execSQL("CREATE TABLE " + RoomSchema.TABLE + " ("
				+ RoomSchema.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ RoomSchema.CREATOR_ID + " TEXT, "
				+ RoomSchema.ROOM_ID + " TEXT UNIQUE, "
				+ RoomSchema.ROOM_TYPE + " TEXT, "
				+ RoomSchema.ROOM_TITLE + " TEXT, "
				+ RoomSchema.USERS + " TEXT, "
				+ RoomSchema.UNREAD_CNT + " INTEGER DEFAULT 0, "
				+ RoomSchema.ROOM_SETTINGS + " TEXT, "
				+ RoomSchema.RECENT_MSG + " TEXT, "
				+ RoomSchema.RECENT_MSG_TYPE + " TEXT, "
				+ RoomSchema.RECENT_MSG_TIME + " INTEGER, "
				+ RoomSchema.EXTRA + " TEXT, "
				+ RoomSchema.NICKNAME + " TEXT)");
		db.execSQL("CREATE TABLE " + UserSchema.TABLE + " ("
				+ UserSchema.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ UserSchema.USER_ID + " TEXT UNIQUE, "
				+ UserSchema.NAME + " TEXT, "
				+ UserSchema.NICKNAME + " TEXT, "
				+ UserSchema.IMG_URL + " TEXT, "
				+ UserSchema.THUMB_URL + " TEXT, "
				+ UserSchema.FAVORITE + " TEXT, "
				+ UserSchema.DATA + " TEXT, "
				+ UserSchema.EXTRA + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 송신할 메시지 저장 (송신 중 상태). 재전송이면 기존 행을 송신 중으로 되돌린다.
	 * @return 메시지 번호(identifier), 실패시 0
	 */
	public synchronized long sendMessage(MessageBean message) {
		// The status is set on the caller's bean too, so it shows the sending state after this
		// call.
		message.setMsgStatus(MessageSchema.MSG_STATUS_SEND);
		ContentValues values = messageValues(message);
		SQLiteDatabase db = getWritableDatabase();
		// A resend reuses its row. If _id is set but that row is gone, the update touches 0 rows
		// and a new row is inserted below.
		if (message.get_id() > 0 && db.update(MessageSchema.TABLE, values, MessageSchema.ID + "=?",
				new String[]{String.valueOf(message.get_id())}) > 0) {
			return message.get_id();
		}
		// insert returns -1 on failure, reported as 0 with the bean's _id left unchanged.
		long id = db.insert(MessageSchema.TABLE, null, values);
		if (id < 0) {
			return 0;
		}
		// Storing the new row id on the bean lets talkSentMessage and talkMessageFail find this
		// row later.
		message.set_id(id);
		return id;
	}

	/** 송신 실패 */
	public synchronized void talkMessageFail(long id) {
		// Only the status column changes; an unknown id matches no row and is silently ignored.
		ContentValues values = new ContentValues();
		values.put(MessageSchema.MSG_STATUS, MessageSchema.MSG_STATUS_FAIL);
		getWritableDatabase().update(MessageSchema.TABLE, values, MessageSchema.ID + "=?", new String[]{String.valueOf(id)});
	}

	/** 송신 완료: 메시지를 성공으로 갱신하고 대화방 정보를 저장한다. 보낸사람은 저장된 값을 유지한다. */
	public synchronized void talkSentMessage(RoomBean room, MessageBean message) {
		// Room id and sender id are left out of these values, so the row keeps what sendMessage
		// stored.
		ContentValues values = new ContentValues();
		values.put(MessageSchema.MSG_ID, message.getMsgId());
		values.put(MessageSchema.MSG, message.getMsg());
		values.put(MessageSchema.MSG_TYPE, message.getMsgType());
		values.put(MessageSchema.DATA, message.getData());
		values.put(MessageSchema.EXTRA, extraText(message.getExtra()));
		values.put(MessageSchema.READ_YN, message.getReadYn());
		values.put(MessageSchema.MSG_STATUS, message.getMsgStatus());
		values.put(MessageSchema.TIME, message.getTime());
		values.put(MessageSchema.REMAIN_READ_CNT, message.getRemainReadCnt());
		// Matches by row _id, so the bean must still carry the id that sendMessage set.
		getWritableDatabase().update(MessageSchema.TABLE, values, MessageSchema.ID + "=?", new String[]{String.valueOf(message.get_id())});
		// false: a message of our own updates the room's recent message but not its unread count.
		saveRoom(room, false);
	}

	/** 수신 메시지 저장. 같은 msg_id 가 이미 있으면 그 번호를 돌려준다. */
	public synchronized long talkNotifyRecvMessage(MessageBean message, RoomBean room) {
		MessageBean stored = getMessage(message.getMsgId());
		// A known, non-empty msg_id returns the stored row id with no insert and no room update,
		// so a redelivered message is not counted twice. An empty msg_id always gets a new row.
		if (stored != null && !message.getMsgId().equals("")) {
			return stored.get_id();
		}
		long id = getWritableDatabase().insert(MessageSchema.TABLE, null, messageValues(message));
		message.set_id(id);
		// true raises the room's unread count by one for this received message.
		saveRoom(room, true);
		return id;
	}

	/** 상대방이 읽음: 메시지의 남은 안읽은 수 갱신 */
	public synchronized void talkNotifyReadMessage(String messageId, int remainReadCnt) {
		ContentValues values = new ContentValues();
		values.put(MessageSchema.REMAIN_READ_CNT, remainReadCnt);
		// Matches on msg_id, so every row carrying that id gets the count; an unknown id changes
		// nothing.
		getWritableDatabase().update(MessageSchema.TABLE, values, MessageSchema.MSG_ID + "=?", new String[]{messageId});
	}

	/** 내가 읽음: 대화방의 메시지를 읽음으로, 안읽은 갯수를 0으로 */
	public synchronized void talkReadMessage(String roomId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MessageSchema.READ_YN, "Y");
		// Marks every message of the room read, our own included, before the room's count is
		// reset.
		db.update(MessageSchema.TABLE, values, MessageSchema.ROOM_ID + "=?", new String[]{roomId});
		ContentValues room = new ContentValues();
		room.put(RoomSchema.UNREAD_CNT, 0);
		db.update(RoomSchema.TABLE, room, RoomSchema.ROOM_ID + "=?", new String[]{roomId});
	}

	/** 방 정보 수신: 방 타입, 사용자, 제목 저장 */
	public synchronized void talkNotifyInfoRoom(RoomBean room) {
		ContentValues values = new ContentValues();
		values.put(RoomSchema.ROOM_TYPE, room.getRoomType());
		values.put(RoomSchema.USERS, room.getUsers());
		values.put(RoomSchema.ROOM_TITLE, room.getRoomTitle());
		// Creates the room row when it is missing, holding only these three columns and the room
		// id.
		upsertRoom(room.getRoomId(), values);
	}

	public synchronized RoomBean getRoom(String roomId) {
		// room_id is UNIQUE, so at most one row matches; null means the room is not stored.
		Cursor c = getReadableDatabase().query(RoomSchema.TABLE, null, RoomSchema.ROOM_ID + "=?", new String[]{roomId}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			RoomBean room = new RoomBean();
			room.set_id(c.getInt(c.getColumnIndex(RoomSchema.ID)));
			room.setCreatorId(string(c, RoomSchema.CREATOR_ID));
			room.setRoomId(string(c, RoomSchema.ROOM_ID));
			room.setRoomType(string(c, RoomSchema.ROOM_TYPE));
			room.setRoomTitle(string(c, RoomSchema.ROOM_TITLE));
			room.setUsers(string(c, RoomSchema.USERS));
			room.setUnreadCnt(c.getInt(c.getColumnIndex(RoomSchema.UNREAD_CNT)));
			room.setRoomSettings(string(c, RoomSchema.ROOM_SETTINGS));
			room.setRecentMsg(string(c, RoomSchema.RECENT_MSG));
			room.setRecentMsgType(string(c, RoomSchema.RECENT_MSG_TYPE));
			room.setRecentMsgTime(c.getLong(c.getColumnIndex(RoomSchema.RECENT_MSG_TIME)));
			// An empty or unparsable extra column comes back as null.
			room.setExtra(jsonOrNull(string(c, RoomSchema.EXTRA)));
			room.setNickName(string(c, RoomSchema.NICKNAME));
			return room;
		} finally {
			c.close();
		}
	}

	/** 대화방의 모든 메시지 (시간순) */
	public synchronized List<MessageBean> getMessageList(String roomId) {
		return messages(MessageSchema.ROOM_ID + "=?", new String[]{roomId});
	}

	/** 대화방에서 time 이후에 다른 사용자가 보낸 메시지 */
	public synchronized List<MessageBean> getMessageList(String roomId, long time, String userId) {
		// The time is bound as text; SQLite turns it into a number to compare against the INTEGER
		// column. Only strictly later times match, and rows whose sender equals userId are left
		// out.
		return messages(MessageSchema.ROOM_ID + "=? AND " + MessageSchema.TIME + ">? AND " + MessageSchema.SENDER_ID + "<>?",
				new String[]{roomId, String.valueOf(time), userId});
	}

	/** msg_id 목록의 메시지 */
	public synchronized List<MessageBean> getMessageList(List<String> messageIds) {
		// Runs one query per id; ids with no row are dropped, and the result follows the order of
		// messageIds, not time.
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();
		for (String messageId : messageIds) {
			MessageBean message = getMessage(messageId);
			if (message != null) {
				list.add(message);
			}
		}
		return list;
	}

	public synchronized MessageBean getMessage(long id) {
		// Row ids are unique, so this yields zero or one message.
		List<MessageBean> list = messages(MessageSchema.ID + "=?", new String[]{String.valueOf(id)});
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized MessageBean getMessage(String messageId) {
		// msg_id is not unique in the table, so this returns the earliest matching row by time.
		List<MessageBean> list = messages(MessageSchema.MSG_ID + "=?", new String[]{messageId});
		return list.isEmpty() ? null : list.get(0);
	}

	/** @return 지운 행의 수 */
	public synchronized long removeMessage(MessageBean message) {
		// Deletes by row _id; a bean with no stored id, or one already removed, gives 0.
		return getWritableDatabase().delete(MessageSchema.TABLE, MessageSchema.ID + "=?", new String[]{String.valueOf(message.get_id())});
	}

	private ArrayList<MessageBean> messages(String selection, String[] args) {
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();
		// Sorting by time and then row id keeps messages with the same time in insertion order.
		Cursor c = getReadableDatabase().query(MessageSchema.TABLE, null, selection, args, null, null,
				MessageSchema.TIME + " ASC, " + MessageSchema.ID + " ASC");
		try {
			while (c.moveToNext()) {
				MessageBean message = new MessageBean();
				message.set_id(c.getLong(c.getColumnIndex(MessageSchema.ID)));
				message.setRoomId(string(c, MessageSchema.ROOM_ID));
				message.setSenderId(string(c, MessageSchema.SENDER_ID));
				message.setMsgId(string(c, MessageSchema.MSG_ID));
				message.setMsg(string(c, MessageSchema.MSG));
				message.setMsgType(string(c, MessageSchema.MSG_TYPE));
				message.setMsgStatus(c.getInt(c.getColumnIndex(MessageSchema.MSG_STATUS)));
				message.setReadYn(string(c, MessageSchema.READ_YN));
				message.setRemainReadCnt(c.getInt(c.getColumnIndex(MessageSchema.REMAIN_READ_CNT)));
				message.setTime(c.getLong(c.getColumnIndex(MessageSchema.TIME)));
				message.setData(string(c, MessageSchema.DATA));
				message.setExtra(jsonOrNull(string(c, MessageSchema.EXTRA)));
				list.add(message);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * _id is not included, so an insert gets a fresh autoincrement id and an update never moves a
	 * row.
	 */
	private ContentValues messageValues(MessageBean message) {
		ContentValues values = new ContentValues();
		values.put(MessageSchema.ROOM_ID, message.getRoomId());
		values.put(MessageSchema.SENDER_ID, message.getSenderId());
		values.put(MessageSchema.MSG_ID, message.getMsgId());
		values.put(MessageSchema.MSG, message.getMsg());
		values.put(MessageSchema.MSG_TYPE, message.getMsgType());
		values.put(MessageSchema.MSG_STATUS, message.getMsgStatus());
		values.put(MessageSchema.READ_YN, message.getReadYn());
		values.put(MessageSchema.REMAIN_READ_CNT, message.getRemainReadCnt());
		values.put(MessageSchema.TIME, message.getTime());
		values.put(MessageSchema.DATA, message.getData());
		values.put(MessageSchema.EXTRA, extraText(message.getExtra()));
		return values;
	}

	/** 최근 메시지와 방 정보를 저장, 수신이면 안읽은 갯수를 하나 올린다 */
	private void saveRoom(RoomBean room, boolean received) {
		ContentValues values = new ContentValues();
		values.put(RoomSchema.ROOM_TYPE, room.getRoomType());
		// An empty user list leaves the stored list as it is, so a message without users does not
		// erase it.
		if (!room.getUsers().equals("")) {
			values.put(RoomSchema.USERS, room.getUsers());
		}
		values.put(RoomSchema.RECENT_MSG, room.getRecentMsg());
		values.put(RoomSchema.RECENT_MSG_TYPE, room.getRecentMsgType());
		values.put(RoomSchema.RECENT_MSG_TIME, room.getRecentMsgTime());
		upsertRoom(room.getRoomId(), values);
		if (received) {
			// The increment runs in SQL on the stored value. A room that upsertRoom has just
			// inserted starts at the column default 0 and ends at 1.
			getWritableDatabase().execSQL("UPDATE " + RoomSchema.TABLE + " SET " + RoomSchema.UNREAD_CNT + "=" + RoomSchema.UNREAD_CNT
					+ "+1 WHERE " + RoomSchema.ROOM_ID + "=?", new Object[]{room.getRoomId()});
		}
	}

	private void upsertRoom(String roomId, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// Tries an update first; only when no row has this room id is the id added to values and a
		// row inserted. The caller's values object is changed by that put.
		if (db.update(RoomSchema.TABLE, values, RoomSchema.ROOM_ID + "=?", new String[]{roomId}) == 0) {
			values.put(RoomSchema.ROOM_ID, roomId);
			db.insert(RoomSchema.TABLE, null, values);
		}
	}

	private static String extraText(org.json.JSONObject extra) {
		// A null extra is stored as "" and read back as null by jsonOrNull.
		return extra == null ? "" : extra.toString();
	}

	private static org.json.JSONObject jsonOrNull(String text) {
		try {
			return text.equals("") ? null : new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			return null;
		}
	}

	/**
	 * Turns a NULL column into "", so beans filled here never receive null text.
	 */
	private static String string(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
