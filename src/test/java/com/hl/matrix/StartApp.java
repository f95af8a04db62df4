/*
 * Starts the app as the launcher does and walks it from the guide pages to the main tabs, printing
 * each screen's text along the way. `WelcomeActivity` is built from a launcher intent, and on a
 * first start it shows a three-page guide whose last page has the start button. That button starts
 * `MainTabActivity`, which is built from the captured intent. Each of its five tabs is clicked in
 * turn and its text printed. A second launch must then skip the guide and move on to the main tabs
 * by itself.
 */
package com.hl.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the app as the launcher starts it, against the stand-in
 * server, printing what each screen shows.
 */
public class StartApp extends AppTestBase {

    /**
     * On the first start, the guide layout is visible and the pager holds 3 pages.
     */
    @Test
    public void startsThroughGuideToMainTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewPager guide = (ViewPager) welcome.findViewById(R.id.guide_page);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.guide_layout).getVisibility());
        assertEquals(3, guide.getAdapter().getCount());
        System.out.println("== Welcome: the guide, " + guide.getAdapter().getCount() + " picture pages");
        // Jumps straight to the last page (index 2) without animation, so that page is attached at
        // once.
        guide.setCurrentItem(2, false);
        View start = null;
        // The pager's children include the attached neighbour pages, so the button is taken from
        // whichever page shows it as visible.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View button = guide.getChildAt(i).findViewById(R.id.now_use_btn);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        assertNotNull("the last guide page has the start button", start);
        start.performClick();
        Intent next = nextStarted(welcome);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        show("Main tabs", main);
        int[] tabs = {R.id.my_article_tab, R.id.recommend_tab, R.id.favorite_tab, R.id.discovery_tab, R.id.person_tab};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // The check never succeeds, so this just waits out the full 1500 span to let the tab
            // load before printing. The result is ignored.
            waitFor(() -> false, 1500);
            // Labels the printed text with the tab's id name from the resources.
            show(main.getResources().getResourceEntryName(tab), main);
        }

        // The version name was saved, so a second start shows the splash and goes on by itself.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // On the second launch the guide stays hidden and the next screen is still the main tabs.
        assertEquals(View.GONE, again.findViewById(R.id.guide_layout).getVisibility());
        assertEquals(MainTabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent from the shadow's queue, so the first
        // non-null one must be kept in the slot when it is seen.
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void show(String screen, Activity activity) {
        System.out.println("== " + screen + ": " + screenText(activity));
    }
}
