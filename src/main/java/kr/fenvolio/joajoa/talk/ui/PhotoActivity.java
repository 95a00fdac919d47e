/*
 * Lets the user pick a photo from the device gallery shown in a grid. onCreate reads whether
 * multiple selection is requested, then builds a PhotoAdapter over a MediaStore cursor and starts
 * LocalImageLoader, whose results are handed to a LocalImageLoadTask. When onePhotoHandler gets a
 * ONE_PHOTO message carrying a file path, the activity returns that photo's Uri as its result and
 * finishes.
 */
package kr.fenvolio.joajoa.talk.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.adapter.PhotoAdapter;
import kr.fenvolio.joajoa.talk.base.ui.BaseActivity;
import kr.fenvolio.joajoa.talk.utils.LocalImageLoadTask;
import kr.fenvolio.joajoa.talk.utils.LocalImageLoader;
import kr.fenvolio.joajoa.talk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import ra.genius.talk.util.Json;

public class PhotoActivity extends BaseActivity implements android.view.View.OnClickListener {
	private static final String TAG = PhotoActivity.class.getSimpleName();

	private GridView mGridView = null;
	private PhotoAdapter mAdapter = null;
	private boolean isMultiple = false;

	/**
	 * Message code onePhotoHandler acts on; msg.obj must then be the chosen file path as a String.
	 */
	public static final int ONE_PHOTO = 111;
	public static final int MULTI_PHOTO = 222;

	public static final String EXTRA_PHOTO_GRID_SELECTED_ID = "extra_photo_grid_selected_id";

	/**
	 * Given to the adapter so a selection can be reported back; other message codes are ignored,
	 * and returning false lets Handler run its own handleMessage as well.
	 */
	private Handler onePhotoHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == ONE_PHOTO) {
				Intent resultIntent = new Intent();
				String path = (String) msg.obj;
				Uri imgUri = Utils.getUriFromPath(PhotoActivity.this, path);
				resultIntent.setData(imgUri);
				Log.v("hhm", "imgUri : " + imgUri);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_layout);

		// Must run before init, because isMultiple is fixed into the adapter there.
		getIntentDate();
		init();
		listener();
	}
	
	private void getIntentDate(){
		Bundle bundle = getIntent().getBundleExtra("bundle_key");
		if(bundle != null){
			// Without the bundle the screen stays in single-photo mode.
			isMultiple = bundle.getBoolean("photo_type_key");
		}
	}

	private void init() {

		mGridView = findViewById(R.id.gridview);
		mGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Queries all columns of external images, newest first by DATE_TAKEN; the DATA column, the
		// file path, is bound to the img view of each cell.
		Cursor cursor = getContentResolver().query(images, null, null, null, android.provider.MediaStore.Images.Media.DATE_TAKEN + " desc");

		mAdapter = new PhotoAdapter(this, R.layout.photo_item, cursor, new String[] { MediaStore.Images.Media.DATA }, new int[] { R.id.img }, 0, isMultiple, onePhotoHandler);

		mGridView.setAdapter(mAdapter);

		imageLoader();
	}

	private void imageLoader() {
		LocalImageLoader loader = new LocalImageLoader(this);
		loader.setCallBack(new LocalImageLoader.ICallBack() {

			@Override
			public void callBack(int state, int startIndex, JSONArray result) {
				// Copies the JSONArray into a plain JSONObject array, which is passed whole to the
				// load task.
				JSONObject[] list = new JSONObject[result.length()];

				for (int i = 0; i < result.length(); i++)
					list[i] = Json.Arr.getJSONObject(result, i);
				LocalImageLoadTask task = new LocalImageLoadTask(PhotoActivity.this);
				task.execute(list);
			}
		});
		// Loading starts from index 0.
		loader.request(0);
	}

	private void listener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
