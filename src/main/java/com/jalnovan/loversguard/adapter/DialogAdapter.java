/*
 * Lists friend-location entries by the invited phone number and reports taps on each row's
 * looklocation view to the registered listener, together with that row's entry. setDatas replaces
 * the held list, addDatas appends to it and refresh empties it, each followed by
 * notifyDataSetChanged.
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
import com.jalnovan.loversguard.entity.Friendlocationentity;

import java.util.ArrayList;
import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.MyViewHolder> {
    private List<Friendlocationentity.DataBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public DialogAdapter(Context context) {
        this.context=context;
        datas=new ArrayList<Friendlocationentity.DataBean>();
    }
    /**
     * The list passed in is kept as is, so addDatas and refresh later change the caller's list
     * too.
     */
    public void setDatas(List<Friendlocationentity.DataBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void addDatas(List<Friendlocationentity.DataBean> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    public void refresh(){
        datas.clear();
        notifyDataSetChanged();
    }
    public int getItemCount() {
        return datas.size();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the number text is bound; the avatar and looklocation views keep what the
        // item_friend layout gives them.
        holder.number.setText(datas.get(position).getBeinvitedPhone());
    }
    public interface OnItemClickListener {
        void onClick(View v, Friendlocationentity.DataBean data);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView number;
        ImageView imagemyheard;
        TextView looklocation;
        public MyViewHolder(View itemView) {
            super(itemView);
            number=itemView.findViewById(R.id.number);
            imagemyheard=itemView.findViewById(R.id.imagemyheard);
            looklocation=itemView.findViewById(R.id.looklocation);
            // The holder is the listener and is registered only on looklocation, so the v passed
            // on is always that view.
            looklocation.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Reading the position at click time keeps the callback on the row bound now, and a
            // holder with no position yet is ignored.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(v, datas.get(position));
            }
        }
    }
}
