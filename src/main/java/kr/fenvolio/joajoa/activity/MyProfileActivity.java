/*
 * Shows the signed-in member's own profile and lets them edit it. On creation it builds a Retrofit
 * client, reads the stored member index and session string, and enqueues two independent requests:
 * one for the member record and one for the appeal list. The member record fills the text fields,
 * the tag rows and up to six photo slots. Tapping a photo slot either opens the gallery picker,
 * followed by a square crop and a base64 upload, or opens a dialog that sends a delete or to-main
 * request for that slot. The slot actions share editCurrentImage and currentImageId, which the
 * slot click listener sets before any picker or dialog opens, and each slot edit the server
 * accepts ends in recreate() so the screen reloads from the server.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.BuildConfig;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.signup.SignUp2Activity;
import kr.fenvolio.joajoa.activity.signup.SignUp3Activity;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.MemberResponse;
import kr.fenvolio.joajoa.entity.TodayKkelrim;
import kr.fenvolio.joajoa.entity.TodayKkelrimResponse;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;
import kr.fenvolio.joajoa.view.dialog.DialogConfirm;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyProfileActivity extends AppCompatActivity {

    /**
     * Three service proxies are built from the same Retrofit instance in onCreate. apiService
     * handles the member record and photo edits, apiService2 the appeal list, and apiService3
     * appeal deletion.
     */
    private ApiService apiService = null;
    private ApiService apiService2 = null;
    private ApiService apiService3 = null;


    private RecyclerView rvAppeal;
    /**
     * Backing list for AppealAdapter. The appeal callback appends to it, and the adapter keeps a
     * reference to this same list, so items the adapter removes disappear from here too.
     */
    private List<TodayKkelrim> appealData;

    private Retrofit retrofit;

    /**
     * Request code for the gallery picker, which onActivityResult tells apart from the crop
     * library's own request code.
     */
    private static int REQ_CODE_SELECT_IMAGE = 100;
    /**
     * Slot view last tapped. The cropped bitmap is drawn into it, so a slot click must set it
     * before the picker opens.
     */
    private ImageView editCurrentImage;
    /**
     * Stored from the member response. An upload that succeeds while it equals 2 shows a notice
     * dialog before the screen reloads.
     */
    private int AuthLevel;
    /**
     * One-based number of the last tapped slot. It builds the request keys memberImg1 to
     * memberImg6 and chooses which dialog options appear.
     */
    private int currentImageId;
    private LinearLayout.LayoutParams params;
    private ImageView profileEdit1;
    private ImageView profileEdit2;

    /**
     * Created on the first appeal response and reused by any later one.
     */
    private AppealAdapter adapter;

    //인덱싱을 위해 멤버이미지의 resource id를 담아놓는다
    private final int[] imageViews = {R.id.ivProfile1, R.id.ivProfile2, R.id.ivProfile3, R.id.ivProfile4, R.id.ivProfile5, R.id.ivProfile6};

    /**
     * Retrofit and the services must exist before profileInit runs, because it enqueues requests
     * immediately and its callbacks use the views looked up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        //레트로핏 초기화
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request and response bodies are logged only in debug builds; release builds log nothing
        // through this interceptor.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        retrofit = new Retrofit.Builder().baseUrl("https://api.example/App/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        apiService = retrofit.create(ApiService.class);
        apiService2 = retrofit.create(ApiService.class);
        apiService3 = retrofit.create(ApiService.class);

        profileEdit1 = findViewById(R.id.profileEdit1);
        profileEdit2 = findViewById(R.id.profileEdit2);


        appealData = new ArrayList<>();
        rvAppeal = findViewById(R.id.rvAppeal);

        params = new LinearLayout.LayoutParams(600, 600, 1);

        toolbarInit();
        profileInit();

        // Both edit buttons open a sign-up screen with the extra "Flag" set to true and request
        // code 0. When that screen returns result code 0, onActivityResult recreates this
        // activity.
        profileEdit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), SignUp2Activity.class);
                intent.putExtra("Flag", true);
                startActivityForResult(intent, 0);
            }
        });

        profileEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), SignUp3Activity.class);
                intent.putExtra("Flag", true);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Installs the custom toolbar as the action bar with a back chevron and its own title view,
     * hiding the default title.
     */
    public void toolbarInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        title.setText("내 프로필");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back chevron finishes with result code 1004 for the caller instead of the
                // default result.
                setResult(1004);
                finish();
            }
        });
    }

    /**
     * Reads the session from the "SESSION_ID" preferences. Requests are fired only when a nonzero
     * member index is stored; with the default 0 nothing is requested and the screen keeps its
     * layout defaults.
     */
    public void profileInit() {

        SharedPreferences preferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        int memberIdx = preferences.getInt("idx", 0);
        final String session_id = preferences.getString("session", "");

        if (CommonUtils.notEmpty(memberIdx) && memberIdx != 0) {

            // CommonUtils.process is called with true before this request and with false at the
            // start of both callbacks, so every path that opens it also closes it.
            Call<List<MemberResponse>> call = apiService.getMember(String.valueOf(memberIdx), session_id);
            CommonUtils.process(MyProfileActivity.this, true);
            call.enqueue(new Callback<List<MemberResponse>>() {
                @Override
                public void onResponse(Call<List<MemberResponse>> call, Response<List<MemberResponse>> response) {
                    CommonUtils.process(MyProfileActivity.this, false);
                    // A missing or empty body leaves the screen as laid out, and only the first
                    // element of the list is used.
                    if (response.body() == null || response.body().isEmpty()) return;
                    MemberResponse res = response.body().get(0);

                    if (res.isResult()) {

                        MyProfileActivity.this.defaultInfoSetting(res);
                        //기존 사진 수정을 위해 레벨 저장해둠
                        AuthLevel = res.getAuthLevel();

                        //프로필사진을 담아놓은 배열을 가져와서 이미지뷰에 적용
                        String[] imageUrls = res.getMemberImg();
                        // A comma-separated list of one-based slot numbers, whose slots are drawn
                        // with underApproval set. For example "2,5" dims the slots at indexes 1
                        // and 4; empty pieces, such as one left by a trailing comma, are skipped
                        // below.
                        String[] authImg = null;
                        if (res.getMemberImage() != null && res.getMemberImage().length() > 0)
                            authImg = res.getMemberImage().split(",");
                        // i is declared outside the loop so that afterwards it holds the number of
                        // photos drawn, which selects the first empty slot below.
                        int i = 0;
                        // The loop is bounded by both the URL count and the six slot views, so
                        // URLs beyond the sixth are ignored.
                        for (int size = res.getMemberImg().length; i < size && i < imageViews.length; i++) {
                            if (authImg == null) {
                                imageDraw(i, imageUrls[i]);
                            } else {
                                /*승인 중인 항목은 이미지의 태그를 얻어내 알맞은 위치에 어둡게 그려줌*/
                                boolean isPicture = true;
                                for (String tag : authImg) {
                                    if (!tag.equals("")) {
                                        // A piece that is not a number makes Integer.parseInt
                                        // throw NumberFormatException inside this callback.
                                        int index = Integer.parseInt(tag);
                                        Log.d("WTF", index + "");
                                        // isPicture ensures a slot number listed twice is drawn
                                        // dimmed only once. If no piece matches the slot, it is
                                        // drawn normally below.
                                        if (index == i + 1 && isPicture) {
                                            Log.d("WTF", tag);
                                            MyProfileActivity.this.imageDraw(i, imageUrls[i], true);
                                            isPicture = false;
                                        }
                                    }
                                }
                                if (isPicture) {
                                    MyProfileActivity.this.imageDraw(i, imageUrls[i]);
                                }
                            }
                        }
                        // Only the slot right after the last photo gets the placeholder and a
                        // click listener. For example, three photos make index 3 the add slot,
                        // while indexes 4 and 5 keep their layout content and get no listener.
                        if (i < 6) {
                            imageDraw(i, null);
                        }
                    } else {
                        // A false result only logs the server message and leaves the screen as
                        // laid out.
                        Log.d("Failure_Reason", res.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<List<MemberResponse>> call, Throwable t) {
                    CommonUtils.process(MyProfileActivity.this, false);
                    Toast.makeText(MyProfileActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                }
            });


            /*어필 리스트 받아오기*/

            Map<String, String> data = new HashMap<>();
            // Only the session string varies; the other three entries are the same fixed values on
            // every request from this screen.
            data.put("SESSION_ID", session_id);
            data.put("limit_s", "0");
            data.put("limit_e", "0");
            data.put("mine", "true");

            apiService2.getAppeal(data).enqueue(new Callback<TodayKkelrimResponse>() {
                @Override
                public void onResponse(Call<TodayKkelrimResponse> call, Response<TodayKkelrimResponse> response) {
                    TodayKkelrimResponse res = response.body();
                    if (res == null) return;
                    List<TodayKkelrim> todays = res.getData();

                    // Items are appended rather than replaced, so a second response would add to
                    // the items already shown.
                    appealData.addAll(todays);

                    rvAppeal.setHasFixedSize(true);

                    LinearLayoutManager gridlayout = new LinearLayoutManager(MyProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rvAppeal.setLayoutManager(gridlayout);
                    // The adapter already holds this same appealData list, so setData passes back
                    // the list it has, and the setAdapter call below rebinds it.
                    if (adapter == null) {
                        adapter = new AppealAdapter(MyProfileActivity.this, appealData);
                    } else {
                        adapter.setData(appealData);
                    }
                    rvAppeal.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<TodayKkelrimResponse> call, Throwable t) {

                }
            });

            /*어필 리스트 받아오기 끝*/
        }
    }

    /**
     * Draws a slot without the dimmed overlay.
     */
    private ImageView imageDraw(int thisId, String imageArray) {
        return imageDraw(thisId, imageArray, false);
    }

    /**
     * Copies the member record into the profile views. Null strings become "" and a null height
     * becomes 0, so the notEmpty checks decide which views are filled, and views for empty fields
     * keep their layout text. The style, hobby and sexy arrays each fill up to five tag views.
     */
    public void defaultInfoSetting(MemberResponse res) {
        TextView tvMemberNick = findViewById(R.id.memberNickTxt);
        TextView tvMemberJobWhere = findViewById(R.id.memberJobWhereTxt);
        TextView tvMemberJobWhereSub = findViewById(R.id.memberJobWhereSubTxt);
        TextView tvMemberJob = findViewById(R.id.memberJobTxt);
        TextView tvMemberSchoolSpecialty = findViewById(R.id.memberSchoolSpecialtyTxt);
        TextView tvMemberBodytall = findViewById(R.id.memberBodytallTxt);
        TextView tvMemberBody = findViewById(R.id.memberBodyTxt);
        TextView tvMemberDrink = findViewById(R.id.memberDrinkTxt);
        TextView tvMemberSmoking = findViewById(R.id.memberSmokingTxt);
        TextView tvMemberReligion = findViewById(R.id.memberReligionTxt);
        TextView tvMemberBloodType = findViewById(R.id.memberBloodTypeTxt);
        TextView tvMemberComment = findViewById(R.id.myprofileComment);
        TextView tvMemberZone = findViewById(R.id.memberZoneTxt);
        TextView tvMemberAge = findViewById(R.id.age);

        String memberNick = res.getMemberNick() == null ? "" : res.getMemberNick();
        // Despite the variable names, memberZone holds getMemberJobWhere() and fills
        // tvMemberJobWhere, while memberZoneSub holds getMemberZone() and fills tvMemberZone.
        String memberZone = res.getMemberJobWhere() == null ? "" : res.getMemberJobWhere();
        String memberJob = res.getMemberJob() == null ? "" : res.getMemberJob();
        String memberZoneSub = res.getMemberZone() == null ? "" : res.getMemberZone();
        String memberSchool = res.getMemberSchool() == null ? "" : res.getMemberSchool();
        String memberSpecialty = res.getMemberSpecialty() == null ? "" : res.getMemberSpecialty();
        String memberBirth = res.getMemberBirthDay() == null ? "" : res.getMemberBirthDay();
        // Age from the server takes priority. Only when it is absent is the age derived from the
        // birthday string.
        String memberAge = res.getMemberAge() == null ? "" : res.getMemberAge() + "";
        int memberBodytall = res.getMemberBodytall() == null ? 0 : res.getMemberBodytall();
        String memberBody = res.getMemberBody() == null ? "" : res.getMemberBody();
        String memberDrink = res.getMemberDrink() == null ? "" : res.getMemberDrink();
        String memberSmoking = res.getMemberSmoking() == null ? "" : res.getMemberSmoking();
        String memberReligion = res.getMemberReligion() == null ? "" : res.getMemberReligion();
        String memberBloodType = res.getMemberBloodType() == null ? "" : res.getMemberBloodType();
        String myprofileComment = res.getMemberComment() == null ? "" : res.getMemberComment();

        if (CommonUtils.notEmpty(memberAge))
            tvMemberAge.setText(memberAge + "세");
        else if (CommonUtils.notEmpty(memberBirth)) {
            // The birth year counts as age 1. A birthday starting with year Y, shown in year Y+25,
            // displays "26세". A birthday shorter than four characters makes substring throw, and a
            // non-numeric prefix makes parseInt throw.
            Calendar c = Calendar.getInstance();
            int birthYear = Integer.parseInt(memberBirth.substring(0, 4));
            int year = c.get(Calendar.YEAR);
            tvMemberAge.setText((year - birthYear + 1) + "세");
        }
        if (CommonUtils.notEmpty(memberZoneSub))
            tvMemberZone.setText(memberZoneSub);
        if (CommonUtils.notEmpty(memberNick))
            tvMemberNick.setText(memberNick);
        // The specialty is appended after a comma. With an empty school this gives ",Math", and
        // the leading comma is stripped below so only "Math" is shown.
        if (CommonUtils.notEmpty(memberSpecialty))
            memberSchool += "," + memberSpecialty;
        // With no job location, both its text view and the companion view are hidden.
        if (CommonUtils.notEmpty(memberZone))
            tvMemberJobWhere.setText(memberZone);
        else {
            tvMemberJobWhere.setVisibility(View.GONE);
            tvMemberJobWhereSub.setVisibility(View.GONE);
        }
        if (CommonUtils.notEmpty(memberJob))
            tvMemberJob.setText(memberJob);
        if (CommonUtils.notEmpty(memberSchool)) {
            memberSchool = memberSchool.startsWith(",") ? memberSchool.substring(1) : memberSchool;
            tvMemberSchoolSpecialty.setText(memberSchool);
        }
        // Height is shown with a "cm" suffix, so 175 becomes "175cm".
        if (CommonUtils.notEmpty(memberBodytall))
            tvMemberBodytall.setText(String.valueOf(memberBodytall) + "cm");
        if (CommonUtils.notEmpty(memberBody))
            tvMemberBody.setText(memberBody);
        if (CommonUtils.notEmpty(memberDrink))
            tvMemberDrink.setText(memberDrink);
        if (CommonUtils.notEmpty(memberSmoking))
            tvMemberSmoking.setText(memberSmoking);
        if (CommonUtils.notEmpty(memberReligion))
            tvMemberReligion.setText(memberReligion);
        if (CommonUtils.notEmpty(memberBloodType))
            tvMemberBloodType.setText(memberBloodType);
        if (CommonUtils.notEmpty(myprofileComment))
            tvMemberComment.setText(myprofileComment);

        String[] memberStyle = res.getMemberStyle();
        String[] memberHobby = res.getMemberHobby();
        String[] memberSexy = res.getMemberSexy();

        // Each tag row has five views, so tags beyond the fifth are ignored.
        tagTextDraw(memberStyle, new int[]{R.id.memberStyle1Txt, R.id.memberStyle2Txt, R.id.memberStyle3Txt, R.id.memberStyle4Txt, R.id.memberStyle5Txt});
        tagTextDraw(memberHobby, new int[]{R.id.memberHobby1Txt, R.id.memberHobby2Txt, R.id.memberHobby3Txt, R.id.memberHobby4Txt, R.id.memberHobby5Txt});
        tagTextDraw(memberSexy, new int[]{R.id.memberSexy1Txt, R.id.memberSexy2Txt, R.id.memberSexy3Txt, R.id.memberSexy4Txt, R.id.memberSexy5Txt});

    }

    /**
     * Fills the views in order and makes them visible, while views past the array's length keep
     * their layout visibility. tagtext must not be null, because its length is read directly.
     */
    public void tagTextDraw(String[] tagtext, int[] tagId) {
        int i = 0;
        for (int size = tagtext.length; i < size && i < tagId.length; i++) {
            TextView tv = findViewById(tagId[i]);
            tv.setText(tagtext[i]);
            tv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds slot thisId (0 to 5). It attaches a click listener, then either loads the URL with
     * Picasso bypassing the memory and network caches or shows the placeholder bitmap. The view's
     * tag records "DataIn" or "DataOut", which the listener later passes to
     * defaultCameraForResult.
     */
    public ImageView imageDraw(int thisId, String imageArray, boolean underApproval) {
        // A thisId outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        ImageView imgView = findViewById(imageViews[thisId]);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editCurrentImage = (ImageView) view;
                // Converts the zero-based index into the one-based slot number used in the request
                // keys.
                currentImageId = thisId + 1;
                //이미지 뷰에 데이터가 있는지 확인하기 위해 임시로 만들어놓은 태그를 가져온다.
                defaultCameraForResult((String) view.getTag());
            }
        });
        if (CommonUtils.notEmpty(imageArray)) {
            Picasso.with(this).load(imageArray).placeholder(R.drawable.profile_more).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imgView);
            //이미지 뷰에 데이터가 있는지 확인하기 위해 임시로 태그를 만들어 놓는다.
            imgView.setTag("DataIn");
            if (underApproval) {
                // DARKEN blends the loaded photo with the given dark color, marking the slot as
                // listed in getMemberImage.
                imgView.setColorFilter(Color.parseColor("#CA000000"), PorterDuff.Mode.DARKEN);
            }
        } else {
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.profile_more));
            //이미지 뷰에 데이터가 있는지 확인하기 위해 임시로 태그를 만들어 놓는다.
            imgView.setTag("DataOut");
        }
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imgView;
    }

    /**
     * Empty slots ("DataOut") always open the gallery picker. A filled slot 1 also opens the
     * picker directly. A filled slot 2 gets edit and make-main options, and filled slots 3 to 6
     * also get delete. The tag must not be null, which holds for any view bound by imageDraw.
     */
    private void defaultCameraForResult(String tag) {
        if (tag.equals("DataIn")) {
            if (currentImageId == 1) {
                Intent intent = new Intent(Intent.ACTION_PICK);

                intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
            } else if (currentImageId == 2) {
                openPicdialog(new CharSequence[]{"사진 수정", "메인 사진으로"});
            } else {
                openPicdialog(new CharSequence[]{"사진 수정", "메인 사진으로", "사진 삭제"});
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);

            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
        }
    }

    /**
     * Dialog positions map to actions. Position 0 opens the picker, 1 sends "ToMain" and 2 sends
     * "DELETE" under the key memberImg plus currentImageId. Both server requests recreate the
     * screen on success and toast the server message otherwise. The dialog closes right after any
     * tap without waiting for the request.
     */
    private void openPicdialog(CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("조아조아");
        // -1 leaves no item checked, so the very first tap fires the listener.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == 2) {
                    SharedPreferences preferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                    Map<String, String> data = new HashMap<>();
                    data.put("SESSION_ID", preferences.getString("session", ""));
                    // For example, with slot 4 tapped the map is {SESSION_ID: session, memberImg4:
                    // DELETE}.
                    data.put("memberImg" + currentImageId, "DELETE");
                    Call<kr.fenvolio.joajoa.entity.Response> call = apiService.MemberImage(data);

                    CommonUtils.process(MyProfileActivity.this, true);

                    call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                        @Override
                        public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                            CommonUtils.process(MyProfileActivity.this, false);
                            kr.fenvolio.joajoa.entity.Response res_header = response.body();
                            if (res_header == null) return;

                            if (res_header.isResult()) {
                                // recreate reruns onCreate, so every slot is reloaded from the
                                // server.
                                recreate();
                            } else {
                                Toast.makeText(MyProfileActivity.this, res_header.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                            CommonUtils.process(MyProfileActivity.this, false);
                        }
                    });

                } else if (which == 0) {
                    // Same picker intent as a tap on an empty slot; the pick continues in
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
                } else if (which == 1) {
                    SharedPreferences preferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                    Map<String, String> data = new HashMap<>();
                    data.put("SESSION_ID", preferences.getString("session", ""));
                    data.put("memberImg" + currentImageId, "ToMain");
                    Call<kr.fenvolio.joajoa.entity.Response> call = apiService.MemberImage(data);
                    CommonUtils.process(MyProfileActivity.this, true);
                    call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                        @Override
                        public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                            CommonUtils.process(MyProfileActivity.this, false);
                            kr.fenvolio.joajoa.entity.Response res_header = response.body();
                            if (res_header == null) return;

                            if (res_header.isResult()) {
                                recreate();
                            } else {
                                Toast.makeText(MyProfileActivity.this, res_header.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                            CommonUtils.process(MyProfileActivity.this, false);
                        }
                    });
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Handles three cases by request code. A gallery pick goes on to cropping. A crop result is
     * scaled, shown and uploaded. Any other request that returns result code 0, which includes the
     * sign-up edit screens started with request code 0, recreates the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picked image is cropped to a 1:1 aspect with guidelines shown. The crop
                // library returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and data must be
                // non-null when the result is RESULT_OK.
                CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                // Any exception thrown while loading, scaling or encoding is caught and printed
                // below, so no upload is sent if the failure comes before enqueue.
                try {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // Scaled to 600 by 600 before display and encoding; because the crop is
                    // square, the aspect ratio is kept.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
                    // The new bitmap is shown immediately, before the server answers.
                    editCurrentImage.setImageBitmap(bitmap);
                    String base64 = CommonUtils.encodeTobase64(bitmap);
                    if (CommonUtils.notEmpty(base64)) {
                        SharedPreferences preferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
                        Map<String, String> map = new HashMap<>();
                        map.put("SESSION_ID", preferences.getString("session", ""));
                        // The key names the tapped slot, such as memberImg3, and the value is the
                        // base64 text of the scaled bitmap.
                        map.put("memberImg" + currentImageId, base64);
                        Call<kr.fenvolio.joajoa.entity.Response> call = apiService.MemberImage(map);

                        CommonUtils.process(MyProfileActivity.this, true);
                        call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                            @Override
                            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                                CommonUtils.process(MyProfileActivity.this, false);
                                Log.v("test", response.toString());
                                kr.fenvolio.joajoa.entity.Response res_header = response.body();
                                if (res_header == null) return;
                                // Only a successful result with AuthLevel 2 shows the notice, and
                                // recreate then runs when the notice is dismissed. Any other body,
                                // including a false result, recreates at once, while a null body
                                // does nothing.
                                if (res_header.isResult() && AuthLevel == 2) {
                                    DialogAlert dialogAlert = new DialogAlert(MyProfileActivity.this) {
                                        @Override
                                        public void onClickDismiss() {
                                            super.onClickDismiss();
                                            recreate();
                                        }
                                    };
                                    dialogAlert.show();
                                    dialogAlert.setTitle("조아조아");
                                    dialogAlert.setContents("사진 변경은 관리자의 심사 후 적용됩니다.");

                                } else {
                                    recreate();
                                }
                            }

                            @Override
                            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                                CommonUtils.process(MyProfileActivity.this, false);
                                Toast.makeText(MyProfileActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                Log.d("Failure_Reason", String.valueOf(t.getMessage()));
                            }
                        });
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (resultCode == 0) {
            // Returning from the sign-up edit screens with result code 0 (RESULT_CANCELED in
            // Android) reloads the whole screen.
            recreate();
        }
    }

    /**
     * Sends the appeal's index together with the session. The adapter removes the item from the
     * shared list before this request answers, so a failed delete shows only a toast and the item
     * stays hidden until the screen reloads.
     */
    public void deleteAppeal(TodayKkelrim kkelrim) {
        SharedPreferences preferences = getSharedPreferences("SESSION_ID", MODE_PRIVATE);
        String sessionId = preferences.getString("session", "");
        Map<String, String> data = new HashMap<>();
        data.put("SESSION_ID", sessionId);
        data.put("appeal_idx", kkelrim.getAppealIdx());

        apiService3.deleteAppeal(data).enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
            @Override
            public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, Response<kr.fenvolio.joajoa.entity.Response> response) {
                // An HTTP success toasts the server's own message; any other status or a network
                // failure toasts a fixed error text.
                if (response.isSuccessful()) {
                    kr.fenvolio.joajoa.entity.Response response1 = response.body();
                    Toast.makeText(MyProfileActivity.this, response1.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyProfileActivity.this, "오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                Toast.makeText(MyProfileActivity.this, "오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each item view's tag holds its TodayKkelrim. The click listener is created once per holder,
     * so reading the tag at click time always returns the item currently bound, even after
     * recycling.
     */
    public class AppealAdapter extends RecyclerView.Adapter<AppealHolder> {
        private Context context;
        private List<TodayKkelrim> data;

        public AppealAdapter(Context context, List<TodayKkelrim> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Only replaces the list reference. The caller must notify the adapter or set it again for
         * the change to be drawn.
         */
        public void setData(List<TodayKkelrim> data) {
            this.data = data;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public AppealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppealHolder vh = new AppealHolder(context, parent);
            // Size limits of 120 and padding of 5 on every side pass through
            // CommonUtils.convertPixelsToDp before being applied.
            vh.imageView.setMaxWidth(CommonUtils.convertPixelsToDp(120, context));
            vh.imageView.setMaxHeight(CommonUtils.convertPixelsToDp(120, context));
            vh.imageView.setPadding(
                    CommonUtils.convertPixelsToDp(5, context)
                    , CommonUtils.convertPixelsToDp(5, context)
                    , CommonUtils.convertPixelsToDp(5, context)
                    , CommonUtils.convertPixelsToDp(5, context));
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogConfirm dialogConfirm = new DialogConfirm(context) {
                        @Override
                        public void onClickOK() {
                            // The order matters: the delete request is sent first, then the item
                            // is removed from the shared list, which is also appealData, and
                            // finally the outer adapter field, which is this same adapter,
                            // redraws.
                            TodayKkelrim tag = (TodayKkelrim) vh.imageView.getTag();
                            deleteAppeal(tag);
                            data.remove(tag);
                            adapter.notifyDataSetChanged();
                            super.onClickOK();
                        }
                    };
                    dialogConfirm.show();
                    dialogConfirm.setTitle("조아조아");
                    dialogConfirm.setContents("선택하신 매력어필을 삭제할까요?");
                }
            });
            return vh;

        }

        @Override
        public void onBindViewHolder(AppealHolder holder, int position) {
            // Setting the tag on every bind keeps the click listener pointed at the item at this
            // position.
            holder.setImage(data.get(position).getAppealImg());
            holder.imageView.setTag(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public class AppealHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView imageView;

        public AppealHolder(Context context, ViewGroup parent) {
            // Inflates griditem_appeal without attaching it, since the RecyclerView attaches item
            // views itself.
            super(LayoutInflater.from(context).inflate(R.layout.griditem_appeal, parent, false));
            this.context = context;
            imageView = itemView.findViewById(R.id.ivPicture);
        }

        /**
         * Loads the appeal image with Picasso, skipping the memory and network caches just as the
         * photo slots do.
         */
        public void setImage(String url) {
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
        }
    }
}
