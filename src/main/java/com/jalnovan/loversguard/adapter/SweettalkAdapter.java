/*
 * Builds a feed of activity rows from Sweettalkentity.InfoBean items. Each row's label, message
 * and icon come from substrings found in the item's type, and every row shows the same avatar
 * taken from the shared preference key "headimgurls". The list is managed through setDatas,
 * addDatas and refresh, each repainting the whole list, and a row tap passes its bean to the
 * registered listener.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Sweettalkentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SweettalkAdapter extends RecyclerView.Adapter<SweettalkAdapter.MyViewHolder> {
    private Context context;
    private List<Sweettalkentity.InfoBean> datas;

    public SweettalkAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Sweettalkentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Sweettalkentity.InfoBean> datas) {
        // Appends to the held list object, which after setDatas is the caller's list, so both grow
        // together.
        this.datas.addAll(datas);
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sweettalk, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SweettalkAdapter.MyViewHolder myViewHolder, int i) {
        // The three type checks are separate ifs rather than else-ifs, so a type containing
        // several keys ends up with the last match. For example, a type containing both "riji" and
        // "phototerm" shows the photo-album row. A type matching none of them leaves the views as
        // the recycled holder last had them.
        if (datas.get(i).getType().contains("riji")) {
            myViewHolder.typetext.setText("恋爱日记");
            myViewHolder.textcontent.setText("TA发表了一篇日记");
            myViewHolder.image.setImageResource(R.drawable.icon_larj);
        }
        if (datas.get(i).getType().contains("jlr")) {
            myViewHolder.typetext.setText("纪念日");
            myViewHolder.textcontent.setText("今天是：第一次逛街纪念日");
            myViewHolder.image.setImageResource(R.drawable.icon_jnr);
        }

        if (datas.get(i).getType().contains("phototerm")) {
            myViewHolder.typetext.setText("时光相册");
            myViewHolder.textcontent.setText("和我一起拍照分享美好时刻");
            myViewHolder.image.setImageResource(R.drawable.icon_sgxc);
        }


        // The avatar does not depend on position. If the stored value contains
        // "icon_groupsendheard", the local default drawable is loaded; otherwise the stored string
        // itself is passed to Glide as the image source.
        if (SharedUtil.getString("headimgurls").contains("icon_groupsendheard")) {
            //默认头像
            Glide.with(context).load(R.drawable.icon_headimgss).into(myViewHolder.imagemyheard);
        } else {
            Glide.with(context).load(SharedUtil.getString("headimgurls")).into(myViewHolder.imagemyheard);
        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, imagemyheard;
        TextView typetext, textcontent;

        public MyViewHolder(View itemView) {
            super(itemView);
            typetext = itemView.findViewById(R.id.typetext);
            image = itemView.findViewById(R.id.image);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            textcontent = itemView.findViewById(R.id.textcontent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while the position is NO_POSITION; otherwise the bean is read
                    // from the current list at tap time.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onClick(Sweettalkentity.InfoBean bean);
    }

    private SweettalkAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SweettalkAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
