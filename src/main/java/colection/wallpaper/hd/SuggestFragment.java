/*
 * Loads one fixed feed, WallpaperUrls.videoGalaxyOfflineUrl, and shows it as a two-column grid
 * through a SuggestAdapter. onCreateView sets the address and starts LoadWallpapersTask. The
 * task's onPreExecute shows a progress dialog, doInBackground downloads and parses the XML into
 * the shared items field on a worker thread, and onPostExecute builds WallpaperItems, attaches the
 * grid and closes the dialog. The stages pass data to each other only through the fragment's
 * fields.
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

import wallpaper.gallery.app.adapter.SuggestAdapter;
import wallpaper.gallery.app.util.ConnectionChecker;
import wallpaper.gallery.app.model.WallpaperItem;

public class SuggestFragment extends Fragment {

    // Spreads the spacing evenly over the columns of the grid.
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                      RecyclerView.State state) {
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int i = childAdapterPosition % this.spanCount;
            if (this.includeEdge) {
                // With 2 columns and spacing 3, column 0 gets left 3 and right 3/2 = 1, and column
                // 1 gets left 3 - 1 = 2 and right 3. The middle gap is 1 + 2 = 3 and both edges
                // get 3; integer division decides which side gets the odd pixel.
                rect.left = this.spacing - ((i * this.spacing) / this.spanCount);
                rect.right = ((i + 1) * this.spacing) / this.spanCount;
                if (childAdapterPosition < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, the outermost sides get 0 while the inner gaps still add up to
            // spacing.
            rect.left = (i * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((i + 1) * this.spacing) / this.spanCount);
            if (childAdapterPosition >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }

    // Downloads the XML feed and fills the grid with its items.
    private class LoadWallpapersTask extends AsyncTask<String, String, String> {
        /**
         * This is the activity given at construction, used for all UI work in the task.
         */
        Activity activity;
        RecyclerView recyclerView;

        public LoadWallpapersTask(Activity activity, RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // When there is no connection, no request is made and items keeps any earlier
                // value.
                SuggestFragment.this.connectionHelper = new ConnectionChecker(this.activity);
                SuggestFragment.this.isConnected = Boolean.valueOf(SuggestFragment.this.connectionHelper.isConnected());
                if (SuggestFragment.this.isConnected.booleanValue()) {
                    URL url = new URL(urls[0]);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // The stream is closed whether parsing finishes or fails.
                    try (InputStream stream = url.openStream()) {
                        Document document = factory.newDocumentBuilder().parse(new InputSource(stream));
                        // Joins adjacent text nodes so the first child of each tag holds its full
                        // text.
                        document.getDocumentElement().normalize();
                        SuggestFragment.this.items = document.getElementsByTagName("item");
                    }
                }
            } catch (Exception e) {
                // Errors are only logged, and onPostExecute runs either way.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // The screen was left or turned while loading: the fragment is detached and the
            // dialog's window is gone.
            if (SuggestFragment.this.getActivity() == null) {
                return;
            }
            // The connection is checked again on the main thread; this result can differ from the
            // one in the background.
            SuggestFragment.this.connectionHelper = new ConnectionChecker(this.activity);
            SuggestFragment.this.isConnected = Boolean.valueOf(SuggestFragment.this.connectionHelper.isConnected());
            if (SuggestFragment.this.isConnected.booleanValue()) {
                SuggestFragment.this.wallpapers = new ArrayList();
                try {
                    for (int i = 0; i < SuggestFragment.this.items.getLength(); i++) {
                        Node item = SuggestFragment.this.items.item(i);
                        if (item.getNodeType() == Node.ELEMENT_NODE) {
                            // An item without one of its tags is skipped, not the rest of the feed.
                            try {
                                Element element = (Element) item;
                                // Here the second value is the item's own "type" text rather than
                                // the current category, and the same tag is read again for the
                                // sixth value; the first value is "suggest".
                                WallpaperItem wallpaperItem = new WallpaperItem("suggest",SuggestFragment.getElementText("type", element), SuggestFragment.getElementText("id", element),SuggestFragment.getElementText("thumbnail", element), SuggestFragment.getElementText("imgview", element), SuggestFragment.getElementText("type", element), SuggestFragment.getElementText("like", element));
                                SuggestFragment.this.wallpapers.add(wallpaperItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Counts all item nodes, including any skipped for missing tags.
                    SuggestFragment.this.resultCount = Integer.toString(SuggestFragment.this.items.getLength());
                } catch (Exception e) {
                    // A null items, from a failed or skipped download, lands here and leaves the
                    // list empty.
                    e.printStackTrace();
                }
                // Two columns, with a 3 dp gap on all sides including the outer edges.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, SuggestFragment.this.dpToPx(3), true));
                this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                SuggestFragment.this.adapter = new SuggestAdapter(this.activity, SuggestFragment.this.wallpapers);
                this.recyclerView.setAdapter(SuggestFragment.this.adapter);
                // The dialog is closed after the adapter is attached.
                SuggestFragment.this.progressDialog.dismiss();
            } else {
                // With no connection at completion, the grid gets no adapter.
                SuggestFragment.this.resultCount = "0";
                SuggestFragment.this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created before the download starts, and both outcomes in onPostExecute
            // dismiss it.
            SuggestFragment.this.progressDialog = new ProgressDialog(this.activity);
            SuggestFragment.this.progressDialog.setMessage("Please wait...");
            SuggestFragment.this.progressDialog.setIndeterminate(false);
            SuggestFragment.this.progressDialog.show();
        }
    }


    ConnectionChecker connectionHelper;
    Boolean isConnected = Boolean.valueOf(false);
    SuggestAdapter adapter;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Set in onCreateView to a single feed and passed to the task.
     */
    String feedUrl = "";
    private String resultCount = null;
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
        // The address is fixed here and does not depend on WallpaperUrls.currentCategory.
        this.feedUrl = WallpaperUrls.videoGalaxyOfflineUrl;
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        loadWallpapers();
        return inflate;
    }

    private void loadWallpapers() {
        // A new task is created on each call because an AsyncTask instance can run only once.
        new LoadWallpapersTask(getActivity(), this.recyclerView).execute(this.feedUrl);
    }

    private int dpToPx(int i) {
        // Rounds dp to the nearest pixel: 3 dp is 3 px at density 1 and 9 px at density 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics()));
    }

    private static String getElementText(String str, Element element) {
        // Returns the first child's text of the first matching tag; a missing or empty tag gives a
        // null node and a NullPointerException, which the caller catches per item.
        return element.getElementsByTagName(str).item(0).getChildNodes().item(0).getNodeValue();
    }
}
