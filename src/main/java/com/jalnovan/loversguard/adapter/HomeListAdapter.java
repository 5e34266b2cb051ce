/*
 * Builds the home friend list. getItemViewType marks positions below the friend count as friend
 * rows and the single last position as the footer; onCreateViewHolder inflates item_home or
 * item_home_btn to match; and onBindViewHolder fills only friend rows. Binding derives each row's
 * name, masked or plain phone, avatar, online label, consent label and icon, guardian button and
 * switch visibility from fields of the friend entry. Buttons inside a row call the matching
 * OnItemClickListener method with the entry at the holder's current position, and the footer's add
 * button calls addonClick.
 */
package com.jalnovan.loversguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.entity.Friendentity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend list with one extra footer row holding the add button. View type VIEW_TYPE_ITEM is a
 * friend row and VIEW_TYPE_FOOT is the footer.
 */
public class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * These are the values getItemViewType returns and onCreateViewHolder checks; only
     * VIEW_TYPE_ITEM is compared directly.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOT = 2;

    private Context context;

    /**
     * Created with the adapter and only cleared or refilled afterwards, so the adapter always owns
     * this list and never holds the caller's one.
     */
    private List<Friendentity.DataBean> users = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the entries one by one into the adapter's own list, so later changes to the passed
     * list do not show until setDatas runs again. For example, three friends give four rows: three
     * friend rows and the footer.
     */
    public void setDatas(List<Friendentity.DataBean> users) {
        this.users.clear();
        for (Friendentity.DataBean user : users) {
            this.users.add(user);
        }
        notifyDataSetChanged();
    }

    /**
     * After clearing, getItemCount returns 1, so only the footer with the add button remains on
     * screen.
     */
    public void refresh() {
        this.users.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    //末尾多一项添加按钮
    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any view type other than VIEW_TYPE_ITEM gets the footer layout.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home, viewGroup, false);
            viewHolder = new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_btn, viewGroup, false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // The footer sits at position users.size() and has nothing to bind; this check also keeps
        // the MyViewHolder casts below from being applied to a FootViewHolder.
        if (pos < users.size()) {
            //当type是demo的时候
            if (users.get(pos).getType() != null && users.get(pos).getType().contains("demo")) {
                ((MyViewHolder) viewHolder).xntext.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).ontrial.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).deletefriend.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) viewHolder).xntext.setVisibility(View.GONE);
                ((MyViewHolder) viewHolder).ontrial.setVisibility(View.GONE);
                ((MyViewHolder) viewHolder).deletefriend.setVisibility(View.VISIBLE);
            }
            //设置备注
            if (users.get(pos).getBeizhu() != null) {
                ((MyViewHolder) viewHolder).name.setText(users.get(pos).getBeizhu());//设置好友备注
            } else {
                ((MyViewHolder) viewHolder).name.setText(users.get(pos).getNickname());
            }
            ((MyViewHolder) viewHolder).number.setText(users.get(pos).getPhone());
            // A phone number containing this exact digit string is shown with the fixed masked
            // text instead of the value set just above, so setText runs twice for it.
            if (users.get(pos).getPhone().contains("13800000000")) {
                ((MyViewHolder) viewHolder).number.setText("138****0000");
            }
            // The avatar falls back to the bundled icon_headimg when the head image value is null
            // or empty, contains "xx", or contains "icon_groupsendheard"; only any other value is
            // loaded from its URL through Glide.
            if (!TextUtils.isEmpty(users.get(pos).getHeadTmg())) {
                if (users.get(pos).getHeadTmg().contains("xx")) {//设置公共头像
                    ((MyViewHolder) viewHolder).headimg.setImageResource(R.drawable.icon_headimg);
                } else {
                    if (!users.get(pos).getHeadTmg().contains("icon_groupsendheard")) {
                        Glide.with(context).load(users.get(pos).getHeadTmg()).into(((MyViewHolder) viewHolder).headimg);
                    } else {
                        ((MyViewHolder) viewHolder).headimg.setImageResource(R.drawable.icon_headimg);
                    }
                }
            } else {
                ((MyViewHolder) viewHolder).headimg.setImageResource(R.drawable.icon_headimg);
            }
            // Only an isonline value of exactly 1 counts as online, with the green label and
            // shape_circularview; 0 or any other number takes the grey offline look.
            if (users.get(pos).getIsonline() == 1) {
                ((MyViewHolder) viewHolder).typetext.setText("在线");
                ((MyViewHolder) viewHolder).typetext.setTextColor(Color.parseColor("#11D07D"));
                ((MyViewHolder) viewHolder).typeview.setBackgroundResource(R.drawable.shape_circularview);
            } else {
                ((MyViewHolder) viewHolder).typetext.setTextColor(Color.parseColor("#999999"));
                ((MyViewHolder) viewHolder).typetext.setText("离线");
                ((MyViewHolder) viewHolder).typeview.setBackgroundResource(R.drawable.shape_circularviews);
            }
            // Statuses 1 to 4 each set the consent label: 1 and 2 show the agree or refuse icon,
            // while 3 and 4 hide the icon. A value outside 1 to 4 sets nothing here, so a reused
            // holder keeps the label and icon of the row it showed before.
            if (users.get(pos).getFriendStatus() == 1) {
                ((MyViewHolder) viewHolder).agreetype.setText("同意被守护");
                ((MyViewHolder) viewHolder).agreetypeimage.setImageResource(R.drawable.icon_agree);
                ((MyViewHolder) viewHolder).agreetypeimage.setVisibility(View.VISIBLE);
            } else if (users.get(pos).getFriendStatus() == 2) {
                ((MyViewHolder) viewHolder).agreetype.setText("未同意被守护");
                ((MyViewHolder) viewHolder).agreetypeimage.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).agreetypeimage.setImageResource(R.drawable.icon_refuse);
            } else if (users.get(pos).getFriendStatus() == 3) {
                ((MyViewHolder) viewHolder).agreetype.setText("待同意被守护");
                ((MyViewHolder) viewHolder).agreetypeimage.setVisibility(View.GONE);
            } else if (users.get(pos).getFriendStatus() == 4) {
                ((MyViewHolder) viewHolder).agreetype.setText(" ");
                ((MyViewHolder) viewHolder).agreetypeimage.setImageResource(R.drawable.icon_refuse);
                ((MyViewHolder) viewHolder).agreetypeimage.setVisibility(View.GONE);
            }
            // The current guardian always gets the selected theme-coloured button, whatever its
            // consent status; otherwise the button text and background depend only on whether
            // friendStatus is 1.
            if (users.get(pos).getDangqingShouhuStatus() == 1) {
                ((MyViewHolder) viewHolder).btn.setSelected(true);
                ((MyViewHolder) viewHolder).btn.setText("当前守护人");
                ((MyViewHolder) viewHolder).btn.setTextColor(context.getResources().getColor(R.color.colorapptheme));
                ((MyViewHolder) viewHolder).btn.setBackgroundResource(R.drawable.shape_setshouhubtn1);
            } else {
                // For example, a friend with DangqingShouhuStatus 0 and friendStatus 3 gets the
                // unselected white-text button with shape_setshouhubtn3.
                if (users.get(pos).getFriendStatus() == 1) {
                    ((MyViewHolder) viewHolder).btn.setSelected(false);
                    ((MyViewHolder) viewHolder).btn.setText("设为守护人");
                    ((MyViewHolder) viewHolder).btn.setTextColor(Color.WHITE);
                    ((MyViewHolder) viewHolder).btn.setBackgroundResource(R.drawable.shape_setshouhubtn2);
                } else {
                    ((MyViewHolder) viewHolder).btn.setSelected(false);
                    ((MyViewHolder) viewHolder).btn.setText("申请守护");
                    ((MyViewHolder) viewHolder).btn.setTextColor(Color.WHITE);
                    ((MyViewHolder) viewHolder).btn.setBackgroundResource(R.drawable.shape_setshouhubtn3);
                }
            }
            //判断是否是本人的shouhuid
            if (users.get(pos).getShouhuId() != null && users.get(pos).getBenrenStatus() == 1) {
                ((MyViewHolder) viewHolder).switchguard.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) viewHolder).switchguard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With two friends, positions 0 and 1 return VIEW_TYPE_ITEM and position 2, equal to
     * users.size(), returns VIEW_TYPE_FOOT.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < users.size()) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_FOOT;
        }
    }

    /**
     * Holds the views of one friend row; the listeners are attached once here and find the row's
     * entry at click time, so they stay correct as the holder is rebound.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView deletefriend;
        TextView switchguard;
        ImageView agreetypeimage;
        TextView xntext;
        TextView ontrial;
        TextView number;
        TextView agreetype;
        TextView typetext;
        View typeview;
        ImageView headimg;
        TextView name;
        TextView time;
        TextView btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            deletefriend = itemView.findViewById(R.id.deletefriend);
            switchguard = itemView.findViewById(R.id.switchguard);
            agreetypeimage = itemView.findViewById(R.id.agreetypeimage);
            xntext = itemView.findViewById(R.id.xntext);
            ontrial = itemView.findViewById(R.id.ontrial);
            number = itemView.findViewById(R.id.number);
            agreetype = itemView.findViewById(R.id.agreetype);
            typetext = itemView.findViewById(R.id.typetext);
            typeview = itemView.findViewById(R.id.typeview);
            headimg = itemView.findViewById(R.id.headimg);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            btn = itemView.findViewById(R.id.btn);
            // Clicks while the holder has no current position are ignored.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onClickqh(v, users.get(position));
                        }
                    }
                }
            });
            // The switch control sends onclose with the row's entry; binding shows it only when
            // the entry has a shouhuId and a BenrenStatus of 1.
            switchguard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onclose(v, users.get(position));
                        }
                    }
                }
            });
            // Deleting is offered only on non-demo rows, since binding hides this icon for entries
            // whose type contains "demo".
            deletefriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.deletefriend(v, users.get(position));
                        }
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        getAdapterPosition();
                    }
                }
            });
            // Reports only the view, not the entry, but still needs a current position before
            // calling ontrial; binding makes this control visible only on demo rows.
            ontrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null) {
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.ontrial(v);
                        }
                    }
                }
            });
        }
    }

    /**
     * The footer has no entry, so its add button calls addonClick without any position check.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.addbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick(v);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the list: addonClick from the footer, ontrial from demo rows, and
     * deletefriend, onclose and onClickqh from a friend row's delete icon, switch control and
     * guardian button.
     */
    public interface OnItemClickListener {
        void addonClick(View v);

        void onClick(View v, Friendentity.DataBean bean);

        void ontrial(View view);

        void deletefriend(View v, Friendentity.DataBean bean);

        void onclose(View v, Friendentity.DataBean bean);

        void onClickqh(View v, Friendentity.DataBean bean);
    }
}
