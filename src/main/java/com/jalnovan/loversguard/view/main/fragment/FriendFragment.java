/*
 * Shows the friend list in a RecyclerView via HomeListAdapter and handles the friend actions the
 * adapter reports: add by phone, delete, open a trial location, unbind and send a guard request.
 * Actions that need an account check the stored userID and otherwise open one-key login. The list
 * reloads on every resume and on a "shuaxin" FirstEvent, which arrives only between onResume and
 * onPause. The static getuid looks up an account by phone, refreshes stored user info via
 * MainActivity.getUserInfo, then posts a caller-chosen FirstEvent tag.
 */
package com.jalnovan.loversguard.view.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.HomeListAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.entity.Friendentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showdiog;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.friend.MessageActivity;
import com.jalnovan.loversguard.view.sonview.location.LocationActivity;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BindActivity;
import com.jalnovan.loversguard.view.sonview.my.love.UnbindActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//好友
public class FriendFragment extends Fragment {
    /**
     * The adapter is created in onCreateView and reused by getfriend, so getfriend must not run
     * before the view exists.
     */
    private HomeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        view.findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userID means no login; the one-key login screen opens with a toast
                // instead of the messages screen.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        RecyclerView rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeListAdapter(getContext());
        adapter.setOnItemClickListener(new HomeListAdapter.OnItemClickListener() {
            @Override
            public void addonClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    showaddfriend();
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View v, Friendentity.DataBean bean) {
            }

            @Override
            public void ontrial(View view) {
                // The trial entry opens LocationActivity with a fixed demo identity and type 2
                // instead of a real friend.
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("friendid", "yanshi");
                intent.putExtra("name", "体验账号");
                intent.putExtra("type", 2);
                intent.putExtra("phonenumber", "13000000000");
                intent.putExtra("heardurl", "xx");
                startActivity(intent);
            }

            @Override
            public void deletefriend(View v, final Friendentity.DataBean bean) {
                // Deletion goes through a confirm dialog; only determine removes the friend, by
                // phone.
                new Showdiog().showdeletecomment(getActivity(), "是否删除该好友", new Showdiog.OnClickListeners() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void determine() {
                        removefriend(bean.getPhone());
                    }
                });
            }

            @Override
            public void onclose(View v, Friendentity.DataBean bean) {
                startActivity(new Intent(getActivity(), UnbindActivity.class));
            }

            @Override
            public void onClickqh(View v, Friendentity.DataBean bean) {
                // A guard request is sent only when the friend's current guard status is not 1;
                // otherwise the tap does nothing.
                if (bean.getDangqingShouhuStatus() != 1) {
                    BindActivity.addshouhuqingqiu(getContext(), bean.getPhone());
                }
            }
        });
        rl.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps hidden tabs from receiving events
        // and avoids registering twice, which EventBus rejects by throwing.
        EventBus.getDefault().register(this);
        getfriend();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    //getuid的刷新通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("shuaxin")) {
            getfriend();
        }
    }

    //添加好友弹框
    private void showaddfriend() {
        final EditText editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("请输入对方手机号码");
        new AlertDialog.Builder(getContext()).setTitle("添加好友").setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phone = editText.getText().toString();
                        // Only numbers passing LoginActivity.isChinaMobile are sent. Other input
                        // shows a toast and the dialog still closes.
                        if (LoginActivity.isChinaMobile(phone)) {
                            addfriend(phone);
                        } else {
                            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    //好友列表
    private void getfriend() {
        // With no account, no request is sent, and the adapter gets the same refresh call as a
        // failed answer below.
        if (SharedUtil.getString("userID") == null) {
            adapter.refresh();
            return;
        }
        ApiRetrofit.getInstance().getApiService().getFriendList(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Friendentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Friendentity friendentity) {
                        // A code other than 1 or a null list goes to refresh. A network error is
                        // only logged and leaves the list as it was.
                        if (friendentity.getCode() == 1 && friendentity.getInfo() != null) {
                            adapter.setDatas(friendentity.getInfo());
                        } else {
                            adapter.refresh();
                        }
                    }
                });
    }

    //添加好友
    private void addfriend(String phone) {
        // The answer may come after the user left the tab, when getContext() is null.
        final Context context = getContext();
        ApiRetrofit.getInstance().getApiService().addFriend(SharedUtil.getString("userID"), getString(R.string.joinType), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // The server's message is shown whatever its code, so success and refusal
                        // both arrive as this toast. The list is not reloaded after an add.
                        Toast.makeText(context, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //删除好友
    private void removefriend(String phone) {
        final Context context = getContext();
        ApiRetrofit.getInstance().getApiService().deleteFriend(SharedUtil.getString("userID"), getString(R.string.joinType), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Toast.makeText(context, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        // The list reloads only while the fragment is attached, since getfriend
                        // calls getString and touches the adapter, and getString throws once the
                        // fragment is detached.
                        if (isAdded()) {
                            getfriend();
                        }
                    }
                });
    }

    /**
     * Asks the server for the account of this phone, then refreshes the stored user info (it
     * stores the partner when that account is now bound) and posts FirstEvent(tag).
     */
    public static void getuid(String phone, final Context context, final String tag) {
        // The context is held until the answer arrives and supplies joinType again then. The
        // answer is raw JSON text, and only its code field is read.
        ApiRetrofit.getInstance().getApiService().getUidByPhone(SharedUtil.getString("userID"), context.getString(R.string.joinType), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // A code other than 1 ends the chain silently. Non-JSON text or a
                            // missing code is caught as JSONException, so the tag is never posted.
                            if (new JSONObject(s).getInt("code") == 1) {
                                MainActivity.getUserInfo(context.getString(R.string.joinType), new MainActivity.OnClickListeners() {
                                    @Override
                                    public void onOk() {
                                        EventBus.getDefault().post(new FirstEvent(tag));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
