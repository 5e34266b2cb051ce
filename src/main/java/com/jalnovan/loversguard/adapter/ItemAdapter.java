/*
 * Lists menu entries, each a Myitementity with a title, a drawable resource id and a type, using
 * one row layout. A tap reports the entry's type rather than its position, so the host can branch
 * on the action without knowing the order of the list.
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
import com.jalnovan.loversguard.entity.Myitementity;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
    private Context context;
    private List<Myitementity> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ItemAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Stores the caller's list directly and redraws all rows; an empty list shows nothing.
     */
    public void setDatas(List<Myitementity> datas) {
        this.datas = datas;


        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybutton, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.texttitle.setText(datas.get(position).getName());
        // getImage must return a drawable resource id, because it goes straight to
        // setImageResource.
        holder.image. setImageResource(datas.get(position).getImage());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  texttitle;
        ImageView image;
        LinearLayout rl1;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl1 = itemView.findViewById(R.id.rl1);
            texttitle = itemView.findViewById(R.id.texttitle);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The type is read at click time, not bind time, so the reported action matches
                // the current list even after it has been replaced.
                onItemClickListener.onClick(v, datas.get(getAdapterPosition()).getType());
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int type);
    }
}
