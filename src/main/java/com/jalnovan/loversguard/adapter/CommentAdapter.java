/*
 * Shows a list of comments, each row filled with its text, time and an avatar loaded through
 * Glide, and decides per row whether the delete and edit controls appear from the type field and
 * the entry's owner string. The adapter holds one list that setDatas replaces, addDatas appends to
 * and refresh empties, each followed by a full notifyDataSetChanged. Row, delete and edit clicks
 * are forwarded to the registered OnItemClickListener with the entry bound at the moment of the
 * click.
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
import com.jalnovan.loversguard.entity.Commententity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    //字段类型
    private int type = 1;
    private List<Commententity.InfoBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Starts with an empty list so getItemCount returns 0 and addDatas can append before setDatas
     * is ever called.
     */
    public CommentAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Only read during binding, and no notify call follows, so rows already on screen keep their
     * old control visibility until they are bound again.
     */
    public void settype(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addDatas and refresh calls
     * change that same list.
     */
    public void setDatas(List<Commententity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is current: the empty one from the constructor or the one last
     * passed to setDatas.
     */
    public void addDatas(List<Commententity.InfoBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.content.setText(datas.get(position).getContent());
        holder.tiemtext.setText(datas.get(position).getCtime());
        Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        // With type 2 both controls show only when the owner string contains "benren" and are
        // hidden otherwise; with any other type delete always shows and edit shows only for a
        // "benren" owner. For example, type 1 with a null owner gives a visible delete and a
        // hidden edit.
        if (type == 2) {
            // Every branch sets both controls, which matters because holders are reused and would
            // otherwise keep the previous row's visibility.
            if (datas.get(position).getOwner() != null) {
                if (datas.get(position).getOwner().contains("benren")) {//我是本人
                    holder.deletecomment.setVisibility(View.VISIBLE);
                    holder.editcomment.setVisibility(View.VISIBLE);
                } else {//我是对方
                    holder.deletecomment.setVisibility(View.GONE);
                    holder.editcomment.setVisibility(View.GONE);
                }
            } else {
                holder.deletecomment.setVisibility(View.GONE);
                holder.editcomment.setVisibility(View.GONE);
            }
        } else {
            if (datas.get(position).getOwner() != null) {
                if (datas.get(position).getOwner().contains("benren")) {//我是本人
                    holder.deletecomment.setVisibility(View.VISIBLE);
                    holder.editcomment.setVisibility(View.VISIBLE);
                } else {//我是对方
                    holder.deletecomment.setVisibility(View.VISIBLE);
                    holder.editcomment.setVisibility(View.GONE);
                }
            } else {
                holder.deletecomment.setVisibility(View.VISIBLE);
                holder.editcomment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the row's views once so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView editcomment;
        TextView deletecomment;
        ImageView imagemyheard;
        TextView tiemtext;
        TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            editcomment = itemView.findViewById(R.id.editcomment);
            deletecomment = itemView.findViewById(R.id.deletecomment);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            tiemtext = itemView.findViewById(R.id.tiemtext);
            content = itemView.findViewById(R.id.content);
            // Listeners are attached once per holder and look up the row when clicked, so they
            // follow whatever row is bound at that moment; a row with no position yet is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(position));
                    }
                }
            });
            deletecomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.delete(datas.get(position));
                    }
                }
            });
            editcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.edit(datas.get(position));
                    }
                }
            });
        }
    }

    /**
     * onClick receives row taps, and delete and edit receive the taps on those two controls, each
     * with the entry at the clicked position.
     */
    public interface OnItemClickListener {
        void onClick(Commententity.InfoBean data);

        void delete(Commententity.InfoBean data);

        void edit(Commententity.InfoBean data);
    }
}
