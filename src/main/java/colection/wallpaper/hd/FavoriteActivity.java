package colection.wallpaper.hd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galaxy.live.wallpapers.R;

import wallpaper.gallery.app.adapter.FavoriteAdapter;
import wallpapers.storage.local.database.FavoriteDatabase;

/**
 * The liked wallpapers in a grid. The list is read again on each return, so an item unliked in
 * the preview is gone.
 */
public class FavoriteActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        setTitle(getIntent().getStringExtra("brand"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setAdapter(new FavoriteAdapter(this, new FavoriteDatabase(this).getFavorites()));
    }
}
