/*
 * Draws the entries of one login-history group, each row showing the entry's time, the place name
 * and the user's avatar. The avatar comes from the value stored under headimgurls through
 * SharedUtil and is the same on every row. LoginlogAdapter creates one of these per group row and
 * fills it through setDatas. A tap on a row passes its DataBean to the listener if one is set.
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
import com.jalnovan.loversguard.entity.Loginlogentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LoginlogsonAdapter extends RecyclerView.Adapter<LoginlogsonAdapter.MyViewHolder> {
    private Context context;
    private List<Loginlogentity.InfoBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LoginlogsonAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Loginlogentity.InfoBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so the list that was passed to setDatas is cleared too.
     */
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_loginlogson, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getCtime is shown exactly as received, with no formatting.
        holder.timetext.setText(datas.get(position).getCtime());
        // A stored value containing icon_groupsendheard selects the bundled icon_headimgss
        // drawable; any other value is handed to Glide to load.
        if(SharedUtil.getString("headimgurls").contains("icon_groupsendheard")){
            Glide.with(context).load(R.drawable.icon_headimgss).into(holder.imagemyheard);
        }else {
            Glide.with(context).load(SharedUtil.getString("headimgurls")).into(holder.imagemyheard);
        }

        // Only null falls back to the fixed notice text, so an empty place name is shown as an
        // empty line.
        if(datas.get(position).getPlaceName()!=null){
            holder.addresstext.setText(datas.get(position).getPlaceName());
        }else {
            holder.addresstext.setText("对方未开启定位权限");
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imagemyheard;
        TextView timetext,addresstext;
        public MyViewHolder(View itemView) {
            super(itemView);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            addresstext = itemView.findViewById(R.id.addresstext);
            timetext = itemView.findViewById(R.id.timetext);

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
        void onClick(Loginlogentity.InfoBean.DataBean dataBean);
    }
}
