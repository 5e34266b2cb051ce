/*
 * Runs the membership purchase screen: onResume loads the plan list from the server, groups the
 * WeChat and Alipay entries for each goods name into one plan, and fills three fixed plan slots in
 * weight order. The purchase buttons set the shared index viptype, and the pay button passes the
 * plan at that index from the shared info object to payment, which opens a channel dialog. The
 * WeChat path creates a pre-trade record and hands a PayReq to the WeChat app, then waits for a
 * sticky FirstEvent on EventBus. The Alipay path fetches an order string, runs PayTask on a worker
 * thread and posts the result to mHandler on the main thread. Either success shows a toast and
 * closes the screen.
 */
package com.jalnovan.loversguard.view.sonview.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Alipayentity;
import com.jalnovan.loversguard.entity.FirstEvent;
import com.jalnovan.loversguard.entity.MemberPricesBean;
import com.jalnovan.loversguard.entity.MemberPricessBean;
import com.jalnovan.loversguard.entity.Wxplyentity;
import com.jalnovan.loversguard.utils.NetWorkUtils;
import com.jalnovan.loversguard.utils.OnMultiClickListener;
import com.jalnovan.loversguard.utils.PayResult;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.utils.Sharepayment;
import com.jalnovan.loversguard.utils.Showbuffer;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.main.activity.WebViewActivity;
import com.jalnovan.loversguard.view.sonview.location.LocationActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.wxapi.WXEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//会员服务
public class MemberActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Labels for the three plan slots; getprice fills them from plan entries 0, 1 and 2 in that
     * order.
     */
    private TextView texttime1;
    private TextView texttime2;
    private TextView texttime3;
    private TextView pricetext1;
    private TextView pricetext2;
    private TextView pricetext3;
    private TextView purchasetext;
    private TextView viptypetext;
    private AlertDialog alertDialog;
    //第一选项的id    第二选项的id   第三选项的id
    private int[]rids={R.id.purchase1,R.id.purchase2,R.id.purchase3};
    //会员类型
    int viptype=0;
    /**
     * Plan list built by getprice; it stays null until the first response with code 1, and the
     * click handlers check for null before reading it.
     */
    private MemberPricesBean info;
    /**
     * WeChat API handle, created again on each WeChat order that the server accepts.
     */
    private IWXAPI api;
    /**
     * Message code that marks an Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    //被邀请人的手机号
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        // On Lollipop and later the layout extends under a transparent status bar; on KitKat the
        // translucent status flag is used instead.
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdiogback();
            }
        });

        bindEvent();
        texttime1=findViewById(R.id.texttime1);
        texttime2=findViewById(R.id.texttime2);
        texttime3=findViewById(R.id.texttime3);
        pricetext1=findViewById(R.id.pricetext1);
        pricetext2=findViewById(R.id.pricetext2);
        pricetext3=findViewById(R.id.pricetext3);
        purchasetext=findViewById(R.id.purchasetext);
        viptypetext=findViewById(R.id.viptypetext);

        // Selects the first slot at startup to match the initial viptype of 0, before any prices
        // have arrived.
        settype(R.id.purchase1);//设置默认
        findViewById(R.id.gotopayment).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The price list loads asynchronously in onResume, so a tap before it arrives, or
                // after a failed load, only shows a toast.
                if (info==null){
                    Toast.makeText(MemberActivity.this,"系统维护中", Toast.LENGTH_SHORT).show();
                    return;
                }
                payment(info.getPersonalvip().get(viptype));
            }
        });
        // Registration must come before any sticky FirstEvent can be delivered; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        //被邀请人的手机号
         phone=getIntent().getStringExtra("phone");
         findViewById(R.id.vipPolicy).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent to=new Intent(MemberActivity.this,WebViewActivity.class);
                 to.putExtra("title","会员服务条例");
                 to.putExtra("url",getString(R.string.vipPolicy));
                 startActivity(to);
             }
         });
        findViewById(R.id.ontrial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no stored userID the user is sent to login; otherwise the location screen
               // opens with a fixed demo-account profile.
               if (SharedUtil.getString("userID")==null){
                   startActivity(new Intent(MemberActivity.this, OneKeyLoginActivity.class));
               }else {
                   Intent string=new Intent(MemberActivity.this, LocationActivity.class);
                   string.putExtra("friendid","yanshi");
                   string.putExtra("name","体验账号");
                   string.putExtra("type",2);
                   string.putExtra("phonenumber","13000000000");
                   string.putExtra("heardurl","xx");
                   startActivity(string);
               }
            }
        });
    TextView textopen=findViewById(R.id.vipopentext);
    TextView textopens=findViewById(R.id.vipopentexts);
        // Members see alternate header texts; nothing resets them for non-members, so the layout
        // defaults apply.
        if (SharedUtil.getBoolean("ismember")){
            textopen.setText("尊贵的vip会员");
            textopens.setText("情侣双方均可享受权益");
        }
    }

    /**
     * Routes all three purchase slots to this activity's onClick, so that onClick and settype
     * share the same ids in rids.
     */
    private void bindEvent() {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(this);
        }
    }
    //切换套餐
    @Override
    public void onClick(View view) {
        // The slot index chosen below is also read by the pay button and by a later getprice
        // refresh, so it must match the position in info.
        if (info==null){
            Toast.makeText(MemberActivity.this,"支付系统故障", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each case sets viptype to the slot position (0, 1 or 2), highlights that slot and shows
        // its price and day title in the summary line.
        switch (view.getId()){
            case R.id.purchase1:
               viptype=0;
               settype(R.id.purchase1);
                purchasetext.setText("￥"+info.getPersonalvip().get(viptype).getPrice());
                viptypetext.setText(info.getPersonalvip().get(viptype).getDaytitle());
                break;case R.id.purchase2:
                    viptype=1;
                    settype(R.id.purchase2);
                    purchasetext.setText("￥"+info.getPersonalvip().get(viptype).getPrice());
                    viptypetext.setText(info.getPersonalvip().get(viptype).getDaytitle());
                    break;case R.id.purchase3:
                    viptype=2;
                    settype(R.id.purchase3);
                    purchasetext.setText("￥"+info.getPersonalvip().get(viptype).getPrice());
                    viptypetext.setText(info.getPersonalvip().get(viptype).getDaytitle());
                    break;
        }
    }

    /**
     * Marks only the view whose id matches as selected and clears the other two; an id not in rids
     * clears all three.
     */
    public  void settype(int id){

        for (int i = 0; i < rids.length; i++) {
            if (id==rids[i]){
                findViewById(rids[i]).setSelected(true);
            }else {
                findViewById(rids[i]).setSelected(false);

            }
        }

    }


    public void payment(final MemberPricesBean.PersonalvipBean infoBean){
        // The plan's vtype is saved before the network check, so it is stored even when the dialog
        // never opens.
        SharedUtil.putString("vtype",infoBean.getVtype()+"");
        if (NetWorkUtils.isNetworkAvailable(MemberActivity.this)){
            // The dialog opens only if at least one of the two flags on the overall info object is
            // set; the dialog itself gets the per-plan flags.
            if (!info.isWxStatus()&&!info.isZfbStatus()){
                Toast.makeText(MemberActivity.this,"支付系统在维护", Toast.LENGTH_SHORT).show();
                return;
            }
            Sharepayment sharepayment=new Sharepayment();
            // The dialog calls back with the chosen channel: WeChat goes to addPreTradingRecord
            // and Alipay to alipay, both with the same plan.
            sharepayment.showDialog(this, infoBean, infoBean.isWxStatus(), infoBean.isZfbStatus(),new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
                    addPreTradingRecord(infoBean);

                }

                @Override
                public void onClickzfb() {
                    alipay(infoBean);
                }

                @Override
                public void onCancel() {

                }
            });
        }else {
            Toast.makeText(MemberActivity.this,"请检查网络", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads prices every time the screen returns to the foreground, for example after the
        // login screen or a payment app, so info and the labels are refreshed each time.
        getprice();
    }

    /**
     * 获取用户会员套餐数据
     */
    private void getprice(){
        Showbuffer showbuffer=new Showbuffer().showdialoggolden(this);
        // Sends "no" in place of the user id when nobody is logged in.
        ApiRetrofit.getInstance().getApiService().getPrices(getString(R.string.joinType),SharedUtil.getString("appStore"),SharedUtil.getString("userID")==null?"no":SharedUtil.getString("userID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                showbuffer.closedialog();
                Log.d("print", getClass().getSimpleName()+">>>>------------->"+e);
            }

            @Override
            public void onNext(String jsonObject) {
                System.out.println(jsonObject);
                MemberPricessBean memberPricessBean=new Gson().fromJson(jsonObject,MemberPricessBean.class);
                System.out.println(memberPricessBean);
                // Any other code leaves info and the labels unchanged.
                if (memberPricessBean.getCode()==1) {

                    List<String> sorlist=new ArrayList<>();
                    List<MemberPricessBean.InfoBean> infoBeans=memberPricessBean.getInfo();
                    for (MemberPricessBean.InfoBean infoBean: memberPricessBean.getInfo()){
                        Log.d("print", getClass().getSimpleName()+">>>>------------->"+infoBean.toString());
                    }
                    // Orders the raw entries by getQuanZhong parsed as an integer, lowest first; a
                    // value that is not numeric throws here.
                    Collections.sort(infoBeans, new Comparator<MemberPricessBean.InfoBean>() {
                        @Override
                        public int compare(MemberPricessBean.InfoBean infoBean, MemberPricessBean.InfoBean t1) {
                            return Integer.parseInt(infoBean.getQuanZhong())-Integer.parseInt(t1.getQuanZhong());
                        }
                    });
                    // Keeps each goods name once, at its first position after sorting. Example:
                    // entries (A wx, weight 2), (B zfb, weight 1), (A zfb, weight 2) sort to B, A,
                    // A and give the names [B, A].
                    for (MemberPricessBean.InfoBean infoBean:infoBeans){
                        if (!sorlist.contains(infoBean.getGoodsName())){
                            sorlist.add(infoBean.getGoodsName());
                        }
                    }
                    List<MemberPricesBean.PersonalvipBean> personalvipBeans= new ArrayList<>();
                    // For each name, takes the first WeChat entry and the first Alipay entry. With
                    // both, the plan uses the WeChat id and details with the Alipay price and the
                    // WeChat price. With only one, the leading flags differ and the WeChat price
                    // is "0" when only Alipay exists. A name with neither adds nothing.
                    for (String to :sorlist){
                        MemberPricessBean.InfoBean wxinfo=getinfobean(to,"wx",memberPricessBean);
                        MemberPricessBean.InfoBean zfbinfo=getinfobean(to,"zfb",memberPricessBean);
                        if (wxinfo!=null&&zfbinfo!=null){
                            MemberPricesBean.PersonalvipBean personalvipBean=new MemberPricesBean.PersonalvipBean(true,true,wxinfo.getId(),zfbinfo.getPrice(),wxinfo.getPrice(),wxinfo.getYuanPrice(),wxinfo.getHuiyuanDays(),wxinfo.getDescription(),wxinfo.getGoodsName());
                            personalvipBeans.add(personalvipBean);
                        }else {
                            if (wxinfo!=null){
                                MemberPricesBean.PersonalvipBean personalvipBean=new MemberPricesBean.PersonalvipBean(false,true,wxinfo.getId(),wxinfo.getPrice(),wxinfo.getPrice(),wxinfo.getYuanPrice(),wxinfo.getHuiyuanDays(),wxinfo.getDescription(),wxinfo.getGoodsName());
                                personalvipBeans.add(personalvipBean);
                            }
                            if (zfbinfo!=null){
                                MemberPricesBean.PersonalvipBean personalvipBean=new MemberPricesBean.PersonalvipBean(true,false,zfbinfo.getId(),zfbinfo.getPrice(),"0",zfbinfo.getYuanPrice(),zfbinfo.getHuiyuanDays(),zfbinfo.getDescription(),zfbinfo.getGoodsName());
                                personalvipBeans.add(personalvipBean);
                            }
                        }

                    }
                    // Plans keep the order of sorlist, so slot positions follow the weight order.
                    info=new MemberPricesBean(true,true,personalvipBeans);
                    Log.d("print", getClass().getSimpleName()+">>>>----查看--------->"+info.toString());
                    // The three fixed slots read plans 0 to 2, so the response must give at least
                    // three plans; any further plans are kept in info but not shown.
                    texttime1.setText(info.getPersonalvip().get(0).getDaytitle());
                    texttime2.setText(info.getPersonalvip().get(1).getDaytitle());
                    texttime3.setText(info.getPersonalvip().get(2).getDaytitle());
                    pricetext1.setText("￥"+personalvipBeans.get(0).getPrice());
                    pricetext2.setText("￥"+personalvipBeans.get(1).getPrice());
                    pricetext3.setText("￥"+personalvipBeans.get(2).getPrice());
                    // Uses the current viptype, so a refresh keeps the slot the user had chosen.
                    purchasetext.setText("￥"+info.getPersonalvip().get(viptype).getPrice());
                    viptypetext.setText(info.getPersonalvip().get(viptype).getDaytitle());
                }
            }
        });
    }

    /**
     * Returns the first entry whose goods name equals name and whose pay type contains type as a
     * substring, or null if there is none; getprice uses it once for "wx" and once for "zfb" per
     * name.
     */
    public MemberPricessBean.InfoBean getinfobean(String name,String type,MemberPricessBean memberPricessBean){
        for (MemberPricessBean.InfoBean infoBean:memberPricessBean.getInfo()){
            if (infoBean.getGoodsName().equals(name)&&infoBean.getPayType().contains(type)){
                return infoBean;
            }
        }
     return null;
    }


    //当前时间+5分钟
    public static long  gettimelong(){
        Calendar lastDate = Calendar.getInstance();
        lastDate.set(Calendar.HOUR_OF_DAY, 24);
        lastDate.set(Calendar.SECOND, 0);
        lastDate.set(Calendar.MINUTE, 0);
        lastDate.set(Calendar.MILLISECOND, 0);
        long mScheduleTime = System.currentTimeMillis()+300000;
        return mScheduleTime;
    }
    //当前时间+5分钟，注册时间解析失败时返回0
    public static long gettimelongs(){
        long longtime=0;
        try {
     //注册时间
        long longsech=gettimelong();
        if (SharedUtil.getString("registertime")!=null){
            // registertime must match yyyy-MM-dd HH:mm:ss; any other text throws ParseException,
            // which skips the rest of the try block.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date date= simpleDateFormat.parse(SharedUtil.getString("registertime"));
           longsech=date.getTime();
        }
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(longsech);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        if (System.currentTimeMillis()>calendar.getTimeInMillis()){
            calendar.add(Calendar.HOUR_OF_DAY,24);
        }
        longtime=System.currentTimeMillis()+300000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return   longtime;
    }


    /**
     * 支付宝支付
     */
    public void alipay(MemberPricesBean.PersonalvipBean infoBean){

        // Unlike the WeChat path, a missing login here only shows a toast and does not open the
        // login screen.
        if (SharedUtil.getString("userID")==null){

            Toast.makeText(MemberActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("print", getClass().getSimpleName()+">>>>------支付宝------->");
        // Keeps the keys in ascending string order, so maptobody always gets the fields in the
        // same fixed order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        map.put("joinType", getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        // Alipay charges getPrice, the Alipay price when getprice found both channels, while the
        // WeChat request uses getWxprice.
        map.put("total_amount", infoBean.getPrice());
        map.put("dayNum", infoBean.getDay());
        if (phone!=null)
        map.put("beinvitedPhone",phone);

        String boty = SignForInster.maptobody(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), boty);

        ApiRetrofit.getInstance().getApiService().alipay(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Alipayentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Log.d("print", getClass().getSimpleName()+">>>>------zh------->"+e);
                Toast.makeText(MemberActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final Alipayentity response) {
                System.out.println(response.toString());
                // Only code 1 leads to payment; any other code, or a transport error, shows
                // "支付失败".
                if (response.getCode()==1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // passes the result map to mHandler rather than touching views here.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MemberActivity.this);
                            Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                            Log.i("msp", result.toString());
                            Log.d("print", getClass().getSimpleName()+">>>>------------->"+result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else {
                    Toast.makeText(MemberActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs on the main looper and
     * may show toasts and finish the activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" counts as success and closes the screen; any other status
                    // is only logged and the user stays on the page.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.d("print", getClass().getSimpleName()+">>>>------支付成功------->");
                        showdiogsuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.d("print", getClass().getSimpleName()+">>>>------支付失败------->");

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * 创建微信交易记录
     */
    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean infoBean){
        // Without a login the login screen opens and the order is not created; the user has to tap
        // pay again after logging in.
        if (SharedUtil.getString("userID")==null){
            //跳转登录
            startActivity(new Intent(MemberActivity.this, OneKeyLoginActivity.class));
            Toast.makeText(MemberActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog closes in onCompleted or onError, whichever comes first.
        Showbuffer showbuffer=  new Showbuffer().showdialog(MemberActivity.this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
               return obj1.compareTo(obj2);
            }
        });
        map.put("joinType",getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        // WeChat charges getWxprice, which getprice sets from the WeChat entry.
        map.put("total_amount", infoBean.getWxprice());
        map.put("dayNum", infoBean.getDay());
        if (phone!=null)
            map.put("beinvitedPhone",phone);

        String boty=  SignForInster.maptobody(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), boty);

        ApiRetrofit.getInstance().getApiService().addPreTradingRecord(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Wxplyentity>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toast.makeText(MemberActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Wxplyentity wxplyentity) {
                System.out.println(wxplyentity);
                Log.d("print", getClass().getSimpleName()+">>>>------------->"+wxplyentity);
                // errorMsg "success" means the response holds app_response with the fields that
                // the WeChat SDK needs for PayReq; any other value shows the server's msg.
                if (wxplyentity.getInfo().getErrorMsg().equals("success")){
                    api = WXAPIFactory.createWXAPI(MemberActivity.this, WXEntryActivity.WX_APP_ID,true);
                    api.registerApp(WXEntryActivity.WX_APP_ID);
                    if (api.isWXAppInstalled()) {
                        PayReq req = new PayReq();
                        req.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                        req.partnerId =wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                        req.prepayId =wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                        req.nonceStr =wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                        req.timeStamp =wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp()+"";
                        // The WeChat SDK expects the fixed package value "Sign=WXPay" for app
                        // payments; the other fields come straight from the server's signed
                        // response.
                        req.packageValue = "Sign=WXPay";
                        req.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                        // sendReq only starts the WeChat app; the outcome arrives later through
                        // onMsgEvent, not here.
                        api.sendReq(req);
                    } else {
                        Toast.makeText(MemberActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MemberActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 接收Eventbus传值
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(final FirstEvent event) {
        Log.d("printg", getClass().getSimpleName()+">>>>-----修改--onMsgEvent------>" + event.getMsg());
        // The event is sticky, so it is removed at once; otherwise the same result would be
        // delivered again the next time this screen registers.
        EventBus.getDefault().removeStickyEvent(event);
        // Any message containing "success" is treated as a completed payment; other messages are
        // only logged.
        if (event.getMsg().contains("success")){
            Log.d("print", getClass().getSimpleName()+">>>>------支付成功------->");
            showdiogsuccess();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Back goes through the same path as the close icon, so both exits finish the activity
            // the same way.
            if (keyCode == KeyEvent.KEYCODE_BACK ) {
                showdiogback();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }


    /**
     * Both payment channels end here on success, so the next screen that opens refreshes from its
     * own state rather than from this activity.
     */
    public void  showdiogsuccess(){
        Toast.makeText(MemberActivity.this,"会员开通成功", Toast.LENGTH_SHORT).show();
        finish();


    }
    public void  showdiogback(){
        finish();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }


}
