/*
 * Robolectric journeys over the account screens against the per-test stub server: resetting and
 * changing the password, the settings screen's version, cache size and logout, and the mine tab's
 * member data, entries, name edit and avatar upload. Screens are driven through AppTestCase
 * helpers that idle the main looper after each tap. Each test checks both what the screens show
 * and what the server stored. Results between screens are handed back by hand with receiveResult.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/** J5 password, J6 settings, J7 the mine tab. */
public class AccountSettingsTest extends AppTestCase {

    /**
     * Goes through the login screen rather than loginAsSeedMember, because the reset starts there
     * and the test logs in again afterwards.
     */
    @Test
    public void forgotPasswordResetsIt() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forgetPwd);
        ForgetPwdActivity forget = openNext(ForgetPwdActivity.class);
        assertEquals("找回密码", text(forget, R.id.tv_title));
        type(forget, R.id.et_phone, SEED_PHONE);
        sendCodeAndCommit(forget, "654321");
        // The reset screen finishes only after the server accepts, so the toast is awaited before
        // checking isFinishing.
        waitForToast("找回密码成功");
        assertTrue(forget.isFinishing());

        // The same LoginActivity instance is reused. The old seed password must now fail and the
        // new one succeed, which shows the server really changed it.
        type(login, R.id.et_phone, SEED_PHONE);
        type(login, R.id.et_pwd, SEED_PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("登录成功");
    }

    @Test
    public void changePasswordFromSettings() {
        loginAsSeedMember();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_editpwd);
        ForgetPwdActivity edit = openNext(ForgetPwdActivity.class);
        assertEquals("修改密码", text(edit, R.id.tv_title));
        // The phone is filled in from the number that loginAsSeedMember stored, not typed by the
        // user.
        assertEquals(SEED_PHONE, text(edit, R.id.et_phone));
        sendCodeAndCommit(edit, "654321");
        waitForToast("修改密码成功");
        // The server is expected to store this fixed string for the new password, not the typed
        // text.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", server.member(SEED_PHONE).get("password").getAsString());
    }

    @Test
    public void settingsShowVersionAndCacheAndLogOut() throws Exception {
        loginAsSeedMember();
        // A saved token makes the main screen connect to RongIM with it, which is checked once the
        // mine tab has loaded.
        SPUtils.getInstance().saveRongCloudToken("stub-ry-token-1");
        // The controller is kept so the main screen can be paused and resumed after logout.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        View mine = openMineTab(main);
        waitUntil(() -> "张明".equals(text(mine, R.id.tv_name)));
        assertEquals("stub-ry-token-1", RongIM.getConnectedToken());

        // 2048 bytes written into the image loader's disk cache make the shown cache size
        // something other than 0B.
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached-image"))) {
            out.write(new byte[2048]);
        }
        mine.findViewById(R.id.img_setting).performClick();
        SettingActivity setting = openNext(SettingActivity.class);
        assertEquals("1.0", text(setting, R.id.tv_version));
        assertNotEquals("0B", text(setting, R.id.tv_cache));
        // The shown text must match the utility's own formatting of the size, so the test does not
        // depend on the exact unit text.
        assertEquals(ImageLoadUtils.getInstance().getCacheSize(), text(setting, R.id.tv_cache));
        click(setting, R.id.ll_clearCache);
        assertEquals("0B", text(setting, R.id.tv_cache));
        assertFalse(new File(cacheDir, "cached-image").exists());
        // Opening settings again must read the size anew and still show 0B. Later steps keep using
        // the first settings instance.
        setting.finish();
        mine.findViewById(R.id.img_setting).performClick();
        assertEquals("0B", text(openNext(SettingActivity.class), R.id.tv_cache));

        // Toggling the switch must not send any request, so the server's request count stays the
        // same.
        int requests = server.requests().size();
        click(setting, R.id.switchBtn);
        assertEquals(requests, server.requests().size());

        click(setting, R.id.tv_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录?", text(dialog.findViewById(R.id.customDl_msg)));
        // Confirming logout must clear every stored login field, drop the RongIM token, set the
        // push alias to nologin, open the login screen and close settings.
        dialog.findViewById(R.id.customDl_sure).performClick();
        assertEquals("", SPUtils.getInstance().readMemberId());
        assertEquals("", SPUtils.getInstance().readPhone());
        assertEquals("", SPUtils.getInstance().readwxOpenid());
        assertEquals("", SPUtils.getInstance().readheaderUrl());
        assertEquals(null, RongIM.getConnectedToken());
        assertEquals("nologin", JPushInterface.getAlias());
        nextStarted(LoginActivity.class);
        assertTrue(setting.isFinishing());

        // After logout, resuming the main screen must send it back to the home tab.
        mainController.pause().resume();
        waitUntil(() -> MainActivity.TAB_HOME.equals(main.mCurrentTab));
    }

    @Test
    public void mineTabShowsMemberAndEditsName() {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        View mine = openMineTab(main);
        // The times line and the name come from server answers, so the test waits until both are
        // filled.
        waitUntil(() -> text(mine, R.id.tv_times).length() > 0 && text(mine, R.id.tv_name).length() > 0);
        assertEquals("张明", text(mine, R.id.tv_name));
        assertEquals("120", text(mine, R.id.tv_jifen));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_vip).getVisibility());
        assertEquals("剩余洗车：8 | 剩余保养：2", text(mine, R.id.tv_times));

        // The two arrays run in parallel: tapping entries[i] must start opens[i]. nextStarted
        // takes each started intent in turn, so the order matters.
        int[] entries = {R.id.tv_order, R.id.tv_scan, R.id.tv_invite, R.id.tv_couponse, R.id.tv_car,
                R.id.img_message, R.id.tv_contact, R.id.img_setting};
        Class<?>[] opens = {OrderActivity.class, CaptureActivity.class, InviteActivity.class, CouponsActivity.class,
                MyCarActivity.class, MessageActivity.class, ContactActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            nextStarted(opens[i]);
        }
        mine.findViewById(R.id.tv_account).performClick();
        // The balance is passed to the account screen as a string extra, not a number.
        assertEquals("268.50", nextStarted(AccountActivity.class).getStringExtra("EXTRA_BALANCE"));

        mine.findViewById(R.id.img_edit).performClick();
        Intent request = nextStarted(EditNameActivity.class);
        // The edit screen is built from the intent the mine tab sent, so its result can be matched
        // to that request later.
        EditNameActivity edit = launch(EditNameActivity.class, request);
        assertEquals("张明", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "张 明");
        click(edit, R.id.tv_commit);
        // The toast is read right after the click with no waiting, so a name with a space must be
        // rejected before any request is sent.
        assertEquals("用户名不符合规范", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "张明Car2");
        click(edit, R.id.tv_commit);
        waitUntil(edit::isFinishing);
        assertEquals("张明Car2", server.member(SEED_PHONE).get("name").getAsString());
        // Handing the edit screen's result back must update the shown name at once, without
        // another load.
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("张明Car2", text(mine, R.id.tv_name));
    }

    @Test
    public void mineTabAvatarIsCroppedUploadedAndSet() throws Exception {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        View mine = openMineTab(main);
        mine.findViewById(R.id.img_header).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("选择照片", text(dialog.findViewById(R.id.customDl_title)));
        ListView list = dialog.findViewById(R.id.customDl_listView);
        assertEquals("拍照", text(list.getAdapter().getView(0, null, list).findViewById(R.id.itemCustomDl_tv)));
        // Item 1 is the gallery choice, since item 0 is 拍照. The pick intent has no component, so
        // it is read straight from the app rather than through nextStarted.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = new File(app.getCacheDir(), "picked.png");
        // A 600×400 picture is written to disk and returned as the picked image, so the crop step
        // has a real file to read.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(UCropActivity.class);
        // Once set up, the crop screen has already finished with RESULT_OK, and its output file
        // can be read.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        File cropped = new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        assertEquals(320, ImageIO.read(cropped).getWidth()); // the avatar's size
        // Passing the crop result to the main screen starts the upload and the update of the
        // member's header URL.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // The seed member's URL ends in avatar1.png, so a change shows the new upload was saved.
        waitUntil(() -> !server.member(SEED_PHONE).get("headerUrl").getAsString().endsWith("avatar1.png"));
        String url = server.member(SEED_PHONE).get("headerUrl").getAsString();
        // The new URL must point at a file the server received through the upload endpoint.
        assertNotNull(server.upload(url));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/upload/uploadImage.do")));
    }


    /**
     * Sends a code, reads the server's last SMS code for the seed phone, types it with the new
     * password and commits. The caller waits for the result toast.
     */
    private void sendCodeAndCommit(Activity activity, String newPassword) {
        click(activity, R.id.tv_code);
        waitForToast("验证码发送成功");
        type(activity, R.id.et_code, server.lastSmsCode(SEED_PHONE));
        type(activity, R.id.et_pwd, newPassword);
        click(activity, R.id.btn_commit);
    }




}
