/*
 * Home screen fragment whose feature tiles open other screens only after gates read from
 * SharedUtil pass: a logged-in user ("userID"), a bound partner ("shouhuid"), and for some tiles
 * membership ("ismember") or an enabled location service. The header shows both names and a day
 * count since the stored "bangtime", rebuilt in onResume and again when a "HomeFragment"
 * FirstEvent arrives. The fragment is on the default EventBus only from onResume to onPause, so
 * events posted outside that window reach it only if sticky. A sticky "trial" event starts a trial
 * request whose reply refreshes user info and then shows the reply message in a dialog.
 */
package com.jalnovan.loversguard.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.home.CameraActivity;
import com.jalnovan.loversguard.view.sonview.home.LoginlogActivity;
import com.jalnovan.loversguard.view.sonview.home.SweettalkActivity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdayActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiaryActivity;
import com.jalnovan.loversguard.view.sonview.home.timealbum.TimealbumActivity;
import com.jalnovan.loversguard.view.sonview.location.LocationActivity;
import com.jalnovan.loversguard.view.sonview.location.LovelocationActivity;
import com.jalnovan.loversguard.view.sonview.my.NotvipActivity;
import com.jalnovan.loversguard.view.sonview.my.NotviploginActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BindActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment {
    /**
     * Shows "<own name>❤<partner name>" built from the "username" and "usernames" entries; cleared
     * to empty text when no partner is bound.
     */
    private TextView lovetext;
    /**
     * Shows the "together for N days" text; bound in onCreateView, which runs before onResume, so
     * both header views are set before any refresh touches them.
     */
    private TextView lovetextnumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Diary tile, using the two-step gate the other tiles copy: the login check comes first,
        // then the partner check. Only a null entry counts as missing. An unbound user goes to
        // BindActivity with a toast, and a logged-out user goes to OneKeyLoginActivity with a
        // toast.
        view.findViewById(R.id.ly1).setOnClickListener(new View.OnClickListener() {//爱情记录
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        Intent intent = new Intent(getActivity(), DiaryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Time-album tile; same login and partner gate as the diary tile, so it never opens the
        // album for an unbound user.
        view.findViewById(R.id.ly2).setOnClickListener(new View.OnClickListener() {//时光相册
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        Intent intent = new Intent(getActivity(), TimealbumActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Anniversary tile; same two-step gate, then CommemorationdayActivity.
        view.findViewById(R.id.ly3).setOnClickListener(new View.OnClickListener() {//纪念日管理
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        Intent intent = new Intent(getActivity(), CommemorationdayActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Love-coordinates tile; adds a third gate after login and binding, so the membership flag
        // is read only for a logged-in, bound user.
        view.findViewById(R.id.ly4).setOnClickListener(new View.OnClickListener() {//爱的坐标
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        // A non-member gets the upsell screen with "type" 2, the same value the
                        // real-time location tile passes. Only a member reaches
                        // LovelocationActivity.
                        if (!SharedUtil.getBoolean("ismember")) {//是否是会员
                            Intent intent =
                                    new Intent(getActivity(), NotvipActivity.class);
                            intent.putExtra("type",2);
                            startActivity(intent);
                        } else {
                            Log.d("print", getClass().getSimpleName() + ">>>>-------xx------>");;
                            Intent intent = new Intent(getActivity(), LovelocationActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Sweet-talk recording tile; login and partner gate only, with no membership check.
        view.findViewById(R.id.ly5).setOnClickListener(new View.OnClickListener() {//情话录音
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        Intent intent = new Intent(getActivity(), SweettalkActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Login-log tile; non-members go to NotviploginActivity, not the NotvipActivity upsell
        // used by the location tiles.
        view.findViewById(R.id.ly7).setOnClickListener(new View.OnClickListener() {//登录日志
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        if (!SharedUtil.getBoolean("ismember")) {//是否是会员
                            Intent intent = new Intent(getActivity(), NotviploginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent =
                                    new Intent(getActivity(), LoginlogActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // One-tap video tile; login and partner gate only, then CameraActivity.
        view.findViewById(R.id.ly9).setOnClickListener(new View.OnClickListener() {//一键录像
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        Intent intent = new Intent(getActivity(), CameraActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Location tile whose location-service check sits between the login and partner checks.
        // With the service off, a logged-in user triggers only a "permissions" FirstEvent on the
        // default bus, and the method returns before binding or membership are looked at.
        view.findViewById(R.id.ly6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (!MainActivity.isLocServiceEnable(getActivity())) {//定位是否打开
                        EventBus.getDefault().post(new FirstEvent("permissions"));
                        return;
                    }
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        // A non-member gets NotvipActivity with "type" 1. A member opens
                        // LocationActivity with "type" 2 plus the partner id, partner name and
                        // partner avatar URL under the extra keys "friendid", "name" and
                        // "heardurl".
                        if (!SharedUtil.getBoolean("ismember")) {//是否是会员
                            Intent intent =
                                    new Intent(getActivity(), NotvipActivity.class);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), LocationActivity.class);
                            intent.putExtra("friendid", SharedUtil.getString("shouhuid"));
                            intent.putExtra("name",SharedUtil.getString("usernames"));
                            intent.putExtra("type",2);
                            intent.putExtra("heardurl",SharedUtil.getString("headimgurls"));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Real-time location tile, identical to the tile above except for its type values:
        // NotvipActivity gets 2 and LocationActivity gets 3.
        view.findViewById(R.id.ly8).setOnClickListener(new View.OnClickListener() {//实时定位
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") !=null) {//是否登录
                    if (!MainActivity.isLocServiceEnable(getActivity())) {
                        EventBus.getDefault().post(new FirstEvent("permissions"));
                        return;
                    }
                    if (SharedUtil.getString("shouhuid") != null) {//是否绑定情侣
                        if (!SharedUtil.getBoolean("ismember")) {//是否是会员
                            Intent intent =
                                    new Intent(getActivity(), NotvipActivity.class);
                            intent.putExtra("type",2);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), LocationActivity.class);
                            intent.putExtra("friendid", SharedUtil.getString("shouhuid"));
                            intent.putExtra("name",SharedUtil.getString("usernames"));
                            intent.putExtra("type",3);
                            intent.putExtra("heardurl",SharedUtil.getString("headimgurls"));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), BindActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "需要先绑定情侣", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请先登录后再试用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // These lookups must stay in onCreateView, because onResume and the event handler write to
        // both views without null checks.
        lovetext = view.findViewById(R.id.lovetext);
        lovetextnumber = view.findViewById(R.id.lovetextnumber);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregister in onPause. EventBus rejects a second
        // register of the same subscriber, so moving either call would break the pairing across
        // resume and pause cycles.
        EventBus.getDefault().register(this);
        // Header refresh, duplicated in onEventMainThread; a change here must be mirrored there to
        // keep both paths showing the same text.
        if (SharedUtil.getString("shouhuid") != null) {
            lovetext.setText(SharedUtil.getString("username") + "❤" + SharedUtil.getString("usernames"));
            try {
                // Elapsed milliseconds from the stored binding time, parsed with the pattern
                // yyyy-MM-dd HH:mm:ss in the device's default time zone, to now.
                long timess = new Date().getTime() -
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("bangtime")).getTime();
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + timess);
                // A zero or negative difference, meaning the binding time is now or later, leaves
                // the day text as it was instead of writing a count.
                if (timess > 0L) {
                    // Integer division truncates to whole days. For example, 129,600,000 ms (1.5
                    // days) becomes 1, and the +1 below shows "彼此守护2天", so the binding day itself
                    // counts as day 1.
                    int datenumber = (int) (timess / 1000 / 60 / 60 / 24);
                    lovetextnumber.setText("彼此守护" + (datenumber+1) + "天");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // No bound partner: both header lines are blanked, so stale names vanish after
            // unbinding.
            lovetext.setText("");
            lovetextnumber.setText("");
        }
    }

    /**
     * Delivered on the main thread because it touches views. It acts only on the exact message
     * "HomeFragment" and ignores every other FirstEvent it receives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent o) {
        if (o.getMsg().equals("HomeFragment")) {
            if (SharedUtil.getString("shouhuid") != null) {
                lovetext.setText(SharedUtil.getString("username") + "❤" + SharedUtil.getString("usernames"));
                try {
                    long timess = new Date().getTime() -
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("bangtime")).getTime();
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + timess);
                    if (timess > 0L) {
                        int datenumber = (int) (timess / 1000 / 60 / 60 / 24);
                        lovetextnumber.setText("彼此守护" + (datenumber+1) + "天");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                lovetext.setText("");
                lovetextnumber.setText("");
            }
        }
    }

    /**
     * Sticky, so an event posted while the fragment was paused is delivered at the next register
     * in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstEvent event) {
        // Removing the sticky event first makes it handled once. Without this, every later
        // onResume would re-deliver it and restart the trial request.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getMsg().contains("messagediologweb")) {
        }
        // Only the exact message "trial" starts the trial request.
        if (event.getMsg().equals("trial")) {
            trial();
        }
    }

    @Override
    public void onPause() {
        // Unregistering on pause means non-sticky FirstEvents posted while the fragment is not
        // resumed are never seen by it.
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the stored user id to maketryOuts, performs the call on the io scheduler, and handles
     * the reply on the Android main thread. Only onNext acts; completion and error callbacks do
     * nothing.
     */
    public void trial() {
        Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + SharedUtil.getString("userID"));;
        ApiRetrofit.getInstance().getApiService().maketryOuts(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Codeentity rsms) {
                        Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + rsms);;
                        // The dialog waits for getUserInfo to call onOk, so the trial message
                        // appears only after the user info has been re-fetched with the joinType
                        // string resource.
                        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {//获取个人信息
                            @Override
                            public void onOk() {
                                Showdiog showdiog = new Showdiog();
                                // Shows the message text from the trial reply, not from the
                                // user-info call.
                                showdiog.showontrialmess(getActivity(),rsms.getMsg());
                            }
                        });
                    }
                });
    }
}
