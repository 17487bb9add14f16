/*
 * A pager page for one picture URL, passed in through the newInstance arguments. onCreateView
 * shows the image through ImageLoaderHelper, attaches PhotoViewAttacher for zoom, tap and
 * long-press handling, and starts a background thread for the separate full-size fetch. The tap,
 * long-click, handler, save and decode helpers each receive this fragment and work on its
 * package-visible fields. downloadBytes reads a URL into memory, and saveBitmap writes a JPEG to
 * the public Pictures folder and asks the media scanner to index it.
 */
package imagelib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One page of a picture pager: the zoomable image, a tap toggling the host's bars and a long
 * press offering to save the picture.
 */
public class ImageDetailFragment extends Fragment {
    String imageUrl;
    Bitmap bitmap;
    ProgressBar progressBar;
    boolean loadFailed;
    boolean barsVisible = true;
    PhotoViewAttacher photoView;
    ProgressDialog progressDialog;
    String message;
    Handler handler;
    Runnable saveTask;
    SavePictureDialog savePictureDialog;

    /**
     * The URL travels in the arguments, which survive the fragment being recreated; onCreateView
     * reads it back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are set only by newInstance, so a page built without that factory has none
        // here.
        imageUrl = getArguments().getString("url");
        View view = inflater.inflate(R.layout.imagelib_image_detail, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imagelib_image);
        progressBar = (ProgressBar) view.findViewById(R.id.imagelib_loading);
        photoView = new PhotoViewAttacher(imageView);
        photoView.setOnPhotoTapListener(new PhotoTapToggleListener(this));
        photoView.setOnLongClickListener(new SaveLongClickListener(this));
        handler = new SaveResultHandler(this);
        saveTask = new SaveImageTask(this);
        ImageLoaderHelper.displayDetailImage(getActivity(), imageUrl, imageView, new DetailLoadingListener(this));
        // The full-size picture to save is fetched apart from the displayed, subsampled one.
        new Thread(new BitmapDecodeTask(this)).start();
        return view;
    }

    /**
     * Reads the whole response into memory in 8 KB chunks and returns null on any IOException from
     * opening or reading. It does network I/O, so it must run off the main thread.
     */
    byte[] downloadBytes(String url) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        // Saving before a bitmap exists fails with an IOException whose message the caller can
        // show.
        if (bitmap == null) {
            throw new IOException("图片还未下载完成");
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing; if that fails, opening the stream below throws
        // FileNotFoundException, which is an IOException.
        dir.mkdirs();
        // Example: the name abc gives Pictures/abc.jpg, written at JPEG quality 100.
        File file = new File(dir, fileName + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The scan makes gallery apps list the new file; no completion callback is requested.
        MediaScannerConnection.scanFile(AppContext.getInstance(), new String[]{file.getPath()}, null, null);
    }

    /**
     * The save prompt for this page: it builds its view, stores itself in the fragment's
     * savePictureDialog field and shows itself on construction.
     */
    class SavePictureDialog extends Dialog {
        final ImageDetailFragment fragment = ImageDetailFragment.this;

        SavePictureDialog(Context context, int theme) {
            super(context, theme);
            setContentView(R.layout.imagelib_save_dialog);
            findViewById(R.id.imagelib_save).setOnClickListener(new SaveClickListener(this));
            savePictureDialog = this;
            show();
        }
    }
}
