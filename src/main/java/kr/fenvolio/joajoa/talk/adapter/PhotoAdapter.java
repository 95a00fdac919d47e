/*
 * Backs a photo grid over a MediaStore images cursor. Each cell is bound from the image's
 * thumbnail row when one exists, then rotated by the photo's orientation and marked if selected.
 * In multiple mode, taps toggle file paths in an ordered selection list capped at five, and a
 * cell's number is its 1-based position in that list. In single mode, a tap sends the path to the
 * handler instead.
 */
package kr.fenvolio.joajoa.talk.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.talk.ui.PhotoActivity;
import kr.fenvolio.joajoa.talk.utils.Utils;

public class PhotoAdapter extends SimpleCursorAdapter{
	private Context mContext = null;
	/**
	 * Selected file paths in tap order; the order gives each cell its number and the size is kept
	 * at five or fewer.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	private Handler mHandler = null;

	private boolean mIsMultiple = false;
	
	public PhotoAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int flags, boolean isMultiple, Handler handler) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		mIsMultiple = isMultiple;
		mHandler = handler;
	}

	@Override
	public void bindView(View v, Context context, Cursor c) {
		getThumbnatil(v, context, c, false);
	}

	// Binds the stored thumbnail; if none exists yet, generates one and retries once before falling back to the image itself
	private void getThumbnatil(View v, Context context, Cursor c,
			boolean isSecondCall) {
		long id = c.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
		Cursor thumbNailCursor = mContext.getContentResolver().query(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, "image_id=?",
				new String[] { String.valueOf(id) }, null);
		if (thumbNailCursor == null) {
			return;
		}
		// Moves the cursor onto its first row so super.bindView reads that thumbnail row.
		thumbNailCursor.moveToNext();
		if (thumbNailCursor.getCount() > 0) {
			super.bindView(v, context, thumbNailCursor);
		} else {
			if (!isSecondCall) {
				Long l = Long.valueOf(id);
				MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(),
						l.longValue(), 3, null);
				getThumbnatil(v, context, c, true);
			} else {
				super.bindView(v, context, c);
			}
		}
		// Also reached after the recursive call, which closes its own cursor, so each query's
		// cursor is closed once.
		thumbNailCursor.close();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		
		Cursor cur = (Cursor)getItem(position);
		final String id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
		// Looks the image up by _ID to get its file path, which is used for both rotation and
		// selection.
		final Cursor img = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
		
		// Stays "" when the lookup finds no row, and the rotation then stays 0.
		String path = "";
		int degree = 0;
		
		if(img != null && img.moveToFirst())
		{
			final String imgpath = img.getString(img.getColumnIndex(MediaStore.Images.Media.DATA));
			degree = Utils.getPhotoOrientationDegree(imgpath);
			path = imgpath;
		}
		if(img != null)
		{
			img.close();
		}
		
		ImageView image = item.findViewById(R.id.img);
		image.setRotation(degree);
		
		final FrameLayout imgCheck = item.findViewById(R.id.imgCheck);
		imgCheck.setVisibility(mList.contains(path) ? View.VISIBLE : View.GONE);
		
		TextView txt = item.findViewById(R.id.txt);
		// Example: with mList = [a, b], path b gives index 1 and shows "2"; a path that is not
		// selected gets 0 and shows "1".
		txt.setText(getSelectedIndex(path)+1 + "");
		
		final String pathStr = path;
		
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(mIsMultiple)
				{
					if(mList.contains(pathStr))
					{
						mList.remove(pathStr);
						imgCheck.setVisibility(View.GONE);
					}
					else
					{
						// A sixth distinct path shows the limit toast and returns before
						// notifyDataSetChanged, so no cell changes.
						if(mList.size() < 5)
						{
							if(!mList.contains(pathStr))
							{
								mList.add(pathStr);
								imgCheck.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							Toast.makeText(mContext, "5장까지만 허락이 가능합니다.", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					
					// Redraws every cell so the numbers follow the list; removing a from [a, b, c]
					// renumbers b to 1 and c to 2.
					notifyDataSetChanged();
				}
				else
				{
					// In single mode the tapped path goes to the handler as ONE_PHOTO with the path
					// in obj.
					Message msg = mHandler.obtainMessage(PhotoActivity.ONE_PHOTO);
					msg.obj = pathStr;
					msg.sendToTarget();
				}
			}
		});
		
		return item;
	}
	
	/**
	 * Returns the adapter's own list, so the caller sees later taps and any change it makes alters
	 * the selection.
	 */
	public ArrayList<String> getSelectedList()
	{
		return mList;
	}
	
	private int getSelectedIndex(String path)
	{
		for(int i=0; i<mList.size(); ++i)
		{
			if(mList.get(i).equals(path))
			{
				return i;
			}
		}
		
		return 0;
	}
}
