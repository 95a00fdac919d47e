/*
 * Lets the member post an appeal made of one photo and a text message, sent to setAppeal. Tapping
 * the image opens the gallery. The picked image goes to the cropper with a 1:1 ratio, and the
 * cropped result is scaled to 600 by 600, shown, and kept as a Base64 string in appealImg. save
 * checks that both a photo and text exist, uploads them with the session id, and closes the screen
 * on success.
 */
package kr.fenvolio.joajoa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;
import java.util.Map;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.api.ApiService;
import kr.fenvolio.joajoa.entity.Response;
import kr.fenvolio.joajoa.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 매력어필 쓰기: 사진 한 장(1:1로 자름)과 글을 setAppeal 로 올린다.
 */
public class AppealEditActivity extends AppCompatActivity {
    /**
     * Code for the gallery pick. It must differ from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
     * because onActivityResult tells the two results apart by this value.
     */
    private static final int REQ_CODE_SELECT_IMAGE = 100;
    private ApiService apiService;
    private ImageView ivAppeal;
    private EditText etAppeal;
    /**
     * Null until a crop succeeds; save refuses to upload while it is empty.
     */
    private String appealImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("매력어필 하기");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apiService = new Retrofit.Builder()
                .baseUrl("https://app-server.example/App/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        ivAppeal = findViewById(R.id.ivAppeal);
        etAppeal = findViewById(R.id.etAppeal);
        ivAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Asks for an image from the external media store through ACTION_PICK; the chosen
                // item's uri comes back in the result data.
                intent.setType("vnd.android.cursor.dir/image");
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQ_CODE_SELECT_IMAGE);
            }
        });
        findViewById(R.id.btnAppealSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop fails the RESULT_OK test and is ignored, leaving any earlier
        // photo in place.
        if (requestCode == REQ_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            // The cropper reports back to this activity under its own request code, which the next
            // branch handles.
            CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri());
                // A fixed 600 by 600 bounds the upload size, and the 1:1 crop avoids distortion;
                // for example, a 1200 by 1200 crop is halved on each side.
                bitmap = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
                ivAppeal.setImageBitmap(bitmap);
                // Set after the preview, so an exception anywhere in this block leaves appealImg
                // at its previous value.
                appealImg = CommonUtils.encodeTobase64(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void save() {
        String message = etAppeal.getText().toString();
        // The photo is checked before the text, so when both are missing only the photo prompt
        // appears.
        if (CommonUtils.empty(appealImg)) {
            CommonUtils.alert(this, "어필할 사진을 올려주세요.", "");
            return;
        }
        if (CommonUtils.empty(message)) {
            CommonUtils.alert(this, "어필할 내용을 입력해주세요.", "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("SESSION_ID", getSharedPreferences("SESSION_ID", Context.MODE_PRIVATE).getString("session", ""));
        params.put("appealMessage", message);
        params.put("appealImg", appealImg);
        CommonUtils.process(this, true);
        apiService.setAppeal(params).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                CommonUtils.process(AppealEditActivity.this, false);
                Response body = response.body();
                // On success the screen closes with no message; otherwise the alert shows the
                // server's msg, or blank text when there is no body.
                if (body != null && body.isResult()) {
                    finish();
                } else {
                    CommonUtils.alert(AppealEditActivity.this, "", body == null ? "" : body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                CommonUtils.process(AppealEditActivity.this, false);
                CommonUtils.alert(AppealEditActivity.this, "", "");
            }
        });
    }
}
