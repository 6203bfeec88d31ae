/*
 * Drives two sign-ins through the real screens and prints what the main screen shows, without
 * asserting anything. start wraps both runs in TestBackend.start and stop and clears the stored
 * user between them, because signIn waits for a user to appear. show prints each part of the
 * screen only if the signed-in account's layout has it, lays out lists so their rows exist, and
 * flattens view trees to text with texts.
 */
package com.bridanix.serveu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.serveu.activity.LoginActivity;
import com.bridanix.serveu.activity.MainActivity;
import com.bridanix.serveu.bean.CommonData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric hosts the app. It starts the backend stand-in, launches the launcher activity,
 * signs in as a hotel account and as an outsourcing account, and prints what the main screen shows.
 * Run with: mvn -B -q test -Dtest=StartApp (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestBackend.start();
        // The finally block stops the server even when a screen lookup throws.
        try {
            show("staff");
            // signIn waits until a user is stored, so without clearing, the second sign-in would
            // return at once with the first account.
            CommonData.setUserAll(null);
            show("company");
        } finally {
            TestBackend.stop();
        }
    }

    private static void show(String account) {
        LoginActivity login = TestBackend.signIn(account);
        // Main is built from the intent that the login screen queued, as the system would start
        // it.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Gives replies that are still in flight time to land before the screen is read.
        TestBackend.settle();
        System.out.println("== " + account + " (" + CommonData.getUser().getName() + ")");
        System.out.println("tabs: " + texts(main.findViewById(R.id.main_indicator)));
        RecyclerView categories = main.findViewById(R.id.home_category_rcv);
        // Null when this account's main screen has no home category list; the repair list is then
        // skipped too.
        if (categories != null) {
            System.out.println("categories: " + texts(laidOut(categories)));
            RecyclerView repairs = laidOut(main.findViewById(R.id.home_repair_rcv));
            System.out.println("recent repairs:");
            for (int i = 0; i < repairs.getChildCount(); i++) {
                System.out.println("  " + texts(repairs.getChildAt(i)));
            }
        }
        // The order tabs show only on layouts that have them, so they are checked independently of
        // the home lists.
        TabLayout orderTabs = main.findViewById(R.id.other_tab_layout);
        if (orderTabs != null) {
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < orderTabs.getTabCount(); i++) {
                tabs.append(orderTabs.getTabAt(i).getText()).append(' ');
            }
            System.out.println("order tabs: " + tabs.toString().trim());
            // Only the rows of the selected, first tab are printed.
            RecyclerView orders = laidOut(main.findViewById(R.id.other_list_rcv));
            System.out.println("orders of the first tab:");
            for (int i = 0; i < orders.getChildCount(); i++) {
                System.out.println("  " + texts(orders.getChildAt(i)));
            }
        }
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measures the list 1080 pixels wide exactly and up to 4000 tall, then lays it out at the
        // measured height, so it creates row views for whatever fits.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static String texts(View view) {
        // A TextView gives its own text; any other view that is not a group gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    // Non-empty child texts are joined with " | ", e.g. children "A", an empty
                    // view and "B" give "A | B".
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return sb.toString();
    }
}
