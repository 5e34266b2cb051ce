/*
 * Shows messages in three layouts: message_new_item with refuse and agree buttons,
 * message_agree_item and message_refuse_item. getItemViewType works out the type from each
 * message's info type and status, onCreateViewHolder inflates the matching layout and wires its
 * buttons, and onBindViewHolder only sets the text. Refuse, agree and delete taps go to one
 * OnItemClickListener along with the message. The host can then call remove to drop that row with
 * animation.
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
import com.jalnovan.loversguard.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private Context context;
    private List<MessageBean.DataBean> messageBeans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MessageBean.DataBean> messageBeans) {
        this.messageBeans =messageBeans ;
        notifyDataSetChanged();

    }
    /**
     * Returns the live list, not a copy, so changes the caller makes show up on the next redraw.
     */
    public List<MessageBean.DataBean> getDatas(){
        return messageBeans;
    }

    /**
     * notifyItemRemoved shifts later rows down by one, which keeps each holder's
     * getAdapterPosition in step with the list; List.remove throws if position is out of range.
     */
    public void remove(int position) {
        messageBeans.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 is the only layout that has refuse and agree views. Any type other than 1 or 2
        // falls through to the third layout, whose holder is tagged 3.
        if (viewType == 2) {
            View viewsq = LayoutInflater.from(context).inflate(R.layout.message_new_item, parent, false);
            return new MyViewHolder(viewsq,2);
        } else if (viewType == 1) {
            View viewreply = LayoutInflater.from(context).inflate(R.layout.message_agree_item, parent, false);
            return new MyViewHolder(viewreply,1);
        } else{
            View viewsend = LayoutInflater.from(context).inflate(R.layout.message_refuse_item, parent, false);
            return new MyViewHolder(viewsend,3);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.message.setText(messageBeans.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // contains matches any info type with the character 1 anywhere in it, and status must be
        // numeric or Integer.parseInt throws. Example: info type "1" with status "2" gives type 2,
        // the request layout; info type "2" with status "3" also gives type 2 through the swap
        // below.
        if ( messageBeans.get(position).getInfoType().contains("1")) {
            return Integer.parseInt( messageBeans.get(position).getStatus());
        } else {
            // Other info types swap statuses 2 and 3; everything else shows as type 1
            if (Integer.parseInt(messageBeans.get(position).getStatus())==2){
                return 3;
            } else if (Integer.parseInt(messageBeans.get(position).getStatus())==3){
                return 2;
            }else {
                return 1;
            }
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView message,refuse,agree;
        ImageView deletemess;

        public MyViewHolder(View itemView,int viewtype) {
            super(itemView);
            // Every layout is expected to have a deletemess view, since its listener is set
            // without a null check.
            deletemess = itemView.findViewById(R.id.deletemess);
            deletemess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClickdelete(v,getAdapterPosition(),messageBeans.get(getAdapterPosition()));
                    }
                }
            });
            message = itemView.findViewById(R.id.message);
            // Only the type 2 layout is searched for refuse and agree, so those fields stay null
            // in the other holders.
            if(viewtype==2){
                refuse = itemView.findViewById(R.id.refuse);
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemClickListener.onClickrefuse(v,messageBeans.get(getAdapterPosition()));
                        }
                    }
                });
                agree = itemView.findViewById(R.id.agree);
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onItemClickListener.onClickagree(v,messageBeans.get(getAdapterPosition()));
                        }
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int listid);
        void onClickrefuse(View view, MessageBean.DataBean data);
        void onClickagree(View view, MessageBean.DataBean data);
        void onClickdelete(View view, int listid, MessageBean.DataBean data);
    }
}
