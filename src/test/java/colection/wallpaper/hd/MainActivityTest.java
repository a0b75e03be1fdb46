package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        FeedHost.start();
    }

    @Test
    public void startShowsTitleTabsAndFeeds() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galaxy.live.wallpapers");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("Flower Wallpapers", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("SUGGEST", tabs.getTabAt(0).getText().toString());
        assertEquals("TOP FAVORITE", tabs.getTabAt(1).getText().toString());
        assertEquals("TOP DOWNLOAD", tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Wait.until(() -> pager.getChildCount() == 3 && count(pager, 0) >= 0 && count(pager, 1) >= 0 && count(pager, 2) >= 0);
        System.out.println(count(pager, 0) + " " + count(pager, 1) + " " + count(pager, 2));
    }

    static int count(ViewPager pager, int page) {
        RecyclerView grid = (RecyclerView) pager.getChildAt(page);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
