/*
 * RecyclerView adapter for place search results, showing a name and time on each row, where a row
 * click hands the whole bean to OnItemClickListener. setDatas adopts the caller's list, while
 * addDatas and refresh change the held list in place. After setDatas, those two calls therefore
 * also change the caller's list. Every change redraws all rows with notifyDataSetChanged.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Addresssentity;

import java.util.ArrayList;
import java.util.List;

public class AddresssearchAdapter extends RecyclerView.Adapter<AddresssearchAdapter.MyViewHolder> {

    private Context context;
    private List<Addresssentity.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AddresssearchAdapter(Context context) {
        this.context = context;
        // The adapter owns an empty list from the start, so addDatas and refresh work before any
        // setDatas.
        datas = new ArrayList<>();
    }

    public void setDatas(List<Addresssentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of results to the held list; for example, 10 rows held plus 10 new ones gives
     * 20 rows.
     */
    public void addDatas(List<Addresssentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place rather than replacing it, so a list given to setDatas is
     * cleared as well.
     */
    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_searchaddress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.addresstext.setText(datas.get(position).getPlaceName());
        holder.addresstime.setText(datas.get(position).getAddTime());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView addresstext, addresstime;

        public MyViewHolder(@NonNull View view) {
            super(view);
            addresstext = view.findViewById(R.id.addresstext);
            addresstime = view.findViewById(R.id.addresstime);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row with no adapter position are ignored, so the list is never
                    // read at index -1.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(v, datas.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onClick(View view, Addresssentity.DataBean bean);
    }
}
