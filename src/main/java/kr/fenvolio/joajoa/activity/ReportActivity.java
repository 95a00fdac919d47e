/*
 * Lets the user report another member: it reads the target member's index from the launching
 * intent, builds a Retrofit client, and shows three collapsible sections of reason checkboxes plus
 * a free-text field. All checkboxes from the three sections are gathered once, at creation, into
 * one list in screen order, which the submit handler later scans. Tapping a section title fades
 * that section's contents in or out and rotates its arrow. The submit button checks that at least
 * one box is ticked and the text is not blank, posts the report with the stored session id, and
 * closes the screen once the success dialog is dismissed.
 */
package kr.fenvolio.joajoa.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;
import kr.fenvolio.joajoa.view.dialog.DialogAlert;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportActivity extends AppCompatActivity {

    /**
     * Expanded state of each section. All start false, matching contents that onCreate fades to
     * alpha 0; each title click reads its flag to pick the fade direction, then flips it.
     */
    private boolean listExpend1,listExpend2,listExpend3;
    private Animation slideUp,slideDown;
    private LinearLayout listContents1,listContents2,listContents3,listTitle1,listTitle2,listTitle3;
    private Button nextBtn;
    /**
     * Every checkbox from sections 1, 2 and 3, in that order. The submit handler builds the report
     * type from this order.
     */
    private List<CheckBox> thisChecks;
    private EditText contents;

    /**
     * Index of the member being reported, from the "targetIdx" extra; it is sent unchanged as the
     * targetIdx form field.
     */
    private String targetMember;

    /**
     * Built once in onCreate; the submit handler uses apiService.insertReport to post each report.
     */
    Retrofit retrofit ;
    ApiService apiService ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        thisChecks = new ArrayList<CheckBox>();

        // A missing "targetIdx" value shows a toast and calls finish.
        targetMember = getIntent().getExtras().getString("targetIdx");
        if(targetMember == null ){
            Toast.makeText(this, "회원 번호가 수신되지 않았습니다.", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // At BASIC level, each request made through the client built below logs its request line
        // and its response status and size.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(logging);

        /** set api **/
        retrofit = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();
        // Retrofit generates the ApiService implementation, and the Gson converter parses each
        // response into the Response entity.
        apiService = retrofit.create(ApiService.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView appBarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        appBarTitle.setText("신고하기");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 뒤로가기 버튼 숨김
            getSupportActionBar().setDisplayShowHomeEnabled(false); // 위에 아이콘 안보이게 설정
            getSupportActionBar().setDisplayShowTitleEnabled(false); //기본 제목을 없애줍니다.
        }
        ImageView closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listTitle1 = findViewById(R.id.listTitle1);
        listTitle2 = findViewById(R.id.listTitle2);
        listTitle3 = findViewById(R.id.listTitle3);
        contents = findViewById(R.id.contents);
        nextBtn = findViewById(R.id.nextBtn);

        slideUp  = AnimationUtils.loadAnimation(this,R.anim.slideup);
        slideDown  = AnimationUtils.loadAnimation(this,R.anim.slidedown);



        listContents1 = findViewById(R.id.listContents1);
        listContents2 = findViewById(R.id.listContents2);
        listContents3 = findViewById(R.id.listContents3);

        // Sections 1 and 2 are laid out as rows. Each direct LinearLayout child is searched one
        // level down for checkboxes; any other direct child and any deeper nesting are skipped.
        // For example, two rows of two boxes add four entries.
        for(int i=0;i<listContents1.getChildCount();i++){
            View thisView = listContents1.getChildAt(i);
            if(thisView instanceof LinearLayout){
                LinearLayout thisLinearLayout = (LinearLayout)thisView;
                for(int ii=0;ii<thisLinearLayout.getChildCount();ii++){
                    View thisViewII = thisLinearLayout.getChildAt(ii);
                    if(thisViewII instanceof CheckBox){
                        thisChecks.add((CheckBox) thisViewII);
                    }

                }
            }
        }
        Log.d("kkelrimReport","checkBoxListCount:"+thisChecks.size());

        // Same two-level scan for section 2, so its boxes follow section 1's in the list.
        for(int i=0;i<listContents2.getChildCount();i++){
            View thisView = listContents2.getChildAt(i);
            if(thisView instanceof LinearLayout){
                LinearLayout thisLinearLayout = (LinearLayout)thisView;
                for(int ii=0;ii<thisLinearLayout.getChildCount();ii++){
                    View thisViewII = thisLinearLayout.getChildAt(ii);
                    if(thisViewII instanceof CheckBox){
                        thisChecks.add((CheckBox) thisViewII);
                    }

                }
            }
        }
        Log.d("kkelrimReport","checkBoxListCount:"+thisChecks.size());



        // Section 3 holds its checkboxes directly, so only its direct children are checked; a
        // checkbox wrapped in a row here would not be collected.
        for(int i=0;i<listContents3.getChildCount();i++){
            View thisView = listContents3.getChildAt(i);
            if(thisView instanceof CheckBox){
                thisChecks.add((CheckBox) thisView);
            }
        }
        Log.d("kkelrimReport","checkBoxListCount:"+thisChecks.size());

        // Contents start transparent to match the false expanded flags. Only alpha changes here;
        // visibility is left as the layout sets it.
        listContents1.setAlpha(0);
        listContents2.setAlpha(0);
        listContents3.setAlpha(0);


        // Toggles section 1. The title's second child is cast to the arrow ImageView and turned to
        // 90 degrees when opening and back to 0 when closing.
        listTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView thisView = (ImageView) listTitle1.getChildAt(1);

                if(!listExpend1) {
                    thisView.setRotation(90);
                    // On expand, alpha animates to 1, and the view is set VISIBLE only when the
                    // fade ends. A section hidden with GONE by an earlier collapse therefore
                    // appears only at the end of this fade.
                    listContents1.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents1.setVisibility(View.VISIBLE);
                        }
                    });
                    listExpend1 = true;
                }else {
                    thisView.setRotation(0);
                    // On collapse, the view fades to 0 and is then set GONE, so it stops taking
                    // layout space. Each fade installs a new listener that replaces the previous
                    // one.
                    listContents1.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents1.setVisibility(View.GONE);
                        }
                    });
                    listExpend1 = false;
                }
            }
        });

        // Same toggle for section 2, driven by listExpend2.
        listTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView thisView = (ImageView) listTitle2.getChildAt(1);
                thisView.setRotation(90);

                if(!listExpend2) {
                    thisView.setRotation(90);
                    listContents2.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents2.setVisibility(View.VISIBLE);
                        }
                    });
                    listExpend2 = true;
                }else {
                    thisView.setRotation(0);
                    listContents2.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents2.setVisibility(View.GONE);
                        }
                    });

                    listExpend2 = false;
                }
            }
        });

        // Same toggle for section 3, driven by listExpend3.
        listTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView thisView = (ImageView) listTitle3.getChildAt(1);
                thisView.setRotation(90);

                if(!listExpend3) {
                    thisView.setRotation(90);
                    listContents3.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents3.setVisibility(View.VISIBLE);
                        }
                    });
                    listExpend3 = true;
                }else {
                    thisView.setRotation(0);
                    listContents3.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            listContents3.setVisibility(View.GONE);
                        }
                    });
                    listExpend3 = false;

                }
            }
        });


        // Builds the report type from the ticked boxes, validates the input, then posts the report
        // asynchronously.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ReportTypex = "";
                Log.d("kkelrimReport", "checkBoxListCount:" + thisChecks.size());
                Boolean checkedX = false;
                // Adds each ticked box's label followed by a comma, in list order. For example,
                // ticking boxes labelled A and C gives "A,C,", and the trailing comma is sent as
                // is.
                for(int i=0;i<thisChecks.size();i++){
                    if(thisChecks.get(i).isChecked()){
                        Log.d("kkelrimReport","checkBoxCheckedNumber:"+i);
                        ReportTypex += thisChecks.get(i).getText().toString()+",";
                        checkedX = true;
                    }
                }
                Log.d("kkelrimReport","ReportTypx:"+ReportTypex);
                // If no box is ticked, an alert is shown and the method returns before any request
                // is made.
                if(!checkedX){
                    CommonUtils.alert(ReportActivity.this,"조아조아","해당하는 사항에 체크를 해주세요");
                    return;
                }

                // Whitespace-only text counts as empty. The trimmed text is what gets sent below.
                if(contents.getText().toString().trim().length() == 0 ){
                    CommonUtils.alert(ReportActivity.this,"조아조아","내용을 적어주세요");
                    return;
                }
                // Session id from the "SESSION_ID" preferences file. When no id is stored it is an
                // empty string, and it is still sent.
                final String session = getSharedPreferences("SESSION_ID",MODE_PRIVATE).getString("session","");

                // Form fields passed to insertReport: SESSION_ID, type, contents and targetIdx.
                Map<String,String> params = new HashMap<>();
                params.put("SESSION_ID",session);
                params.put("type",ReportTypex);
                params.put("contents",contents.getText().toString().trim());
                params.put("targetIdx",targetMember);

                Call<kr.fenvolio.joajoa.entity.Response> call = apiService.insertReport(params);
                // Called with true before the request; both callbacks below call it with false.
                CommonUtils.process(ReportActivity.this, true);

                // enqueue runs the request off the main thread. Retrofit on Android delivers these
                // callbacks on the main thread, so they can update views and show dialogs.
                call.enqueue(new Callback<kr.fenvolio.joajoa.entity.Response>() {
                    @Override
                    public void onResponse(Call<kr.fenvolio.joajoa.entity.Response> call, retrofit2.Response<kr.fenvolio.joajoa.entity.Response> response) {
                        CommonUtils.process(ReportActivity.this, false);
                        // A null body, which Retrofit returns for an unsuccessful HTTP status, or
                        // a false result is passed to onFailure with a null throwable. Every
                        // failed report therefore ends at the same alert.
                        if (response.body() == null || !response.body().isResult()) {
                            onFailure(call, null);
                            return;
                        }
                        // When the success dialog is dismissed, the activity finishes and the user
                        // returns to the previous screen.
                        DialogAlert dialog = new DialogAlert(ReportActivity.this) {};
                        dialog.show();
                        dialog.setTitle("신고완료");
                        dialog.setContents("신고가 접수 되었습니다.");
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<kr.fenvolio.joajoa.entity.Response> call, Throwable t) {
                        // Also reached from onResponse with t set to null; t is not read here.
                        CommonUtils.process(ReportActivity.this, false);
                        CommonUtils.alert(ReportActivity.this,"조아조아","정상적으로 저장되지 못했습니다.\n인터넷을 확인하고 재시도해주세요");
                    }
                });



            }
        });
    }
}
