/*
 * RecyclerView adapter for an album grid, where position 0 is drawn as an add tile and later
 * positions show a cover, a title and a photo count. The public show flag turns on a checkbox for
 * every row except the first. mSelectMap, keyed by album id, keeps each album's checked state
 * across view recycling: onBindViewHolder restores the box from it, and the checkbox listener
 * writes to it and then reports through onClickcheck. A change to show reaches rows only when they
 * are next bound. The checkbox listener calls the click listener directly, so that listener needs
 * to be set before any box is toggled.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Albumentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {

    private Context context;
    private List<Albumentity.InfoBean.BenrenBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Read on every bind, so rows pick up a new value only after they are rebound.
     */
    public boolean show = false;
    /**
     * A missing key counts as unchecked. Entries stay in the map after setDatas or refresh, so an
     * album keeps its state if it reappears with the same id.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Albumentity.InfoBean.BenrenBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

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
        View view = LayoutInflater.from(context).inflate(R.layout.item_albums, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The first list entry is drawn as the add tile whatever it holds, so its title and cover
        // are not shown, but it must still exist for the id lookup below.
        if (position == 0) {
            holder.title.setText("");
            holder.albumimage.setImageResource(R.drawable.icon_addalbum);
            holder.albunumber.setText("");
        } else {
            holder.title.setText(datas.get(position).getTitle());
            Glide.with(context).load(datas.get(position).getFengmianImg()).into(holder.albumimage);
            // The count is concatenated with a text suffix, so a count of 5 shows 5 followed by
            // the suffix.
            holder.albunumber.setText(datas.get(position).getCountPhoto() + "张照片");
        }

        // Tile height is half the value stored under "dpwidth" minus 80, set in pixels on the
        // layout params; for example, 1080 gives 460. The parent applies it at its next layout
        // pass.
        holder.albumimagely.getLayoutParams().height = SharedUtil.getInt("dpwidth") / 2 - 80;
        if (show && position != 0) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // Both a null entry (the album was never toggled) and a stored false leave the box
        // unchecked; only a stored true checks it.
        if (mSelectMap.get(datas.get(position).getId()) != null) {
            if (mSelectMap.get(datas.get(position).getId())) {
                holder.checkbox.setChecked(mSelectMap.get(datas.get(position).getId()));
            } else {
                holder.checkbox.setChecked(false);
            }

        } else {
            holder.checkbox.setChecked(false);
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout albumimagely;
        TextView albunumber, title;
        CheckBox checkbox;
        ImageView albumimage;

        public MyViewHolder(@NonNull View view) {
            super(view);
            albumimagely = view.findViewById(R.id.albumimagely);
            albunumber = view.findViewById(R.id.albunumber);
            title = view.findViewById(R.id.title);
            albumimage = view.findViewById(R.id.albumimage);
            // A row click passes both the bean and its position, and the NO_POSITION guard keeps a
            // row being removed from indexing the list with -1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            checkbox = view.findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state is recorded before the listener is told, so mSelectMap already
                    // matches when onClickcheck runs.
                    mSelectMap.put(datas.get(getAdapterPosition()).getId(), isChecked);
                    onItemClickListener.onClickcheck(getAdapterPosition(), datas.get(getAdapterPosition()).getId(), isChecked);
                }
            });

        }

    }

    public interface OnItemClickListener {

        /**
         * Called for every row, including position 0, so the receiver tells the add tile from an
         * album by position.
         */
        void onClick(Albumentity.InfoBean.BenrenBean bean, int position);

        void onClickcheck(int position, String id, boolean isChecked);

    }
}
