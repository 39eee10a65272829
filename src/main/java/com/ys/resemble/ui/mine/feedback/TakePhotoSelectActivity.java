package com.ys.resemble.ui.mine.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for its caller: "flag" 1 takes one with the camera, 2 picks one from the gallery.
 * The picture is copied into the cache and its path returned as the String extra "data" with
 * RESULT_OK; anything else returns RESULT_CANCELED.
 */
public class TakePhotoSelectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getIntExtra("flag", 1) == 1 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (resultCode == RESULT_OK && data != null && save(data, file)) {
                setResult(RESULT_OK, new Intent().putExtra("data", file.getPath()));
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The gallery answers with the picture's address, the camera with a small bitmap. */
    private boolean save(Intent data, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            Bitmap thumbnail = data.getParcelableExtra("data");
            return thumbnail != null && thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
