/*
 * Queries MediaStore for image file paths once read-storage permission is held, and shows them in
 * a grid through the inner adapter. Taps toggle paths in a selection capped at maxNum. The
 * activity and PictureAdapter share the pictures and selected lists. Each change is followed by
 * notifyDataSetChanged so the grid redraws its selection frames, and the confirm label is reset to
 * the new count.
 */
package imagelib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.wls.demo.PushPicturesActivity;
import com.example.wls.demo.R;

import java.util.ArrayList;

/**
 * Local picture picker: the device's images, newest first; taps select up to intent_max_num and
 * the confirm button hands the choice back as the caller's extras ask (see deliver).
 */
public class SelectPictureActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * File paths in query order, newest first; a grid position is an index into this list.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    /**
     * Paths in tap order; the single-path results in onClick take element 0, so the first picture
     * still selected wins.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxNum;
    private PictureAdapter adapter;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelib_select_picture);
        // Without the extra the limit is 1, a single pick.
        maxNum = getIntent().getIntExtra("intent_max_num", 1);
        GridView gridView = (GridView) findViewById(R.id.imagelib_grid);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        confirmButton = (Button) findViewById(R.id.imagelib_confirm);
        confirmButton.setOnClickListener(this);
        // The label is formatted with the selected count and the limit, e.g. 0 and 9 when
        // intent_max_num is 9.
        confirmButton.setText(getString(R.string.imagelib_confirm, 0, maxNum));
        // Pictures load at once only if permission is already held; otherwise they load from
        // onRequestPermissionsResult, and on denial the grid stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; an empty grantResults, as when the request is
        // interrupted, loads nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    private void loadPictures() {
        // Only the DATA column is projected, so column 0 is the file path; DATE_ADDED DESC puts
        // the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor adds nothing, but the adapter is still notified below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pictures.get(position);
        // remove returns true when the path was selected, which deselects it; only a new path
        // meets the limit. With maxNum 3 and three selected, tapping a selected picture drops the
        // count to 2, while tapping another shows the toast and returns without a redraw.
        if (!selected.remove(path)) {
            if (selected.size() >= maxNum) {
                Toast.makeText(this, getString(R.string.imagelib_max, maxNum), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        confirmButton.setText(getString(R.string.imagelib_confirm, selected.size(), maxNum));
    }

    /**
     * noResult opens the picture-post screen itself, which then answers this screen's caller;
     * picture returns the list of paths; crop returns the chosen path as the avatar file (no crop
     * step); otherwise the single path.
     */
    @Override
    public void onClick(View v) {
        // With nothing selected the tap is ignored and the screen stays open.
        if (selected.isEmpty()) {
            return;
        }
        Intent intent = getIntent();
        // The extras are tested in this order, so noResult wins over picture, and picture over
        // crop, when several are set.
        if (intent.getBooleanExtra("noResult", false)) {
            startActivity(new Intent(this, PushPicturesActivity.class)
                    .putExtra("intent_selected_picture", selected)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else if (intent.getBooleanExtra("picture", false)) {
            setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
        } else if (intent.getBooleanExtra("crop", false)) {
            // These two branches answer with result code 200, not RESULT_OK, so callers must test
            // for 200.
            setResult(200, new Intent().putExtra("PORTRAIT_FILE_PATH", selected.get(0)));
        } else {
            setResult(200, new Intent().putExtra("intent_selected_picture", selected.get(0)));
        }
        // Every branch closes the picker.
        finish();
    }

    /**
     * Reads the outer pictures and selected lists directly, so it sees each change once notified.
     */
    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // Layout, scaling and padding are set only on new views; recycled ones keep them.
            if (imageView == null) {
                imageView = new ImageView(SelectPictureActivity.this);
                // The cell height is a third of the screen width, e.g. 360 px on a 1080 px wide
                // screen.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().widthPixels / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 6 px padding leaves a border where the background colour shows around the
                // image.
                imageView.setPadding(6, 6, 6, 6);
            }
            String path = pictures.get(position);
            // A selected picture shows a coloured frame.
            imageView.setBackgroundColor(selected.contains(path) ? Color.rgb(0x2e, 0x8b, 0xef) : Color.TRANSPARENT);
            // A thumbnail load starts on every bind, recycled views included.
            ImageLoaderHelper.displayThumbnail(SelectPictureActivity.this, path, imageView);
            return imageView;
        }
    }
}
