/*
 * Drives the offline fullscreen gallery with native graphics, so decoded images and the wallpapers
 * stored by the shadowed WallpaperManager hold real pixels. Each test clicks views by id. It then
 * reads the pixel at (1,1) of the shown bitmap or of a stored wallpaper, or the text of the latest
 * toast. The tests cover paging with its end stops, applying the shown image to the home or lock
 * screen, tapping to toggle the controls, and leaving with Back.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galaxy.live.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenOfflineActivityTest {
    // Colours of assets/natural/1-3.webp
    static final int ONE = 0xFF2E7D32, TWO = 0xFF1565C0, THREE = 0xFF6A1B9A;

    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly set-up
     * activity that starts on image ONE.
     */
    FullscreenOfflineActivity activity = Robolectric.buildActivity(FullscreenOfflineActivity.class).setup().get();

    View view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
    }

    int shown() {
        // Casts the ImageView's drawable to BitmapDrawable. Pixel (1,1) is compared with ONE, TWO
        // and THREE to tell which image is shown.
        return ((BitmapDrawable) ((ImageView) view(R.id.imageView)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    int wallpaper(int which) {
        // Reads the bitmap the shadow keeps for one flag, FLAG_SYSTEM or FLAG_LOCK, so the home
        // and lock wallpapers are checked separately.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which).getPixel(1, 1);
    }

    String toast() {
        // The toast uses a custom view, so its text is read from toast_tv and not from the toast's
        // default text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void nextThenSetAppliesTheShownImageAsHomeAndLockWallpaper() {
        assertEquals(ONE, shown());
        click(R.id.txtNext);
        assertEquals(TWO, shown());
        click(R.id.txtSetBackground);
        // txtSetScreen sits in btn_group1, which txtSetBackground must reveal first.
        assertEquals(View.VISIBLE, view(R.id.btn_group1).getVisibility());
        click(R.id.txtSetScreen);
        assertEquals(TWO, wallpaper(WallpaperManager.FLAG_SYSTEM));
        // Back on image ONE, setting the lock screen must leave the home wallpaper at TWO.
        click(R.id.txtPrev);
        click(R.id.txtSetLockScreen);
        assertEquals(ONE, wallpaper(WallpaperManager.FLAG_LOCK));
        assertEquals(TWO, wallpaper(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void nextAndPrevStopAtTheEndsWithAToast() {
        click(R.id.txtNext);
        click(R.id.txtNext);
        assertEquals(THREE, shown());
        click(R.id.txtNext);
        assertEquals(THREE, shown());
        // On the last image, Next keeps THREE shown and only shows the toast.
        assertEquals("Null", toast());
        click(R.id.txtPrev);
        click(R.id.txtPrev);
        assertEquals(ONE, shown());
        click(R.id.txtPrev);
        assertEquals(ONE, shown());
        assertEquals("Please click Next to view images !", toast());
    }

    @Test
    public void imageTapTogglesControlsAndBackFinishes() {
        View controls = view(R.id.fullscreen_content_controls);
        click(R.id.imageView);
        // The controls' hide and show run from the main looper, so it is idled before visibility
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, controls.getVisibility());
        click(R.id.imageView);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, controls.getVisibility());
        click(R.id.txtBack);
        assertTrue(activity.isFinishing());
    }
}
