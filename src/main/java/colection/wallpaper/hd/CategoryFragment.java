/*
 * Shows one category's wallpapers as a four-column grid, with a feed address chosen from the
 * static WallpaperUrls.currentCategory. onCreateView picks the address, finds the RecyclerView and
 * starts LoadWallpapersTask right away. The task shows a progress dialog on the main thread and
 * downloads and parses the XML on a worker thread into the shared items field. Back on the main
 * thread it turns each "item" element into a WallpaperItem, attaches the layout, spacing and a
 * FavoriteAdapter, and closes the dialog. The fields below carry state between these steps, so
 * onPreExecute must create progressDialog before onPostExecute dismisses it.
 */
package colection.wallpaper.hd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galaxy.live.wallpapers.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import wallpaper.gallery.app.adapter.FavoriteAdapter;
import wallpaper.gallery.app.util.ConnectionChecker;
import wallpaper.gallery.app.model.WallpaperItem;

/**
 * Load state lives in fields of the fragment, not of the task, and the inner task writes them from
 * both threads.
 */
public class CategoryFragment extends Fragment {

    // Spreads the spacing evenly over the columns of the grid.
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * When true, the outer edges of the grid also get the full spacing; when false, only the
         * gaps between items do.
         */
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        /**
         * spanCount must be above zero because it divides every offset; spacing is in pixels.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                      RecyclerView.State state) {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            // Zero-based column of the item; for example, adapter position 6 with 4 columns is
            // column 2.
            int i = childAdapterPosition % this.spanCount;
            if (this.includeEdge) {
                // Each column gives up a growing share on the left and gains it on the right, so
                // left plus right is the same for every column and all columns keep one width.
                // With spacing 12 and 4 columns: column 0 gets 12 and 3, column 1 gets 9 and 6,
                // column 3 gets 3 and 12. Neighbours add up to 12 (3+9), and both outer edges get
                // 12.
                rect.left = this.spacing - ((i * this.spacing) / this.spanCount);
                rect.right = ((i + 1) * this.spacing) / this.spanCount;
                // Only the first row gets a top gap; each lower row is separated by the bottom gap
                // of the row above.
                if (childAdapterPosition < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, column 0 gets a left offset of 0 and the last column gets a right
            // offset of spacing - spacing = 0, while the inner gaps still add up to spacing.
            rect.left = (i * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((i + 1) * this.spacing) / this.spanCount);
            // Top gaps go only to rows after the first, so spacing appears between rows but not
            // above the grid.
            if (childAdapterPosition >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }

    // Downloads the XML feed and fills the grid with its items.
    private class LoadWallpapersTask extends AsyncTask<String, String, String> {
        /**
         * This is the activity given at construction; it is used for the connection check, the
         * dialog, the layout manager and the adapter.
         */
        Activity activity;
        RecyclerView recyclerView;

        public LoadWallpapersTask(Activity activity, RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.activity = activity;
        }

        /**
         * Runs on a worker thread and always returns null; its only output is the items field.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                // If the check reports no connection, no request is made and items keeps whatever
                // it held before, which is null on a first load.
                CategoryFragment.this.connectionHelper = new ConnectionChecker(this.activity);
                CategoryFragment.this.isConnected = Boolean.valueOf(CategoryFragment.this.connectionHelper.isConnected());
                if (CategoryFragment.this.isConnected.booleanValue()) {
                    URL url = new URL(urls[0]);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // The try-with-resources block closes the network stream when parsing
                    // finishes, and also when parsing throws.
                    try (InputStream stream = url.openStream()) {
                        Document document = factory.newDocumentBuilder().parse(new InputSource(stream));
                        // Merges adjacent text nodes so that getElementText finds a tag's whole
                        // text in its first child.
                        document.getDocumentElement().normalize();
                        // Collects every "item" element at any depth, in document order, for
                        // onPostExecute to read on the main thread.
                        CategoryFragment.this.items = document.getElementsByTagName("item");
                    }
                }
            } catch (Exception e) {
                // A bad URL, a network error or malformed XML is only logged; onPostExecute still
                // runs afterwards.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // The screen was left or turned while loading: the fragment is detached and the
            // dialog's window is gone.
            if (CategoryFragment.this.getActivity() == null) {
                return;
            }
            // The connection is checked again on the main thread, so the branch taken here can
            // differ from the one taken during the download.
            CategoryFragment.this.connectionHelper = new ConnectionChecker(this.activity);
            CategoryFragment.this.isConnected = Boolean.valueOf(CategoryFragment.this.connectionHelper.isConnected());
            if (CategoryFragment.this.isConnected.booleanValue()) {
                // A new list is made on each completion, so entries from an earlier load are not
                // mixed in.
                CategoryFragment.this.wallpapers = new ArrayList();
                try {
                    for (int i = 0; i < CategoryFragment.this.items.getLength(); i++) {
                        Node item = CategoryFragment.this.items.item(i);
                        if (item.getNodeType() == Node.ELEMENT_NODE) {
                            // An item without one of its tags is skipped, not the rest of the feed.
                            try {
                                Element element = (Element) item;
                                // The first value is "topfav" and the second is the global current
                                // category; the other five come from the id, thumbnail, imgview,
                                // type and like tags.
                                WallpaperItem wallpaperItem = new WallpaperItem("topfav", WallpaperUrls.currentCategory, CategoryFragment.getElementText("id", element), CategoryFragment.getElementText("thumbnail", element), CategoryFragment.getElementText("imgview", element), CategoryFragment.getElementText("type", element), CategoryFragment.getElementText("like", element));
                                CategoryFragment.this.wallpapers.add(wallpaperItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Counts every "item" node, including any skipped above, so it can be larger
                    // than wallpapers.size().
                    CategoryFragment.this.resultCount = Integer.toString(CategoryFragment.this.items.getLength());
                } catch (Exception e) {
                    // This is reached when items is null because the download failed or was
                    // skipped; wallpapers then stays empty and the grid below is set up with no
                    // entries.
                    e.printStackTrace();
                }
                // Four columns with a 3 dp gap on every side, outer edges included, since
                // includeEdge is true.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 4);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, CategoryFragment.this.dpToPx(3), true));
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                CategoryFragment.this.adapter = new FavoriteAdapter(this.activity, CategoryFragment.this.wallpapers);
                this.recyclerView.setAdapter(CategoryFragment.this.adapter);
                // The dialog is closed only after the adapter is set, so it covers the whole load.
                CategoryFragment.this.progressDialog.dismiss();
            } else {
                // When there is no connection at completion, no adapter is attached and the count
                // is set to zero.
                CategoryFragment.this.resultCount = "0";
                CategoryFragment.this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground and creates the dialog that both
            // branches of onPostExecute dismiss.
            CategoryFragment.this.progressDialog = new ProgressDialog(this.activity);
            CategoryFragment.this.progressDialog.setMessage("Please wait...");
            CategoryFragment.this.progressDialog.setIndeterminate(false);
            CategoryFragment.this.progressDialog.show();
        }
    }


    ConnectionChecker connectionHelper;
    /**
     * Holds the latest result of the connection check; the task rewrites it before each use.
     */
    Boolean isConnected = Boolean.valueOf(false);
    FavoriteAdapter adapter;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * The feed address chosen in onCreateView, passed to the task as its only parameter.
     */
    String feedUrl = "";
    /**
     * The number of item nodes in the last feed, or "0" when there was no connection at
     * completion.
     */
    private String resultCount = null;
    /**
     * Written on the worker thread and read in onPostExecute.
     */
    NodeList items;
    ArrayList<WallpaperItem> wallpapers;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                   Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_content, viewGroup, false);
        // These checks are independent ifs, not else-if: every one is tested, and a category
        // matching none leaves feedUrl unchanged.
        if (WallpaperUrls.currentCategory.equals("nature")) {
            this.feedUrl = WallpaperUrls.natureFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("flower")) {
            this.feedUrl = WallpaperUrls.flowerFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("abstract")) {
            this.feedUrl = WallpaperUrls.abstractFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("car")) {
            this.feedUrl = WallpaperUrls.carFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("anime")) {
            this.feedUrl = WallpaperUrls.animeFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("love")) {
            this.feedUrl = WallpaperUrls.loveFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("vector")) {
            this.feedUrl = WallpaperUrls.vectorFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("food")) {
            this.feedUrl = WallpaperUrls.foodFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("dark")) {
            this.feedUrl = WallpaperUrls.darkFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("macro")) {
            this.feedUrl = WallpaperUrls.macroFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("other")) {
            this.feedUrl = WallpaperUrls.otherFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("hottrends")) {
            this.feedUrl = WallpaperUrls.hotTrendsFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("animal")) {
            this.feedUrl = WallpaperUrls.animalFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("food")) {
            this.feedUrl = WallpaperUrls.foodFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("video")) {
            this.feedUrl = WallpaperUrls.videoNatureUrl;
        }
        if (WallpaperUrls.currentCategory.equals("jesus")) {
            this.feedUrl = WallpaperUrls.jesusFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("video_galaxy")) {
            this.feedUrl = WallpaperUrls.videoGalaxyUrl;
        }
        if (WallpaperUrls.currentCategory.equals("nganha")) {
            this.feedUrl = WallpaperUrls.nganhaFavUrl;
        }
        if (WallpaperUrls.currentCategory.equals("tablet")) {
            this.feedUrl = WallpaperUrls.tabletFavUrl;
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // The download starts as soon as the view is built, so each time the view is created a new
        // request is made.
        loadWallpapers();
        return inflate;
    }

    /**
     * An AsyncTask can run only once, so each load needs a new task instance.
     */
    void loadWallpapers() {
        new LoadWallpapersTask(getActivity(), this.recyclerView).execute(this.feedUrl);
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest: 3 dp is 6 px
     * at density 2.0 and 8 px at density 2.625 (7.875 rounded).
     */
    private int dpToPx(int i) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics()));
    }

    /**
     * Returns the text of the first descendant element named str, read from its first child node.
     * If that tag is absent or empty, item(0) returns null and a NullPointerException follows,
     * which onPostExecute catches per item.
     */
    private static String getElementText(String str, Element element) {
        return element.getElementsByTagName(str).item(0).getChildNodes().item(0).getNodeValue();
    }
}
