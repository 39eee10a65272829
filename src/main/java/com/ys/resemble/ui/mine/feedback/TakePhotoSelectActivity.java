package com.ys.resemble.ui.mine.feedback;

import android.content.ActivityNotFoundException;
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

import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Gets one picture for the caller: "flag" 1 takes a photo with the camera, 2 picks one from the
 * gallery. The picture is copied to a file of the app, whose path goes back as the result's "data".
 */
public class TakePhotoSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent().getIntExtra("flag", 2) == 1
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可用的相机或相册");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(getCacheDir(), "photo/" + System.currentTimeMillis() + ".jpg");
        if (resultCode == RESULT_OK && data != null && save(data, file)) {
            setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
        }
        finish();
    }

    /** The gallery answers with the picture's address, the camera with a small bitmap. */
    private boolean save(Intent data, File file) {
        file.getParentFile().mkdirs();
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
            Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
