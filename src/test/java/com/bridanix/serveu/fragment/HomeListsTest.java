/*
 * Robolectric tests for the home screen of MainActivity and the screens it opens, run against the
 * test backend that is started before and stopped after each test. Most tests sign in an account
 * and build MainActivity from the intent the sign-in screen started, then poll until the server
 * data has reached the views. Rows are made off-screen by creating and binding view holders
 * directly. A tap is checked by popping the next started intent from the activity's shadow. The
 * net helper sends requests through the app's own OkhttpUtil to change or read server state
 * between steps.
 */
package com.bridanix.serveu.fragment;

import static com.bridanix.serveu.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.*;
import com.bridanix.serveu.adapter.CouponAdapter;
import com.bridanix.serveu.adapter.CouponHistoryAdapter;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Kept as a field so a test can pause and resume the same MainActivity later, as the offline
     * test does.
     */
    private ActivityController<MainActivity> ctl;

    @Before
    public void up() {
        start();
    }

    @After
    public void down() {
        stop();
    }

    /**
     * Waits for four things at once: repairs, categories, banners and a visible unread badge. Only
     * accounts that have all four can use this helper; tests for other accounts call signIn and
     * build their screen directly.
     */
    private MainActivity main(String account) {
        ctl = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn(account)).getNextStartedActivity()).setup();
        MainActivity a = ctl.get();
        await(() -> rv(a, R.id.home_repair_rcv).getAdapter().getItemCount() > 0
                && rv(a, R.id.home_category_rcv).getAdapter().getItemCount() > 0 && banners(a).size() > 0
                && a.findViewById(R.id.home_msg_num).getVisibility() == View.VISIBLE);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<String> banners(MainActivity a) {
        try {
            Field f = MainHomeFragment.class.getDeclaredField("bannerList");
            f.setAccessible(true);
            return (List<String>) f.get(a.getSupportFragmentManager().getFragments().get(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The intent that was started is handed to the new activity, so its extras reach it just as
     * they would on a device.
     */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> cls) {
        tap.performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * The one-element array lets the anonymous callback pass back the body. A failure stores
     * "failed" rather than null, so await ends in both cases. POST sends an empty form map, and 0
     * is passed as the request type to both calls.
     */
    private static String net(String url, boolean post) {
        String[] r = {null};
        NetCallBack cb = new NetCallBack() {
            public void onSucceed(int t, String s) { r[0] = s; }
            public void onFailed(int t, String s) { r[0] = "failed"; }
        };
        if (post) OkhttpUtil.requestPost(url, new HashMap<>(), cb, 0);
        else OkhttpUtil.requestGet(url, cb, 0);
        await(() -> r[0] != null);
        return r[0];
    }

    // Job 1: banner, badge, 6 categories, 10 repairs with their row and tap; pull to refresh reloads and ends.
    @Test
    public void homeShowsServerDataAndRefreshes() {
        // Staff has 2 unread messages, 3 banners, 6 categories and 10 repairs on the home page.
        MainActivity a = main("staff");
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.home_msg_num));
        assertEquals(3, banners(a).size());
        // Banner paths from the server come back as full URLs that start with the server's base
        // URL.
        assertEquals(server.url() + "/files/banner1.png", banners(a).get(0));
        assertEquals(6, rv(a, R.id.home_category_rcv).getAdapter().getItemCount());
        RecyclerView repairs = rv(a, R.id.home_repair_rcv);
        assertEquals(10, repairs.getAdapter().getItemCount());
        View r = row(repairs, 0);
        assertEquals("电路维修(工价：60元)", text(r, R.id.item_repair_home_category));
        assertEquals("1号楼/3层/301房", text(r, R.id.item_repair_home_location));
        TextView st = r.findViewById(R.id.item_repair_home_status);
        assertEquals("已分配", st.getText().toString());
        assertEquals(a.getColor(R.color.status_assigned), st.getCurrentTextColor());
        // The time must have the yyyy-MM-dd HH:mm:ss layout, for example 2024-01-05 09:03:00. Only
        // the layout is checked, because the value comes from the server.
        assertTrue(text(r, R.id.item_repair_home_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        r.findViewById(R.id.item_repair_home_layout).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RepairDetailsActivity.class.getName(), i.getComponent().getClassName());
        // Row 0 holds order 1014, and the repair list test finds 1001 at row 13, so the list runs
        // from the highest id down.
        assertEquals("1014", i.getStringExtra("orderId"));

        // All messages are marked read on the server before the pull, so the badge can only
        // disappear if the refresh really asks the server again. Waiting for RefreshState.None
        // also proves the spinner was stopped.
        net(UrlData.NOTIFY_MSG_CHANGE_STATUS_ALL, true);
        SmartRefreshLayout srl = a.findViewById(R.id.home_smartrefresh_layout);
        pull(srl, false);
        await(() -> a.findViewById(R.id.home_msg_num).getVisibility() == View.GONE && srl.getState() == RefreshState.None);
    }

    // Job 1, offline: neither resume nor a pull requests anything; the shown data stays and the spinner ends.
    @Test
    public void homeOfflineRequestsNothing() {
        MainActivity a = main("staff");
        // Everything is marked read first. If resume or the pull did send a request, the badge
        // would vanish, so a badge that stays visible proves nothing was requested.
        net(UrlData.NOTIFY_MSG_CHANGE_STATUS_ALL, true);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ctl.pause().resume();
        SmartRefreshLayout srl = a.findViewById(R.id.home_smartrefresh_layout);
        pull(srl, false);
        // settle lets pending main-thread work run, so the spinner state is checked after the pull
        // has been handled.
        settle();
        assertEquals(RefreshState.None, srl.getState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_msg_num).getVisibility());
        assertEquals(10, rv(a, R.id.home_repair_rcv).getAdapter().getItemCount());
        assertEquals(6, rv(a, R.id.home_category_rcv).getAdapter().getItemCount());
    }

    // Job 2: every home button opens its screen; without applyRepair/coupon the add, category and coupon taps refuse.
    @Test
    public void homeButtonsFollowPermissions() {
        MainActivity a = main("staff");
        RecyclerView cats = rv(a, R.id.home_category_rcv);
        // Category row 2 opens RepairCategoryActivity with category extra 2, the row position.
        row(cats, 2).findViewById(R.id.item_home_category_img).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RepairCategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("category", -1));
        // ids and to are parallel arrays: each button at index k must open the class at index k.
        // Both "all" buttons lead to RepairListActivity.
        int[] ids = {R.id.home_repair_add, R.id.home_repair_coupon, R.id.home_msg, R.id.home_repair_all_1, R.id.home_repair_all_2};
        Class<?>[] to = {RepairAddActivity.class, CouponActivity.class, NotifyListActivity.class, RepairListActivity.class, RepairListActivity.class};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            assertEquals(to[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The permission list of the cached user is changed in place. The buttons read it at tap
        // time, so the refusals below follow without signing in again.
        CommonData.getUserAll().getResult().getPermissions().removeAll(List.of("applyRepair", "coupon"));
        a.findViewById(R.id.home_repair_add).performClick();
        assertEquals("您没有新增报修的权限!", getTextOfLatestToast());
        a.findViewById(R.id.home_repair_coupon).performClick();
        assertEquals("您没有优惠券的权限!", getTextOfLatestToast());
        reset();
        row(cats, 2).findViewById(R.id.item_home_category_img).performClick();
        assertEquals("您没有新增报修的权限!", getTextOfLatestToast());
        // The earlier intents were all popped in the loop, so a null here shows that the refused
        // category tap started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Job 3: page 1 then load more, a tap opens details, search (kept for load more), empty result shows the empty page.
    @Test
    public void repairListPagesSearchesAndShowsEmpty() {
        MainActivity a = main("staff");
        RepairListActivity l = open(a, a.findViewById(R.id.home_repair_all_2), RepairListActivity.class);
        RecyclerView rv = rv(l, R.id.repair_list_rcv);
        SmartRefreshLayout srl = l.findViewById(R.id.repair_list_refresh);
        // Page 1 holds 10 rows, and loading more adds the last 4, giving 14.
        await(() -> rv.getAdapter().getItemCount() == 10);
        pull(srl, true);
        await(() -> rv.getAdapter().getItemCount() == 14 && srl.getState() == RefreshState.None);
        assertEquals(View.GONE, l.findViewById(R.id.base_empty).getVisibility());
        // Row 13, the last one, is the oldest order, 1001.
        row(rv, 13).findViewById(R.id.item_repair_home_layout).performClick();
        assertEquals("1001", shadowOf(l).getNextStartedActivity().getStringExtra("orderId"));
        ((TextView) l.findViewById(R.id.repair_list_search)).setText("301");
        l.findViewById(R.id.repair_list_search_btn).performClick();
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("1号楼/3层/301房", text(row(rv, 2), R.id.item_repair_home_location));
        // Loading more while the search text "301" is set keeps the count at 3. If the search term
        // were not sent with page 2, unfiltered rows would be appended.
        pull(srl, true);
        settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        ((TextView) l.findViewById(R.id.repair_list_search)).setText("无此报修");
        l.findViewById(R.id.repair_list_search_btn).performClick();
        // A search with no match empties the adapter and shows the shared base_empty page.
        await(() -> l.findViewById(R.id.base_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    // Job 4: messages with unread markers; a tap marks read and opens its order; 全部已读 marks all.
    @Test
    public void notifyListMarksReadAndOpensOrder() {
        MainActivity a = main("sponsor");
        NotifyListActivity n = open(a, a.findViewById(R.id.home_msg), NotifyListActivity.class);
        RecyclerView rv = rv(n, R.id.notify_list_rcv);
        await(() -> rv.getAdapter().getItemCount() == 3);
        // For sponsor, the first two messages are unread and the third is read.
        int[] marks = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int k = 0; k < 3; k++) {
            assertEquals(marks[k], row(rv, k).findViewById(R.id.item_notify_un_read_icon).getVisibility());
        }
        row(rv, 0).findViewById(R.id.item_notify_list_layout).performClick();
        Intent i = shadowOf(n).getNextStartedActivity();
        assertEquals(RepairDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1010", i.getStringExtra("orderId"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.item_notify_un_read_icon).getVisibility());
        // Marking is asynchronous, so the server's unread total is polled until it drops from 2 to
        // 1.
        await(() -> net(UrlData.REPAIR_MSG_TOTAL_NUM, false).contains("\"newTotal\":1"));
        // title_sure is the "mark all read" button. Afterwards row 1 loses its marker and the
        // server total reaches 0.
        n.findViewById(R.id.title_sure).performClick();
        await(() -> row(rv, 1).findViewById(R.id.item_notify_un_read_icon).getVisibility() == View.GONE);
        assertTrue(net(UrlData.REPAIR_MSG_TOTAL_NUM, false).contains("\"newTotal\":0"));
    }

    // Job 4: a notice that names no order is marked read and opens nothing.
    @Test
    public void notifyWithoutOrderOnlyMarksRead() {
        signIn("staff");
        NotifyListActivity n = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
        RecyclerView rv = rv(n, R.id.notify_list_rcv);
        await(() -> rv.getAdapter().getItemCount() == 3);
        // Intents queued during setup are cleared, so the null check below sees only what the tap
        // started.
        shadowOf(n).clearNextStartedActivities();
        row(rv, 2).findViewById(R.id.item_notify_list_layout).performClick();
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.item_notify_un_read_icon).getVisibility());
        assertNull(shadowOf(n).getNextStartedActivity());
        // Staff starts with 2 unread, so marking this notice alone leaves 1 on the server.
        await(() -> net(UrlData.REPAIR_MSG_TOTAL_NUM, false).contains("\"newTotal\":1"));
    }

    // Job 4: an account without messages gets the empty page.
    @Test
    public void notifyListEmpty() {
        signIn("company");
        NotifyListActivity n = Robolectric.buildActivity(NotifyListActivity.class).setup().get();
        await(() -> n.findViewById(R.id.base_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rv(n, R.id.notify_list_rcv).getAdapter().getItemCount());
    }

    // Job 5: usable coupons on tab 0 with time left and the description toggle; used/expired on tab 1.
    @Test
    public void couponsSplitIntoTabs() {
        MainActivity a = main("staff");
        CouponActivity c = open(a, a.findViewById(R.id.home_repair_coupon), CouponActivity.class);
        RecyclerView rv = rv(c, R.id.coupon_rcv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(rv.getAdapter() instanceof CouponAdapter);
        View r = row(rv, 0);
        assertEquals("维修满减券", text(r, R.id.item_coupon_name));
        assertEquals("满100元使用", text(r, R.id.item_coupon_limit_1));
        // Only the prefix is compared because the minutes left change while the test runs. The
        // first usable coupon has just under 30 days to go.
        assertTrue(text(r, R.id.item_coupon_remain_time).startsWith("剩余29天23小时"));
        // The description line stays hidden until the toggle is tapped. The row is then bound
        // again to read the new state.
        assertEquals(View.GONE, r.findViewById(R.id.item_coupon_limit_2).getVisibility());
        r.findViewById(R.id.item_coupon_describle).performClick();
        r = row(rv, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.item_coupon_limit_2).getVisibility());
        assertEquals("维修费用满100元可用", text(r, R.id.item_coupon_limit_2));
        assertEquals("无门槛使用", text(row(rv, 1), R.id.item_coupon_limit_1));
        ((TabLayout) c.findViewById(R.id.coupon_tab_layout)).getTabAt(1).select();
        assertTrue(rv.getAdapter() instanceof CouponHistoryAdapter);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("空调清洗券", text(row(rv, 0), R.id.item_coupon_name));
        assertEquals("已过期", text(row(rv, 1), R.id.item_coupon_remain_time));
    }
}
