/*
 * Groups public references to an image, two text views and a space widget of one row.
 */
package kr.fenvolio.joajoa.entity;

import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

public class ViewHolder {
    public ImageView mImageView;
    public TextView mTextView;
    public TextView mTimeText;
    public Space mSpace;
}
