/*
 * Shows refund entries in a RecyclerView with one row per Refundentity.DataBean, showing the order
 * number and state name and styling the row's icon, text colour and text background by matching
 * the state name against three fixed strings. Callers fill the list with setDatas and empty it
 * with refresh, and each call repaints the whole list. A tap on a row passes that row's bean to
 * the listener given to setOnItemClickListener, if one is set.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Refundentity;

import java.util.ArrayList;
import java.util.List;

public class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setDatas is called; after setDatas
     * it is the caller's own list object.
     */
    private List<Refundentity.DataBean> datas;

    public RefundAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Refundentity.DataBean> datas) {
        // Keeps the passed reference, so later changes the caller makes to that list appear on
        // screen only after another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void refresh() {
        // Clears the list held in datas, which after setDatas is the caller's list, so the caller
        // sees it emptied too.
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_refund, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefundAdapter.MyViewHolder myViewHolder, int i) {
        myViewHolder.idnumber.setText(datas.get(i).getOrderNumber());
        myViewHolder.typetext.setText(datas.get(i).getStateName());
        // Picks the icon, text colour and background from the state name; a name matching none of
        // the three cases leaves those views as the recycled holder last had them.
        switch (datas.get(i).getStateName()) {
            case "申请通过":
                myViewHolder.typeimage.setImageResource(R.drawable.icon_type2);
                myViewHolder.typetext.setTextColor(Color.parseColor("#54CB2A"));
                myViewHolder.typetext.setBackgroundResource(R.drawable.shape_type1);
                break;
            case "申请驳回":
                myViewHolder.typeimage.setImageResource(R.drawable.icon_type3);
                myViewHolder.typetext.setTextColor(Color.parseColor("#EC521D"));
                myViewHolder.typetext.setBackgroundResource(R.drawable.shape_type2);
                break;
            case "等待处理":
                myViewHolder.typeimage.setImageResource(R.drawable.icon_type1);
                myViewHolder.typetext.setTextColor(Color.parseColor("#1D6BEC"));
                myViewHolder.typetext.setBackgroundResource(R.drawable.shape_type3);
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView typeimage;
        TextView idnumber, typetext;

        public MyViewHolder(View itemView) {
            super(itemView);
            typeimage = itemView.findViewById(R.id.typeimage);
            idnumber = itemView.findViewById(R.id.idnumber);
            typetext = itemView.findViewById(R.id.typetext);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while a data change has not yet been
                    // laid out, and the check keeps that value from being used as an index into
                    // datas. The bean is read at tap time, so it comes from the current list.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Refundentity.DataBean bean);
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private RefundAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(RefundAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
