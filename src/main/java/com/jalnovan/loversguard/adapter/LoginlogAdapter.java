/*
 * Shows login history as groups. Each InfoBean gives a date heading and a nested vertical list of
 * its entries, drawn by LoginlogsonAdapter. Every bind builds a fresh inner adapter and layout
 * manager for that row's entries. setDatas replaces the groups, addDatas appends a further page
 * and refresh empties them, while a tap on a group row hands its InfoBean to the listener.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Loginlogentity;

import java.util.ArrayList;
import java.util.List;

public class LoginlogAdapter extends RecyclerView.Adapter<LoginlogAdapter.MyViewHolder> {
    private Context context;
    private List<Loginlogentity.InfoBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LoginlogAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Loginlogentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, which is the caller's own list if setDatas was
     * used, and then redraws the whole list.
     */
    public void addDatas(List<Loginlogentity.InfoBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, so a list passed to setDatas is emptied as well.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_loginlog, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
     // Groups whose data is null or empty hide the title and empty the nested list. The nested
     // list is set up only for groups that have entries.
     if(datas.get(position).getData()!=null&&datas.get(position).getData().size()!=0){
         holder.rlloginlog.setLayoutManager(new LinearLayoutManager(context));
         // A new inner adapter on each bind means a recycled row never shows the entries of the
         // group it held before.
         LoginlogsonAdapter loginlogsonAdapter= new LoginlogsonAdapter(context);
         holder.rlloginlog.setAdapter(loginlogsonAdapter);
         loginlogsonAdapter.setDatas(datas.get(position).getData());
         holder.titletext.setText(datas.get(position).getDate());
         holder.titletext.setVisibility(View.VISIBLE);
     }else {
         holder.titletext.setVisibility(View.GONE);
         // Holders are reused, so the adapter must be cleared here; otherwise an empty group would
         // still show the previous group's entries.
         holder.rlloginlog.setAdapter(null);
     }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rlloginlog;
        TextView titletext;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlloginlog = itemView.findViewById(R.id.rlloginlog);
            titletext = itemView.findViewById(R.id.titletext);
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
        void onClick(Loginlogentity.InfoBean entity);
    }
}
