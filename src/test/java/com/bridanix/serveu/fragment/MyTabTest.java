/*
 * Robolectric tests for the third tab of MainActivity and the screens it opens: user details with
 * the invitation code, the head image flow, password change, feedback and about. Each test starts
 * the backend and empties FileProvider's static cache before running. The head image tests act as
 * the outside apps themselves. They answer the camera permission, send a picker result with a real
 * JPEG, write the crop output file, and then deliver the crop result. The upload is checked by
 * downloading the new head URL and comparing bytes. The login helper reuses the sign-in screen to
 * prove that a password change took effect.
 */
package com.bridanix.serveu.fragment;

import static com.bridanix.serveu.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.net.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.*;
import com.bridanix.serveu.bean.CommonData;
import com.luck.picture.lib.cameraView.CameraViewActivity;
import com.luck.picture.lib.config.PictureConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.BackendServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    ActivityController<MainActivity> mc;

    @Before public void up() throws Exception {
        start();
        // FileProvider keeps its per-authority path roots in this static map. Without clearing it,
        // an entry from an earlier test would point at that test's storage.
        java.lang.reflect.Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear(); // each test has its own external storage
    }
    @After public void down() { stop(); }

    Activity tab(String account) {
        // Tapping child 2 of main_indicator switches to the tab under test. settle lets the
        // fragment show before views are read.
        mc = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn(account)).getNextStartedActivity()).setup();
        ((ViewGroup) mc.get().findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        settle();
        return mc.get();
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> c) {
        from.findViewById(id).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }
    static void tap(Activity a, int id) { a.findViewById(id).performClick(); }
    static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }
    /**
     * Glide's target tag prints as text that contains "model=<url>,". Callers append the comma so
     * that a URL which is only a prefix of another does not match.
     */
    static String glide(Activity a, int id) { return String.valueOf(a.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)); }
    static void awaitToast(String t) { await(() -> t.equals(getTextOfLatestToast())); }

    static File ext(String n) { return new File(android.os.Environment.getExternalStorageDirectory(), n); }

    static File jpeg(File f) throws Exception {
        // Writes a real 8x8 JPEG, so the file exists and has bytes to compare after the upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test // job 1
    public void myTabShowsUserAndOpensItsScreens() {
        Activity m = tab("staff");
        assertEquals("王立", text(m, R.id.my_nickName));
        assertEquals("13800000001", text(m, R.id.my_telphone));
        assertTrue(glide(m, R.id.my_heard_iv).contains("model=" + CommonData.getUser().getHeadimg() + ","));
        assertEquals(View.VISIBLE, shown(m, R.id.my_invitation_code_layout));
        assertTrue(text(m, R.id.my_invitation_code).contains("SU2026"));
        // Copying puts the code as plain text in the first clip item.
        tap(m, R.id.my_invitation_code_copy);
        ClipboardManager cm = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SU2026", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.VISIBLE, shown(m, R.id.my_coupon_layout));
        open(m, R.id.my_coupon, CouponActivity.class);
        open(m, R.id.my_pass, UserChangePasswordActivity.class);
        open(m, R.id.my_notify, NotifyListActivity.class);
        open(m, R.id.my_feedback, FeedbackActivity.class);
        open(m, R.id.my_user_msg_layout, UserMsgActivity.class);
        open(m, R.id.my_about, AboutActivity.class);
    }

    /**
     * The engineer account has no invitation code and lacks the coupon permission, so both rows
     * stay hidden.
     */
    @Test // rows follow the code and the coupon permission
    public void myTabHidesCodeAndCouponRowsWithout() {
        Activity m = tab("engineer");
        assertEquals("李强", text(m, R.id.my_nickName));
        assertEquals(View.GONE, shown(m, R.id.my_invitation_code_layout));
        assertEquals(View.GONE, shown(m, R.id.my_coupon_layout));
    }

    @Test // job 2
    public void headImageIsPickedCroppedUploadedAndShown() throws Exception {
        Activity m = tab("staff");
        Activity u = open(m, R.id.my_user_msg_layout, UserMsgActivity.class);
        assertEquals("王立", text(u, R.id.user_msg_name));
        assertEquals("staff", text(u, R.id.user_msg_user));
        assertFalse(text(u, R.id.user_msg_company).isEmpty());
        assertEquals("13800000001", text(u, R.id.user_msg_telephone));
        tap(u, R.id.user_msg_head_iv);
        settle();
        // The first tap asks for CAMERA before anything else is opened.
        assertEquals(Manifest.permission.CAMERA, shadowOf(u).getLastRequestedPermission().requestedPermissions[0]);
        answer(u, false);
        // After a denial, the next started-for-result intent is a permission request, not the
        // picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(u).getNextStartedActivityForResult().intent.getAction());
        IntentForResult crop = pickAndCrop(u, jpeg(ext("pick.jpg")), true);
        File out = ext("serveu-crop.jpg");
        // The crop is told to write its output to serveu-crop.jpg in external storage.
        assertEquals(Uri.fromFile(out), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        String old = CommonData.getUser().getHeadimg();
        // No crop app runs, so the test writes the output file itself before delivering the
        // result, and keeps its bytes to compare with the upload.
        byte[] data = Files.readAllBytes(jpeg(out).toPath());
        shadowOf(u).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs in the background, so the test polls until the cached user's head URL
        // differs from the old one.
        await(() -> !old.equals(CommonData.getUser().getHeadimg()));
        String head = CommonData.getUser().getHeadimg();
        assertTrue(head.startsWith(server.url() + "/files/"));
        assertArrayEquals(data, new URL(head).openStream().readAllBytes());
        assertEquals("修改成功", getTextOfLatestToast());
        assertTrue(glide(u, R.id.user_msg_head_iv).contains("model=" + head + ","));
        // Pausing and resuming MainActivity makes the tab reload, so it must now request the new
        // head URL.
        mc.pause().resume();
        assertTrue(glide(m, R.id.my_heard_iv).contains("model=" + head + ","));
    }

    /**
     * Drives a tap on the head image through the picker and returns the crop request. firstUse
     * grants the camera permission; leave it false once the permission is granted, or no
     * permission request is waiting.
     */
    IntentForResult pickAndCrop(Activity u, File pick, boolean firstUse) {
        tap(u, R.id.user_msg_head_iv);
        settle();
        if (firstUse) {
            answer(u, true);
        }
        IntentForResult p = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(CameraViewActivity.class.getName(), p.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, p.requestCode);
        // The fake picker result gives the file both as a "path" extra and as the data URI with a
        // JPEG type.
        Intent d = new Intent().putExtra("path", pick.getPath()).setDataAndType(Uri.parse(pick.getPath()), "image/jpeg");
        shadowOf(u).receiveResult(p.intent, Activity.RESULT_OK, d);
        IntentForResult c = shadowOf(u).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", c.intent.getAction());
        // The crop request must use this exact code, or the activity's result handling would not
        // match it.
        assertEquals(0x1f9, c.requestCode);
        return c;
    }

    @Test // each failed step of the head image shows its message
    public void headImageFailuresShowTheirMessages() throws Exception {
        Activity u = open(tab("staff"), R.id.my_user_msg_layout, UserMsgActivity.class);
        File pick = jpeg(ext("pick.jpg"));
        // The crop output is created up front because this test never writes it after picking.
        jpeg(ext("serveu-crop.jpg"));
        IntentForResult crop = pickAndCrop(u, pick, true);
        shadowOf(u).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals("裁剪图片失败", getTextOfLatestToast());
        // The permission is already granted, so the next tap goes straight to the picker, and
        // cancelling it is checked here.
        tap(u, R.id.user_msg_head_iv);
        settle();
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("图片获取失败", getTextOfLatestToast());
        String old = CommonData.getUser().getHeadimg();
        // A restarted backend does not know the earlier sign-in, so the upload gets the sign-in
        // message and the head URL stays unchanged.
        server.stop();
        server = BackendServer.start();
        System.setProperty("serveu.server", server.url());
        shadowOf(u).receiveResult(pickAndCrop(u, pick, false).intent, Activity.RESULT_OK, new Intent());
        awaitToast("请先登录");
        assertEquals(old, CommonData.getUser().getHeadimg());
        shadowOf(u).clearNextStartedActivities();
        // Offline, the tap shows the network message at once and starts no picker.
        shadowOf((ConnectivityManager) u.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(u, R.id.user_msg_head_iv);
        assertEquals("当前网络不可用,请检查网络是否连接!", getTextOfLatestToast());
        assertNull(shadowOf(u).getNextStartedActivityForResult());
    }

    /**
     * Signs in as staff with "remember password" ticked and returns without waiting; callers poll
     * for the toast or the cached user.
     */
    Activity login(String pass) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.login_name, "staff");
        type(l, R.id.login_pass, pass);
        ((CheckBox) l.findViewById(R.id.login_remain_pass)).setChecked(true);
        tap(l, R.id.login_login);
        return l;
    }

    @Test // job 3
    public void passwordChangeTakesEffect() {
        Activity p = open(tab("staff"), R.id.my_pass, UserChangePasswordActivity.class);
        type(p, R.id.change_pass_old, "123456");
        type(p, R.id.change_pass_new, "abc789");
        type(p, R.id.change_pass_again, "abc789");
        tap(p, R.id.change_pass_sure);
        awaitToast("密码修改成功");
        assertTrue(p.isFinishing());
        // Clearing the cached user means the later wait for a non-null user can only pass through
        // the second login.
        CommonData.setUserAll(null);
        login("123456");
        awaitToast("账号或密码错误");
        assertNull(CommonData.getUserAll());
        login("abc789");
        await(() -> CommonData.getUserAll() != null);
    }

    @Test // empty and mismatched fields, wrong old password
    public void passwordChangeRefusals() {
        Activity p = open(tab("staff"), R.id.my_pass, UserChangePasswordActivity.class);
        // Each case holds old, new and repeat values plus the expected toast. The checks run in
        // that order: old first, then new, then the repeat, then the match.
        String[][] cases = {{"", "a1", "a1", "请输入原密码"}, {"123456", "", "a1", "请输入新密码"},
                {"123456", "a1", "", "请再次输入新密码"}, {"123456", "a1", "a2", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            type(p, R.id.change_pass_old, c[0]);
            type(p, R.id.change_pass_new, c[1]);
            type(p, R.id.change_pass_again, c[2]);
            tap(p, R.id.change_pass_sure);
            settle();
            assertEquals(c[3], getTextOfLatestToast());
        }
        // The new field still holds "a1" from the last case, so all three fields are filled and
        // only the old password is wrong.
        type(p, R.id.change_pass_old, "654321");
        type(p, R.id.change_pass_again, "a1");
        tap(p, R.id.change_pass_sure);
        awaitToast("原密码错误");
        assertFalse(p.isFinishing());
    }

    @Test // job 4
    public void feedbackIsSent() {
        Activity f = open(tab("staff"), R.id.my_feedback, FeedbackActivity.class);
        type(f, R.id.feedback_content, "空调漏水");
        // The counter shows the character count out of 100. The 4 here is four Chinese characters.
        assertEquals("4/100", text(f, R.id.feedback_content_num));
        tap(f, R.id.feedback_sure);
        awaitToast("意见反馈提交成功！");
        assertTrue(f.isFinishing());
    }

    @Test // empty and over-long feedback refused
    public void feedbackRefusals() {
        Activity f = open(tab("staff"), R.id.my_feedback, FeedbackActivity.class);
        tap(f, R.id.feedback_sure);
        assertEquals("请输入问题描述", getTextOfLatestToast());
        // Builds 101 identical characters. The counter shows 101/100, so typing is not cut off and
        // the limit is checked only on submit.
        type(f, R.id.feedback_content, new String(new char[101]).replace('\0', '字'));
        assertEquals("101/100", text(f, R.id.feedback_content_num));
        tap(f, R.id.feedback_sure);
        settle();
        assertEquals("问题描述不能超过100字", getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test // job 5
    public void aboutShowsNameAndVersion() {
        Activity a = open(tab("staff"), R.id.my_about, AboutActivity.class);
        assertEquals("ServeU", text(a, R.id.about_name));
        assertTrue(text(a, R.id.about_version).endsWith("1.0"));
    }
}
