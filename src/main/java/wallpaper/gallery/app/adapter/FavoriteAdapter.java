/*
 * Binds a list of WallpaperItem to grid cells and turns a tap into a FullVideoScreenActivity
 * launch. onCreateViewHolder inflates item_wallpaper, and each holder keeps its thumbnail view.
 * onBindViewHolder loads the thumbnail with Glide from baseUrl plus the item's path, and puts each
 * item field into the launch intent as a String extra. The list is kept as passed and getItemCount
 * reads it on each call, so a caller that changes the list must notify the adapter.
 */
package wallpaper.gallery.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galaxy.live.wallpapers.R;

import colection.wallpaper.hd.FullVideoScreenActivity;
import colection.wallpaper.hd.WallpaperUrls;

import java.util.ArrayList;

import wallpaper.gallery.app.model.WallpaperItem;

/**
 * Grid cells that show each item's thumbnail. A tap opens the item in FullVideoScreenActivity.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    /**
     * Used to inflate cells, to tie Glide loads to, and to start the preview.
     */
    private final Activity activity;
    /**
     * Kept, not copied; every bind and count reads it.
     */
    private final ArrayList<WallpaperItem> items;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binds do not search the view tree.
            thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
        }
    }

    public FavoriteAdapter(Activity activity, ArrayList<WallpaperItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WallpaperItem item = items.get(position);
        // A path such as media/thumb1.png becomes baseUrl followed by media/thumb1.png.
        Glide.with(activity).load(WallpaperUrls.baseUrl + item.getThumbnail()).into(holder.thumbnail);
        // A new listener on each bind replaces the recycled holder's old one, so a tap opens the
        // item the cell now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every extra is a String: FullVideoScreenActivity parses id and
                // countItemListView itself.
                Intent intent = new Intent(activity, FullVideoScreenActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("bgType", item.getBgType());
                intent.putExtra("imgethumb", item.getThumbnail());
                intent.putExtra("imgeview", item.getImgview());
                intent.putExtra("typeaudio", item.getType());
                intent.putExtra("like", item.getLike());
                intent.putExtra("tabView", item.getTabView());
                // The size of the whole list, e.g. "3" for a three-item grid, not the item's
                // position.
                intent.putExtra("countItemListView", String.valueOf(items.size()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
