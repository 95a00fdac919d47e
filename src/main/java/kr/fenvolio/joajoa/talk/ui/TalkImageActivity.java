package kr.fenvolio.joajoa.talk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.base.ui.BaseActivity;
import kr.fenvolio.joajoa.talk.utils.DownloadImageTask;

/**
 * 이 클래스는 누구나  채팅방에서 이미지를 선택하거나 남에게 이미지를 받았어서 이미지를 큰화면으로 보기 위해 이미지를 띄어주는 기능의 액티비티이다.
 * 패스를 줘서 온라인 서버에서 이미지를 받을 해주고 이미지를 화면에 띄어다.
 *
 */
public class TalkImageActivity extends BaseActivity {

	private ImageView mImageView = null;
	private String mImgPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_image);
		getIntentData();
		init();
	}

	/**
	 * mImgPath is null when the extra is missing, and it is passed on unchecked.
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		mImgPath = intent.getStringExtra("chat_image_path_key");
	}

	private void init(){
		mImageView = findViewById(R.id.img);
		// The image loads asynchronously and the view stays empty until the task finishes.
		new DownloadImageTask(mImageView).execute(mImgPath);
	}

}
