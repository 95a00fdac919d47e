/*
 * Shows one chat room: it loads the room's stored messages from TalkDao into an in-memory list
 * shown by a ListView, sends text and image messages through the app's talk client, and merges
 * status and message updates that the push manager delivers through the UIUpdateCallback methods.
 * onResume reads the intent extras, reloads the list, registers this screen as a callback and
 * starts the client. onPause clears the app's room id, unregisters the callback and stops the
 * client, so live updates reach this screen only while it is in the foreground. dataList is the
 * shared state, and the paths that change it finish by calling adapter.notifyDataSetChanged, which
 * re-sorts the list and marks the room read. Captured or picked images are resolved to a file
 * path, downscaled and rotated, saved, and then sent as an image message.
 */
package kr.fenvolio.joajoa.talk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.BuddyResponse;
import kr.fenvolio.joajoa.talk.base.ui.BaseActivity;
import kr.fenvolio.joajoa.talk.callback.UIUpdateCallback;
import kr.fenvolio.joajoa.talk.encoder.ImageMessageEncoder;
import kr.fenvolio.joajoa.talk.encoder.TextMessageEncoder;
import kr.fenvolio.joajoa.talk.utils.DownloadImageTask;
import kr.fenvolio.joajoa.talk.utils.Utils;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;
import ra.genius.talk.dao.TalkDao;
import ra.genius.talk.dao.bean.MessageBean;
import ra.genius.talk.util.Json;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for a single room, identified by the ROOM_ID extra. It also receives send, read, receive
 * and failure updates for messages and keeps only those of its own room.
 */
public class TalkRoomActivity extends BaseActivity implements UIUpdateCallback {
    private final String TAG = TalkRoomActivity.class.getSimpleName();
    private ListView listView;                                  //채팅 내용 리스트뷰
    private ListAdapter adapter;                                //listView 어댑터 객체
    /**
     * This is the same ArrayList object handed to ListAdapter, so its contents are exactly what
     * the ListView shows. notifyDataSetChanged sorts it in place, so index order is the display
     * order and not the order of insertion.
     */
    private ArrayList<MessageBean> dataList = new ArrayList<>();//메시지 내용 저장 리스트
    private LinearLayout layout_composer;                       //채팅 내용 보내는 레이아웃
    private TextView textViewTitle;                             //채팅방 제목
    private EditText editTextMessage;                           //메시지 내용 editText객체
    private Button btnSend;                                     //메시지 전송 버튼
    private String buddyImg;

    /**
     * Filled in getIntentData from the comma-separated USERS extra. Every send passes it to the
     * client as the recipient list.
     */
    private ArrayList<String> receiveUserIdList = new ArrayList();

    private static final int REQ_CAMERA = 1002;                 //카메라 요청 코드
    private static final int REQ_GALLERY = 1003;                //갤러리 요청 코드

    private Button mBtnCamera = null;
    private Button mBtnAlbum = null;
    private LinearLayout mCameraSelectLayout = null;

    /**
     * Read from the QUIT extra, which defaults to 0. Only the value 1 hides the message composer.
     */
    private int QUIT; // 상대방의 대화방 나감 여부
    private TalkDao talkDao;
    private String roomId;
    private String roomType;

    private ApiService apiService;
    private Retrofit retrofit;
    private String friendId;
    private String chatIdx;
    private String buddyNick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_room);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume for the current talk user id. It must be assigned before
        // getData, which reads messages through it.
        talkDao = TalkDao.instance(this, app.getTalkUserId());
        // setOnClickListener replaces any earlier listener, so registering again on each resume
        // does not stack handlers.
        regEvent();
        // getIntentData sets roomId, roomType and the recipient list. getData and every send
        // depend on them, so it has to run first.
        getIntentData();
        getData();
        // Registers only after the list has been loaded, so pushed updates are merged into a
        // populated list. It is removed again in onPause.
        app.getPushManager().addCallback(this);
        talkStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with app.setRoomId(roomId) in getIntentData, so the app holds this room's id only
        // while the screen is resumed.
        app.setRoomId("");
        app.getPushManager().removeCallback(this);
        talkStop();
    }

    /**
     * Also called from sendMessage, right before each text message goes out.
     */
    private void talkStart() {
        app.getClient().start(app.getTalkUserId());
    }

    private void talkStop() {
        app.getClient().stop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //view 초기화
    private void initView() {
        listView = findViewById(R.id.listview);
        adapter = new ListAdapter(this, R.layout.talk_room_chat_item, dataList);
        listView.setAdapter(adapter);
        // Always-scroll transcript mode keeps the newest rows in view whenever the adapter data
        // changes.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        layout_composer = findViewById(R.id.layout_composer);
        textViewTitle = findViewById(R.id.title);
        editTextMessage = findViewById(R.id.et_message);
        btnSend = findViewById(R.id.btn_send);

        // The camera/album choice panel. btn_plus shows it, and it is hidden again after a choice
        // or on back.
        mCameraSelectLayout = findViewById(R.id.bottom_camare_select_layout);
        mBtnCamera = findViewById(R.id.btn_camera);
        mBtnAlbum = findViewById(R.id.btn_album);

    }

    // 클릭 이벤트 관리
    private void regEvent() {
        findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraSelectLayout.setVisibility(View.VISIBLE);
            }
        });

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeCamera();
                mCameraSelectLayout.setVisibility(View.GONE);
            }
        });

        mBtnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeGallery();
                mCameraSelectLayout.setVisibility(View.GONE);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back first closes an open camera/album panel. Only when the panel is not visible does it
        // leave the screen.
        if (mCameraSelectLayout.getVisibility() == View.VISIBLE) {
            mCameraSelectLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void takeCamera() {
        // No output location is supplied, so onActivityResult acts on the photo only when the
        // returned intent carries a data URI.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(imageCaptureIntent, REQ_CAMERA);
    }

    private void takeGallery() {
        Intent i = new Intent(Intent.ACTION_PICK);
        // Restricts the picker to image items, whose chosen URI comes back in onActivityResult
        // under REQ_GALLERY.
        i.setType("vnd.android.cursor.dir/image");
        startActivityForResult(i, REQ_GALLERY);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes take the same path: URI to file path through getPathFromUri, then a
        // compressed copy through getCompress, then sendImage. Cancelled results, missing URIs and
        // URIs with no readable "_data" path are silently ignored.
        switch (requestCode) {
            case REQ_CAMERA: {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String pathToImg = getPathFromUri(uri);
                    if (pathToImg != null) sendImage(getCompress(pathToImg));
                }
            }
            break;
            case REQ_GALLERY: {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String pathToImg = getPathFromUri(uri);
                    if (pathToImg != null) sendImage(getCompress(pathToImg));
                }
            }
            break;
            default: {
            }
        }
    }


    /**
     * Resolves a content URI to a file path by reading the "_data" column of the first result row.
     * It returns null when that column is absent or the query returns no rows.
     */
    private String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path = null;
        int column = cursor.getColumnIndex("_data");
        if (column >= 0 && cursor.moveToNext()) path = cursor.getString(column);
        cursor.close();
        return path;
    }

    /**
     * Returns the path of a re-encoded copy of the image. A photo wider than 2000 px is decoded
     * with inSampleSize 4, which quarters each side, so 4000x3000 becomes about 1000x750. Smaller
     * photos are decoded at full size.
     */
    private String getCompress(String filePath) {
        // The orientation is read from the original file before decoding and applied to the bitmap
        // on the rotation step below.
        int orientation = Utils.getPhotoOrientationDegree(filePath);
        Bitmap bitmap;
        if (Utils.getPhotoWidth(filePath) > 2000) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(filePath, option);
        } else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        bitmap = Utils.degree(bitmap, orientation);
        // The path returned here becomes the input of sendImage, which copies this file again.
        String local = Utils.saveBitmapToFileName(this, bitmap);
        return local;
    }

    /**
     * Reads the room parameters from the launching intent and configures the toolbar and the REST
     * client. USERS and ROOM_TYPE are dereferenced without checks, so both extras must be present.
     */
    private void getIntentData() {

        roomId = getIntent().getStringExtra("ROOM_ID");
        roomType = getIntent().getStringExtra("ROOM_TYPE");
        String usersId = getIntent().getStringExtra("USERS");
        // The split also trims whitespace around commas, so "a, b ,c" gives [a, b, c].
        List<String> dataList = Arrays.asList(usersId.split("\\s*,\\s*"));
        receiveUserIdList = new ArrayList<String>(dataList);
        // Asks the talk client for this room's info. Nothing here reads a result.
        app.getClient().roomInfo(roomId);
        // friendId is derived by plain string replacement on the raw USERS text. For type "S",
        // "me,you" first loses its commas ("meyou") and then the own id, leaving "you". For other
        // types only "," followed by the own id is removed, so "you,me" gives "you" and "a,me,b"
        // gives "a,b".
        if (roomType.equals("S")) {
            friendId = getIntent().getStringExtra("USERS").replace(",", "").replace(app.getTalkUserId(), "");
        } else {
            friendId = getIntent().getStringExtra("USERS").replace("," + app.getTalkUserId(), "");
        }


        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView titleText = mToolbar.findViewById(R.id.toolbar_title);
        titleText.setText(getIntent().getStringExtra("buddyNick"));   //타이틀 UI 부분



        mToolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        buddyImg = getIntent().getStringExtra("FriendImg");
        chatIdx = getIntent().getStringExtra("chatIdx");
        buddyNick = getIntent().getStringExtra("buddyNick");
        // getIntentData runs on every onResume, so while the intent keeps startFirst=true this
        // alert appears on each return to the screen.
        boolean startChat = getIntent().getBooleanExtra("startFirst", false);

        if (startChat) {
            CommonUtils.alert(this, "채팅방 개설완료", "이제 대화를 나눠보세요");

        }


        QUIT = getIntent().getIntExtra("QUIT", 0);
        if (QUIT == 1) {
            layout_composer.setVisibility(View.GONE);
            Toast.makeText(this, "상대방이 대화방을 나갔습니다.", Toast.LENGTH_SHORT).show();
        }
        getRoomInfo();
        app.setRoomId(roomId);


        // A new Retrofit instance is built on every resume. The logging level is NONE, so the
        // interceptor writes nothing. apiService is used only by sendMessage for refreshChat.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        apiService = retrofit.create(ApiService.class);


    }


    /**
     * Only prints the current room id to standard output.
     */
    private void getRoomInfo() {
        System.out.println("************************getRoomInfo*************************");
        System.out.println("roomId : "+roomId);
    }

    //친구와의 채팅 내용을 가져오는 함수
    private void getData() {
        // Replaces the whole list with the room's stored messages. Because the adapter sorts on
        // notify, the selection set below points at the last row in sorted order.
        dataList.clear();
        dataList.addAll(talkDao.getMessageList(roomId));
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Adds the stored row with the given local id after a send. Nothing is added or refreshed if
     * the DAO returns null or a row with the same _id is already listed, which keeps a message
     * from appearing twice.
     */
    private void getData(long id) {
        MessageBean item = talkDao.getMessage(id);
        if (item != null) {
            boolean isExist = false;
            for (MessageBean bean : dataList) {
                if (bean.get_id() == item.get_id()) {
                    isExist = true;
                    break;
                }
            }
            if (isExist == false) {
                dataList.add(item);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Looks up a stored message by message id and copies its changeable fields onto the listed
     * bean that has the same _id. The adapter is refreshed even when no listed bean matches.
     */
    private void getData(String msgId) {
        MessageBean item = talkDao.getMessage(msgId);
        if (item != null) {
            for (MessageBean bean : dataList) {
                if (bean.get_id() == item.get_id()) {
                    bean.setData(item.getData());
                    bean.setExtra(item.getExtra());
                    bean.setMsg(item.getMsg());
                    bean.setMsgId(item.getMsgId());
                    bean.setMsgStatus(item.getMsgStatus());
                    bean.setRemainReadCnt(item.getRemainReadCnt());
                    bean.setTime(item.getTime());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Appends the messages that talkDao returns for times after getLastTime. Rows are not compared
     * with ones already in dataList before they are added.
     */
    private void getMoreData() {
        dataList.addAll(talkDao.getMessageList(roomId, getLastTime(), app.getTalkUserId()));
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Returns the time of the last status-1 message, or 0 when there is none. The sort puts
     * status-1 rows first in ascending time, so this is the newest one: for [status 1 at 100,
     * status 1 at 200, status 0 at 300] it returns 200.
     */
    private long getLastTime() {
        long time = 0;
        for (int i = dataList.size() - 1; i >= 0; i--) {
            int status = dataList.get(i).getMsgStatus();
            if (status == 1) {
                time = dataList.get(i).getTime();
                break;
            }
        }
        return time;
    }

    /**
     * Empty input is ignored, while whitespace-only input is still sent. The text is wrapped as
     * {msg_type:"T", msg, msg_extra:{}} and handed to send(String). The input is cleared, and then
     * refreshChat is called with chatIdx and the stored session, with both callbacks left empty.
     */
    private void sendMessage() {
        if (editTextMessage.length() == 0) {
            return;
        }
        talkStart();


        JSONObject msg_extra = new JSONObject();

        JSONObject message = new JSONObject();
        JSON.put(message, "msg_type", "T");
        JSON.put(message, "msg", editTextMessage.getText().toString());
        JSON.put(message, "msg_extra", msg_extra);
        send(message.toString());
        editTextMessage.setText("");


        // Reads the private "SESSION_ID" preferences. The session is an empty string when nothing
        // has been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE);
        int idx = sharedPreferences.getInt("idx", 0);
        String session = sharedPreferences.getString("session", "");


        Call<BuddyResponse> call = apiService.refreshChat(chatIdx, session);


        call.enqueue(new Callback<BuddyResponse>() {

            @Override
            public void onResponse(Call<BuddyResponse> call, Response<BuddyResponse> response) {

            }

            @Override
            public void onFailure(Call<BuddyResponse> call, Throwable t) {

            }

        });

    }

    /**
     * Sends the image file at the given path. It copies the file, records the copy's path and its
     * width and height (as strings) in msg_extra, and builds an "I" bean with status 0, which
     * shows the pending spinner until a callback changes the status. The returned local id appends
     * the stored row through getData(long).
     */
    private void sendImage(String uri) {

        String path = Utils.copyFile(this, new File(uri));//저장된 파일의 path가 넘어옴
        JSONObject msg_extra = new JSONObject();
        JSON.put(msg_extra, "local_path", path);
        JSON.put(msg_extra, "w", String.valueOf(Utils.getPhotoWidth(path)));//사진의 가로(width) 정보
        JSON.put(msg_extra, "h", String.valueOf(Utils.getPhotoHeight(path)));// 사진의 세로(height) 정보
        JSON.put(msg_extra, "local_path", path);


        JSONObject data = new JSONObject();
        JSON.put(data, "msg_type", "I");
        JSON.put(data, "msg", "이미지");

        JSON.put(data, "msg_extra", msg_extra);


        // Unlike the text path, this bean is marked readYn "N" and is sent directly rather than
        // through send(MessageBean).
        MessageBean bean = new MessageBean();
        bean.setMsg(Json.Obj.getString(data, "msg"));
        bean.setRoomId(roomId);
        bean.setReadYn("N");
        bean.setMsgType(Json.Obj.getString(data, "msg_type"));
        bean.setMsgStatus(0);
        bean.setTime(Calendar.getInstance().getTimeInMillis());
        bean.setExtra(Json.Obj.getJSONObject(data, "msg_extra"));
        bean.setData(data.toString());
        bean.setSenderId(app.getTalkUserId());

        try {
            long id = app.getClient().send(roomId, roomType, receiveUserIdList, new ImageMessageEncoder(bean, talkDao));
            System.out.println("id : " + id);
            getData(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //상대방에게 메시지 전송
    private void send(String input) {
        try {
            Log.v("hhm", "text : " + input);
            JSONObject data = Json.Obj.create(input);
            MessageBean bean = new MessageBean();
            bean.setMsg(Json.Obj.getString(data, "msg"));
            bean.setRoomId(roomId);
            bean.setReadYn("Y");
            bean.setMsgType(Json.Obj.getString(data, "msg_type"));
            bean.setMsgStatus(0);
            bean.setTime(Calendar.getInstance().getTimeInMillis());
            bean.setExtra(Json.Obj.getJSONObject(data, "msg_extra"));
            bean.setData(input);
            bean.setSenderId(app.getTalkUserId());
            send(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for first sends and for the resend button. In the resend case the bean is the object
     * already in dataList, so setting status 0 changes the displayed row's state. getData(id) then
     * appends a row only if the returned id is new.
     */
    private void send(MessageBean bean) {
        try {
            bean.setMsgStatus(0);
            long id = app.getClient().send(roomId, roomType, receiveUserIdList, new TextMessageEncoder(bean, talkDao));
            getData(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends an existing image bean through ImageMessageEncoder. The resend button calls it only
     * when the bean's extra is not null.
     */
    private void reSendImage(MessageBean bean) {
        try {
            long id = app.getClient().send(roomId, roomType, receiveUserIdList, new ImageMessageEncoder(bean, talkDao));
            getData(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes from storage first and drops the row from the list only when the DAO reports a
     * positive result. On failure the row stays visible.
     */
    private void removeMessage(MessageBean bean) {
        long id = talkDao.removeMessage(bean);
        if (id > 0) {
            dataList.remove(bean);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    //data_layout 만들기(날짜 표기)
    private void addDateLayout(ViewHolder holder, String date) {
        // Clears any header left over from a recycled row before adding a new one, so a row never
        // shows two headers.
        holder.dayDateLayout.removeAllViewsInLayout();
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.talk_data_layout, null);
        TextView msgTextView = view.findViewById(R.id.date_text);
        msgTextView.setTextColor(getResources().getColor(R.color.gray));

        // The date text gets a day-of-week suffix taken from Utils.getDayOfWeek for the yyyy-MM-dd
        // date, followed by "요일".
        String sy = Utils.getDayOfWeek(Utils.getWeekDate("yyyy-MM-dd", date), true) + "요일";
        date += " " + sy;
        //날짜&요일 적어놓기
        msgTextView.setText(date);

        holder.dayDateLayout.addView(view);
    }

    //UI)이미지 채팅으로 왔을경우( object가 이미지로 전달된 경우)
    private void imgItem(Context context, ViewHolder holder, MessageBean item) {
        //메시지의 senderId가 자신과 같으면 내 메시지, 다르면 상대방 메시지로 표시
        String userId = app.getTalkUserId(); //자신
        // A sender id that differs from the current talk user id, including null, is treated as
        // the other party.
        String senderId = item.getSenderId();

        JSONObject msg_extra = item.getExtra();
        //server_url : 서버에서 받은 이미지 url, local_path : 자기가 보낸 이미지의 로컬 경로
        String server_url = JSON.getString(msg_extra, "server_url", "");
        String local_path = JSON.getString(msg_extra, "local_path", "");

        if (userId.equals(senderId)) {  //내가 보내는 메시지
            holder.friend.setVisibility(View.GONE);
            holder.myImg.setVisibility(View.VISIBLE);
            // Images sent from this device show straight from local_path. Without one,
            // DownloadImageTask is started with an empty string.
            if (!local_path.equals("")) {
                holder.myImg.setImageBitmap(BitmapFactory.decodeFile(local_path));
            } else {
                new DownloadImageTask(holder.myImg).execute("");
            }

            String imgURL = "http://images.example/img//" + server_url;

            holder.myImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gotoImg = new Intent(TalkRoomActivity.this, TalkImageActivity.class);
                    gotoImg.putExtra("chat_image_path_key", imgURL);
                    startActivity(gotoImg);
                }
            });

        } else {                        //상대방이 보내는 메시지
            holder.friend.setVisibility(View.VISIBLE);
            holder.friendImg.setVisibility(View.VISIBLE);
            String imgURL = "http://images.example/img//" + server_url;
            // getView has just queued a Picasso load of the friend's profile image into friendImg.
            // Cancelling that load stops it from overwriting the message image, which
            // DownloadImageTask places in the same view.
            Picasso.with(context).cancelRequest(holder.friendImg);
            new DownloadImageTask(holder.friendImg).execute(imgURL);
            holder.friendImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgURL != null) {
                        Intent gotoImg = new Intent(TalkRoomActivity.this, TalkImageActivity.class);
                        gotoImg.putExtra("chat_image_path_key", imgURL);
                        startActivity(gotoImg);
                    }


                }

            });


        }
        // Image rows show no text bubble, so both text views are hidden, including ones a recycled
        // text row left visible.
        holder.friendMessage.setVisibility(View.GONE);
        holder.myMessage.setVisibility(View.GONE);


    }

    //UI)텍스트 채팅으로 왔을 경우
    private void textItem(Context context, ViewHolder holder, MessageBean item) {
        //메시지의 senderId가 자신과 같으면 내 메시지, 다르면 상대방 메시지로 표시
        String userId = app.getTalkUserId();
        // friendImg is left alone here, so on text rows from the other party it keeps the profile
        // picture that getView loads.
        String senderId = item.getSenderId();

        String msg = item.getMsg();

        if (userId.equals(senderId)) {  //내가 보내는 메시지
            holder.friend.setVisibility(View.GONE);
            holder.friendMessage.setVisibility(View.GONE);
            holder.myMessage.setVisibility(View.VISIBLE);
            holder.myMessage.setText(msg);
        } else {                        //상대방이 보내는 메시지
            holder.friend.setVisibility(View.VISIBLE);
            holder.myMessage.setVisibility(View.GONE);
            holder.friendMessage.setVisibility(View.VISIBLE);
            holder.friendMessage.setText(msg);
            // On the other party's rows the name label shows buddyNick from the intent, not
            // anything stored on the message.
            holder.friend.setText(buddyNick);
        }
        // Hides the own-image view that a recycled image row may have left visible.
        holder.myImg.setVisibility(View.GONE);


    }

    /**
     * Formats epoch milliseconds in the default locale and time zone. A pattern that Utils.isNull
     * rejects falls back to "a hh:mm", so 14:05 becomes "PM 02:05" in an English locale.
     */
    private String dataFormat(long time, String pattern) {
        if (Utils.isNull(pattern)) {
            pattern = "a hh:mm";
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String format = df.format(time);
        return format;

    }

    /**
     * Guards dataList only inside addMessageList and fail. The other methods change the list
     * without taking this lock.
     */
    private Object lockObj = new Object();


    /**
     * Merges incoming beans by _id. An existing bean is overwritten when the incoming one is
     * newer, when its own status is not 1, or when the incoming one has fewer unread readers. For
     * example, existing status 1, time 100, remainReadCnt 2 is updated by an incoming bean with
     * time 100 and count 1, but not by one with count 3. Unknown ids are appended, and the adapter
     * is notified once at the end.
     */
    private void addMessageList(List<MessageBean> list) {
        synchronized (lockObj) {
            for (MessageBean bean : list) {
                boolean isExist = false;
                for (MessageBean dataBean : dataList) {
                    if (bean.get_id() == dataBean.get_id()) {
                        if ((dataBean.getTime() < bean.getTime())
                                || ((dataBean.getMsgStatus() != 1))
                                || (dataBean.getRemainReadCnt() > bean.getRemainReadCnt())) {
                            dataBean.setData(bean.getData());
                            dataBean.setExtra(bean.getExtra());
                            dataBean.setMsg(bean.getMsg());
                            dataBean.setMsgId(bean.getMsgId());
                            dataBean.setMsgStatus(bean.getMsgStatus());
                            dataBean.setRemainReadCnt(bean.getRemainReadCnt());
                            dataBean.setTime(bean.getTime());
                        }
                        isExist = true;
                    }

                }
                if (isExist == false) {
                    dataList.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks may carry messages from other rooms, so only beans whose roomId equals this room's
     * id are merged.
     */
    private void myRoomData(List<MessageBean> list) {
        List<MessageBean> mydataList = new ArrayList<MessageBean>();
        for (MessageBean bean : list) {
            if (bean.getRoomId().equals(roomId)) {
                mydataList.add(bean);
            }
        }
        addMessageList(mydataList);
    }

    //메시지 상태 0 : 전송중, -1 : 전송실패
    @Override
    public void read(List<MessageBean> list) {
        // Read receipts go through the same filter-and-merge path, which lowers remainReadCnt on
        // the matching rows.
        myRoomData(list);

    }

    /**
     * Send confirmations replace the pending bean's fields, such as its status and message id,
     * through the merge rules in addMessageList.
     */
    @Override
    public void sent(List<MessageBean> list) {
        myRoomData(list);
    }

    /**
     * Received messages are merged the same way. New ids are appended and the re-sort places them
     * by status and time.
     */
    @Override
    public void recvMessage(List<MessageBean> list) {
        //나의 채팅내역을 업데이트하는 함수
        myRoomData(list);
    }

    //메시지 처리 실패
    @Override
    public void fail(List<Long> list) {
        //전송에 실패했다.
        synchronized (lockObj) {
            // Each listed local id sets status -1 on every matching row. getView then shows the
            // resend and cancel icons, and the sort moves the row after the sent and pending ones.
            for (long id : list) {
                for (MessageBean bean : dataList) {
                    if (id == bean.get_id()) {
                        bean.setMsgStatus(-1);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }




    /**
     * Caches one row's child views and is stored as the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {
        private LinearLayout dayDateLayout;
        private LinearLayout friendMsgLayout;

        private TextView friendResDate;
        private TextView friendReadCount;
        private TextView friendMessage;
        private ImageView friendImg;

        private TextView friend;
        private LinearLayout myMessageLayout;
        private TextView myMsgResDate;
        private TextView myMsgReadCount;
        private ImageView icRefresh;
        private ImageView icResend;
        private ImageView icCancel;
        private TextView myMessage;
        private ImageView myImg;

    }

    //UI)리스트뷰 어댑터



    private class ListAdapter extends ArrayAdapter<MessageBean> {
        /**
         * Layout inflated for each new row. The same layout holds both the own-message and the
         * other-party parts.
         */
        int rowResourceId;
        private Context context;


        public ListAdapter(Context context, int rowResourceId, ArrayList<MessageBean> list) {
            super(context, rowResourceId, list);
            this.rowResourceId = rowResourceId;
            this.context = context;
        }


        /**
         * Builds or reuses a row, then sets its date header, content, time, unread count and send
         * status for one bean. The last step shows only the side that matches the sender.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View rowView = convertView; //row에 대한 view
            ViewHolder viewHolder = null;       //뷰 홀더

            // Only new rows are inflated and populated with a holder. Recycled rows reuse the
            // holder from their tag, so every visibility is set again below.
            if (rowView == null) {
                //재사용할 view가 없을 때만 실행됨
                LayoutInflater mLayoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                rowView = mLayoutInflater.inflate(rowResourceId, parent, false);

                // 뷰 홀더 설정
                viewHolder = new ViewHolder();

                viewHolder.dayDateLayout = rowView.findViewById(R.id.day_date_layout);
                viewHolder.friendMsgLayout = rowView.findViewById(R.id.friend_u_layout);
                viewHolder.friendResDate = rowView.findViewById(R.id.friend_u_res_date);
                viewHolder.friendReadCount = rowView.findViewById(R.id.friend_u_read_count);
                viewHolder.friendMessage = rowView.findViewById(R.id.friend_u_text);
                viewHolder.friendImg = rowView.findViewById(R.id.friend_u_img);
                viewHolder.friend = rowView.findViewById(R.id.friend_u_id);

                viewHolder.myMessageLayout = rowView.findViewById(R.id.friend_i_layout);
                viewHolder.myMsgResDate = rowView.findViewById(R.id.friend_i_res_date);
                viewHolder.myMsgReadCount = rowView.findViewById(R.id.friend_i_read_count);

                viewHolder.icRefresh = rowView.findViewById(R.id.ic_refresh);
                viewHolder.icResend = rowView.findViewById(R.id.ic_resend);
                viewHolder.icCancel = rowView.findViewById(R.id.ic_cancel);


                viewHolder.myMessage = rowView.findViewById(R.id.friend_i_text);
                viewHolder.myImg = rowView.findViewById(R.id.friend_i_img);
                rowView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MessageBean item = getItem(position);

            String msgType = item.getMsgType();

            // The friend's profile image is loaded into friendImg for every row. imgItem cancels
            // this load on image rows from the other party.
            Picasso
                    .with(context)
                    .load(buddyImg)
                    .into(viewHolder.friendImg);
            String userId = app.getTalkUserId();   //자신
            final String senderId = item.getSenderId();
            final int msgStatus = item.getMsgStatus();
            final long time = item.getTime();
            int remainReadCnt = item.getRemainReadCnt();
            String date = dataFormat(time, "yyyy-MM-dd");
            // A date header is shown on the first row and wherever the yyyy-MM-dd date differs
            // from the previous row in sorted order. Otherwise the recycled header is cleared.
            if (position == 0) {
                addDateLayout(viewHolder, date);
            } else {
                MessageBean message = getItem(position - 1);
                if (!dataFormat(message.getTime(), "yyyy-MM-dd").equals(date)) {
                    addDateLayout(viewHolder, date);
                } else {
                    viewHolder.dayDateLayout.removeAllViewsInLayout();
                    viewHolder.dayDateLayout.requestLayout();
                }
            }
            // Only types "T" and "I" have content renderers.
            if ("T".equals(msgType)) {
                textItem(context, viewHolder, item);
            } else if ("I".equals(msgType)) {
                imgItem(context, viewHolder, item);
            }

            // The time and unread count are written on the sender's side only. A count of 0 hides
            // the count view.
            if (userId.equals(senderId)) {
                viewHolder.myMsgResDate.setText(dataFormat(time, null));
                viewHolder.myMsgReadCount.setText(String.valueOf(remainReadCnt));
                viewHolder.myMsgReadCount.setVisibility(remainReadCnt > 0 ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.friendResDate.setText(dataFormat(time, null));
                viewHolder.friendReadCount.setText(String.valueOf(remainReadCnt));
                viewHolder.friendReadCount.setVisibility(remainReadCnt > 0 ? View.VISIBLE : View.GONE);
            }

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_retate);

            // Status 0 (pending) spins the refresh icon forever. Status -1 (failed) shows resend
            // and cancel, whose listeners capture this row's bean. Any other status hides all
            // three icons and clears the animation.
            if (msgStatus == 0) {
                viewHolder.icRefresh.setVisibility(View.VISIBLE);
                viewHolder.icResend.setVisibility(View.GONE);
                viewHolder.icCancel.setVisibility(View.GONE);
                anim.setFillAfter(true);
                anim.setRepeatMode(Animation.RESTART);
                anim.setRepeatCount(Animation.INFINITE);
                viewHolder.icRefresh.startAnimation(anim);
            } else if (msgStatus == -1) {
                viewHolder.icRefresh.setAnimation(null);
                viewHolder.icRefresh.setVisibility(View.GONE);
                viewHolder.icResend.setVisibility(View.VISIBLE);
                viewHolder.icCancel.setVisibility(View.VISIBLE);
                viewHolder.icResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getMsgType().equals("T")) {
                            send(item);
                        } else if (item.getMsgType().equals("I")) {
                            if(item.getExtra() != null){
                                reSendImage(item);
                            }
                        }
                    }
                });
                viewHolder.icCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeMessage(item);
                    }
                });
            } else {
                viewHolder.icRefresh.setAnimation(null);
                viewHolder.icRefresh.setVisibility(View.GONE);
                viewHolder.icResend.setVisibility(View.GONE);
                viewHolder.icCancel.setVisibility(View.GONE);
            }

            // Only one half of the row is visible: the own-message layout for the current user's
            // messages, the friend layout otherwise.
            viewHolder.myMessageLayout.setVisibility(userId.equals(senderId) ? View.VISIBLE : View.GONE);
            viewHolder.friendMsgLayout.setVisibility(userId.equals(senderId) ? View.GONE : View.VISIBLE);


            return rowView;
        }


        /**
         * Every refresh of a non-empty list also marks the room read through the client. The list
         * is sorted before the base class redraws, so rows always appear in sorted order.
         */
        @Override
        public void notifyDataSetChanged() {
            if (dataList.size() > 0) {
                app.getClient().read(roomId);
            }
            // The sort is by status descending, then by time ascending. Statuses 1 at 50, -1 at 10
            // and 0 at 30 therefore order as 1@50, 0@30, -1@10, which puts failed and pending
            // messages at the bottom.
            Collections.sort(dataList, new Comparator<MessageBean>() {
                @Override
                public int compare(MessageBean lhs, MessageBean rhs) {
                    if (lhs.getMsgStatus() > rhs.getMsgStatus()) {
                        return -1;
                    } else if (lhs.getMsgStatus() < rhs.getMsgStatus()) {
                        return 1;
                    } else if (lhs.getTime() < rhs.getTime()) {
                        return -1;
                    } else if (lhs.getTime() > rhs.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

            });
            super.notifyDataSetChanged();
        }


    }

    /**
     * Reads fileUrlPath from the first object of the params' "entity" array and puts it, together
     * with ord 2, into a new JSONObject under imgPath.
     */
    private void getImgData(JSONObject params) {
        String fileUrlPath = Json.Obj.getString(Json.Arr.getJSONObject(Json.Obj.getJSONArray(params, "entity"), 0), "fileUrlPath");
        JSONObject addFriendParams = new JSONObject();
        Json.Obj.put(addFriendParams, "imgPath", fileUrlPath);
        Json.Obj.put(addFriendParams, "ord", 2);
    }

}
