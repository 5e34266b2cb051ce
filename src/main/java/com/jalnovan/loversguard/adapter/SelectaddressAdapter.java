/*
 * Lists AMap PoiItem search results in a RecyclerView with one text row per point of interest, and
 * reports the tapped PoiItem to a registered listener. setDatas replaces the list, addDatas
 * appends a further batch to it and refresh empties it, and each is followed by a full
 * notifyDataSetChanged.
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
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectaddressAdapter extends RecyclerView.Adapter<SelectaddressAdapter.MyViewHolder> {
    private Context context;
    private List<PoiItem> datas;

    public SelectaddressAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<PoiItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<PoiItem> datas) {
        // Appends into the held list itself; if that list came from setDatas, the caller's list
        // grows too.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public void refresh() {
        // Empties the held list in place, which after setDatas is the caller's list.
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selectaddress, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectaddressAdapter.MyViewHolder myViewHolder, int i) {
        // Joins the area name and the title with no separator, so an area "X" and a title "Y" show
        // as "XY".
        myViewHolder.addresstext.setText(datas.get(i).getAdName() + datas.get(i).getTitle());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView addresstext;

        public MyViewHolder(View itemView) {
            super(itemView);
            addresstext = itemView.findViewById(R.id.addresstext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps that arrive while the position is NO_POSITION; otherwise passes
                    // the PoiItem found at the current position when the tap happens.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onClick(PoiItem bean);
    }

    private SelectaddressAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SelectaddressAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
