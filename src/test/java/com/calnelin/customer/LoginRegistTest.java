/*
 * Robolectric tests for registration, phone-and-password login, and WeChat login followed by
 * binding a phone, all run against the AppTestCase server. The server supplies the SMS codes and
 * member records that the tests read back. Each successful path ends in assertLoggedIn, which
 * checks the member id, phone and IM token stored in SPUtils, the IM connection, and the JPush
 * alias and tags. One test checks that the field checks fail in order without any server request.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/** J2 register, J3 log in, J4 WeChat login and bind; and the field checks they rest on. */
public class LoginRegistTest extends AppTestCase {

    /**
     * This phone is not among the seeded members, so registering or binding with it creates a new
     * member.
     */
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void registerFromLoginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_regist);
        RegistActivity regist = openNext(RegistActivity.class);

        type(regist, R.id.et_phone, NEW_PHONE);
        // After a code is sent, tv_code is disabled and shows a seconds countdown. It is
        // re-enabled with its original text once 60 seconds of looper time pass.
        click(regist, R.id.tv_code);
        waitForToast("验证码发送成功");
        String code = server.lastSmsCode(NEW_PHONE);
        TextView getCode = regist.findViewById(R.id.tv_code);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("发送验证码", getCode.getText().toString());

        click(regist, R.id.tv_agreement);
        Intent agreement = nextStarted(WebActivity.class);
        assertEquals("file:///android_asset/protocol.html", agreement.getStringExtra(WebActivity.EXTRA_URL));
        WebActivity web = launch(WebActivity.class, agreement);
        assertEquals("用户注册协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/protocol.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // A digit put in front of the real code makes it wrong, so the server rejects the
        // registration.
        type(regist, R.id.et_code, "1" + code);
        type(regist, R.id.et_pwd, "abc123");
        click(regist, R.id.btn_regist);
        waitForToast("验证码错误");

        type(regist, R.id.et_code, code);
        click(regist, R.id.btn_regist);
        waitForToast("注册成功");
        // A successful registration closes the screen and leaves the new member logged in.
        assertTrue(regist.isFinishing());
        String id = server.memberId(NEW_PHONE);
        assertLoggedIn(id, NEW_PHONE);
    }

    /**
     * The checks run in this order: phone, code, password, agreement. One click on tv_check makes
     * the agreement unaccepted, so it starts out accepted.
     */
    @Test
    public void registerAndLoginFieldChecksInOrder() {
        RegistActivity regist = launch(RegistActivity.class);
        click(regist, R.id.tv_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        click(regist, R.id.btn_regist);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_phone, NEW_PHONE);
        click(regist, R.id.btn_regist);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_code, "123456");
        click(regist, R.id.btn_regist);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_pwd, "abc123");
        click(regist, R.id.tv_check);
        click(regist, R.id.btn_regist);
        assertEquals("请阅读并同意《用户注册协议》", ShadowToast.getTextOfLatestToast());

        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号/用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, SEED_PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No request reached the server, so every check here happens on the device.
        assertEquals(Collections.emptyList(), server.requests());
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = launch(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.et_pwd);
        // Each tap of the eye toggles the password between shown and hidden.
        click(login, R.id.img_eye);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.img_eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.et_phone, SEED_PHONE);
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password leaves the login screen open.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, SEED_PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertLoggedIn(server.memberId(SEED_PHONE), SEED_PHONE);
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInDirectly() {
        // MainActivity is launched first so its chat entry can be tried once the bind is done.
        MainActivity main = launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_weixin);
        // The WeChat login answers asynchronously. Because no member has this WeChat id yet, it
        // leads to BindActivity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        BindActivity bind = openNext(BindActivity.class);

        type(bind, R.id.et_phone, NEW_PHONE);
        click(bind, R.id.tv_code);
        waitForToast("验证码发送成功");
        type(bind, R.id.et_code, server.lastSmsCode(NEW_PHONE));
        type(bind, R.id.et_pwd, "abc123");
        click(bind, R.id.btn_regist);
        waitUntil(bind::isFinishing);
        // The new member carries the WeChat openid, name and avatar URL, and its id is the one
        // stored on the device.
        JsonObject member = server.member(NEW_PHONE);
        assertEquals("wx-openid-0001", member.get("wxOpenid").getAsString());
        assertEquals("微信用户", member.get("name").getAsString());
        assertEquals("http://service.example/img/wx.png", member.get("headerUrl").getAsString());
        assertEquals(member.get("id").getAsString(), SPUtils.getInstance().readMemberId());
        tab(main, 1);
        click(main, R.id.tv_conversation);
        // The member logged in by binding can open the chat at once.
        assertEquals(ConversationActivity.class.getName(), resolve(shadowOf(app).getNextStartedActivity()));

        // The WeChat id is now bound, so a second WeChat login logs in directly without binding.
        click(login, R.id.tv_login_weixin);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertLoggedIn(member.get("id").getAsString(), NEW_PHONE);
    }

    /**
     * Login state lives in several places: SPUtils, the IM connection and the JPush alias and
     * tags. The id must not be empty, so that matching blanks cannot pass these checks.
     */
    private void assertLoggedIn(String id, String phone) {
        assertNotEquals("", id);
        assertEquals(id, SPUtils.getInstance().readMemberId());
        assertEquals(phone, SPUtils.getInstance().readPhone());
        assertEquals("stub-ry-token-" + id, SPUtils.getInstance().readRongCloudToken());
        waitUntil(() -> ((CarCustomerApplication) app).isRyLoginSuccess());
        assertEquals("stub-ry-token-" + id, RongIM.getConnectedToken());
        assertEquals("member" + id, JPushInterface.getAlias());
        assertEquals(Collections.singleton("member"), JPushInterface.getTags());
    }

}
