/*
 * Starts the app from its launcher intent, prints the title and each tab's item count, and draws
 * the window into target/main-screen.png. It uses the same launch and polling steps as
 * MainActivityTest, which also reuses grid to reach each tab's RecyclerView. grid finds a page's
 * fragment by the tag that ViewPager's FragmentPagerAdapter gives it.
 */
package colection.wallpaper.hd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galaxy.live.wallpapers.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not a test): starts the app from its launcher intent against the
 * feed host stand-in, prints what the main screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints the value returned by FeedHost.start.
        System.out.println("Feed host: " + FeedHost.start());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galaxy.live.wallpapers");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        System.out.println("Title: " + activity.getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each page must be selected before its fragment and grid exist.
            pager.setCurrentItem(i, false);
            int page = i;
            Wait.until(() -> grid(activity, page) != null && grid(activity, page).getAdapter() != null);
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ": "
                    + grid(activity, i).getAdapter().getItemCount() + " items");
        }
        pager.setCurrentItem(0, false);
        // The sleep lets work on other threads finish. Wait.until(() -> true) then idles the main
        // looper once so their posted results run before drawing.
        Thread.sleep(1000);
        Wait.until(() -> true);
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, so the target directory must
        // already exist there.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/main-screen.png");
    }

    /** The grid of the pager's page, once its fragment has a view. */
    static RecyclerView grid(MainActivity activity, int page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // lookup is null until the pager has created that page.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        // Returns null while the fragment or its view is missing, so callers poll instead of
        // failing.
        return fragment == null || fragment.getView() == null ? null
                : (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }
}
