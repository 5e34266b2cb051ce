/*
 * Shows image URLs loaded with Glide, followed by one footer cell whose button asks the host to
 * add an image, until six images are present. getItemViewType marks the slot right after the last
 * URL as the footer, and onCreateViewHolder picks the layout from that type. Taps on an image, on
 * its delete icon or on the footer all go to one OnItemClickListener, which the host sets and
 * which decides what changes. The adapter changes its own list only through setDatas, remove and
 * cleanDatas.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> datas;
    private OnItemClickListener onItemClickListener;
    public int deleteposition = -1;
    /**
     * Footer and image view types. getItemViewType returns one of these, and onCreateViewHolder
     * treats any type other than the footer as an image.
     */
    public static final int VIEW_TYPE_FOOT = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ImageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    /**
     * Keeps the given list itself, not a copy, so later remove and cleanDatas calls also change
     * the caller's list.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row rather than animating one removal, and the footer comes back once the
     * count drops below six.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void cleanDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An extra footer slot for the add button, unless six images are already present
        if (datas.size() == 6){
            return datas.size();
        }else {
            // Example: with three URLs this returns 4, and getItemViewType makes position 3 the
            // footer.
            return datas.size() + 1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_productmall, parent, false);
            ImageView commoditylogo = view.findViewById(R.id.commoditylogo);
            commoditylogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick();
                    }
                }
            });
            // The footer needs no fields of its own, so a bare anonymous holder is enough;
            // onBindViewHolder skips it because it is not a MyViewHolder.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmessage, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            Glide.with(context).load(datas.get(position)).into(((MyViewHolder) holder).productmallimage);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == datas.size()) {
            return VIEW_TYPE_FOOT;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        ImageView productmallimage, delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            productmallimage = itemView.findViewById(R.id.productmallimage);
            delete = itemView.findViewById(R.id.delete);


            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position check keeps a tap on a row that is being removed or rebound
                    // from indexing the list with NO_POSITION.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.deleteposition(getAdapterPosition(),datas.get(getAdapterPosition()));
                    }
                }
            });


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed only when a listener exists; returning false lets the
            // plain click still fire.
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(v, getAdapterPosition(), datas.get(getAdapterPosition()));
            }
        }
    }


    public interface OnItemClickListener {

        void onClick(View view, int listid, String imageurl);

        void onLongClick(View view, int listid);

        void deleteposition(int listid,String url);

        void addonClick();
    }


}
