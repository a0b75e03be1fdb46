package colection.wallpaper.hd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The grid of the category that the "brand" extra (a drawer title) names.
 */
public class ListViewGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String brand = getIntent().getStringExtra("brand");
        setTitle(brand);
        // The words before "Wallpapers" name the category: "Jesus Wallpapers Live" is jesus,
        // "Video Galaxy Wallpapers" is video_galaxy.
        WallpaperUrls.currentCategory = brand.toLowerCase().split(" wallpapers")[0].replace(' ', '_');
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SuggestGridFragment()).commit();
        }
    }
}
