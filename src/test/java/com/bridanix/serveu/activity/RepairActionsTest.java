/*
 * Robolectric tests of the repair order details screen and the actions it offers, run against the
 * TestBackend server with a sample voice clip registered as two seconds long. open signs in as a
 * named account, finds the order either through the repair list search or through an order-list
 * fragment hosted in a bare FragmentActivity, and builds the details screen from the intent the
 * row's click starts. The other helpers read the visible action buttons as one string, read the
 * last history row, and pass results back from screens the details screen opened. The last three
 * tests bypass the server and feed hand-written replies to the details screen's onSucceed.
 */
package com.bridanix.serveu.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.bridanix.serveu.TestBackend.await;
import static com.bridanix.serveu.TestBackend.server;
import static com.bridanix.serveu.TestBackend.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.serveu.R;
import com.bridanix.serveu.TestBackend;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.fragment.OtherGrabbingFragment;
import com.bridanix.serveu.fragment.OtherHandleFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RepairActionsTest {
    /**
     * The details screen under test; each open or as replaces it, and every helper acts on the
     * current one.
     */
    RepairDetailsActivity d;

    @Before
    public void up() {
        TestBackend.start();
        // Registers the clip as 2000 ms long with no preparation delay, so the voice checks can
        // count seconds of play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/files/seed-audio1.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void down() {
        TestBackend.stop();
    }

    static <T extends Activity> T build(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String t(Object v, int id) {
        // Accepts either an activity or a view as the root, e.g. a row view returned by row.
        return ((TextView) (v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id))).getText().toString();
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static View row(RecyclerView rv, int i) {
        // Creates and binds a new holder for position i instead of reading laid-out children, so
        // any row can be reached without layout; every row is built as view type 0.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /** Signs in and opens the order from its list (home list, or the given order list of the other tab). */
    void open(String acct, String id, Fragment f) {
        // Clearing the user makes signIn wait for this account instead of returning on the
        // previous one.
        CommonData.setUserAll(null);
        signIn(acct);
        Activity h;
        RecyclerView rv;
        if (f == null) {
            h = Robolectric.buildActivity(RepairListActivity.class).setup().get();
            rv = h.findViewById(R.id.repair_list_rcv);
            // Waits for more than one row so the search below can be seen to narrow the list to
            // one.
            await(() -> rv.getAdapter().getItemCount() > 1);
            ((EditText) h.findViewById(R.id.repair_list_search)).setText(id);
            h.findViewById(R.id.repair_list_search_btn).performClick();
            await(() -> rv.getAdapter().getItemCount() == 1);
        } else {
            h = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ((FragmentActivity) h).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            // The hosted order-list fragment puts its list under this id.
            rv = h.findViewById(R.id.other_list_rcv);
            await(() -> rv.getAdapter().getItemCount() > 0);
        }
        // The loop has no end condition, so the order must be in the list; each click queues an
        // intent that is checked and then discarded.
        for (int i = 0; ; i++) {
            row(rv, i).findViewById(R.id.item_repair_home_layout).performClick();
            Intent it = shadowOf(h).getNextStartedActivity();
            if (id.equals(it.getStringExtra("orderId"))) {
                d = build(RepairDetailsActivity.class, it);
                // The screen is ready only once the loaded reply shows the order id.
                await(() -> id.equals(t(d, R.id.repair_details_id)));
                return;
            }
        }
    }

    void open(String acct, String id) {
        open(acct, id, null);
    }

    String btns() {
        String s = "";
        // Concatenates the text of the visible buttons in a fixed order, recall then red then
        // green; with all three showing 收回, 移交 and 开始维修 it returns 收回移交开始维修, and with none visible
        // an empty string.
        for (int id : new int[]{R.id.repair_details_btn_red_huishou, R.id.repair_details_btn_red, R.id.repair_details_btn_green}) {
            if (vis(d, id) == VISIBLE) s += t(d, id);
        }
        return s;
    }

    String last() {
        // Binds the last history row and joins its type, trimmed, its person and its content with
        // "|", e.g. 报修|前厅部  张敏  13800000003| when the content is empty.
        View v = row(d.findViewById(R.id.repair_details_msg_rcv), count(d, R.id.repair_details_msg_rcv) - 1);
        return t(v, R.id.item_repair_details_type).trim() + "|" + t(v, R.id.item_repair_details_people) + "|" + t(v, R.id.item_repair_details_content);
    }

    void tap(int id) {
        d.findViewById(id).performClick();
    }

    void reached(String state) {
        // Action replies come back asynchronously, so the status label is polled until it shows
        // the state.
        await(() -> t(d, R.id.repair_details_status).equals(state));
    }

    static void reason(String r) {
        // Works on the newest dialog, which is the reason prompt the last tap opened; passing an
        // empty string tests the refusal.
        Dialog g = ShadowDialog.getLatestDialog();
        ((EditText) g.findViewById(R.id.dialog_reason_content)).setText(r);
        g.findViewById(R.id.dialog_confirm).performClick();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the looper so a list dialog opened by the click is shown before pick reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    /** Takes the screen the details opened for a result, runs it, and hands its result back. */
    void back(Activity a) {
        // Hands the other screen's result code and intent to the details screen, as if that screen
        // had returned.
        shadowOf(d).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    <T extends Activity> T next(Class<T> c) {
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return build(c, i);
    }

    @Test // details of 1003 (voice, photos -> PicShowActivity), 1007 (no hotel rows, video -> VideoShowActivity), 1009 (parts)
    public void details() {
        // Order 1003 as staff: under review, urgency level 2, with voice, two images and no parts.
        open("staff", "1003");
        assertEquals("审核中", t(d, R.id.repair_details_status));
        assertEquals(d.getColor(R.color.status_audit), ((TextView) d.findViewById(R.id.repair_details_status)).getCurrentTextColor());
        assertEquals(R.mipmap.urgent_level_2, shadowOf(((ImageView) d.findViewById(R.id.repair_details_dot)).getDrawable()).getCreatedFromResId());
        assertEquals("501房空调不制冷|1号楼/5层/501房|空调不制冷|工价：80元|ServeU示范酒店", t(d, R.id.repair_details_describle_content) + "|"
                + t(d, R.id.repair_details_location_content) + "|" + t(d, R.id.repair_details_category_content) + "|"
                + t(d, R.id.repair_details_cost) + "|" + t(d, R.id.repair_details_hotel));
        assertEquals(GONE, vis(d, R.id.repair_details_sparepart_total_layout));
        assertEquals("报修|前厅部  张敏  13800000003|", last());
        assertEquals("销单通过", btns());
        assertEquals(GONE, vis(d, R.id.repair_details_iv_3));
        // Idling lets the player prepare, so the end label shows 00:02 for the 2000 ms clip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:02", t(d, R.id.repair_details_voice_time_end));
        tap(R.id.repair_details_voice_play);
        // After 1.1 seconds of play the start label reads 00:01 and the play button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01", t(d, R.id.repair_details_voice_time_start));
        assertEquals(GONE, vis(d, R.id.repair_details_voice_play));
        tap(R.id.repair_details_voice_pause);
        assertEquals(VISIBLE, vis(d, R.id.repair_details_voice_play));
        tap(R.id.repair_details_voice_play);
        // Two more seconds pass the clip's end, so the start label resets to 00:00 and play shows
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00", t(d, R.id.repair_details_voice_time_start));
        assertEquals(VISIBLE, vis(d, R.id.repair_details_voice_play));
        // Tapping the second image opens the viewer on index 1 of the two images.
        tap(R.id.repair_details_iv_2);
        PicShowActivity p = next(PicShowActivity.class);
        assertEquals(2, p.getIntent().getStringArrayListExtra("imgList").size());
        assertEquals(1, ((ViewPager) p.findViewById(R.id.pic_show_viewpager)).getCurrentItem());

        open("engineer", "1007");
        assertEquals(GONE, vis(d, R.id.repair_details_hotel_layout));
        assertEquals(GONE, vis(d, R.id.repair_details_hotel_address_layout));
        tap(R.id.repair_details_iv_2);
        VideoShowActivity v = next(VideoShowActivity.class);
        VideoView vv = v.findViewById(R.id.video_view);
        assertEquals(server.url() + "/files/seed-video1.mp4", shadowOf(vv).getVideoPath());
        // The loading dialog stays up until the video reports; an error callback closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(vv).getOnErrorListener().onError(null, 1, 0);
        assertFalse(loading.isShowing());
        // After completion the play button is shown, and tapping it starts the video again.
        shadowOf(vv).getOnCompletionListener().onCompletion(null);
        assertEquals(VISIBLE, vis(v, R.id.video_play));
        v.findViewById(R.id.video_play).performClick();
        assertTrue(vv.isPlaying());

        open("staff", "1009");
        // One part at 15.0 with count 2 gives the 30.0 total.
        assertEquals("30.0元", t(d, R.id.repair_details_sparepart_total));
        View r = row(d.findViewById(R.id.repair_details_sparepart_rcv), 0);
        assertEquals("PPR水管 20mm x2 15.0元", t(r, R.id.item_sparepart_name) + " " + t(r, R.id.item_sparepart_count) + " " + t(r, R.id.item_sparepart_price));
    }

    @Test // 收回 and 销单 by staff, 退回 by vendor; a refused 销单 shows the server's error
    public void reasons() {
        open("staff", "1008");
        assertEquals("收回", btns());
        tap(R.id.repair_details_btn_red_huishou);
        reason("重新审核");
        // Recall with a reason sends the order back to review and records the reason in the
        // history.
        reached("审核中");
        assertEquals("收回|王立  13800000001|重新审核", last());
        assertEquals("销单通过", btns());
        tap(R.id.repair_details_btn_red);
        // An empty reason is refused with a toast, and the order stays as it was.
        reason("");
        await(() -> "请填写销单原因".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.repair_details_btn_red);
        reason("重复报修");
        // After the cancel the order shows no buttons for staff.
        reached("已销单");
        assertEquals("", btns());
        assertEquals("销单|王立  13800000001|重复报修", last());

        // The vendor reaches 1012 through the grabbing list; its green button returns the order
        // with a reason.
        open("vendor", "1012", new OtherGrabbingFragment());
        tap(R.id.repair_details_btn_green);
        reason("不在服务范围");
        reached("审核中");
        assertEquals("", btns());
        assertEquals("退回|孙丽  13700000007|不在服务范围", last());
    }

    @Test // 通过: 物业维修 via today's engineers, 罗格朗维修, 外包维修
    public void pass() {
        open("staff", "1003");
        tap(R.id.repair_details_btn_green);
        // Passing offers three repair routes; the picked index decides where the order goes.
        assertArrayEquals(new CharSequence[]{"物业维修", "罗格朗维修", "外包维修"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        pick(0);
        RepairEngineerListActivity e = next(RepairEngineerListActivity.class);
        // Today's engineers list has two rows; row 1 returns engineer id "2" as the result.
        await(() -> count(e, R.id.repair_engineer_recyclerview) == 2);
        View r = row(e.findViewById(R.id.repair_engineer_recyclerview), 1);
        assertEquals("李强13800000002", t(r, R.id.item_engineer_name) + t(r, R.id.item_engineer_phone));
        r.performClick();
        assertEquals("2", shadowOf(e).getResultIntent().getStringExtra("id"));
        back(e);
        reached("已分配");
        assertEquals("维修单位：物业维修|李强  13800000002|", last());
        assertEquals("收回", btns());

        // 1004 takes the second route to 待接单, is recalled with a reason back to review, and then
        // takes the third route, reaching 待抢单.
        open("staff", "1004");
        tap(R.id.repair_details_btn_green);
        pick(1);
        reached("待接单");
        tap(R.id.repair_details_btn_red_huishou);
        reason("改派");
        reached("审核中");
        tap(R.id.repair_details_btn_green);
        pick(2);
        reached("待抢单");
        assertTrue(last().startsWith("维修单位：外包维修"));
    }

    @Test // 分配 by the vendor (its repairers) and the company (its repairers)
    public void distribute() {
        // Each case gives the account, the order and the repairer's name and phone as the history
        // row shows them.
        String[][] cases = {{"vendor", "1006", "吴师傅  13700000008"}, {"company", "1005", "周勇  13900000005"}};
        for (String[] c : cases) {
            open(c[0], c[1], new OtherHandleFragment());
            assertEquals("分配", btns());
            tap(R.id.repair_details_btn_green);
            RepairDistributorListActivity l = next(RepairDistributorListActivity.class);
            await(() -> count(l, R.id.repair_engineer_recyclerview) == 1);
            row(l.findViewById(R.id.repair_engineer_recyclerview), 0).performClick();
            // The result carries only the name, the part before the first space.
            assertEquals(c[2].split(" ")[0], shadowOf(l).getResultIntent().getStringExtra("name"));
            back(l);
            reached("已分配");
            assertEquals("", btns());
            assertTrue(last().endsWith("|" + c[2] + "|"));
        }
    }

    @Test // 移交: engineer picks 王立, a listed reason then 其他 with text
    public void transfer() {
        open("engineer", "1007");
        assertEquals("移交开始维修", btns());
        tap(R.id.repair_details_btn_red);
        RepairTransferListActivity l = next(RepairTransferListActivity.class);
        await(() -> count(l, R.id.repair_engineer_recyclerview) == 1);
        row(l.findViewById(R.id.repair_engineer_recyclerview), 0).performClick();
        // The transfer list opens the reason screen for a result with request code 303.
        org.robolectric.shadows.ShadowActivity.IntentForResult f = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(303, f.requestCode);
        RepairTransferReasonActivity a = build(RepairTransferReasonActivity.class, f.intent);
        assertEquals("王立", t(a, R.id.transfer_reason_name));
        click(a, R.id.transfer_reason_content);
        pick(0);
        assertEquals("缺备品配件", t(a, R.id.transfer_reason_content));
        click(a, R.id.transfer_reason_content);
        // Item 4, the fifth, is the free-text choice; its field then takes text through the reason
        // dialog.
        pick(4);
        click(a, R.id.transfer_reason_content_other);
        reason("客房占用");
        click(a, R.id.transfer_reason_sure);
        // The reason screen's result goes to the list, which finishes and passes its own result on
        // to the details screen.
        shadowOf(l).receiveResult(f.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(l.isFinishing());
        back(l);
        await(() -> btns().isEmpty());
        assertEquals("移交|王立  13800000001|客房占用", last());
    }

    @Test // with the server gone: a failed action, a failed 接受人 list (its pull ends) and a failed details load each say so
    public void networkFailuresAreShown() {
        open("engineer", "1007");
        // Points the app at port 1, where nothing answers, so the next actions fail to connect.
        System.setProperty("serveu.server", "http://127.0.0.1:1");
        tap(R.id.repair_details_btn_green);
        await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.repair_details_btn_red);
        RepairTransferListActivity l = next(RepairTransferListActivity.class);
        await(() -> "数据获取失败!".equals(ShadowToast.getTextOfLatestToast()));
        // The pull also has to end and return the refresh layout to idle after the failure.
        TestBackend.pull(l.findViewById(R.id.repair_engineer_refesh_layout), false);
        // Rebuilding the details screen from its own intent shows the load-failure toast.
        build(RepairDetailsActivity.class, d.getIntent());
        await(() -> "报修详情获取失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // 开始 (worker), 开始维修 and 完成 (engineer), 抢单 (person), 接单 (vendor)
    public void progress() {
        // The worker reaches 1008 through the handling list, and its start moves the order to
        // repair.
        open("worker", "1008", new OtherHandleFragment());
        tap(R.id.repair_details_btn_red);
        reached("开始维修");
        assertEquals("完成", btns());

        open("engineer", "1007");
        tap(R.id.repair_details_btn_green);
        reached("开始维修");
        assertEquals("移交完成", btns());
        assertEquals("开始维修", last().split("\\|")[0]);
        tap(R.id.repair_details_btn_green);
        // Completing asks for confirmation in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        reached("完成报修");
        assertEquals("", btns());

        // A person grabs 1011, which then becomes assigned with 开始 available.
        open("person", "1011", new OtherGrabbingFragment());
        assertEquals("抢单", btns());
        tap(R.id.repair_details_btn_red);
        reached("已分配");
        assertEquals("开始", btns());

        // The vendor accepts 1012, which becomes unassigned with 分配 available.
        open("vendor", "1012", new OtherGrabbingFragment());
        tap(R.id.repair_details_btn_red);
        reached("未分配");
        assertEquals("分配", btns());
    }

    @Test // 验收 by the sponsor of 1010
    public void evaluate() {
        open("sponsor", "1010");
        // The total shows the parts' allTotal as returned for order 1010.
        assertEquals("118.0元", t(d, R.id.repair_details_sparepart_total));
        tap(R.id.repair_details_btn_green);
        RepairEvaluateActivity e = next(RepairEvaluateActivity.class);
        assertEquals("1010", ((com.bridanix.serveu.bean.RepairDetailsBean.ResultBean.OrderBean) e.getIntent().getSerializableExtra("OrderBean")).getId());
        RatingBar rb = e.findViewById(R.id.evaluate_condition);
        assertFalse(rb.isIndicator());
        // A rating of 0 counts as no rating: the submit is refused and the screen stays open.
        rb.setRating(0);
        e.findViewById(R.id.evaluate_sure).performClick();
        await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
        rb.setRating(4);
        ((RatingBar) e.findViewById(R.id.evaluate_time)).setRating(3);
        ((EditText) e.findViewById(R.id.evaluate_content)).setText("很好");
        e.findViewById(R.id.evaluate_sure).performClick();
        await(e::isFinishing);
        back(e);
        reached("已验收");
        assertEquals("", btns());
        // The two ratings and the comment are joined with \r in the last history row's content.
        assertEquals("验收|维修情况：4星\r维修时效：3星\r评价：很好|", last());
    }

    void load(String order, String rest) {
        // Calls the screen's reply callback directly with a JSON-like body using unquoted keys and
        // single quotes; order adds fields inside order, and rest adds them to the result after
        // history.
        d.onSucceed(1000, "{success:true,result:{order:{id:'1',imgUrl:[],videoUrl:[]" + order + "},history:[]" + rest + "}}");
    }

    String st(int s, String f, String rid) {
        // Flag letters map to booleans: E sets hasEndChechAuthority, R theRepairer and S
        // theSponsor; e.g. st(7, "ER", "") loads status 7 with the first two true and returns the
        // visible buttons.
        load(",orderStatus:" + s + ",repairerId:'" + rid + "'", ",hasEndChechAuthority:" + f.contains("E")
                + ",theRepairer:" + f.contains("R") + ",theSponsor:" + f.contains("S"));
        return btns();
    }

    void as(String acct) {
        // Signs in as the account and opens order 1002 straight from an intent, without going
        // through a list.
        CommonData.setUserAll(null);
        signIn(acct);
        d = build(RepairDetailsActivity.class, new Intent().putExtra("orderId", "1002"));
        await(() -> "1002".equals(t(d, R.id.repair_details_id)));
    }

    @Test // showBtnByState: buttons per state (, flags E/R/S, repairer id) and user type
    public void buttonsByStateAndUser() {
        // Each row starts with the account, followed by entries of the form
        // status,flags,repairerId,expected buttons.
        String[][] cases = {{"staff", "3,E,,销单通过", "3,,,", "6,E,,收回", "7,ER,,收回移交开始维修", "7,E,,收回", "8,R,,移交完成",
                "9,ES,,验收", "9,E,,收回", "11,E,,收回", "15,E,,收回", "10,E,,", "12,E,,"},
                {"company", "6,,,分配", "7,,4,开始", "7,,5,", "8,,4,完成", "8,,5,", "11,,,抢单", "15,,,"},
                {"worker", "6,,,", "11,,,", "7,,5,开始"},
                {"person", "6,,,", "7,,6,开始", "8,,5,完成", "11,,,抢单", "15,,,"},
                {"vendor", "6,,,分配", "15,,,接单退回", "7,,8,", "8,,7,完成", "11,,,"}};
        for (String[] c : cases) {
            as(c[0]);
            for (int i = 1; i < c.length; i++) {
                // The -1 limit keeps trailing empty fields, so "3,,," splits into four parts and
                // expects no buttons.
                String[] p = c[i].split(",", -1);
                // The failure message names the account and the entry.
                assertEquals(c[0] + c[i], p[3], st(Integer.parseInt(p[0]), p[1], p[2]));
            }
        }
    }

    @Test // 工价 split and spare-part total fall-backs
    public void costAndPartTotal() {
        as("staff");
        // Each case gives the repairCategory sent, the category shown and the cost shown; only a
        // category with a bracketed 工价 is split, e.g. 空调漏水(工价：60元) gives 空调漏水 and 工价：60元.
        String[][] cases = {{"其他维修", "其他维修", "工价：未知"}, {"", "", "工价：未知"}, {"空调漏水(工价：60元)", "空调漏水", "工价：60元"}};
        for (String[] c : cases) {
            load(",repairCategory:'" + c[0] + "'", "");
            assertEquals(c[1] + "|" + c[2], t(d, R.id.repair_details_category_content) + "|" + t(d, R.id.repair_details_cost));
        }
        // A non-numeric allTotal such as "abc", or 未知 itself, is shown as 未知.
        for (String total : new String[]{"未知", "abc"}) {
            load("", ",material:[{name:'x',count:1,price:'1',allTotal:'" + total + "'}]");
            assertEquals("未知", t(d, R.id.repair_details_sparepart_total));
        }
        // An empty allTotal is shown as an empty total rather than 未知.
        load("", ",material:[{name:'x',count:1,price:'1',allTotal:''}]");
        assertEquals("", t(d, R.id.repair_details_sparepart_total));
    }
}
