/*
 * ArrayAdapter that fills a chat-list row with a buddy's nickname, photo and last chat time. It
 * also stores values in view tags for the row click handler to read. Rows are recycled, so every
 * bound view is set again on each call.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.entity.BuddyItem;

/**
 * 채팅 목록 (BuddyListActivity). 행을 누르면 태그에서 상대 idx, 이미지, "chatIdx/chatAble", quit 를 읽는다.
 */
public class BuddyListAdapter extends ArrayAdapter<BuddyItem> {
    private int resource;

    public BuddyListAdapter(Context context, int resource, List<BuddyItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        BuddyItem item = getItem(position);

        TextView buddyNickName = convertView.findViewById(R.id.buddyNickName);
        buddyNickName.setText(item.getMemberNick());
        // The member idx is kept on the nickname view.
        buddyNickName.setTag(item.getMemberIdx());

        CircleImageView buddyImage = convertView.findViewById(R.id.buddyImage);
        // The tag holds the image URL when the buddy has an image and an empty string otherwise.
        // With no image the drawable is cleared, so a recycled row does not show the previous
        // buddy's photo.
        buddyImage.setTag(item.getImageYn() ? item.getMemberImg() : "");
        if (item.getImageYn()) {
            Picasso.with(getContext()).load(item.getMemberImg()).into(buddyImage);
        } else {
            buddyImage.setImageDrawable(null);
        }

        TextView chatTime = convertView.findViewById(R.id.chatTime);
        chatTime.setText(item.getLastChatTime());
        // Joins chatIdx and chatAble with a slash; for example, 12 and true give "12/true".
        chatTime.setTag(item.getChatIdx() + "/" + item.getChatAble());

        convertView.findViewById(R.id.space).setTag(item.getQuit());
        return convertView;
    }
}
