/*
 * Signs a user in with phone and password, then loads the shop list before opening the main
 * screen. onCreate builds the views, fills the fields with saved credentials and shows the logo,
 * reloading it after a public branding fetch. A submit tap runs logon, which posts to user/login.
 * On code 1 it stores the login data and credentials and sets the token as a global header, then
 * calls fetchShopData. That method posts to shop/list, stores the result and starts MainActivity.
 * Each network callback posts its work through runOnUiThread before touching views or showing
 * toasts.
 */
package com.lanvavia.uhmsco.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.LoginBase;
import com.lanvavia.uhmsco.bean.ShopDataBean;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.util.AppReleaseDialog;
import com.lanvavia.uhmsco.utils.LocaleContextUtils;
import com.lanvavia.uhmsco.utils.ScreenAdaptUtil;
import com.lanvavia.uhmsco.utils.ShopBrandingHelper;
import com.lanvavia.uhmsco.utils.ShopLogoHelper;
import com.lanvavia.uhmsco.utils.SystemBarUtils;
import com.lanvavia.uhmsco.utils.UserUtils;
import com.lanvavia.uhmsco.utils.Utilis;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity {
    private ImageView ivLogo;
    private EditText etUserName;
    private EditText etUserPwd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Screen adaptation is applied to the incoming context before that context is wrapped, so
        // both the adaptation and the locale wrapper act on the base context the activity
        // receives.
        ScreenAdaptUtil.adapt(newBase);
        super.attachBaseContext(LocaleContextUtils.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The header gets a top inset equal to the status bar height, so its content is not drawn
        // under the status bar.
        SystemBarUtils.applyStatusBarTopInset(findViewById(R.id.main_header));
        initView();
        // Runs after initView because the logo loader needs ivLogo to be assigned.
        loadBrandingLogo();
    }


    public void initView() {
        ivLogo = findViewById(R.id.ivLogo);
        etUserName = findViewById(R.id.login_phone);
        etUserPwd = findViewById(R.id.login_password);
        // These values are the ones logon saves after a successful login, so a returning user
        // finds both fields already filled.
        etUserName.setText(UserUtils.getInstance().getLoginPhone());
        etUserPwd.setText(UserUtils.getInstance().getLoginPassword());
        findViewById(R.id.login_submit).setOnClickListener(view -> {
            // Trimming is used only for the emptiness check; logon sends the untrimmed text, so a
            // value such as " 123 " goes to the server with its spaces.
            if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                Toast.makeText(LoginActivity.this, getString(R.string.usr), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(etUserPwd.getText().toString().trim())) {
                Toast.makeText(LoginActivity.this, getString(R.string.pwd), Toast.LENGTH_SHORT).show();
            } else {
                // When Utilis.isFastClick reports a rapid repeat tap, the tap is dropped and no
                // further login request is sent.
                if (Utilis.isFastClick()) {
                    return;
                }
                logon();
            }
        });

        TextView btnAppUpdate = findViewById(R.id.btnAppUpdate);
        // The update button is optional, and its listener is only attached when the layout
        // contains it.
        if (btnAppUpdate != null) {
            btnAppUpdate.setOnClickListener(view -> {
                if (Utilis.isFastClick()) {
                    return;
                }
                AppReleaseDialog.show(LoginActivity.this);
            });
        }
    }

    private void loadBrandingLogo() {
        // Shows whatever logo is already cached right away, then loads it again once
        // fetchPublicBranding calls back, moving that work onto the UI thread.
        ShopLogoHelper.loadIntoLoginHero(this, ivLogo);
        ShopBrandingHelper.fetchPublicBranding(this, () -> runOnUiThread(() ->
                ShopLogoHelper.loadIntoLoginHero(LoginActivity.this, ivLogo)));
    }

    public void logon() {
        Map<String, String> map = new HashMap<>();
        map.put("username", etUserName.getText().toString());
        map.put("password", etUserPwd.getText().toString());
        // The activity itself is passed along with the form fields, which carry the raw username
        // and password text.
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "user/login", map, this, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String json) {

                // The response carries the session token, so only its size is logged
                Log.i("ttt", "响应数据:" + json.length());
                runOnUiThread(() -> {
                    // An empty body ends handling here with a message, so neither JSON parser sees
                    // it.
                    if (json.isEmpty()) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_empty_response), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The logo is read in a separate org.json pass whose exceptions are swallowed,
                    // so a missing or malformed logo path never stops the Gson parse below.
                    try {
                        JSONObject root = new JSONObject(json);
                        if (root.optInt("code") == 1) {
                            JSONObject data = root.optJSONObject("data");
                            if (data != null) {
                                JSONObject userinfo = data.optJSONObject("userinfo");
                                if (userinfo != null) {
                                    String logo = userinfo.optString("logo");
                                    // Only a non-empty logo URL is cached, after which the hero
                                    // image is reloaded from that cache.
                                    if (!TextUtils.isEmpty(logo)) {
                                        ShopLogoHelper.cacheUrl(LoginActivity.this, logo);
                                        ShopLogoHelper.loadIntoLoginHero(LoginActivity.this, ivLogo);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    Gson gson = new Gson();
                    LoginBase loginBase;
                    try {
                        // A JsonParseException shows a response error and stops; a null result
                        // skips everything below with no message.
                        loginBase = gson.fromJson(json, LoginBase.class);
                    } catch (JsonParseException e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.checkout_response_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (loginBase != null) {
                        if (loginBase.getCode() == 1) {
                            UserUtils.getInstance().setLoginBase(LoginActivity.this, loginBase);
                            // Any stored groupon goods JSON is cleared, so data from an earlier
                            // session does not carry over to this login.
                            UserUtils.getInstance().setGrouponGoodsBeanJson(LoginActivity.this, "");
                            UserUtils.getInstance().setLoginPassword(LoginActivity.this, etUserPwd.getText().toString());
                            UserUtils.getInstance().setLoginPhone(LoginActivity.this, etUserName.getText().toString());
                            //更新请求头
                            Map<String, String> headers = new HashMap<>();
                            // Reads the token back from the login base just stored, so this line
                            // depends on the setLoginBase call above running first.
                            headers.put("token", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getToken());
                            OkHttpUtil.setGlobalHeaders(headers);
                            // fetchShopData takes the mobile number from the stored login base, so
                            // it must run only after setLoginBase.
                            fetchShopData();
                            Toast.makeText(LoginActivity.this, loginBase.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, loginBase.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                // 处理请求失败
                runOnUiThread(() -> {
                    // Every IOException is reported as no network, whatever its actual cause.
                    Toast.makeText(LoginActivity.this, getString(R.string.no_network_detected), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void fetchShopData() {
        Map<String, String> map = new HashMap<>();
        // page "1" and strip "50" are fixed values, so a single request is made whatever the
        // number of shops.
        map.put("mobile", UserUtils.getInstance().getLoginBase().getData().getUserinfo().getMobile());
        map.put("page", "1");
        map.put("strip", "50");
        OkHttpUtil.postFormAsync(POSApiSerview.POS_URL + "shop/list", map, this, new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(String json) {
                // 处理请求成功的响应
                Log.i("ttt", json);
                runOnUiThread(() -> {
                    if (json.isEmpty()) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_empty_response), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Gson gson = new Gson();
                    ShopDataBean shopDataBean;
                    try {
                        shopDataBean = gson.fromJson(json, ShopDataBean.class);
                    } catch (JsonParseException e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.checkout_response_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only code 1 moves on. The shop data is stored and branding refreshed before
                    // MainActivity starts, and finish removes this screen so Back cannot return to
                    // it.
                    if (shopDataBean.getCode() == 1) {
                        UserUtils.getInstance().setShopDataBean(LoginActivity.this, shopDataBean);
                        ShopBrandingHelper.refresh(LoginActivity.this);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, shopDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                // 处理请求失败
                runOnUiThread(() -> {
                    // The exception message is put into the string resource, so the user sees the
                    // underlying error text.
                    Toast.makeText(LoginActivity.this, getString(R.string.login_fetch_shop_failed, e.getMessage()), Toast.LENGTH_LONG).show();

                });
            }
        });
    }


    @Override
    public void onBackPressed() {

        // finishAffinity closes every activity in this task, and System.exit then ends the
        // process, so Back on this screen quits the app.
        finishAffinity();
        System.exit(0);
    }


}
