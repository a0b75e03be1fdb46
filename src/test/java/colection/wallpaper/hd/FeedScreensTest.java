/*
 * Robolectric tests that open the gallery, people and tablet screens against the local feed host
 * and check what each grid shows. Helpers find a ViewPager page by the tag FragmentPagerAdapter
 * gives it, then wait for its grid to get an adapter. They render the result as "N items from ID",
 * so one string checks both the size and the feed. Two tests cover failures: with no network every
 * please-wait dialog closes, and loads held back until the screens are destroyed cause no crash.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galaxy.live.wallpapers.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import wallpaper.gallery.app.model.WallpaperItem;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    @BeforeClass
    public static void host() throws Exception {
        // Runs before any test, so WallpaperUrls picks up the local address.
        FeedHost.start();
    }

    @Test
    public void categoryGalleryShowsTheFeedItsTitleNames() {
        // Each row holds the title, the expected category and the expected shown string, whose id
        // is the first item of the feed, e.g. 201 for jesus.
        String[][] cases = {
                {"Jesus Wallpapers Live", "jesus", "2 items from 201"},
                {"Video Galaxy Wallpapers", "video_galaxy", "2 items from 161"},
                // a title that names no feed: an empty grid, no crash
                {"Fish Live Wallpapers", "fish_live", "0 items from -"}};
        for (String[] c : cases) {
            // setup runs create, start and resume, so the fragment is added and its load begins.
            FragmentActivity activity = Robolectric.buildActivity(ListViewGalleryActivity.class,
                    new Intent().putExtra("brand", c[0])).setup().get();
            // currentCategory is static, so each case overwrites the previous one.
            assertEquals(c[1], WallpaperUrls.currentCategory);
            assertEquals(c[2], shown(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)));
        }
    }

    @Test
    public void peopleTabsShowManAndWomanFeeds() {
        FragmentActivity activity = Robolectric.buildActivity(PeopleActivity.class).setup().get();
        // Pages 0 and 1 are the MAN and WOMAN tabs.
        assertEquals("2 items from 131", shown(page(activity, 0)));
        assertEquals("3 items from 141", shown(page(activity, 1)));
    }

    @Test
    public void tabletTabsShowSuggestFavoriteAndDownloadFeeds() {
        FragmentActivity activity = Robolectric.buildActivity(TableActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3 items from 151", shown(page(activity, 0)));
        // The SUGGEST tab's grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid(page(activity, 0)).getLayoutManager()).getSpanCount());
        assertEquals("2 items from 181", shown(page(activity, 1)));
        assertEquals("2 items from 191", shown(page(activity, 2)));
    }

    @Test
    public void offlineLoadsCloseTheirPleaseWaitDialogs() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectionChecker.isConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the tablet tabs: SuggestFragment and CategoryFragment; the category gallery: SuggestGridFragment
        Robolectric.buildActivity(TableActivity.class).setup();
        Robolectric.buildActivity(ListViewGalleryActivity.class, new Intent().putExtra("brand", "Jesus Wallpapers Live")).setup();
        // First waits until all three dialogs have been shown, then until none is still showing.
        Wait.until(() -> ShadowDialog.getShownDialogs().size() == 3);
        Wait.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void screensLeftBeforeTheirFeedArrivesDoNotCrash() {
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued instead of run, so they can be released after the screens are gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<TableActivity> tablet = Robolectric.buildActivity(TableActivity.class).setup();
        ActivityController<ListViewGalleryActivity> gallery = Robolectric.buildActivity(ListViewGalleryActivity.class,
                new Intent().putExtra("brand", "Jesus Wallpapers Live")).setup();
        // One load for each of the two tablet tabs and one for the gallery.
        assertEquals(3, loads.size());
        tablet.pause().stop().destroy();
        gallery.pause().stop().destroy();
        // Running the held loads now, then idling the main looper, delivers their results to
        // destroyed screens, where a crash would fail the test.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment page(FragmentActivity activity, int page) {
        // FragmentPagerAdapter tags a page android:switcher:<pager id>:<position>; the lookup
        // gives null for a page never created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    static RecyclerView grid(Fragment fragment) {
        // null until the fragment has a view, which count treats as not loaded.
        return fragment == null || fragment.getView() == null ? null
                : (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The grid's size and the feed id of its first item, once the feed arrived. */
    static String shown(Fragment fragment) {
        // count is -1 until the grid has an adapter and 0 for an empty feed, so this waits only
        // for the adapter.
        Wait.until(() -> count(fragment) >= 0);
        // TopDownloadFragment falls under CategoryFragment. Anything that is neither
        // CategoryFragment nor SuggestFragment is cast to SuggestGridFragment.
        List<WallpaperItem> items = fragment instanceof CategoryFragment ? ((CategoryFragment) fragment).wallpapers
                : fragment instanceof SuggestFragment ? ((SuggestFragment) fragment).wallpapers
                : ((SuggestGridFragment) fragment).wallpapers;
        // e.g. "2 items from 201", or "0 items from -" when the feed is empty.
        return count(fragment) + " items from " + (items.isEmpty() ? "-" : items.get(0).getId());
    }

    static int count(Fragment fragment) {
        RecyclerView grid = grid(fragment);
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
