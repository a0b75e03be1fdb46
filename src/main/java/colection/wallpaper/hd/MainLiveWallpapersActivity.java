/*
 * Lets the user pick a video and switch its sound, and hands both choices to VideoLiveWallpaper.
 * The choose button starts a content picker under PICK_VIDEO. onActivityResult copies the picked
 * stream into the shared video folder, then calls VideoLiveWallpaper.setLiveWallpaper. The sound
 * switch follows whether files/unmute exists; on each change it creates or deletes that file, then
 * sends the matching message to the engine.
 */
package colection.wallpaper.hd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galaxy.live.wallpapers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a video that the user picks the live wallpaper, and turns its sound on or off.
 */
public class MainLiveWallpapersActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult; a result under any other code is ignored there.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_wallpapers);
        setTitle(getIntent().getStringExtra("brand"));
        findViewById(R.id.btnChooseVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, PICK_VIDEO);
            }
        });
        // VideoLiveWallpaper plays with sound only while files/unmute exists.
        final File unmute = new File(getFilesDir(), "unmute");
        Switch sound = (Switch) findViewById(R.id.switchSound);
        // The switch starts from the file, so it shows the last choice across launches.
        sound.setChecked(unmute.exists());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                // The engine mutes on sendMusicOn ("music" true) and restores the volume on
                // sendMusicOff.
                try {
                    if (on) {
                        // createNewFile returns false without error when the file is already
                        // there, so switching on twice leaves one marker.
                        unmute.createNewFile();
                        VideoLiveWallpaper.sendMusicOff(MainLiveWallpapersActivity.this);
                    } else {
                        // delete on a missing file just returns false, so this branch does not
                        // throw.
                        unmute.delete();
                        VideoLiveWallpaper.sendMusicOn(MainLiveWallpapersActivity.this);
                    }
                } catch (IOException e) {
                    // Only createNewFile can throw here; sendMusicOff is then skipped, and the
                    // switch stays checked.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the picked video over m_video.mp4, the file that the engine plays, and opens the
     * live-wallpaper picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns before data is read, which a cancelled pick may leave null.
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK) {
            return;
        }
        // The same folder and name that FullVideoScreenActivityTest checks for m_video.mp4.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/GalaxyWallpapers/video");
        // The result of mkdirs is not checked: if the folder is still missing, opening the
        // FileOutputStream below throws FileNotFoundException, which the catch handles.
        folder.mkdirs();
        try (InputStream input = getContentResolver().openInputStream(data.getData());
             OutputStream output = new FileOutputStream(new File(folder, "m_video.mp4"))) {
            // Copies in 8 KB chunks: a 20,000-byte video takes reads of 8192, 8192 and 3616 bytes,
            // then -1 ends the loop.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // On any read or write failure the picker is not opened.
            Toast.makeText(this, "Could not read the video", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only after try-with-resources has closed both streams, so the whole file is written
        // before the picker opens.
        VideoLiveWallpaper.setLiveWallpaper(this);
    }
}
