/*
 * Shows the signed-in user's chat partners and opens a chat room for the one tapped. onCreate sets
 * up the toolbar, clears the stored talk badge count and builds the Retrofit client. Each onResume
 * reads the session id and user index from preferences, requests the buddy list and fills the
 * ListView through addBuddyListToList. A tap either opens the room directly or, when the row's
 * paid value is "0", asks for confirmation, calls startChat and then opens it; a long tap
 * confirms, calls deleteChat and recreates the screen. Both tap paths end in joinRoom, which
 * builds the room id and starts TalkRoomActivity.
 */
package kr.fenvolio.joajoa.talk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.adapter.BuddyListAdapter;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.BuddyItem;
import kr.fenvolio.joajoa.entity.BuddyResponse;
import kr.fenvolio.joajoa.talk.base.ui.BaseActivity;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ra.genius.talk.util.ID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuddyListActivity extends BaseActivity {
	private final String TAG = "BuddyListActivity";
	protected BuddyListAdapter mAdapter;
	protected ListView mListView;
	/**
	 * Buddies from the latest response that had a body; replaced on each onResume fetch and handed
	 * to a new adapter.
	 */
	protected List<BuddyItem> mBuddyItemList;
	/**
	 * Shared by the list fetch and the delete dialog; the delete path reassigns it to a new
	 * instance from the same Retrofit.
	 */
	private ApiService mApiService;
	private Retrofit mRetrofit;
	private String mSessionId;
	/**
	 * User index from preferences, -1 when none is stored.
	 */
	private int mMyIdx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buddy_list);
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		// Opening the list resets the stored unread talk counter in badgeData to zero.
		SharedPreferences sharedPreferencesT = getSharedPreferences("badgeData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorT = sharedPreferencesT.edit();
		editorT.putInt("talkCount", 0).apply();
		toolbarTitle.setText("채팅");
		toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// Request and response bodies are logged only in debug builds; release builds log nothing.
		logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addInterceptor(logging);
		mRetrofit = new Retrofit.Builder()
						.baseUrl("https://chat-api.example/App/")
						.addConverterFactory(GsonConverterFactory.create())
						.client(httpClient.build())
						.build();

		mApiService = mRetrofit.create(ApiService.class);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Session data is reread on every resume, so a session changed while the screen was paused
		// is used for the fetch.
		SharedPreferences sharedPreferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);

		mSessionId = sharedPreferences.getString("session", "");
		mMyIdx = sharedPreferences.getInt("idx", -1);

		// The chat user id is the fixed prefix plus the index, e.g. index 7 gives "kkelrim..07";
		// joinRoom builds the partner id the same way.
		app.setUserId("kkelrim..0"+mMyIdx);

		Log.d(TAG, "sessionId present : " + !mSessionId.isEmpty());
		Log.d(TAG, "myIdx : " + mMyIdx);

		// 리스트 불러오기
		Map<String, String> sessionIdMap = new HashMap<>();
		sessionIdMap.put("SESSION_ID", mSessionId);

		mApiService.getChatBuddyList(sessionIdMap).enqueue(new Callback<BuddyResponse>() {
			@Override
			public void onResponse(Call<BuddyResponse> call, Response<BuddyResponse> response) {
				Log.d(TAG, "onResponse() called.");
				BuddyResponse res = response.body();
				// An unsuccessful HTTP status or an empty body yields null, and the screen is left
				// unchanged.
				if (res == null) return;
				mBuddyItemList = res.getData();
				// A null data list shows the empty-chat texts; an empty but non-null list still
				// goes through the adapter.
				if(mBuddyItemList == null){
					findViewById(R.id.chattingText).setVisibility(View.VISIBLE);
					findViewById(R.id.chattingTextL).setVisibility(View.VISIBLE);
				}else {
					findViewById(R.id.chattingTextL).setVisibility(View.GONE);
					findViewById(R.id.chattingText).setVisibility(View.GONE);
					addBuddyListToList();
				}
			}

			@Override
			public void onFailure(Call<BuddyResponse> call, Throwable t) {
				Log.d(TAG, "onFailure() called : " + t.getMessage());
			}
		});


		// The list view is looked up after enqueue, but Retrofit's Android callback runs later on
		// the main thread, so mListView is set before onResponse uses it.
		mListView = findViewById(R.id.listViewBuddyList);

		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mLoongClickListenr);


	}
	
	/**
	 * Builds a new adapter each time instead of updating the old one, so the list reflects
	 * mBuddyItemList from the latest response.
	 */
	public void addBuddyListToList() {
		mAdapter = new BuddyListAdapter(this, R.layout.buddy_list_item, mBuddyItemList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Row data is read back from view tags: the nickname view's tag holds the buddy index
			// and the image view's tag the value sent on as FriendImg.
			String buddyIdx = ((TextView) view.findViewById(R.id.buddyNickName)).getTag().toString();
			String buddyImg = ((CircleImageView) view.findViewById(R.id.buddyImage)).getTag().toString();
			String buddyNick = ((TextView) view.findViewById(R.id.buddyNickName)).getText().toString();
			// The chatTime tag packs two values as "chatIdx/money"; e.g. "42/0" gives chatIdx "42"
			// and money "0", which takes the confirm-and-pay branch below.
			String[] strings = ((TextView) view.findViewById(R.id.chatTime)).getTag().toString().split("/");
			String chatIdx = strings[0];
			String money = strings[1];
			// The space view's tag must be an Integer; it is unboxed to the quit value passed to
			// the room.
			int quit = (int) view.findViewById(R.id.space).getTag();
			if(money.equals("0")){
				// The dialog appears only when CommonUtils.CallPay returns true for startChat;
				// otherwise the tap ends here.
				if (CommonUtils.CallPay(BuddyListActivity.this, CommonUtils.startChat)){
					DialogConfirm dialogConfirm = new DialogConfirm(BuddyListActivity.this){
						@Override
						public void onClickOK() {
							// The session is read again at confirm time rather than taken from
							// mSessionId.
							String sessionId = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", "");
							mRetrofit.create(ApiService.class).startChat(chatIdx, sessionId).enqueue(new Callback<BuddyResponse>() {
								@Override
								public void onResponse(Call<BuddyResponse> call, Response<BuddyResponse> response) {

								}

								@Override
								public void onFailure(Call<BuddyResponse> call, Throwable t) {

								}
							});
							// The room opens without waiting for the startChat reply, with quit 0
							// and isStartChat true so the room receives startFirst.
							joinRoom(buddyIdx, buddyImg, buddyNick, chatIdx, 0 , true);
							super.onClickOK();
						}
					};
					dialogConfirm.show();
					dialogConfirm.setTitle("'" + buddyNick +"'님과 대화를 시작할까요?");
					// The cost shown comes from CommonUtils.getPayInfo for startChat.
					dialogConfirm.setContents("조아조아 " + CommonUtils.getPayInfo(BuddyListActivity.this, CommonUtils.startChat) + "개를 사용합니다");
				}
			}else {
				joinRoom(buddyIdx, buddyImg, buddyNick, chatIdx, quit);
			}
		}
	};

	private AdapterView.OnItemLongClickListener mLoongClickListenr = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Only chatIdx, the part before the slash in the chatTime tag, is needed to delete.
			String chatIdx = ((TextView) view.findViewById(R.id.chatTime)).getTag().toString().split("/")[0];

			DialogConfirm dialogConfirm = new DialogConfirm(BuddyListActivity.this){
				@Override
				public void onClickOK() {
					String sessionId = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", "");
					mApiService = mRetrofit.create(ApiService.class);
					mApiService.deleteChat(chatIdx, sessionId).enqueue(new Callback<BuddyResponse>() {
						@Override
						public void onResponse(Call<BuddyResponse> call, Response<BuddyResponse> response) {

						}

						@Override
						public void onFailure(Call<BuddyResponse> call, Throwable t) {

						}
					});
					super.onClickOK();
					// Recreating the activity runs onResume again, which refetches the list.
					recreate();
				}
			};
			dialogConfirm.show();
			dialogConfirm.setTitle("채팅방 삭제");
			dialogConfirm.setContents("채팅방에서 나가시겠어요?\n채팅방에서 나가시면 더이상 채팅을 받지 않습니다.");
			// Returning true consumes the long press so no item click follows it.
			return true;
		}
	};

	/**
	 * Opens an existing room; isStartChat defaults to false.
	 */
	private void joinRoom(String buddyIdx, String buddyImg, String buddyNick, String chatIdx, int quit) {
		joinRoom(buddyIdx, buddyImg, buddyNick, chatIdx, quit, false);
	}

	private void joinRoom(String buddyIdx, String buddyImg, String buddyNick, String chatIdx, int quit, boolean isStartChat) {
		String sendUserId = app.getTalkUserId();
		String recvUserId = "kkelrim..0"+buddyIdx;
		String ROOM_ID = ID.generateSingleRoomId(sendUserId, recvUserId);

		System.out.println("sendUserId : " + sendUserId);
		System.out.println("recvUserId : " + recvUserId);
		System.out.println("roomId : " + ROOM_ID );

		Intent intent = new Intent(this, TalkRoomActivity.class);

		// USERS lists sender then receiver joined by a comma, e.g. "kkelrim..07,kkelrim..012";
		// ROOM_TYPE "S" goes with the single-room id generated above.
		intent.putExtra("USERS", String.format("%s,%s", sendUserId, recvUserId));
		intent.putExtra("ROOM_TYPE", "S");
		intent.putExtra("ROOM_ID", ROOM_ID);
		intent.putExtra("FriendImg", buddyImg);
		intent.putExtra("buddyNick", buddyNick);
		intent.putExtra("chatIdx", chatIdx);
		intent.putExtra("startFirst", isStartChat);
		intent.putExtra("QUIT", quit);
		startActivity(intent);
	}
}
