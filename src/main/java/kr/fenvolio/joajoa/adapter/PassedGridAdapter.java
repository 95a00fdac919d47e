/*
 * Feeds a three-column grid of member cards from a list of getRecentMember entries. Each photo is
 * loaded with Picasso while skipping both the memory and network caches, so the image is fetched
 * again on every bind. Each card shows a D-day label and hides its lock sign for paid members.
 * setData swaps the list and triggers a redraw, and getGridHeight derives a total pixel height
 * from the item count and screen width. setData must run before the grid queries the adapter,
 * because getCount reads the list directly.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.databinding.GriditemPassedLayoutBinding;
import kr.fenvolio.joajoa.entity.getRecentMember;

public class PassedGridAdapter extends BaseAdapter {

    private Context context;
    private List<getRecentMember> dataList;

    public PassedGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The previous list is emptied before the new one replaces it, so any other holder of that
     * same list object also sees it empty afterwards.
     */
    public void setData(List<getRecentMember> data) {
        if(this.dataList != null) {
            this.dataList.clear();
            this.dataList = null;
        }
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * Rows are the item count divided by three, rounded up, and each row gets a third of a
     * screen-width-based height. That height is scaled by 1.2 for one row, 1.1 for two, and 1.0
     * for three or more. For example, with a width of 1080 and 4 items there are 2 rows, giving
     * 1188 / 3 = 396 per row and 792 in total.
     */
    public int getGridHeight() {
        if(getCount() == 0) return 0;
        int gridRows = getCount() / 3;
        if(getCount() % 3 > 0) gridRows++;

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = 0;
        if(gridRows == 1) {
            height = (int) (width * 1.2);
        } else if(gridRows == 2) {
            height = (int) (width * 1.1);
        } else {
            height = width;
        }

        return (height / 3) * gridRows;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GriditemPassedLayoutBinding binding;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            binding = DataBindingUtil.inflate(inflater, R.layout.griditem_passed_layout, parent, false);
            convertView = binding.getRoot();
        } else {
            // A recycled row carries its binding in the view tag, which is stored again at the end
            // of every bind.
            binding = (GriditemPassedLayoutBinding)convertView.getTag();
        }

        getRecentMember item = dataList.get(position);
        Picasso.with(context)
                .load(item.getMemberImg())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(binding.ivPassed);
        binding.tvPassed.setText("D - " + item.getMemberDday());

        // A positive paid count hides the lock; zero or a negative value shows it.
        if (item.getPaidMember().intValue() > 0)
            binding.signLock.setVisibility(View.GONE);
        else
            binding.signLock.setVisibility(View.VISIBLE);

        convertView.setTag(binding);
        return convertView;
    }
}
