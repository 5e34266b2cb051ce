/*
 * Shows a feed of photos. Each row has a fixed name, the entry's ctime, the picture from
 * getHandle_content with a center-crop rounded-corner transform, and the user's avatar. The avatar
 * is chosen the same way on every row, from the value stored under headimgurls through SharedUtil.
 * The host replaces or clears the list through setDatas and refresh, and a tap on a row passes its
 * DataBean to the listener.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Fileurlsentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.weight.CenterCropRoundCornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {
    private Context context;
    private List<Fileurlsentity.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PhotoAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so a later refresh clears that same list.
     */
    public void setDatas(List<Fileurlsentity.DataBean> datas) {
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every row shows the same literal name text rather than a value from the entry.
        holder.name.setText("情侣守护");
        holder.time.setText(datas.get(position).getCtime());
        // The transform is built anew on each bind, with 10 passed to
        // CenterCropRoundCornerTransform, and Glide applies it to the loaded bitmap before it
        // reaches the view.
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10));
        Glide.with(context).load(datas.get(position).getHandle_content()).apply(bitmapTransform).into(holder.image);

        // A stored value containing icon_groupsendheard means the bundled icon_headimgss drawable
        // is shown; otherwise the stored string is loaded as the avatar.
        if(SharedUtil.getString("headimgurls").contains("icon_groupsendheard")){
            Glide.with(context).load(R.drawable.icon_headimgss).into(holder.imagemyheard);
        }else {
            Glide.with(context).load(SharedUtil.getString("headimgurls")).into(holder.imagemyheard);
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imagemyheard, image;
        TextView name, time;

        public MyViewHolder(View itemView) {
            super(itemView);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Fileurlsentity.DataBean dataBean);
    }
}
