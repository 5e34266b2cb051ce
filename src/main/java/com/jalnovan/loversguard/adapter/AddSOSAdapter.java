/*
 * RecyclerView adapter that lists SOS contacts by invited phone number, with a delete control on
 * each row that reports the contact id through OnItemClickListener.onClick. The list is held by
 * reference: setData swaps it and redraws every row, and getItemCount reads its size, so it must
 * not be null. Because getItemViewType returns 1 for every position, each row is inflated from
 * item_sos and bound as a MyViewHolder.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.ContactBean;

import java.util.List;

public class AddSOSAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    private List<ContactBean.DataBean> names;

    public AddSOSAdapter(Context context, List<ContactBean.DataBean> names) {
        this.context = context;

        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<ContactBean.DataBean> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is the contact row; any other type builds the add row from item_sos_add.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sos, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sos_add, parent, false);
            return new FootViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only positions inside the list are bound as contact rows, and the cast to MyViewHolder
        // relies on that.
        if (position < names.size()) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.name.setText(names.get(position).getBeinvitedPhone());
            // A new listener replaces the old one on each bind, so a recycled holder reports the
            // contact for the position it was last bound to. The id is read from the list at click
            // time.
            myViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, names.get(position).getContactid());
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * onClick carries the contact id of the row whose delete control was tapped, and onClickAdd is
     * raised by the add row.
     */
    public interface OnItemClickListener {
        void onClick(View view, String id);

        void onClickAdd(View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView delete;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);

        }

    }

    /**
     * The whole add row is clickable and forwards to onClickAdd when a listener is set.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickAdd(v);
                    }
                }
            });
        }

    }
}
