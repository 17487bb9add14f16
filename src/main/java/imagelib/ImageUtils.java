package imagelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes the picture as a JPEG of at most maxKB (quality lowered in steps, longer side at most
     * MAX_SIDE) into Pictures/Night, which the publishing screens delete after the upload. If the
     * file can't be written, the original is returned.
     */
    public static File compressImage(String path, int maxKB) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKB * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
            return file;
        } catch (IOException e) {
            return new File(path);
        }
    }
}
