/*
 * Robolectric tests for the order tab shown to company, vendor, worker and person accounts, and
 * for the spare parts tab shown to staff. The order tab's first fragment holds a ViewPager of two
 * list pages. page() reaches each list through the pager adapter, and rows are bound off-screen
 * from the list's adapter. Several tests point the "serveu.server" system property at a closed
 * local port to make requests fail, then set it back to the running backend.
 */
package com.bridanix.serveu.fragment;

import static com.bridanix.serveu.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.MainActivity;
import com.bridanix.serveu.activity.NotifyListActivity;
import com.bridanix.serveu.activity.RepairDetailsActivity;
import com.bridanix.serveu.bean.CommonData;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

    @Before
    public void up() {
        start();
    }

    @After
    public void down() {
        stop();
    }

    private static MainActivity main(String account) {
        // The cached user is cleared first, so the screen is built for the account signed in on
        // the next line.
        CommonData.setUserAll(null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(signIn(account)).getNextStartedActivity()).setup().get();
    }

    private static View page(MainActivity a, int i) {
        View tab = a.getSupportFragmentManager().getFragments().get(0).getView();
        // The returned fragment's view is used directly. This works only if getItem returns the
        // fragment that is already attached to the pager.
        Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) tab.findViewById(R.id.other_viewpager)).getAdapter()).getItem(i);
        return f.getView();
    }

    private static RecyclerView list(View v, int id) {
        return v.findViewById(id);
    }

    private static View row(RecyclerView rv, int i) {
        // Always uses view type 0, so it relies on the list adapters having a single row layout.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Job 1: the company grabs 1011 and the vendor accepts 1012 from the first list; after a pull the order
    // has left it (empty page) and the second tab lists it.
    @Test
    public void takenOrderMovesToTheSecondTab() {
        // Columns are: account, first tab title, order id, action button text, and the status
        // after the action. Company grabs 1011, which becomes assigned; vendor accepts 1012, which
        // stays unassigned.
        String[][] cases = {{"company", "待抢单", "1011", "抢单", "已分配"}, {"vendor", "待接单", "1012", "接单", "未分配"}};
        for (String[] c : cases) {
            MainActivity a = main(c[0]);
            TabLayout tabs = a.findViewById(R.id.other_tab_layout);
            assertEquals(c[1] + "待处理", tabs.getTabAt(0).getText() + "" + tabs.getTabAt(1).getText());
            RecyclerView first = list(page(a, 0), R.id.other_list_rcv);
            await(() -> first.getAdapter().getItemCount() == 1);
            row(first, 0).findViewById(R.id.item_repair_home_layout).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(c[2], i.getStringExtra("orderId"));
            RepairDetailsActivity d = Robolectric.buildActivity(RepairDetailsActivity.class, i).setup().get();
            TextView red = d.findViewById(R.id.repair_details_btn_red);
            // The button text depends on the loaded order, so the test waits for it before
            // clicking.
            await(() -> c[3].equals(red.getText().toString()));
            red.performClick();
            await(() -> c[4].equals(text(d.getWindow().getDecorView(), R.id.repair_details_status)));
            SmartRefreshLayout srl = page(a, 0).findViewById(R.id.other_list_refresh);
            pull(srl, false);
            // After the action the first list must be empty and the spinner stopped, which proves
            // the pull fetched the list again.
            await(() -> first.getAdapter().getItemCount() == 0 && srl.getState() == RefreshState.None);
            assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.other_list_empty).getVisibility());
            tabs.getTabAt(1).select();
            // Running the main looper lets the selected page build its view before its list is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView second = list(page(a, 1), R.id.other_list_rcv);
            await(() -> second.getAdapter().getItemCount() > 0);
            boolean found = false;
            // The order's row position in the second tab is not fixed, so every row is tapped and
            // each started intent is popped and checked.
            for (int k = 0; k < second.getAdapter().getItemCount(); k++) {
                row(second, k).findViewById(R.id.item_repair_home_layout).performClick();
                found |= c[2].equals(shadowOf(a).getNextStartedActivity().getStringExtra("orderId"));
            }
            assertTrue(c[0], found);
        }
    }

    // Job 1: the badge shows for unread messages; 消息 opens the notices, and once all are read a resume hides it.
    @Test
    public void badgeFollowsUnreadMessages() {
        CommonData.setUserAll(null);
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class,
                shadowOf(signIn("worker")).getNextStartedActivity()).setup();
        MainActivity a = ctl.get();
        View badge = a.findViewById(R.id.ohter_msg_num);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        a.findViewById(R.id.other_notify).performClick();
        NotifyListActivity n = Robolectric.buildActivity(NotifyListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = n.findViewById(R.id.notify_list_rcv);
        await(() -> rv.getAdapter().getItemCount() == 1);
        n.findViewById(R.id.title_sure).performClick();
        await(() -> row(rv, 0).findViewById(R.id.item_notify_un_read_icon).getVisibility() == View.GONE);
        // Resuming makes MainActivity ask for the unread count again, and it is now 0.
        ctl.pause().resume();
        await(() -> badge.getVisibility() == View.GONE);
    }

    // Job 1, failure: with the server gone a pull ends and the list stays.
    @Test
    public void failedPullKeepsTheList() {
        MainActivity a = main("person");
        RecyclerView first = list(page(a, 0), R.id.other_list_rcv);
        await(() -> first.getAdapter().getItemCount() == 1);
        // Port 1 on localhost refuses connections, so the request sent by the next pull fails.
        System.setProperty("serveu.server", "http://127.0.0.1:1");
        SmartRefreshLayout srl = page(a, 0).findViewById(R.id.other_list_refresh);
        pull(srl, false);
        // The count is read right after the pull: the one order must still be there.
        assertEquals(1, first.getAdapter().getItemCount());
    }

    // Job 2: 备件 lists the common parts (name, times used, price in yuan); a pull reloads after a failed load,
    // and a failed pull ends with the parts kept.
    @Test
    public void sparePartsTabListsHotPartsAndRefreshes() {
        CommonData.setUserAll(null);
        signIn("staff");
        String up = server.url();
        // The server is unreachable while MainActivity is built, so the parts tab's first load
        // fails and shows 0 rows.
        System.setProperty("serveu.server", "http://127.0.0.1:1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.main_indicator)).getChildAt(1).performClick();
        settle();
        RecyclerView parts = a.findViewById(R.id.spare_part_rcv);
        assertEquals(0, parts.getAdapter().getItemCount());
        System.setProperty("serveu.server", up);
        SmartRefreshLayout srl = a.findViewById(R.id.spare_part_refresh);
        pull(srl, false);
        await(() -> parts.getAdapter().getItemCount() == 5 && srl.getState() == RefreshState.None);
        View r = row(parts, 0);
        // Each row shows the name, "x" with the number of times used, and the price with one
        // decimal and 元; for example, PPR水管 20mm has been used 4 times at 15.0元.
        assertEquals("PPR水管 20mm x4 15.0元", text(r, R.id.item_sparepart_name) + " " + text(r, R.id.item_sparepart_count)
                + " " + text(r, R.id.item_sparepart_price));
        assertEquals("水龙头 x1 88.0元", text(row(parts, 1), R.id.item_sparepart_name) + " "
                + text(row(parts, 1), R.id.item_sparepart_count) + " " + text(row(parts, 1), R.id.item_sparepart_price));
        // A second failing pull must leave the 5 loaded parts in place.
        System.setProperty("serveu.server", "http://127.0.0.1:1");
        pull(srl, false);
        assertEquals(5, parts.getAdapter().getItemCount());
    }
}
