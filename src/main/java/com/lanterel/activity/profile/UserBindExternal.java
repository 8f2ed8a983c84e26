/*
 * A screen that lists and manages QQ, WeChat and Weibo account bindings. loadBindings fetches
 * "user_external", and BoundAccountsCallback handles the reply. A click on a row whose tag is a
 * record id asks for confirmation and then unbinds it through "user_external_del". Any other click
 * starts that platform's login, and the result is passed to bindExternal ("external_login")
 * through the listeners. The WeChat login runs in two stages: loginWechat sends the request, and
 * onResume later exchanges the code found in AppState through WechatBindTask.
 */
package com.lanterel.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserBindExternal extends BaseActivity {
    private View bindQq;
    private View bindWechat;
    private View bindWeibo;
    private TextView qqStatus;
    private TextView wechatStatus;
    private TextView weiboStatus;
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Both lists are filled in initViews in the order QQ, WeChat, Weibo, which matches the order
     * of platforms, so a single index refers to the same platform in all three.
     */
    List statusViews = new ArrayList();
    List bindViews = new ArrayList();
    String platforms[] = {
        "qqzone", "wechat", "sina"
    };
	/**
	 * The URL ends with "code=", so appending an authorization code gives the full token request.
	 */
	String wechatTokenUrl =
		"https://api.weixin.qq.com/sns/oauth2/access_token?appid=WECHAT_APP_ID&secret=WECHAT_APP_SECRET&grant_type=authorization_code&code=";
    /**
     * Static, holding the state value sent with the latest WeChat request.
     */
    public static String wxState;
    private WeiboAuth weiboAuth;
    private SsoHandler weiboSsoHandler;
    /**
     * The QQ and Weibo listeners are created once per activity and reused by every login attempt.
     */
    private IUiListener tencentListener = new QqBindListener(this);
    private WeiboAuthListener weiboListener = new WeiboBindListener(this);

	private void initViews() {
        // The Weibo auth settings are built here, before loginWeibo can create an SsoHandler from
        // them.
        weiboAuth = new WeiboAuth(this, "WEIBO_APP_KEY", "http://safe.service.example/sina/callback", 
                "email");
        qqStatus = (TextView)findViewById(R.id.qq_bind_status);
        wechatStatus = (TextView)findViewById(R.id.wechat_bind_status);
        weiboStatus = (TextView)findViewById(R.id.weibo_bind_status);
        bindQq = findViewById(R.id.bind_qq);
        bindWechat = findViewById(R.id.bind_wechat);
        bindWeibo = findViewById(R.id.bind_weibo);
        statusViews.add(qqStatus);
        statusViews.add(wechatStatus);
        statusViews.add(weiboStatus);
        bindViews.add(bindQq);
        bindViews.add(bindWechat);
        bindViews.add(bindWeibo);
    }
	
    /**
     * The coordinates are computed but not sent; only the external type and token go to
     * "external_login".
     */
    final void bindExternal(String externalType, String externalToken) {
        String lat = "";
        String lng = "";
        if (IndexActivity.mapCenter != null) {
            lat = String.valueOf(IndexActivity.mapCenter.getLatitude());
            lng = String.valueOf(IndexActivity.mapCenter.getLongitude());
        }
        HttpUtil.callApi(this, false, new BindResultCallback(this), 
                "external_login", externalType, externalToken);
    }

    final void loadBindings() {
        HttpUtil.callApi(this, true, new BoundAccountsCallback(this), 
                "user_external");
    }

    final void unbind(String recordId) {
        HttpUtil.callApi(this, false, new BindRefreshCallback(this), 
                "user_external_del", recordId);
    }

    private void loginQq() {
        // The Tencent instance is created on the first QQ login and reused after that.
        if (tencent == null)
            tencent = Tencent.createInstance("QQ_APP_ID", this);
        tencent.login(this, "get_user_info", tencentListener);
    }

    private void exchangeWechatCode(String code) {
        new WechatBindTask(this, code).execute(new Void[0]);
    }

    private void loginWechat() {
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        wxApi.registerApp("WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        Random random;
        // The state is a SecureRandom int written in decimal, for example -12345 becomes "-12345".
        // It is saved in wxState and also sent as req.state.
        random = new SecureRandom();
        wxState = (new StringBuilder()).append(random.nextInt()).toString();
        req.state = wxState;
        wxApi.sendReq(req);
    }

    private void loginWeibo() {
        weiboSsoHandler = new SsoHandler(this, weiboAuth);
        weiboSsoHandler.authorize(weiboListener);
    }
    
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped before the Weibo handler sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The handler exists only after loginWeibo has run, so results that come back before any
        // Weibo login are ignored.
        if (null != weiboSsoHandler) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // A tag that is neither null nor "-1" is treated as a bound record id and passed to the
        // unbind confirmation. Otherwise the click starts that row's login.
        if (tag != null && !tag.equals("-1")) {
            ConfirmAlertDialog dialog = 
                    new ConfirmAlertDialog(this);
            dialog.setMessage(getString(R.string.is_unbind));
            dialog.setOkListener(new UnbindConfirmListener(this, tag));
            dialog.setShowCancel(true);
            dialog.show();
        } else {
            switch (view.getId()) {
            case R.id.bind_wechat:
                loginWechat();
                break;

            case R.id.bind_qq:
                loginQq();
                break;

            case R.id.bind_weibo:
                loginWeibo();
                break;

            case R.id.btn_back:
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_external);
        ((TextView)findViewById(R.id.title_name)).setText(R.string.user_bind_external);
        initViews();
        // Bindings are fetched once at creation. Binding and unbinding go through their own
        // callbacks.
        loadBindings();
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared after the exchange starts, so each code is exchanged only once, even
        // across several resumes.
        if (AppState.wxCodeReady && AppState.wxCode != null) {
            exchangeWechatCode(AppState.wxCode);
            AppState.wxCodeReady = false;
        }
    }
}
