/*
 * Robolectric tests that drive the repair-report flow from sign-in through the add form and its
 * child screens to the submitted order. add() builds MainActivity from the sign-in screen's next
 * intent, stores it in mc and m, and opens RepairAddActivity. Each child screen is reached the
 * same way: open() pops the parent's next started intent and builds that activity, and back()
 * feeds the child's result code and intent to the parent. EXT is shared by all tests as the
 * external storage root, so files and folders a test changes there must be put back for later
 * tests.
 */
package com.bridanix.serveu.activity;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.bridanix.serveu.R.id.*;
import static com.bridanix.serveu.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.LocationBean;
import com.bridanix.serveu.utils.MediaRecorderHelper;
import com.google.gson.Gson;
import com.luck.picture.lib.cameraView.CameraViewActivity;

import java.io.*;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReportRepairTest {
    /**
     * Short aliases for view ids used many times; C1 holds the top-level categories and C2 the
     * second-level ones that change when a C1 row is clicked.
     */
    static final int C1 = repair_category_recyclerview, C2 = repair_category_recyclerview_2, NAME = item_repair_category_name,
            LOC = location_recyclerview, PLAY = describe_voice_play, IMG1 = repair_add_img_1;
    static final String P = "android.permission.";
    /**
     * The four permissions the form asks for together; up() grants them, and tests that check the
     * prompt deny them again.
     */
    static final String[] PERMS = {P + "CAMERA", P + "WRITE_EXTERNAL_STORAGE", P + "READ_EXTERNAL_STORAGE", P + "RECORD_AUDIO"};
    /**
     * Folder under the JVM temp dir that up() makes the external storage root; photos land in its
     * ServeU subfolder and sized() writes test files here.
     */
    static final File EXT = new File(System.getProperty("java.io.tmpdir"), "ext").getAbsoluteFile();
    /**
     * Kept by add() so the submit test can pause and resume MainActivity to reload its lists.
     */
    ActivityController<MainActivity> mc;
    MainActivity m;

    @Before
    public void up() {
        start();
        EXT.mkdirs();
        // The folder is created first so the path handed to ShadowEnvironment exists before any
        // activity writes to it.
        ShadowEnvironment.setExternalStorageDirectory(EXT.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Every file the shadowed MediaPlayer prepares reports a 5000 ms duration and no
        // preparation delay, so playback starts at once.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void down() {
        // The helper comes from getInstance and is shared across tests, so its listener and
        // playback are cleared before the next test's activity uses it.
        MediaRecorderHelper.getInstance().setOnMediaStatusListener(null);
        MediaRecorderHelper.getInstance().stopMediaPlay();
        stop();
    }

    /**
     * Pops the parent's oldest unread started intent, checks its target class and builds that
     * activity with the same intent so its extras arrive; setup() runs create, start and resume.
     * If nothing was started, i is null and the call throws.
     */
    static <T extends Activity> T open(Activity a, Class<T> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so the caller's assertions see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String tx(View v) {
        return ((TextView) v).getText().toString();
    }

    static String tx(Activity a, int id) {
        return tx(a.findViewById(id));
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static int res(Activity a, int id) {
        // Gives the resource id the ImageView's current drawable was created from, which is how
        // the tests tell icon states apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(Activity a, int rv) {
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    /**
     * Creates and binds a fresh holder for position i rather than reading laid-out children, so
     * any row is reachable; the click listeners set while binding work on the returned view. An id
     * of 0 returns the whole row.
     */
    static View row(Activity a, int rv, int i, int id) {
        RecyclerView r = a.findViewById(rv);
        RecyclerView.ViewHolder h = r.getAdapter().createViewHolder(r, 0);
        r.getAdapter().bindViewHolder(h, i);
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    static void back(Activity child, Activity parent) {
        // receiveResult matches the child's launch intent to the request code the parent used, as
        // if the child had finished.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void pick(Activity a, File f, String type) {
        tap(a, IMG1);
        // The tap on an empty slot starts a picker; its intent is popped here and answered with
        // the file both as a path extra and as data with the given MIME type.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_OK,
                new Intent().putExtra("path", f.getPath()).setDataAndType(Uri.parse(f.getPath()), type));
    }

    /**
     * Makes a file of exactly n bytes with setLength, overwriting one of the same name; for
     * example 5 << 20 gives 5,242,880 bytes.
     */
    static File sized(String name, long n) throws Exception {
        File f = new File(EXT, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(n);
        }
        return f;
    }

    static File dur(File f, String ms) {
        // Registers ms as this path's duration metadata in the shadowed retriever; it stays for
        // the test, so a later file at the same path reports it too.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(f.getPath()), 9, ms);
        return f;
    }

    RepairAddActivity add() {
        // signIn returns an activity whose next started intent leads to MainActivity; the await
        // lets the home button appear before it is tapped.
        mc = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn("staff")).getNextStartedActivity()).setup();
        m = mc.get();
        await(() -> m.findViewById(home_repair_add) != null);
        tap(m, home_repair_add);
        return open(m, RepairAddActivity.class);
    }

    static void category(RepairAddActivity a) {
        tap(a, repair_category_layout);
        RepairCategoryActivity c = open(a, RepairCategoryActivity.class);
        // The second-level list is awaited with two rows before its first row is chosen and
        // confirmed.
        await(() -> count(c, C2) == 2);
        row(c, C2, 0, NAME).performClick();
        tap(c, title_sure);
        back(c, a);
    }

    static RepairLocationActivity location(RepairAddActivity a, String q) {
        tap(a, repair_location_layout);
        RepairLocationActivity l = open(a, RepairLocationActivity.class);
        // The list starts with eight rows; after the search the count must drop below eight, so q
        // has to filter something, and zero rows also ends the wait.
        await(() -> count(l, LOC) == 8);
        ((EditText) l.findViewById(location_search)).setText(q);
        tap(l, location_search_btn);
        await(() -> count(l, LOC) < 8);
        return l;
    }

    static void place(RepairAddActivity a) {
        // The query "301" matches one row, whose click returns it as the location.
        RepairLocationActivity l = location(a, "301");
        row(l, LOC, 0, 0).performClick();
        back(l, a);
    }

    static RepairDescribeActivity describe(RepairAddActivity a) {
        tap(a, repair_describe_layout);
        return open(a, RepairDescribeActivity.class);
    }

    static void record(Activity d) throws Exception {
        // Waits 250 ms of wall time; the first tap then starts recording, 1100 ms of looper time
        // pass and the second tap stops it, which the form reports as one second.
        Thread.sleep(250);
        tap(d, PLAY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap(d, PLAY);
    }

    static void save(RepairDescribeActivity d, RepairAddActivity a, String s) throws Exception {
        ((EditText) d.findViewById(describe_content)).setText(s);
        tap(d, title_sure);
        // An empty voicePath means no voice was kept; otherwise a 2000-byte file with the same
        // name is made in EXT before the result is delivered.
        String p = shadowOf(d).getResultIntent().getStringExtra("voicePath");
        if (!p.isEmpty()) {
            sized(new File(p).getName(), 2000);
        }
        back(d, a);
    }

    static File shoot(RepairAddActivity a, int slot) {
        tap(a, slot);
        CameraViewActivity c = open(a, CameraViewActivity.class);
        tap(c, jcameraview);
        back(c, a);
        // The returned file is the photo the camera screen reported in its result's path extra.
        return new File(shadowOf(c).getResultIntent().getStringExtra("path"));
    }

    // Job 1: home category row, preselected, second level, opens the form.
    @Test
    public void homeCategoryChoosesSecondLevelAndOpensAddForm() {
        add();
        await(() -> count(m, home_category_rcv) == 6);
        // Row 1 opens the category screen with top-level row 1 preselected, shown by its red line.
        row(m, home_category_rcv, 1, item_home_category_img).performClick();
        RepairCategoryActivity c = open(m, RepairCategoryActivity.class);
        await(() -> count(c, C2) == 2);
        assertEquals(VISIBLE, row(c, C1, 1, item_repair_category_red_line).getVisibility());
        assertEquals("空调不制冷(工价：80元)", tx(row(c, C2, 0, NAME)));
        // Choosing top-level row 0 reloads the second level, so the wait is on the new text of row
        // 1.
        row(c, C1, 0, NAME).performClick();
        await(() -> tx(row(c, C2, 1, NAME)).equals("电路维修(工价：60元)"));
        tap(c, title_sure);
        assertEquals("请选择二级类别！", toast());
        row(c, C2, 0, NAME).performClick();
        tap(c, title_sure);
        // Confirming from the home row opens the add form itself with the category filled, rather
        // than returning a result.
        assertEquals("水管维修(工价：50元)", tx(open(c, RepairAddActivity.class), repair_category_content));
    }

    // Nothing chosen; a childless top level is returned (type 1).
    @Test
    public void categoryNothingChosenAndChildlessTopLevelReturned() {
        RepairAddActivity a = add();
        tap(a, repair_category_layout);
        RepairCategoryActivity c = open(a, RepairCategoryActivity.class);
        await(() -> count(c, C2) == 2);
        tap(c, title_sure);
        assertEquals("没有选择类别！", toast());
        // Top-level row 7 has no children, so C2 empties and confirming returns result code 0x2BD
        // instead of RESULT_OK.
        row(c, C1, 7, NAME).performClick();
        await(() -> count(c, C2) == 0);
        tap(c, title_sure);
        assertEquals(0x2BD, shadowOf(c).getResultCode());
        back(c, a);
        assertEquals("其他维修", tx(a, repair_category_content));
    }

    // Job 2: search, tap returns the location; no match shows empty.
    @Test
    public void locationSearchPicksRowOrShowsEmpty() {
        RepairAddActivity a = add();
        // A query with no match still ends location()'s wait, since zero is below eight, and shows
        // the empty view.
        RepairLocationActivity l = location(a, "火星");
        assertEquals(0, count(l, LOC));
        assertEquals(VISIBLE, vis(l, base_empty));
        ((EditText) l.findViewById(location_search)).setText("301");
        tap(l, location_search_btn);
        await(() -> count(l, LOC) == 1);
        assertEquals("1号楼/3层/301房", tx(row(l, LOC, 0, item_location_name)));
        row(l, LOC, 0, 0).performClick();
        // Clicking a row finishes the screen with the location as its result.
        assertTrue(l.isFinishing());
        back(l, a);
        assertEquals("1号楼/3层/301房", tx(a, repair_location_content));
    }

    // Job 3: text required; record, play, pause, save; form voice bar.
    @Test
    public void describeWithVoiceShowsVoiceBarOnForm() throws Exception {
        RepairAddActivity a = add();
        RepairDescribeActivity d = describe(a);
        // Confirming with no text gives a toast and returns nothing.
        tap(d, title_sure);
        assertEquals("请输入您的文字描述", toast());
        record(d);
        assertEquals("已完成录音：1秒", tx(d, describe_voice_total_time));
        // After recording, the same button plays and pauses, and its icon switches between the
        // stop and play images.
        tap(d, PLAY);
        assertEquals(R.mipmap.tape_stop, res(d, PLAY));
        tap(d, PLAY);
        assertEquals(R.mipmap.tape_play, res(d, PLAY));
        save(d, a, "水管漏水");
        Intent r = shadowOf(d).getResultIntent();
        // The result carries the voice file path and its length in whole seconds.
        assertTrue(r.getStringExtra("voicePath").endsWith("voice.mp3"));
        assertEquals(1, r.getIntExtra("voiceTime", 0));
        assertEquals("水管漏水", tx(a, repair_describe_content));
        assertEquals(VISIBLE, vis(a, repair_voice_layout));
        assertEquals("00:01", tx(a, repair_voice_time_end));
        tap(a, repair_voice_play);
        assertEquals(VISIBLE, vis(a, repair_voice_pause));
        tap(a, repair_voice_pause);
        assertEquals(VISIBLE, vis(a, repair_voice_play));
    }

    // First use asks (a refusal records nothing); under a second is discarded; a deleted voice is not saved.
    @Test
    public void shortRecordingDiscardedAndDeletedVoiceNotSaved() throws Exception {
        RepairAddActivity a = add();
        RepairDescribeActivity d = describe(a);
        // Permissions are denied after the screen opens, so the first tap asks for them; a refusal
        // leaves the idle icon and consent switches to the recording icon.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        tap(d, PLAY);
        answer(d, false);
        assertEquals(R.mipmap.tape_icon, res(d, PLAY));
        tap(d, PLAY);
        answer(d, true);
        assertEquals(R.mipmap.tape_over, res(d, PLAY));
        // Stopping at once gives a recording under one second, which is dropped with a toast and
        // the idle icon.
        tap(d, PLAY);
        assertEquals("录音时间不能少于1秒！", toast());
        assertEquals(R.mipmap.tape_icon, res(d, PLAY));
        record(d);
        assertEquals(R.mipmap.tape_play, res(d, PLAY));
        // Deleting the finished voice resets the icon and hides the delete button, so save() gets
        // an empty path and skips making a file.
        tap(d, describe_voice_delete);
        assertEquals(R.mipmap.tape_icon, res(d, PLAY));
        assertEquals(View.INVISIBLE, vis(d, describe_voice_delete));
        save(d, a, "灯不亮");
        assertEquals("", shadowOf(d).getResultIntent().getStringExtra("voicePath"));
        assertEquals(GONE, vis(a, repair_voice_layout));
    }

    // Job 4: permissions, camera photo fills slot, preview, delete; a photo that cannot be written fills nothing.
    @Test
    public void cameraPhotoFillsSlotPreviewsAndDeletes() throws Exception {
        RepairAddActivity a = add();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMS);
        tap(a, IMG1);
        // All four permissions are asked in one request.
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        answer(a, false);
        // After a refusal the next started intent has no component, so the camera screen was not
        // opened.
        assertNull(shadowOf(a).getNextStartedActivity().getComponent());
        tap(a, IMG1);
        answer(a, true);
        // With consent, the camera screen is started for a result with request code 188.
        assertEquals(188, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        CameraViewActivity c = open(a, CameraViewActivity.class);
        tap(c, jcameraview);
        assertEquals(RESULT_OK, shadowOf(c).getResultCode());
        File f = new File(shadowOf(c).getResultIntent().getStringExtra("path"));
        assertEquals(new File(EXT, "ServeU"), f.getParentFile());
        assertTrue(f.length() > 0);
        back(c, a);
        assertEquals(VISIBLE, vis(a, repair_delete_img_1));
        // Once the slot is filled, tapping it opens a viewer for the saved photo instead of the
        // camera.
        tap(a, IMG1);
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("image/*", v.getType());
        assertTrue(v.getData().getPath().endsWith(f.getName()));
        tap(a, repair_delete_img_1);
        assertEquals(GONE, vis(a, repair_delete_img_1));
        tap(a, IMG1);
        c = open(a, CameraViewActivity.class);
        // The ServeU folder is swapped for a plain file of the same name so the next photo cannot
        // be written; the camera screen then sets no result and the slot stays empty.
        File dir = f.getParentFile();
        for (File old : dir.listFiles()) old.delete();
        dir.delete();
        try {
            assertTrue(dir.createNewFile());
            tap(c, jcameraview);
            assertNull(shadowOf(c).getResultIntent());
            back(c, a);
            assertEquals(GONE, vis(a, repair_delete_img_1));
        } finally {
            dir.delete();
            dir.mkdirs();
        }
    }

    // 31 s video, 5 MB photo, 50 MB video refused; just under is taken.
    @Test
    public void oversizedMediaRefusedAndVideoAtLimitsTaken() throws Exception {
        RepairAddActivity a = add();
        // A small video lasting 31000 ms is refused for its length.
        pick(a, dur(sized("a.mp4", 1000), "31000"), "video/mp4");
        assertEquals("视频录制时间不能超过30秒！请控制好录制时间再试.", toast());
        pick(a, sized("b.jpg", 5 << 20), "image/jpeg");
        assertEquals("图片大于5M,不能上传", toast());
        // This video is 52,428,800 bytes, exactly 50 << 20, and at 30999 ms it passes the time
        // check, so it is refused for size only.
        pick(a, dur(sized("c.mp4", 50 << 20), "30999"), "video/mp4");
        assertEquals("视频大于50M,不能上传", toast());
        assertEquals(GONE, vis(a, repair_delete_img_1));
        // One byte smaller and at the same path, c.mp4 keeps its 30999 ms duration, which the slot
        // shows as 00:30.
        pick(a, sized("c.mp4", (50 << 20) - 1), "video/mp4");
        assertEquals(VISIBLE, vis(a, repair_delete_img_1));
        assertEquals("00:30", tx(a, repair_video_time_1));
        tap(a, IMG1);
        assertEquals("video/*", shadowOf(a).getNextStartedActivity().getType());
    }

    // A photo over 1 MB is replaced by its compressed copy.
    @Test
    public void photoOverOneMegabyteCompressed() throws Exception {
        RepairAddActivity a = add();
        // A real photo from slot 2 is grown by 1 MiB so it is over the 1 << 20 limit, then picked
        // into slot 1.
        File f = shoot(a, repair_add_img_2);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(f.length() + (1 << 20));
        }
        pick(a, f, "image/jpeg");
        // The wait is for a compressed copy to appear in EXT; the slot's viewer must then point at
        // that copy, smaller than 1 MiB.
        await(() -> EXT.list((x, n) -> n.endsWith("-compress.jpeg")).length > 0);
        settle();
        tap(a, IMG1);
        String p = new File(shadowOf(a).getNextStartedActivity().getData().getPath()).getName();
        assertTrue(p.endsWith("-compress.jpeg"));
        assertTrue(new File(EXT, p).length() < (1 << 20));
    }

    // Job 5: the urgency picker sets each level and dot.
    @Test
    public void urgencyPickerSetsLevelAndDot() {
        RepairAddActivity a = add();
        String[] n = {"非常紧急", "紧急", "加急", "普通"};
        int[] dot = {R.mipmap.urgent_level_1, R.mipmap.urgent_level_2, R.mipmap.urgent_level_3, R.mipmap.urgent_level_4};
        // Each round reopens the picker, which always offers four levels; item i sets the label
        // n[i] and the dot dot[i].
        for (int i = 0; i < 4; i++) {
            tap(a, repair_Urgent_layout);
            ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(4, d.getItems().length);
            d.clickOnItem(i);
            assertEquals(n[i], tx(a, repair_Urgent_content));
            assertEquals(dot[i], res(a, repair_Urgent_iv));
        }
    }

    // Job 6: full form posted; order 1015 on home, list and details.
    @Test
    public void submitPostsOrderShownInListsAndDetails() throws Exception {
        RepairAddActivity a = add();
        category(a);
        place(a);
        RepairDescribeActivity d = describe(a);
        record(d);
        save(d, a, "水管漏水");
        shoot(a, IMG1);
        shoot(a, repair_add_img_3);
        tap(a, repair_Urgent_layout);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The form is complete, so confirming posts it and the form finishes with a success toast.
        tap(a, title_sure);
        await(a::isFinishing);
        assertEquals("报修成功", toast());
        // Pausing and resuming MainActivity makes its home list load the new order.
        mc.pause().resume();
        await(() -> tx(row(m, home_repair_rcv, 0, item_repair_home_category)).equals("水管维修(工价：50元)"));
        tap(m, home_repair_all_1);
        RepairListActivity l = open(m, RepairListActivity.class);
        await(() -> count(l, repair_list_rcv) > 0);
        row(l, repair_list_rcv, 0, item_repair_home_layout).performClick();
        RepairDetailsActivity o = open(l, RepairDetailsActivity.class);
        await(() -> tx(o, repair_details_id).equals("1015"));
        assertEquals("水管漏水", tx(o, repair_details_describle_content));
        // Two photos were sent, from slots 1 and 3; the details show the second image view and
        // hide the third.
        assertEquals(VISIBLE, vis(o, repair_details_iv_2));
        assertEquals(GONE, vis(o, repair_details_iv_3));
        assertEquals(VISIBLE, vis(o, repair_details_voice_layout));
        assertEquals(R.mipmap.urgent_level_1, res(o, repair_details_dot));
    }

    // Offline, no category/location/description; server refusal keeps form.
    @Test
    public void submitRefusedLocallyAndByServerKeepsForm() throws Exception {
        RepairAddActivity a = add();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, confirming stops at the offline toast; the saved network info is
        // put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(a, title_sure);
        assertEquals("当前网络不可用,请检查网络是否连接!", toast());
        shadowOf(cm).setActiveNetworkInfo(on);
        tap(a, title_sure);
        assertEquals("请选择类别", toast());
        category(a);
        tap(a, title_sure);
        assertEquals("请选择位置", toast());
        tap(a, repair_location_layout);
        // Answers the location screen directly with code 806 and a location whose id 99 the server
        // rejects.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 806, new Intent().putExtra("location",
                new Gson().fromJson("{\"id\":\"99\",\"fullName\":\"火星\"}", LocationBean.ResultBean.DataBean.class)));
        tap(a, title_sure);
        assertEquals("请选输入问题描述", toast());
        save(describe(a), a, "灯不亮");
        tap(a, title_sure);
        // The server refuses the order, so the form stays open and keeps its description.
        await(() -> "报修地点不存在".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("灯不亮", tx(a, repair_describe_content));
        // Choosing a real location then lets the same form submit.
        place(a);
        tap(a, title_sure);
        await(a::isFinishing);
        assertEquals("报修成功", toast());
    }
}
