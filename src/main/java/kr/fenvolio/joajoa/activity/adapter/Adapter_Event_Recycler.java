/*
 * Shows a list of events, each a title and a date, in a RecyclerView. Rows use the given layout.
 * Each bind fills both texts, records the position in the holder and sets the item as the row
 * view's tag, which the holder's click listener casts back when a row is tapped.
 */
package kr.fenvolio.joajoa.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.item.Item_Event_Recycler;

public class Adapter_Event_Recycler extends RecyclerView.Adapter<Adapter_Event_Recycler.ViewHolder> {

    /**
     * Must be set before holders are created, since each holder opens the "info" preferences
     * through it.
     */
    private Context                             mContext = null;
    private int                                 itemLayout;
    private ArrayList<Item_Event_Recycler>      list_item;

    public Adapter_Event_Recycler(Context mContext, ArrayList<Item_Event_Recycler> list_item , int itemLayout){
        this.mContext       = mContext;
        this.list_item      = list_item;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // RecyclerView passes a position in 0 to getItemCount() - 1, which is the list's current
        // size.
        Item_Event_Recycler item = list_item.get(position);

        holder.tvTitle.setText(item.getStrTitle());
        holder.tvDate.setText(item.getStrDate());
        // Rewritten on every bind because holders are reused for different rows.
        holder.nPosition = position;


        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount(){
        return list_item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView        tvTitle;
        private TextView        tvDate;


        private int            nPosition;
        private SharedPreferences   prefs;

        private SharedPreferences.Editor    editor;

        public ViewHolder(View view){
            super(view);

            prefs               = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
            editor              = prefs.edit();

            tvTitle             = view.findViewById(R.id.tvTitle);
            tvDate              = view.findViewById(R.id.tvDate);

            // Registered once per holder; the item is taken from the tag at click time rather than
            // captured here, so it matches the current binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Item_Event_Recycler recycler = (Item_Event_Recycler)v.getTag();

                }
            });

        }
    }
}
