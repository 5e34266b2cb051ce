/*
 * Shows hot words as a RecyclerView of text rows, one per Hotwordentity.InfoBean, and reports a
 * tap with the row position and its word. setDatas replaces the list and getDatas returns the held
 * list itself, not a copy. Changes made through that returned list reach the screen only after a
 * notify call.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Hotwordentity;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.MyViewHolder> {
    private Context context;
    private List<Hotwordentity.InfoBean> datas;

    public WordAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Hotwordentity.InfoBean> datas) {
        // Keeps the caller's reference, so this adapter and the caller share one list from here
        // on.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Hotwordentity.InfoBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordAdapter.MyViewHolder myViewHolder, int i) {
        myViewHolder.tv.setText(datas.get(i).getWord());
    }

    public interface OnItemClickListener {
        void onClick(int pos, String text);
    }

    /**
     * Null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private WordAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(WordAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            // Only the text view listens for clicks, so taps on the row outside it are not
            // reported.
            tv.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }

        @Override
        public void onClick(View v) {
            // Reports nothing while the position is NO_POSITION. Otherwise it sends the position
            // together with the word read from the current list at that position; for example, a
            // tap on the third row gives pos 2 and that row's word.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getWord());
            }
        }
    }


}
