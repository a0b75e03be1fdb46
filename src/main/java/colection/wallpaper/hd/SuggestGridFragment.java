/*
 * Shows one category's wallpapers as a four-column grid, using the plain category feeds rather
 * than the ones ending in Fav. onCreateView maps WallpaperUrls.currentCategory to an address,
 * finds the RecyclerView and starts LoadWallpapersTask. The task shows a progress dialog, parses
 * the downloaded XML into the items field on a worker thread, then on the main thread builds
 * WallpaperItems tagged "suggest", attaches layout, spacing and a FavoriteAdapter, and closes the
 * dialog. The fragment's fields are the only channel between these stages, so onPreExecute must
 * run before onPostExecute dismisses the dialog.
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

public class SuggestGridFragment extends Fragment {

    // Spreads the spacing evenly over the columns of the grid.
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * When true, the outer edges of the grid also get the full spacing.
         */
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        /**
         * spanCount divides every offset and must be above zero; spacing is in pixels.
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
            // Zero-based column; for example, position 9 with 4 columns is column 1.
            int i = childAdapterPosition % this.spanCount;
            if (this.includeEdge) {
                // With spacing 8 and 4 columns, the left and right offsets are 8 and 2 for column
                // 0, 6 and 4 for column 1, 4 and 6 for column 2, and 2 and 8 for column 3. Each
                // inner gap adds up to 8, both edges get 8, and every column has the same total of
                // 10, so all items are the same width.
                rect.left = this.spacing - ((i * this.spacing) / this.spanCount);
                rect.right = ((i + 1) * this.spacing) / this.spanCount;
                // Only the top row gets a top gap; lower rows rely on the bottom gap of the row
                // above.
                if (childAdapterPosition < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, the first column's left offset and the last column's right offset are
            // both 0.
            rect.left = (i * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((i + 1) * this.spacing) / this.spanCount);
            // Top gaps go only to rows below the first, so spacing appears between rows only.
            if (childAdapterPosition >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }

    // Downloads the XML feed and fills the grid with its items.
    private class LoadWallpapersTask extends AsyncTask<String, String, String> {
        /**
         * This is the activity passed at construction; the dialog, the layout manager and the
         * adapter are built with it.
         */
        Activity activity;
        RecyclerView recyclerView;

        public LoadWallpapersTask(Activity activity, RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.activity = activity;
        }

        /**
         * Runs off the main thread and always returns null; the parsed nodes are handed over
         * through items.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                // With no connection, nothing is fetched and items keeps its earlier value, which
                // is null on a first load.
                SuggestGridFragment.this.connectionHelper = new ConnectionChecker(this.activity);
                SuggestGridFragment.this.isConnected = Boolean.valueOf(SuggestGridFragment.this.connectionHelper.isConnected());
                if (SuggestGridFragment.this.isConnected.booleanValue()) {
                    URL url = new URL(urls[0]);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // The stream is closed when parsing ends, and also when parsing throws.
                    try (InputStream stream = url.openStream()) {
                        Document document = factory.newDocumentBuilder().parse(new InputSource(stream));
                        // Merges adjacent text nodes so each tag's text can be read as its first
                        // child.
                        document.getDocumentElement().normalize();
                        // Collects every "item" element in document order.
                        SuggestGridFragment.this.items = document.getElementsByTagName("item");
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged; onPostExecute still runs and finds items unchanged.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // The screen was left or turned while loading: the fragment is detached and the
            // dialog's window is gone.
            if (SuggestGridFragment.this.getActivity() == null) {
                return;
            }
            // The connection is checked again here, so this result can differ from the background
            // check.
            SuggestGridFragment.this.connectionHelper = new ConnectionChecker(this.activity);
            SuggestGridFragment.this.isConnected = Boolean.valueOf(SuggestGridFragment.this.connectionHelper.isConnected());
            if (SuggestGridFragment.this.isConnected.booleanValue()) {
                // A new list on each completion keeps results from earlier loads out.
                SuggestGridFragment.this.wallpapers = new ArrayList();
                try {
                    for (int i = 0; i < SuggestGridFragment.this.items.getLength(); i++) {
                        Node item = SuggestGridFragment.this.items.item(i);
                        if (item.getNodeType() == Node.ELEMENT_NODE) {
                            // An item without one of its tags is skipped, not the rest of the feed.
                            try {
                                Element element = (Element) item;
                                // The first value is "suggest" and the second is the global
                                // current category; the rest come from the id, thumbnail, imgview,
                                // type and like tags.
                                WallpaperItem wallpaperItem = new WallpaperItem("suggest", WallpaperUrls.currentCategory, SuggestGridFragment.getElementText("id", element), SuggestGridFragment.getElementText("thumbnail", element), SuggestGridFragment.getElementText("imgview", element), SuggestGridFragment.getElementText("type", element), SuggestGridFragment.getElementText("like", element));
                                SuggestGridFragment.this.wallpapers.add(wallpaperItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Counts every item node, including any skipped for missing tags.
                    SuggestGridFragment.this.resultCount = Integer.toString(SuggestGridFragment.this.items.getLength());
                } catch (Exception e) {
                    // This is reached when items is null; the grid is still set up below with an
                    // empty list.
                    e.printStackTrace();
                }
                // Four columns with 3 dp gaps on every side, outer edges included.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 4);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, SuggestGridFragment.this.dpToPx(3), true));
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                SuggestGridFragment.this.adapter = new FavoriteAdapter(this.activity, SuggestGridFragment.this.wallpapers);
                this.recyclerView.setAdapter(SuggestGridFragment.this.adapter);
                // The dialog is closed only once the adapter is in place.
                SuggestGridFragment.this.progressDialog.dismiss();
            } else {
                // With no connection at completion, no adapter is attached and the count is zero.
                SuggestGridFragment.this.resultCount = "0";
                SuggestGridFragment.this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download and creates the dialog that both
            // branches of onPostExecute dismiss.
            SuggestGridFragment.this.progressDialog = new ProgressDialog(this.activity);
            SuggestGridFragment.this.progressDialog.setMessage("Please wait...");
            SuggestGridFragment.this.progressDialog.setIndeterminate(false);
            SuggestGridFragment.this.progressDialog.show();
        }
    }


    ConnectionChecker connectionHelper;
    /**
     * Holds the latest connection result; the task sets it again before each read.
     */
    Boolean isConnected = Boolean.valueOf(false);
    FavoriteAdapter adapter;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * The feed address chosen in onCreateView.
     */
    String feedUrl = "";
    /**
     * The number of item nodes in the last feed, or "0" when there was no connection.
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
        // Every check runs, since these are separate ifs; a category matching none leaves feedUrl
        // unchanged.
        if (WallpaperUrls.currentCategory.equals("nature")) {
            this.feedUrl = WallpaperUrls.natureUrl;
        }
        if (WallpaperUrls.currentCategory.equals("flower")) {
            this.feedUrl = WallpaperUrls.flowerUrl;
        }
        if (WallpaperUrls.currentCategory.equals("abstract")) {
            this.feedUrl = WallpaperUrls.abstractUrl;
        }
        if (WallpaperUrls.currentCategory.equals("car")) {
            this.feedUrl = WallpaperUrls.carUrl;
        }
        if (WallpaperUrls.currentCategory.equals("anime")) {
            this.feedUrl = WallpaperUrls.animeUrl;
        }
        if (WallpaperUrls.currentCategory.equals("love")) {
            this.feedUrl = WallpaperUrls.loveUrl;
        }
        if (WallpaperUrls.currentCategory.equals("vector")) {
            this.feedUrl = WallpaperUrls.vectorUrl;
        }
        if (WallpaperUrls.currentCategory.equals("food")) {
            this.feedUrl = WallpaperUrls.foodUrl;
        }
        if (WallpaperUrls.currentCategory.equals("dark")) {
            this.feedUrl = WallpaperUrls.darkUrl;
        }
        if (WallpaperUrls.currentCategory.equals("macro")) {
            this.feedUrl = WallpaperUrls.macroUrl;
        }
        if (WallpaperUrls.currentCategory.equals("hottrends")) {
            this.feedUrl = WallpaperUrls.hotTrendsUrl;
        }
        if (WallpaperUrls.currentCategory.equals("other")) {
            this.feedUrl = WallpaperUrls.otherUrl;
        }
        if (WallpaperUrls.currentCategory.equals("animal")) {
            this.feedUrl = WallpaperUrls.animalUrl;
        }
        if (WallpaperUrls.currentCategory.equals("food")) {
            this.feedUrl = WallpaperUrls.foodUrl;
        }
        // The video categories map to video feed addresses instead of a plain category feed.
        if (WallpaperUrls.currentCategory.equals("video")) {
            this.feedUrl = WallpaperUrls.videoNatureUrl;
        }
        if (WallpaperUrls.currentCategory.equals("jesus")) {
            this.feedUrl = WallpaperUrls.jesusUrl;
        }
        if (WallpaperUrls.currentCategory.equals("video_galaxy")) {
            this.feedUrl = WallpaperUrls.videoGalaxyUrl;
        }
        if (WallpaperUrls.currentCategory.equals("nganha")) {
            this.feedUrl = WallpaperUrls.nganhaUrl;
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // The download starts as soon as the view is built, so each new view makes a new request.
        loadWallpapers();
        return inflate;
    }

    private void loadWallpapers() {
        // Creates a new task each time because an AsyncTask instance can execute only once.
        new LoadWallpapersTask(getActivity(), this.recyclerView).execute(this.feedUrl);
    }

    private int dpToPx(int i) {
        // Converts dp to the nearest whole pixel: 3 dp is 8 px at density 2.625 (7.875 rounded).
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics()));
    }

    private static String getElementText(String str, Element element) {
        // Returns the first child's text of the first matching tag; if the tag is absent or empty,
        // a NullPointerException follows, and the caller skips that item.
        return element.getElementsByTagName(str).item(0).getChildNodes().item(0).getNodeValue();
    }
}
