/*
 * Shows diary entries, each row with its text, time, a transformed picture, an avatar and an
 * optional place name, and forwards row taps with the bound entry to the registered listener. The
 * avatar choice reads a stored value through SharedUtil on every bind, so the same setting applies
 * to all rows. setDatas replaces the held list, addDatas appends and refresh clears, each followed
 * by notifyDataSetChanged.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.weight.CenterCropRoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.MyViewHolder> {
    private List<Diaryentity.InfoBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DiaryAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<Diaryentity.InfoBean>();
    }

    /**
     * Stores the caller's list rather than a copy, so addDatas and refresh afterwards change that
     * list.
     */
    public void setDatas(List<Diaryentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Diaryentity.InfoBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.content.setText(datas.get(position).getContent());
        holder.tiemtext.setText(datas.get(position).getCtime());
        // Glide applies CenterCropRoundCornerTransform built with 10 as a bitmap transform, so the
        // picture is reshaped before it is set on imageview.
        Glide.with(context)
                .load(datas.get(position).getImgUrl())
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                .into(holder.imageview);
        // When the stored headimgurls value contains "icon_groupsendheard", every row shows the
        // bundled icon_headimgss drawable; otherwise each row loads the entry's own head image
        // URL.
        if (SharedUtil.getString("headimgurls").contains("icon_groupsendheard")) {
            Glide.with(context).load(R.drawable.icon_headimgss).into(holder.imagemyheard);
        } else {
            Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        }
        // The address container is hidden explicitly when there is no place name, since a reused
        // holder would otherwise still show the address of the row it last held.
        if (datas.get(position).getPlaceName() != null) {
            holder.addresstextly.setVisibility(View.VISIBLE);
            holder.addresstext.setText(datas.get(position).getPlaceName());
        } else {
            holder.addresstextly.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the entry of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(Diaryentity.InfoBean data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView addresstext;
        LinearLayout addresstextly;
        TextView tiemtext;
        TextView content;
        ImageView imageview;
        ImageView imagemyheard;
        public MyViewHolder(View itemView) {
            super(itemView);
            addresstext = itemView.findViewById(R.id.addresstext);
            addresstextly = itemView.findViewById(R.id.addresstextly);
            tiemtext = itemView.findViewById(R.id.tiemtext);
            content = itemView.findViewById(R.id.content);
            imageview = itemView.findViewById(R.id.imageview);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            // The position is read when clicked, so the tap reports the entry bound now; taps on a
            // holder without a position are dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(position));
                    }
                }
            });
        }
    }
}
