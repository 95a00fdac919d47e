/*
 * Final sign-up step: it takes the Member object filled in by earlier screens, collects up to six
 * photos and a one-line comment, and posts everything as one form map to the insertMember
 * endpoint. Each photo slot is an ImageView. Tapping a slot records it in currentCameraImageView
 * and opens the gallery, then the cropper. The cropped bitmap is shown in that slot and its Base64
 * text is stored as the view's tag. InsertMember later reads those tags and requires slots one and
 * two plus the comment. On a successful reply it saves session data to the SESSION_ID preferences
 * and opens the main screen.
 */
package kr.fenvolio.joajoa.activity.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.KkelrimMainActivity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Member;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUp4Activity extends AppCompatActivity implements View.OnClickListener{


    private Button nextBtn; // 회원가입버튼
    private EditText memberCommentEditTxt; // 한마디 에디트텍스트

    private Intent intent;

    /**
     * Must differ from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, because onActivityResult uses
     * the request code alone to tell the gallery result from the crop result.
     */
    private static final int REQ_CODE_SELECT_IMAGE = 100; //사진등록시

    private ImageView cameraImageView1; //정면사진버튼
    private ImageView cameraImageView2; //전신사진버튼
    private ImageView cameraImageView3; //등록사진버튼1
    private ImageView cameraImageView4; //등록사진버튼2
    private ImageView cameraImageView5; //등록사진버튼3
    private ImageView cameraImageView6; //등록사진버튼4

    /**
     * Slot that the next crop result is written into. onClick sets it just before the gallery
     * opens, and onActivityResult reads it after cropping.
     */
    private ImageView currentCameraImageView;

    /**
     * Labels for slots one and two. They are made visible once a crop into that slot succeeds and
     * hidden again on a crop error.
     */
    private TextView tvPic1;
    private TextView tvPic2;

    private ImageView sexyPic;
    private ImageView frontPic;

    private Member member; // 이전페이지 객체

    private Retrofit retrofit ;
    private ApiService apiService;

    /**
     * Form fields sent to the server. As a field, it keeps keys from an earlier tap of the button,
     * and each new tap only overwrites or adds keys.
     */
    private Map<String , String> params = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup4);

        // BASIC level logs request and response lines only, so the form body with the password
        // stays out of the log.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // 요청 본문에 비밀번호가 포함되므로 본문은 로그에 남기지 않음
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // Every call made through apiService uses this Retrofit instance, with relative paths
        // resolved against the base URL and JSON replies parsed by Gson into Response.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);


        // The toolbar and slot views are looked up after setContentView, because findViewById
        // needs the inflated layout.
        toolbarInit();
        CameraButtonInit();


        intent = getIntent();

        // The previous screen passes the accumulated sign-up data as a Serializable extra under
        // the key "member". If it is missing, an empty Member is used so later getters have an
        // object to call.
        member = (Member) intent.getSerializableExtra("member");

        if(CommonUtils.empty(member)){
            member = new Member();
        }
        frontPic = findViewById(R.id.front_pic);
        sexyPic = findViewById(R.id.sexy_pic);

        // Picks the female or male sample pictures for the two example images by the gender text
        // chosen earlier. Any value other than "여자" gets the male set.
        if(member.getMemberGender().equals("여자")){
            sexyPic.setImageDrawable(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.sexy_woman)));
            frontPic.setImageDrawable(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.front_woman)));

        }else{
            sexyPic.setImageDrawable(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.sexy_man)));
            frontPic.setImageDrawable(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.front_man)));
        }


        memberCommentEditTxt = findViewById(R.id.memberCommentEditTxt);
        nextBtn = findViewById(R.id.nextBtn);

        nextBtn.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Frees the bitmaps decoded in onCreate for the two sample images before the activity goes
        // away.
        recycleView(sexyPic);
        recycleView(frontPic);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All six photo slots share one branch. The tapped view itself becomes the target of the
        // coming crop, so the same picker flow serves every slot.
        switch (v.getId()){
            case R.id.nextBtn:
                InsertMember();
                break;
            case R.id.camera_img_btn1:
            case R.id.camera_img_btn2:
            case R.id.camera_img_btn3:
            case R.id.camera_img_btn4:
            case R.id.camera_img_btn5:
            case R.id.camera_img_btn6:
                currentCameraImageView = (ImageView)v;
                defaultCameraForResult();
                break;
        }
    }

    /**
     * Detaches the drawable's callback so it no longer refers to the view, recycles its bitmap,
     * and clears the view. A null view or an empty view is left untouched.
     */
    private void recycleView(ImageView iv){

        if(iv != null){
            Drawable drawable = iv.getDrawable();
            if(drawable != null){
                drawable.setCallback(null);
                ((BitmapDrawable)drawable).getBitmap().recycle();
                iv.setImageDrawable(null);
            }
        }


    }


    //카메라 버튼 이니셜라이즈
    public void CameraButtonInit() {


        cameraImageView1 = findViewById(R.id.camera_img_btn1);
        cameraImageView2 = findViewById(R.id.camera_img_btn2);
        cameraImageView3 = findViewById(R.id.camera_img_btn3);
        cameraImageView4 = findViewById(R.id.camera_img_btn4);
        cameraImageView5 = findViewById(R.id.camera_img_btn5);
        cameraImageView6 = findViewById(R.id.camera_img_btn6);

        tvPic1 = findViewById(R.id.tvPic1);
        tvPic2 = findViewById(R.id.tvPic2);


        cameraImageView1.setOnClickListener(this);
        cameraImageView2.setOnClickListener(this);
        cameraImageView3.setOnClickListener(this);
        cameraImageView4.setOnClickListener(this);
        cameraImageView5.setOnClickListener(this);
        cameraImageView6.setOnClickListener(this);

    }

    //갤러리에서 이미지 선택 (크롭은 결과 처리에서)
    public void defaultCameraForResult(){
        // ACTION_PICK on the external images collection lets the user choose one gallery image.
        // The result comes back to onActivityResult under REQ_CODE_SELECT_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent,REQ_CODE_SELECT_IMAGE);

    }


    public void InsertMember(){
        // Copies each profile field from the earlier screens into the form under the server's key
        // names. getMemberBodytall is turned into text with toString, so it must not be null here.
        params.put("snsLogin",  member.getSnsLogin());
        params.put("memberEmail", member.getMemberEmail());
        params.put("password", member.getPassword());
        params.put("memberGender", member.getMemberGender());
        params.put("memberPhone", member.getMemberPhone());
        params.put("memberNick", member.getMemberNick());
        params.put("memberJob", member.getMemberJob());
        params.put("memberJobWhere", member.getMemberJobWhere());
        params.put("memberSchool", member.getMemberSchool());
        params.put("memberSpecialty", member.getMemberSpecialty());

        params.put("memberBirthDay", member.getMemberBirthDay());
        params.put("memberZone", member.getMemberZone());
        params.put("memberBody", member.getMemberBody());
        params.put("memberBodytall", member.getMemberBodytall().toString());
        params.put("memberStyle", member.getMemberStyle());
        params.put("memberHobby", member.getMemberHobby());
        params.put("memberSexy", member.getMemberSexy());
        params.put("memberBloodType", member.getMemberBloodType());
        params.put("memberReligion", member.getMemberReligion());
        params.put("memberSmoking", member.getMemberSmoking());
        params.put("memberDrink", member.getMemberDrink());
        // Every new member is sent with a starting count of "0".
        params.put("memberDiaCount", "0");

        // Checks run in this order: slot one, slot two, then the comment. The first one missing
        // shows an alert and returns before any request. For example, with only slot one filled,
        // the user sees the two-photo message and the comment is not checked.
        String memberComment = memberCommentEditTxt.getText().toString();
        if(CommonUtils.notEmpty(cameraImageView1.getTag())){
            params.put("memberImg1", cameraImageView1.getTag().toString());
        }else{
            CommonUtils.alert(SignUp4Activity.this, "사진을 등록해주세요.", "");
            return;
        }

        if(CommonUtils.notEmpty(cameraImageView2.getTag())){
            params.put("memberImg2", cameraImageView2.getTag().toString());
        }else{
            CommonUtils.alert(SignUp4Activity.this, "사진은 두장이상 등록해주세요.", "");

            return;
        }



        if(CommonUtils.notEmpty(memberComment)){
            params.put("memberComment",memberComment);
        }else{
            CommonUtils.alert(SignUp4Activity.this, "한마디를 입력해주세요.", "");
            return;
        }

        // Slots three to six are optional. Each is added only when a crop has left Base64 text in
        // its tag.
        if(CommonUtils.notEmpty(cameraImageView3.getTag())){
            params.put("memberImg3", cameraImageView3.getTag().toString());
        }

        if(CommonUtils.notEmpty(cameraImageView4.getTag())){
            params.put("memberImg4", cameraImageView4.getTag().toString());
        }

        if(CommonUtils.notEmpty(cameraImageView5.getTag())){
            params.put("memberImg5", cameraImageView5.getTag().toString());
        }

        if(CommonUtils.notEmpty(cameraImageView6.getTag())){
            params.put("memberImg6", cameraImageView6.getTag().toString());
        }

        // The current Firebase token is used when available. Otherwise pushToken stays "", and the
        // later fallback to the stored "pushToken" preference runs only when the value is null.
        String pushToken = "";
        if(FirebaseInstanceId.getInstance().getToken() != null)
            pushToken =     FirebaseInstanceId.getInstance().getToken();

        SharedPreferences sharedPreferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        if(pushToken == null)
            pushToken = sharedPreferences.getString("pushToken","");

        if(pushToken == null){
            Log.d("SignUp4Activity", "TokenNull");
            return;
        }
        Log.d("SignUp4Activity", "PushTokens : "+pushToken);
        params.put("pushToken", pushToken);
        // Sent with the token as the push type code "A".
        params.put("pushType", "A");


        Call<Response> call_insertMember = apiService.insertMember(params);

        // CommonUtils.process is called with true before the request and with false at the start
        // of both callbacks, so its on and off calls stay paired.
        CommonUtils.process(this, true);
        call_insertMember.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(SignUp4Activity.this, false);
                Response body = response.body();
                // An empty body, for example from a reply that Gson could not parse, ends the
                // callback silently after the progress call.
                if(body == null)
                    return;

                if(body.isResult()){
                    // Marks menu indexes 0 to 3 as new for the fresh account.
                    CommonUtils.setMenuNew(SignUp4Activity.this, 0, true);
                    CommonUtils.setMenuNew(SignUp4Activity.this, 1, true);
                    CommonUtils.setMenuNew(SignUp4Activity.this, 2, true);
                    CommonUtils.setMenuNew(SignUp4Activity.this, 3, true);
                    // Stores the returned session and idx, plus the sign-up email, in the same
                    // SESSION_ID preferences file read for the push token. apply writes
                    // asynchronously, before the main screen starts.
                    SharedPreferences.Editor sharedPreferencesEditor = getApplication().getSharedPreferences("SESSION_ID", MODE_PRIVATE).edit();
                    sharedPreferencesEditor.putString("session", body.getSession());
                    sharedPreferencesEditor.putInt("idx", body.getIdx());
                    sharedPreferencesEditor.putString("loginEmail", member.getMemberEmail());
                    sharedPreferencesEditor.apply();
                    params.put("SESSION_ID", body.getSession());

                    // Opens the main screen with showEventPop set, then finishes this step so Back
                    // does not return to the filled-in form.
                    Intent intent = new Intent(SignUp4Activity.this, KkelrimMainActivity.class);
                    intent.putExtra("showEventPop", true);
                    startActivity(intent);
                    finish();
                }else{
                    // When the server refuses, its message is shown and the user stays on this
                    // screen. They can edit and tap again, and the params map is refilled.
                    Toast.makeText(SignUp4Activity.this, body.getMsg(), Toast.LENGTH_LONG).show();


                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable e) {
                CommonUtils.process(SignUp4Activity.this, false);
                // Network or conversion failures show the exception's message briefly and log it.
                // The form stays as it was for a retry.
                Toast.makeText(SignUp4Activity.this, e.getLocalizedMessage(),
                        Toast.LENGTH_SHORT).show();
                Log.d("Failure_Reason", String.valueOf(e.getMessage()));
            }
        });

    }







    //사진 등록뒤에 버튼 이미지 교체 코드
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    final Intent data) {

        // First pass: the gallery result is handed to the cropper with a fixed 1:1 frame, so the
        // photo that reaches the second branch is square.
        if(requestCode == REQ_CODE_SELECT_IMAGE) {
            if(resultCode == RESULT_OK){
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(this);
            }

        }else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){

            // Second pass: the cropper result carries the URI of the cropped file.
            CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);

            if(resultCode == RESULT_OK){
                try {
                    Uri imageUri = activityResult.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    // The crop is already square, so scaling to 600×600 keeps proportions. For
                    // example, a 1200×1200 crop is halved on each side. The same bitmap is shown
                    // in the slot and encoded.
                    bitmap = Bitmap.createScaledBitmap(bitmap,600,600,true);
                    currentCameraImageView.setImageBitmap(bitmap);

                    String base64 = CommonUtils.encodeTobase64(bitmap);

                    // The tag is only set when encoding produced text. If it did not, the slot
                    // keeps any earlier tag, or none, and InsertMember treats a slot with no tag
                    // as empty.
                    if(CommonUtils.notEmpty(base64)){
                        currentCameraImageView.setTag(base64);
                    }
                    if(currentCameraImageView.getId() == R.id.camera_img_btn1){
                        tvPic1.setVisibility(View.VISIBLE);
                    }
                    if(currentCameraImageView.getId() == R.id.camera_img_btn2){
                        tvPic2.setVisibility(View.VISIBLE);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                activityResult.getError();
                // On a crop error, the label for slot one or two is hidden.
                if(currentCameraImageView.getId() == R.id.camera_img_btn1){
                    tvPic1.setVisibility(View.GONE);
                }
                if(currentCameraImageView.getId() == R.id.camera_img_btn2){
                    tvPic2.setVisibility(View.GONE);
                }
            }

        }

    }



    /**
     * Uses the layout's Toolbar as the action bar with a custom title view, so the built-in title
     * is turned off.
     */
    public void toolbarInit(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        mTitle.setText("회원가입");

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        // The back arrow closes this step, which returns to the previous sign-up screen if it is
        // still on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }








}
