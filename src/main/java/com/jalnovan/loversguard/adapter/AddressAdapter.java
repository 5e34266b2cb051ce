/*
 * RecyclerView adapter for a timeline of places, where each row shows a place name and time beside
 * a coloured dot and a connecting line. onBindViewHolder picks the dot colour and the line's
 * visibility from the row's position, so the last row closes the timeline. setDatas replaces the
 * held list and redraws all rows. A row click reports its position and add time through
 * OnItemClickListener, with the checkBox argument fixed at true.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    private Context context;
    private List<LocationBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at -1, and setPosstions overwrites it.
     */
    int posstions = -1;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPosstions(int posstions) {
        this.posstions = posstions;
    }

    /**
     * Keeps the caller's list by reference; a null list would fail at getItemCount.
     */
    public void setDatas(List<LocationBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty list, so the adapter shows no rows until setDatas is called.
     */
    public AddressAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's changes appear after the next
     * notify.
     */
    public List<LocationBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The first matching branch wins. With one entry, position 0 is also the last, so it gets
        // the yellow dot and no line. With three entries, 0 and 1 are blue with a line, and 2
        // is yellow with none.
        if (position == 0 && position != datas.size() - 1) {
            holder.addressimage.setBackgroundResource(R.drawable.shape_circularblue);
            holder.viewid.setVisibility(View.VISIBLE);
        } else if (position == datas.size() - 1) {
            holder.viewid.setVisibility(View.GONE);
            holder.addressimage.setBackgroundResource(R.drawable.shape_circularyellow);
        } else {
            holder.viewid.setVisibility(View.VISIBLE);
            holder.addressimage.setBackgroundResource(R.drawable.shape_circularblue);
        }
        // Name and time come straight from the bean for every position, whichever dot colour was
        // chosen.
        holder.addresstext.setText(datas.get(position).getPlaceName());
        holder.addresstime.setText(datas.get(position).getAddTime());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        View addressimage;
        TextView addresstext, addresstime;
        View viewid;

        public MyViewHolder(@NonNull View view) {
            super(view);
            addressimage = view.findViewById(R.id.addressimage);
            addresstext = view.findViewById(R.id.addresstext);
            addresstime = view.findViewById(R.id.addresstime);
            viewid = view.findViewById(R.id.viewid);
            // A click anywhere on the row goes to this holder's onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        }

        @Override
        public void onClick(View v) {
            // The NO_POSITION check skips taps on a row that is being removed or is not laid out
            // yet, which would otherwise index the list with -1.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getAddTime(), true);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, String addTime, boolean checkBox);
    }
}
