package com.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture picked by {@link ProfilePicDialog}: either the content of a uri (gallery) or a
 * bitmap (camera).
 */
public class FileInformation {

    private Uri uri;
    /**
     * Each constructor sets exactly one of uri and bitmap. The bitmap wins when both are set.
     */
    private Bitmap bitmap;

    public FileInformation(Uri uri) {
        this.uri = uri;
    }

    public FileInformation(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Writes the picture, scaled down to fit into width x height, as a JPEG file named relName
     * (with ".jpg" added) under the app's cache directory.
     *
     * @return the absolute path of the file, or null when the picture cannot be read or written
     */
    public String getBitmapPathForUpload(Context context, int width, int height, String relName) {
        try {
            // Only the uri content is reduced while decoding. A camera bitmap is already in
            // memory.
            Bitmap source = bitmap != null ? bitmap : decodeUri(context, width, height);
            // decodeStream returns null when the content is not a decodable picture.
            if (source == null) {
                return null;
            }
            Bitmap scaled = scaleToFit(source, width, height);
            // relName may contain subfolders, hence mkdirs. The same name overwrites the previous
            // file.
            File file = new File(context.getCacheDir(), relName + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the uri's picture at the largest power-of-two reduction that still leaves it at least
     * width x height.
     */
    private Bitmap decodeUri(Context context, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // Bounds only: no pixels are allocated, just outWidth and outHeight filled in.
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // A 4000 x 3000 picture for 1000 x 1000 gets sampleSize 2 (2000 x 1500), since 4 would
        // give a height of 750. When the bounds are unknown (-1) it stays 1.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Keeps the aspect ratio; a picture that already fits is kept as it is.
     */
    private Bitmap scaleToFit(Bitmap source, int width, int height) {
        // 2000 x 1500 into 1000 x 1000 gives min(0.5, 0.667) = 0.5, so 1000 x 750.
        float ratio = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        if (ratio >= 1f) {
            return source;
        }
        // At least 1 px per side, since createScaledBitmap rejects a size of 0.
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                Math.max(1, Math.round(source.getHeight() * ratio)), true);
    }
}
