package wallpaper.gallery.app.adapter;

import android.app.Activity;

import java.util.ArrayList;

import wallpaper.gallery.app.model.WallpaperItem;

/**
 * The cells of the two-column suggest grid: the same cells and taps as FavoriteAdapter.
 */
public class SuggestAdapter extends FavoriteAdapter {

    public SuggestAdapter(Activity activity, ArrayList<WallpaperItem> items) {
        super(activity, items);
    }
}
