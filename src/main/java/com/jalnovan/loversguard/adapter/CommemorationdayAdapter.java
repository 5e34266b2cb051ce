/*
 * Binds date beans to text rows that show a title, a start date and a day count wrapped in a fixed
 * label. The tapped bean goes to one listener without its position. setDatas swaps in a list and
 * refresh empties it, and both redraw every row.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Lovedateentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Commemoration days: title, start date and the days left until the next one.
 */
public class CommemorationdayAdapter extends RecyclerView.Adapter<CommemorationdayAdapter.MyViewHolder> {
    /**
     * The list passed to setDatas is kept by reference, so refresh() clears the caller's list too.
     */
    private List<Lovedateentity.InfoBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommemorationdayAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Lovedateentity.InfoBean> datas) {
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
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commemorationday, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getTitle());
        // The start date is shown exactly as the server string, with no parsing or formatting
        // here.
        holder.datetext.setText(datas.get(position).getStartDate());
        // Whatever getDays returns is joined into the label as it is, so a null value would appear
        // as the text null.
        holder.days.setText("还有" + datas.get(position).getDays() + "天");
    }

    public interface OnItemClickListener {
        void onClick(Lovedateentity.InfoBean data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, datetext, days;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            datetext = itemView.findViewById(R.id.datetext);
            days = itemView.findViewById(R.id.days);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a row whose position is NO_POSITION, such as one being removed, are
                    // ignored.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
