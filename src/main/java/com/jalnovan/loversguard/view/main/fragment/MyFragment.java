/*
 * Runs the account page: onCreateView fills name, account and phone from values SharedUtil cached
 * on earlier loads, and wires clicks that open a feature screen or, with no stored userID, the
 * login screen. onResume shows a logged-out layout or refreshes through getUserInfo, whose success
 * calls getusers so two server responses together update the views and rewrite cached keys such as
 * ismember, shouhuid and membershipduetime. FirstEvent is received only between onResume and
 * onPause, and both requests live in subscriptions until onDestroyView clears them.
 */
package com.jalnovan.loversguard.view.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.entity.UserInfoentity;
import com.jalnovan.loversguard.entity.UserInfosentity;
import com.jalnovan.loversguard.utils.NetWorkUtils;
import com.jalnovan.loversguard.utils.OnMultiClickListener;
import com.jalnovan.loversguard.utils.ShareArticle;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.view.sonview.my.ContactmeActivity;
import com.jalnovan.loversguard.view.sonview.my.MemberActivity;
import com.jalnovan.loversguard.view.sonview.my.SetcentreActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BindActivity;
import com.jalnovan.loversguard.view.sonview.my.love.LoveinformationActivity;
import com.jalnovan.loversguard.view.sonview.my.love.UnbindActivity;
import com.jalnovan.loversguard.wxapi.WXEntryActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The view fields are found once in onCreateView, and the click handlers, onResume and both
 * network callbacks write to them, so all of these assume the view has been inflated.
 */
public class MyFragment extends Fragment {
    // The page's loads, ended with it.
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private View mView;
    private TextView memberdatenumber, mynumber, mynametext, myphone;
    private TextView openmemberbtn;
    private LinearLayout myphonely;
    private ImageView imagemyheard;
    private RelativeLayout openmemberbtnly;
    /**
     * Parsed second response from getusers, handed to LoveinformationActivity as an extra; it
     * stays null until getusers has parsed a reply, so a click before that passes null.
     */
    private UserInfosentity userresponse;
    private TextView loveinformation;
    private TextView nologin;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView signoutid;
    /**
     * Created anew on every wxLogin call; nothing else in this class reads it.
     */
    private IWXAPI api;
    /**
     * Loading dialog opened by wxLogin after the authorization request is sent; onResume closes it
     * whenever a userID is stored on return to this page.
     */
    private Showbuffer showbuffer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_my, container, false);

        memberdatenumber = mView.findViewById(R.id.memberdatenumber);
        openmemberbtn = mView.findViewById(R.id.openmemberbtn);

        // The button and its surrounding layout share one rule: with a stored userID they open
        // MemberActivity, otherwise they open login and show a toast.
        openmemberbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getActivity(), MemberActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        openmemberbtnly = mView.findViewById(R.id.openmemberbtnly);
        openmemberbtnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getActivity(), MemberActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imagemyheard = mView.findViewById(R.id.imagemyheard);
        // The logged-in test here is the visibility of the nologin label, set by onResume and
        // getusers, not the stored userID. When logged in, a tap starts WX authorization only if
        // the cached username contains the bind marker, and otherwise does nothing.
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nologin.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                } else {
                    if (SharedUtil.getString("username") != null && SharedUtil.getString("username").contains("绑定微信")) {
                        wxLogin();
                    }
                }
            }
        });
        mynumber = mView.findViewById(R.id.mynumber);
        // Cached values are shown at once, so the page has content before the refresh returns;
        // each line is skipped when its key is absent.
        if (SharedUtil.getString("artifact") != null) {
            mynumber.setText("账号：" + SharedUtil.getString("artifact"));
        }
        mynametext = mView.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username") != null) {
            // A username holding the bind marker is replaced by a prompt text rather than shown.
            if (SharedUtil.getString("username").contains("绑定微信")) {
                mynametext.setText("获取微信头像");
            } else {
                mynametext.setText(SharedUtil.getString("username"));
            }
        }
        myphone = mView.findViewById(R.id.myphone);
        if (SharedUtil.getString("phonenumber") != null) {
            myphone.setText("账号" + SharedUtil.getString("phonenumber"));
        }
        loveinformation = mView.findViewById(R.id.loveinformation);
        loveinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shouhuid is written by getusers only when partner data exists and cleared
                // otherwise, so the tap does nothing for an account without a partner.
                if (SharedUtil.getString("shouhuid") != null) {
                    Intent intent = new Intent(getActivity(), LoveinformationActivity.class);
                    intent.putExtra("userresponse", userresponse);
                    startActivity(intent);
                }
            }
        });


        // nologin and myphonely switch between the logged-out and logged-in layouts; onResume and
        // getusers set them in opposite states.
        nologin = mView.findViewById(R.id.nologin);
        myphonely = mView.findViewById(R.id.myphonely);

        // The header area follows the same rule as the avatar image.
        mView.findViewById(R.id.userheard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nologin.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                } else {
                    if (SharedUtil.getString("username") != null && SharedUtil.getString("username").contains("绑定微信")) {
                        wxLogin();
                    }
                }
            }
        });

        swipeRefreshLayout = mView.findViewById(R.id.srl);
        //设置圆圈的背景
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Places the spinner's start and end positions at 50 and 150 pixels, with no scaling.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        //设置圆圈的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        // Pulling reruns getUserInfo; the spinner is stopped only in that request's onCompleted or
        // onError.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserInfo();
            }
        });

        // rl1, rl2 and rl4 need both a stored userID and a network; rl3 and rl5 check only the
        // userID.
        mView.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), BindActivity.class));
                    } else {
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), UnbindActivity.class));
                    } else {
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The share dialog opens without a network check.
        mView.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    ShareArticle share = new ShareArticle();
                    share.showDialog(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(), ContactmeActivity.class));
                    } else {
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getContext(), SetcentreActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        signoutid = mView.findViewById(R.id.signoutid);
        // This label acts only as a login entry: when a userID is stored the click does nothing,
        // and onResume and getusers hide it in that state.
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });

        return mView;
    }

    /**
     * Registers with WXEntryActivity.WX_APP_ID and, when the app is installed, sends an
     * authorization request and opens the loading dialog. Nothing in this class receives the
     * reply; the dialog is closed later by onResume.
     */
    public void wxLogin() {
//通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
//将应用的appId注册到微信
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (api != null && api.isWXAppInstalled()) {
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored userID means logged in: close any pending loading dialog and refresh from the
        // server. Otherwise every view is reset to the logged-out look, using no network.
        if (SharedUtil.getString("userID") != null) {
            if (showbuffer != null) {
                showbuffer.closedialog();
            }
            getUserInfo();
            signoutid.setVisibility(View.GONE);
        } else {
            // The placeholder avatar, the login label and the open-membership banner replace
            // whatever a previous login had shown.
            Glide.with(getContext()).load(R.drawable.icon_headimg).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");

            openmemberbtn.setVisibility(View.VISIBLE);
            openmemberbtn.setText("立即开通");

            memberdatenumber.setText("当前暂未登录");
            openmemberbtnly.setBackgroundResource(R.drawable.icon_vipbanners);

        }
        // Registering here and unregistering in onPause keeps the calls paired, since EventBus
        // rejects registering a subscriber that is already registered.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets getUserInfo be called on the UI thread; only an event whose message is
     * "MyFragment" causes a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("MyFragment")) {
            getUserInfo();
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        Log.d("print", this.getClass().getSimpleName() + ">>>>---userID---------->" + SharedUtil.getString("userID"));
        // First request, taking the stored userID and the joinType string resource; it runs on an
        // io thread and delivers to the main thread so the callbacks can touch views.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(final UserInfoentity response) {
                        System.out.println(response.toString());
                        Log.d("printw", this.getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + response.toString());
                        // Code 1 chains into getusers with this response; code -2 clears the four
                        // session keys and opens login; any other code changes nothing. Keys such
                        // as artifact, shouhuid and ismember survive a -2.
                        if (response.getCode() == 1) {
                            getusers(response);
                        } else if (response.getCode() == -2) {
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                        }
                    }
                }));
    }

    public void getusers(final UserInfoentity response) {
        // Second request, returning a raw String; its onNext combines that string with the first
        // response passed in, so the views change only when both calls succeed. Errors are only
        // printed, leaving the views and cache as they were.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getUserInfos(SharedUtil.getString("userID"))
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
                        // The logged-in layout is applied before any field is checked, so it shows
                        // even when every field is empty.
                        myphonely.setVisibility(View.VISIBLE);
                        nologin.setVisibility(View.GONE);
                        signoutid.setText("退出登录");
                        signoutid.setVisibility(View.GONE);
                        // Each non-empty field is both cached in SharedUtil and shown; an empty
                        // field keeps the earlier cached value and text.
                        if (!TextUtils.isEmpty(response.getInfo().getNickname())) {
                            SharedUtil.putString("username", response.getInfo().getNickname());
                            mynametext.setText(response.getInfo().getNickname());
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getHeadTmg())) {
                            SharedUtil.putString("headimgurl", response.getInfo().getHeadTmg());
                            // An avatar URL containing icon_groupsendheard is cached but not
                            // loaded, so the current image stays.
                            if (!response.getInfo().getHeadTmg().contains("icon_groupsendheard")) {
                                Glide.with(getContext()).load(response.getInfo().getHeadTmg()).into(imagemyheard);
                            }
                        }
                        // The test flag is true when the field contains "1" anywhere, as in "1" or
                        // "10"; an empty or absent field gives false.
                        if (!TextUtils.isEmpty(response.getInfo().getTesting())) {
                            if (response.getInfo().getTesting().contains("1")) {
                                SharedUtil.putBoolean("test", true);
                            } else {
                                SharedUtil.putBoolean("test", false);
                            }
                        } else {
                            SharedUtil.putBoolean("test", false);
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getAccount())) {
                            SharedUtil.putString("artifact", response.getInfo().getAccount());
                            mynumber.setText("账号：" + response.getInfo().getAccount());
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getPhone())) {
                            // The phone arrives Base64-encoded; the decoded bytes become a String
                            // in the platform default charset before being cached and shown.
                            byte[] base64 = Base64.decode(response.getInfo().getPhone().getBytes(), Base64.DEFAULT);
                            String result = new String(base64);
                            SharedUtil.putString("phonenumber", result);
                            myphone.setText("账号：" + result);
                            Log.d("print", this.getClass().getSimpleName() + ">>>>-----电话-------->" + result);
                        }
                        if (!TextUtils.isEmpty(response.getInfo().getId())) {
                            SharedUtil.putString("userIDS", response.getInfo().getId());
                        }
                        // vtype is cached as memberstate; a value of 0 later picks the open label
                        // over the renew label for an expired membership.
                        SharedUtil.putInt("memberstate", response.getInfo().getVtype());
                        // Sets ismember from the due time alone: true only when the parsed time is
                        // later than now. A string not matching yyyy-MM-dd HH:mm:ss throws
                        // ParseException, leaving ismember as it was.
                        if (!TextUtils.isEmpty(response.getInfo().getDueTime())) {
                            SharedUtil.putString("membershipduetime", response.getInfo().getDueTime());
                            //创建日期格式化对象，需要和时间格式相匹配，否则转换失败
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                String dueTime = SharedUtil.getString("membershipduetime");
                                Date dueTimes = sdf.parse(dueTime);//将日期字符串转换成Date类型
                                //获取当前时间
                                Date date = new Date();//本地时间
                                //求时间的差值
                                long days = dueTimes.getTime() - date.getTime();
                                if (days > 0) {
                                    SharedUtil.putBoolean("ismember", true);
                                } else {
                                    SharedUtil.putBoolean("ismember", false);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                        // Works from the same due time to set the membership texts; days holds
                        // milliseconds until expiry, not days.
                        if (!TextUtils.isEmpty(response.getInfo().getDueTime())) {
                            //到期时间
                            SharedUtil.putString("membershipduetime", response.getInfo().getDueTime());
                            long days = 0;
                            //创建日期格式化对象，需要和时间格式相匹配，否则转换失败
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                String dueTime = SharedUtil.getString("membershipduetime");
                                Date dueTimes = sdf.parse(dueTime);//将日期字符串转换成Date类型
                                //获取当前时间
                                Date date = new Date();//本地时间
                                //求时间的差值，转换成天数
                                days = dueTimes.getTime() - date.getTime();
                                Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + days);
                                if (days > 0) {
                                    //有效期内的会员
                                    int xsdt = (int) ((days / 1000) / 60 / 60 / 24);

                                    memberdatenumber.setText("会员时长：" + (xsdt + 1) + "天");
                                    // Under one whole day the text switches to hours plus one: 5
                                    // hours left is 18,000,000 ms, giving aa 5, shown as 6 hours.
                                    if (xsdt == 0) {
                                        int aa = (int) ((days / 1000) / 60 / 60);
                                        memberdatenumber.setText("会员时长：" + (aa + 1) + "小时");
                                    }
                                    openmemberbtn.setVisibility(View.VISIBLE);
                                    openmemberbtn.setText("您已是会员");
                                    // More than 1000 whole days replaces the day count with the
                                    // permanent-member text and hides the button.
                                    if (xsdt > 1000) {
                                        memberdatenumber.setText("您已是永久会员");
                                        openmemberbtn.setVisibility(View.GONE);
                                    }
                                } else {
                                    //过期会员
                                    memberdatenumber.setText("双人大会员");
                                    openmemberbtn.setVisibility(View.VISIBLE);
                                    openmemberbtn.setText("立即续费");
                                    if (SharedUtil.getInt("memberstate") == 0) {
                                        openmemberbtn.setText("立即开通");
                                    }
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //非会员或已过期会员
                            openmemberbtn.setVisibility(View.VISIBLE);
                            openmemberbtn.setText("立即开通");
                            memberdatenumber.setText("双人大会员");
                        }
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------获取用户信息------->" + s);
                        Gson gson = new Gson();

                        // The raw string is parsed into userresponse; the partner fields below are
                        // read only when its code is 1.
                        userresponse = gson.fromJson(s, UserInfosentity.class);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------获取用户信息------->" + response.toString());
                        //判断是否存在注册用户信息
                        if (userresponse.getCode() == 1) {
                            //填写者邀请码
                            if (!TextUtils.isEmpty(userresponse.getInfo().getCode())) {
                                SharedUtil.putString("invitationcode", userresponse.getInfo().getCode());
                            }
                            // Partner data present: the phone line gives way to the partner link,
                            // and the partner nickname, avatar and uid are cached for other
                            // screens. The name shows as own name, heart, partner name, unless the
                            // cached username holds the bind marker.
                            if (userresponse.getInfo().getQinglvData() != null) {
                                myphone.setVisibility(View.GONE);
                                loveinformation.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(userresponse.getInfo().getQinglvData().getNickname())) {
                                    if (!SharedUtil.getString("username").contains("绑定微信")) {
                                        mynametext.setText(SharedUtil.getString("username") + "❤" + userresponse.getInfo().getQinglvData().getNickname());
                                    }
                                    SharedUtil.putString("usernames", userresponse.getInfo().getQinglvData().getNickname());
                                }
                                SharedUtil.putString("headimgurls", userresponse.getInfo().getQinglvData().getHeadTmg());
                                SharedUtil.putString("shouhuid", userresponse.getInfo().getQinglvData().getUid());
                                // A partner status of 会员 sets ismember true even when the own due
                                // time computed above has passed.
                                if (userresponse.getInfo().getQinglvData().getStatus().equals("会员")) {
                                    SharedUtil.putBoolean("ismember", true);
                                }
                            } else {
                                // No partner: the partner keys are cleared and the plain name
                                // shown, which also disables the partner link click through
                                // shouhuid.
                                SharedUtil.putString("headimgurls", null);
                                SharedUtil.putString("shouhuid", null);
                                SharedUtil.putString("usernames", null);
                                mynametext.setText(SharedUtil.getString("username"));
                                if (!SharedUtil.getBoolean("ismember")) {
                                    SharedUtil.putBoolean("ismember", false);
                                }
                                myphone.setVisibility(View.VISIBLE);
                                loveinformation.setVisibility(View.GONE);
                            }
                            // bangtime is stored as received, with no emptiness check.
                            SharedUtil.putString("bangtime", userresponse.getInfo().getBangtime());
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes pending requests so no callback touches a destroyed view, yet leaves
        // the container reusable when the view is created again.
        subscriptions.clear();
    }
}
