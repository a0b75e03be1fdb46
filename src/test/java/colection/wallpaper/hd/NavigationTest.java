/*
 * Checks the drawer menus, the toolbar rate item and the back-key flow of the screens in SCREENS.
 * Routes are strings. A route is a started screen's simple class name, an ACTION_VIEW address, or
 * "action type" for a share chooser, with " (open)" added when the drawer stays open. select
 * performs a menu item as a tap would, settles the drawer slide and turns the single started
 * intent into such a string. The tests compare that string with ROUTES and MAIN_ROUTES. FeedHost
 * is started once, since MainActivity loads feeds when set up.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galaxy.live.wallpapers.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Store page prefix; a package name is appended to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    static final String OWN_PAGE = STORE + "com.galaxy.live.wallpapers";
    static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(MainActivity.class, PeopleActivity.class, TableActivity.class);

    /** Where every drawer screen sends a title; other categories go to the gallery. */
    static final String[] ROUTES = {
            "People Wallpapers", "PeopleActivity",
            "Wallpapers for Tablet", "TableActivity",
            "Wallpapers Liked", "FavoriteActivity",
            "Video From File", "MainLiveWallpapersActivity",
            "Share", Intent.ACTION_SEND + " text/plain",
            "Rate Us", OWN_PAGE,
            "Iphone Ringtones", STORE + "colection.iphone.rightone",
            "Iphone Wallpapers", STORE + "com.app.wallpapersforiphone",
            "Flowers Wallpapers", OWN_PAGE};
    /** MainActivity's own; three return before closing the drawer. */
    static final String[] MAIN_ROUTES = {
            "NATURE Wallpapers", "MainActivity",
            "Bible Audio - KJV", STORE + "bible.audio.kjv (open)",
            "Stickers For Chat", STORE + "com.colect.emoji.sticker (open)",
            "Fish Live Wallpapers", STORE + "com.koi.fish.live.wallpapers (open)"};

    @BeforeClass
    public static void host() throws Exception {
        FeedHost.start();
    }

    @Test
    public void drawerTitlesGoWhereTheirBranchesSend() {
        for (Class<? extends Activity> screen : SCREENS) {
            // On MainActivity, MAIN_ROUTES are added and every menu item is performed, not only
            // the ones listed.
            boolean main = screen == MainActivity.class;
            Map<String, String> routes = new HashMap<>();
            // Flattens title/route pairs into the map; a later table would overwrite an equal
            // title from an earlier one.
            for (String[] pairs : main ? new String[][]{ROUTES, MAIN_ROUTES} : new String[][]{ROUTES}) {
                for (int i = 0; i < pairs.length; i += 2) {
                    routes.put(pairs[i], pairs[i + 1]);
                }
            }
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            // Counts menu items whose titles are in the map, so the final check proves each listed
            // title appears in the menu. A title shown twice would be counted twice.
            int named = 0;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem top = menu.getItem(i);
                Menu section = top.hasSubMenu() ? top.getSubMenu() : null;
                // A top item without a submenu is visited once as itself; with a submenu, only the
                // section's items are visited.
                for (int j = 0; j < (section == null ? 1 : section.size()); j++) {
                    MenuItem item = section == null ? top : section.getItem(j);
                    String route = routes.get(item.getTitle().toString());
                    named += route == null ? 0 : 1;
                    // Titles without a route under "Categories" are expected to open the gallery
                    // list screen.
                    if (route == null && "Categories".equals(top.getTitle().toString())) {
                        route = "ListViewGalleryActivity";
                    }
                    // Other screens skip unrouted items. On MainActivity, select never returns
                    // null, so any item without a route fails the test.
                    if (route != null || main) {
                        assertEquals(screen.getSimpleName() + ": " + item.getTitle(), route, select(activity, item));
                    }
                }
            }
            assertEquals(routes.size(), named);
        }
    }

    @Test
    public void rateMenuItemOpensOwnStorePage() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
            // performIdentifierAction returns true only if some handler took the item.
            assertTrue(screen.getSimpleName(), menu.performIdentifierAction(R.id.action_menu_rate, 0));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(OWN_PAGE, next.getDataString());
        }
    }

    @Test
    public void backClosesDrawerThenAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation and records the latest dialog, so the first Back can
        // be shown to open no new dialog.
        drawer.openDrawer(GravityCompat.START, false);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = back(activity);
        // The negative button only dismisses the dialog and keeps the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The neutral button finishes the screen without starting anything.
        back(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Set<String> seen = new TreeSet<>(); // random choice: fresh screens until both showed
        // Builds up to 40 fresh screens and stops once two different outcomes have been seen. Each
        // entry joins the dialog title, the opened address and " finished".
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            dialog = back(activity);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            seen.add(shadowOf(dialog).getTitle() + " " + shadowOf(activity).getNextStartedActivity().getDataString()
                    + (activity.isFinishing() ? " finished" : ""));
        }
        // TreeSet sorts the entries, so "I Love You !" comes before "Stickers For Chat!".
        assertEquals("[I Love You ! " + OWN_PAGE + " finished, Stickers For Chat! " + STORE
                + "com.colect.emoji.sticker finished]", seen.toString());
    }

    /** Back on a shut drawer: the dialog it shows. */
    static AlertDialog back(MainActivity activity) {
        // Captured so the assert can prove that Back produced a new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        idle();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the item in the open drawer as a tap does; tells the screen (brand checked), share or address. */
    static String select(Activity activity, MenuItem item) {
        // Titles must be plain Strings so that the map lookup and the "brand" extra compare by
        // String equality.
        assertTrue(item.getTitle() instanceof String);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Reopened on each call because an earlier item may have closed the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performItemAction runs the NavigationView's item listener as a real tap does.
        assertTrue(((MenuBuilder) nav.getMenu()).performItemAction(item, 0));
        settle(drawer);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Exactly one activity may be started per item.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String route;
        // Share opens a chooser, so the route comes from the intent wrapped in EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
            Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
            route = send.getAction() + " " + send.getType();
        } else if (Intent.ACTION_VIEW.equals(next.getAction())) {
            route = next.getDataString();
        } else {
            assertEquals(item.getTitle(), next.getStringExtra("brand"));
            // Keeps the text after the last dot, e.g. "colection.wallpaper.hd.PeopleActivity"
            // becomes "PeopleActivity".
            route = next.getComponent().getClassName().replaceAll(".*\\.", "");
        }
        // Items that return before closing the drawer leave it open and get the " (open)" suffix.
        return drawer.isDrawerOpen(GravityCompat.START) ? route + " (open)" : route;
    }

    /** Ends a drawer slide: no frame draws here, so computeScroll stands in for one. */
    static void settle(DrawerLayout drawer) {
        idle();
        // After the clock is moved a second on, computeScroll takes the drawer to the end of its
        // slide. The second idle runs any callbacks posted by that step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
