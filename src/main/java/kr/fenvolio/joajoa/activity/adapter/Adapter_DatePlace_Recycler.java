/*
 * Shows a list of date-place items in a RecyclerView and opens a detail screen for the one tapped.
 * Each row uses the given layout. Each bind copies an item's image resource and five texts into
 * the row's views, stores the row position in the holder and sets the item itself as the row
 * view's tag. A tap reads that tag back and sends the same values, plus the position, as intent
 * extras. The list is kept by reference, so the row count is always its current size.
 */
package kr.fenvolio.joajoa.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.fenvolio.joajoa.R;
import kr.fenvolio.joajoa.activity.Activity_DatePlace_Detail;
import kr.fenvolio.joajoa.activity.item.Item_DatePlace_Recycler;

public class Adapter_DatePlace_Recycler extends RecyclerView.Adapter<Adapter_DatePlace_Recycler.ViewHolder> {

    /**
     * Must be non-null before any holder is built, because each ViewHolder constructor reads
     * preferences through it and taps start the detail activity through it.
     */
    private Context                                 mContext = null;
    /**
     * Layout resource id inflated for every row; viewType is ignored, so all rows share this
     * layout.
     */
    private int                                     itemLayout;
    private ArrayList<Item_DatePlace_Recycler>      list_item;

    public Adapter_DatePlace_Recycler(Context mContext, ArrayList<Item_DatePlace_Recycler> list_item , int itemLayout){
        this.mContext       = mContext;
        this.list_item      = list_item;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        Item_DatePlace_Recycler item = list_item.get(position);

        holder.ivDatePlace.setImageResource(item.getImgDatePlace());
        holder.tvTitle.setText(item.getStrTitle());
        holder.tvDesc.setText(item.getStrDesc());
        holder.tvLocation.setText(item.getStrLocation());
        holder.tvCount.setText(item.getStrCount());
        holder.tvLike.setText(item.getStrLike());
        // Holders are recycled, so this is rewritten on each bind, and a tap sends the position
        // last bound to this holder.
        holder.nPosition = position;

        // The click listener gets its data only from this tag, so a row must be bound before a tap
        // can use it.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount(){
        return list_item.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView       ivDatePlace;
        private TextView        tvTitle;
        private TextView        tvDesc;
        private TextView        tvLocation;
        private TextView        tvCount;
        private TextView        tvLike;


        private int            nPosition;
        private SharedPreferences   prefs;

        private SharedPreferences.Editor    editor;

        public ViewHolder(View view){
            super(view);

            prefs               = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
            editor              = prefs.edit();

            ivDatePlace         = view.findViewById(R.id.ivDatePlace);
            tvTitle             = view.findViewById(R.id.tvTitle);
            tvDesc              = view.findViewById(R.id.tvDesc);
            tvLocation          = view.findViewById(R.id.tvLocation);
            tvCount             = view.findViewById(R.id.tvCount);
            tvLike              = view.findViewById(R.id.tvLike);

            // Set once per holder; because the tag is read at click time, the action follows
            // whichever item is currently bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Item_DatePlace_Recycler recycler = (Item_DatePlace_Recycler)v.getTag();

                    moveToDatePlaceDetail(recycler);

                }
            });

        }
        private void moveToDatePlaceDetail(Item_DatePlace_Recycler recycler){

            Intent      intent;
            intent = new Intent(mContext, Activity_DatePlace_Detail.class);

            // Keys are named after the row's view ids; the image is sent as its int resource id.
            intent.putExtra("position",nPosition);
            intent.putExtra("ivDatePlace", recycler.getImgDatePlace());
            intent.putExtra("tvTitle", recycler.getStrTitle());
            intent.putExtra("tvDesc", recycler.getStrDesc());
            intent.putExtra("tvLocation", recycler.getStrLocation());
            intent.putExtra("tvCount", recycler.getStrCount());
            intent.putExtra("tvLike", recycler.getStrLike());



            mContext.startActivity(intent);

        }
    }
}
