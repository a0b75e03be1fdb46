/*
 * Starts the main screen against FeedHost and checks the three feed tabs, the no-connection dialog
 * and recovery on return from settings. FeedHost is started once for the class, before any
 * activity loads feeds. Feeds load off the main thread and post to the main looper, so the tab
 * test polls through Wait.until before it counts items. The connectivity tests set the shadow's
 * active network to null so that MainActivity sees no connection during setup.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galaxy.live.wallpapers.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        FeedHost.start();
    }

    @Test
    public void startShowsTitleAndTabsFilledFromTheFlowerFeeds() {
        // Starts from the manifest's launcher intent for the package, as a launcher tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galaxy.live.wallpapers");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Flower Wallpapers", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String[] titles = {"SUGGEST", "TOP FAVORITE", "TOP DOWNLOAD"};
        // flower.xml, flower_fav.xml and flower_down.xml: ids from 101, 111 and 121
        int[] counts = {3, 2, 2};
        String[] firstIds = {"101", "111", "121"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertTrue(tabs.getTabAt(i).getIcon() != null);
            // Switches page without animation so the page's fragment can be created and found by
            // StartApp.grid.
            pager.setCurrentItem(i, false);
            // The lambda needs an effectively final copy of i.
            int page = i;
            Wait.until(() -> StartApp.grid(activity, page) != null && StartApp.grid(activity, page).getAdapter() != null);
            RecyclerView grid = StartApp.grid(activity, i);
            assertEquals(counts[i], grid.getAdapter().getItemCount());
            // A fixed 1080x1920 measure and layout make the RecyclerView create its child views.
            // Without it getChildAt(0) would have no child to click.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            grid.getChildAt(0).performClick();
            // Tapping the first cell starts an activity whose "id" extra is that feed's first id,
            // e.g. 111 for the favourites tab.
            assertEquals(firstIds[i], shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        }
    }

    @Test
    public void withoutConnectionTheDialogOffersOfflineGalleryOrSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet is not avalible!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Dialog button listeners are run from a handler message, so the looper is idled before
        // the started intent is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // The same dialog's positive button opens the offline gallery and finishes the main
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenOfflineActivity.class.getName(), offline.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheSettingsWithAConnectionBuildsTheTabs() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the activity goes to the background.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Pause and stop stand for leaving to the settings screen. The network is restored before
        // restart, so the resume path finds a connection and builds the three tabs.
        controller.pause().stop();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        controller.restart().start().resume();
        shadowOf(controller.get().getMainLooper()).idle();
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
    }
}
