/*
 * Draws the window of the dialog fragment tagged "ZwQuickLoginDialog" into a bitmap and saves it
 * as a PNG in the public Pictures directory. It then asks the media scanner to index the file. The
 * quickRegisterAfterConfirmSavesPicture test expects a non-empty .png there after quick register.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    public static void copytocustompicturelib(Activity activity) throws IOException {
        // Precondition: that fragment must be added and its dialog showing. Otherwise the fragment
        // or its dialog is null and this line throws.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ZwQuickLoginDialog");
        View view = dialog.getDialog().getWindow().getDecorView();
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp in the name keeps files from separate saves apart.
        File file = new File(dir, "fenledor_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}
