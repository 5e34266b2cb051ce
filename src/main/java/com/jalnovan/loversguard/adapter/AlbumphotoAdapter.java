/*
 * Shows photo beans as a grid of center-cropped images loaded by Glide, each with a checkbox that
 * appears only in selection mode. Row taps and checkbox taps go to one listener. A checkbox tap
 * first updates the adapter's own set of checked ids, then reports the position, the id and the
 * new state.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Photoentity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Photo grid of an album. In selection mode (show) every photo has a checkbox; the checked ids
 * are kept by id so they survive recycling.
 */
public class AlbumphotoAdapter extends RecyclerView.Adapter<AlbumphotoAdapter.MyViewHolder> {
    private Context context;
    /**
     * Holds the very list given to setDatas, not a copy, so refresh() also empties the caller's
     * list; a null list would make getItemCount throw.
     */
    private List<Photoentity.InfoBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Keyed by photo id, not position, and never cleared in this class, so ids stay checked across
     * setDatas calls and show as checked again whenever a photo with the same id is bound.
     */
    private Set<String> checked = new HashSet<>();
    /**
     * Read only in onBindViewHolder, so after changing it the caller must notify the adapter
     * before rows already on screen show or hide their checkboxes.
     */
    public boolean show = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumphotoAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Photoentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_albumphoto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Glide.with(context).load(datas.get(position).getUrl()).centerCrop().into(holder.image);
        holder.checkbox.setVisibility(show ? View.VISIBLE : View.GONE);
        // Every bind sets the state explicitly, because a recycled holder would otherwise keep the
        // previous photo's tick.
        holder.checkbox.setChecked(checked.contains(datas.get(position).getId()));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkbox;

        public MyViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.image);
            checkbox = view.findViewById(R.id.checkbox);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or the data has just changed, so
                    // the tap is dropped rather than indexing the list with -1.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            // A click listener, so that setChecked while binding reports nothing.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = datas.get(getAdapterPosition()).getId();
                    // By the time onClick runs the checkbox has already toggled, so isChecked
                    // gives the new state.
                    if (checkbox.isChecked()) {
                        checked.add(id);
                    } else {
                        checked.remove(id);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickcheck(getAdapterPosition(), id, checkbox.isChecked());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Photoentity.InfoBean bean, int position);

        void onClickcheck(int position, String id, boolean isChecked);
    }
}
