/*
 * Shows album beans as tiles with a title, a cover image loaded by Glide and a photo count. A tap
 * on a whole tile goes to one listener with the bean and its position. The data is replaced only
 * through setDatas, and the height of the image area is recomputed from a stored width on every
 * bind.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Albumentity;
import com.jalnovan.loversguard.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's albums, drawn like AlbumAdapter's but with no add tile and no checkboxes.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {
    private Context context;
    private List<Albumentity.InfoBean.BenrenBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlbumsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Albumentity.InfoBean.BenrenBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_albums, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getTitle());
        Glide.with(context).load(datas.get(position).getFengmianImg()).into(holder.albumimage);
        // countPhoto is a String, so it is joined to the fixed label as it is, and a missing count
        // would show as the text null.
        holder.albunumber.setText(datas.get(position).getCountPhoto() + "张照片");
        // The height is the integer stored under the dpwidth key, halved, minus 80, and it is
        // taken as pixels because LayoutParams.height is in pixels. A stored 1080 gives 1080 / 2 -
        // 80 = 460, and 1081 gives the same 460 because of integer division.
        holder.albumimagely.getLayoutParams().height = SharedUtil.getInt("dpwidth") / 2 - 80;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout albumimagely;
        TextView albunumber, title;
        ImageView albumimage;

        public MyViewHolder(@NonNull View view) {
            super(view);
            albumimagely = view.findViewById(R.id.albumimagely);
            albunumber = view.findViewById(R.id.albunumber);
            title = view.findViewById(R.id.title);
            albumimage = view.findViewById(R.id.albumimage);
            // Hidden once per holder, since nothing in this adapter ever shows it again, so
            // binding never needs to touch it.
            view.findViewById(R.id.checkbox).setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no adapter position is being removed or updated; skipping it
                    // avoids datas.get(-1).
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Albumentity.InfoBean.BenrenBean bean, int position);
    }
}
