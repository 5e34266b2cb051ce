/*
 * Manages the user's emergency contacts: the list is fetched on open, a typed phone number is
 * added, and tapping an entry deletes it. Every request carries the stored userID and the joinType
 * string. After a successful add, or after any delete answer, getcontact runs again, so the list
 * is rebuilt from the server rather than edited locally. The adapter and the phone field are the
 * state the callbacks share.
 */
package com.jalnovan.loversguard.view.sonview.my;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.R;
import com.jalnovan.loversguard.adapter.AddSOSAdapter;
import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.ContactBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.BaseActivity;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//紧急联系人
public class ContactmeActivity extends BaseActivity {
    /**
     * Starts empty and is refilled only by getcontact's answer.
     */
    private AddSOSAdapter adapter;
    /**
     * Read by the add button, and cleared only after a successful add.
     */
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        // Content is laid out under a transparent status bar from Lollipop, with dark icons from
        // M; older versions get a translucent bar.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddSOSAdapter(this, new ArrayList<ContactBean.DataBean>());
        // An item tap hands its contact id to deletecontact. The adapter's add callback does
        // nothing here, because adding goes through the field and the add button.
        adapter.setOnItemClickListener(new AddSOSAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String id) {
                deletecontact(id);
            }

            @Override
            public void onClickAdd(View view) {
            }
        });
        rl.setAdapter(adapter);
        phone = findViewById(R.id.phone);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number that LoginActivity.isChinaMobile accepts is sent; anything else,
                // empty text included, gets a toast and no request.
                if (LoginActivity.isChinaMobile(phone.getText().toString())) {
                    addcontact(phone.getText().toString());
                } else {
                    Toast.makeText(ContactmeActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after the adapter is attached, since its answer writes into it.
        getcontact();
    }

    private void getcontact() {
        ApiRetrofit.getInstance().getApiService().getContactList(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ContactBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast, and the list keeps its entries.
                Toast.makeText(ContactmeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ContactBean contactBean) {
                // With a code other than 1 the list keeps its previous entries and no message is
                // shown.
                if (contactBean.getCode() == 1) {
                    // The entries come from getInfo and replace the adapter's data.
                    adapter.setData(contactBean.getInfo());
                }
            }
        });
    }

    private void addcontact(String number) {
        ApiRetrofit.getInstance().getApiService().addContact(SharedUtil.getString("userID"), getString(R.string.joinType), number)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ContactmeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                // The server's message is shown whatever the code.
                Toast.makeText(ContactmeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                // Only success clears the field and reloads, so a rejected number stays typed for
                // correction.
                if (codeentity.getCode() == 1) {
                    phone.setText("");
                    getcontact();
                }
            }
        });
    }

    private void deletecontact(String id) {
        ApiRetrofit.getInstance().getApiService().deleteContact(SharedUtil.getString("userID"), getString(R.string.joinType), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ContactmeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                Toast.makeText(ContactmeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                // Unlike add, the list reloads after any answer, successful or not, so it matches
                // what the server holds.
                getcontact();
            }
        });
    }
}
