/*
 * Lists address-book entries with one checkbox each, and each checkbox both reflects and edits its
 * entry's phoneAvail flag. The edits land directly on the objects in the caller's list. Callers
 * hand over the list with setThisItems and read the edited selection back through getThisItems.
 * selectAll sets every flag at once and redraws.
 */
package kr.fenvolio.joajoa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.databinding.ListitemTalkcloseBinding;
import kr.fenvolio.joajoa.entity.AddressBookStruct;

public class TalkCloseAdapter extends BaseAdapter {
    Context mContext;
    List<AddressBookStruct> items;

    public List<AddressBookStruct> getThisItems() {
        return items;
    }

    public TalkCloseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * No redraw is triggered here, so the list must be set before the adapter is attached, or the
     * caller must notify afterwards. getCount dereferences this list.
     */
    public void setThisItems(List<AddressBookStruct> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListitemTalkcloseBinding binding;
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            binding = DataBindingUtil.inflate(inflater, R.layout.listitem_talkclose, parent, false);
            convertView = binding.getRoot();
        } else {
            binding = (ListitemTalkcloseBinding) convertView.getTag();
        }

        AddressBookStruct item = (AddressBookStruct)getItem(position);
        binding.text.setText(item.name);
        // The checked state is applied before the click listener is replaced. A click listener
        // does not fire on programmatic setChecked, so binding never writes back to the entry.
        binding.checkbox.setChecked(item.phoneAvail);

        Log.d("TAG", position + " " + item.name + " " + item.phoneNumber + " " + item.phoneAvail);

        // A new listener is attached on every bind, replacing the one left on a recycled row.
        // Clicks therefore always update the entry at the row's current position.
        binding.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                AddressBookStruct item = (AddressBookStruct)getItem(position);
                if(cb.isChecked()) {
                    item.phoneAvail = true;
                } else {
                    item.phoneAvail = false;
                }
            }
        });

        convertView.setTag(binding);
        return convertView;
    }

    public void selectAll(boolean select) {
        // A null or empty list returns without redrawing.
        if(items == null || items.size() == 0) return;
        for (AddressBookStruct item : items) {
            item.phoneAvail = select;
        }
        notifyDataSetChanged();
    }
}
