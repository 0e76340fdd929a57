/*
 * Lets the driver photograph a document or pick one from the gallery, uploads it to Firebase
 * Storage and hands the download URL back to the caller. Both sources end in upload(): a gallery
 * reply is already a content Uri, while a camera reply is first written as a JPEG into the cache
 * directory. The caller gets a result only after both the upload and the download URL lookup
 * succeed; an upload failure shows a toast and leaves the screen open for another try.
 */
package com.valreno.android.driverapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.valreno.android.driverapp.R;
import com.valreno.android.driverapp.commons.ApplicationGlobal;
import com.valreno.android.driverapp.helpers.UserSharedPrefrence;
import com.valreno.android.driverapp.helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes or picks the picture of one vehicle document (extra "title"), puts it into Firebase storage
 * as ProfileFragment does with the profile photo, and returns "title" and the download URL as
 * "path" with RESULT_OK.
 */
public class UploadDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the two sources apart.
     */
    private static final int CAMERA = 1, GALLERY = 2;
    /**
     * Read once from the extras; it names the cache file, the storage object and the returned
     * "title" extra.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);
        title = getIntent().getStringExtra("title");
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        titleView.setTypeface(Utils.getTypeFace(this, ApplicationGlobal.getInstance().getFontBold()));
        findViewById(R.id.takePhoto).setOnClickListener(this);
        findViewById(R.id.chooseLibrary).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.takePhoto) {
            // No output Uri is given, so the camera app replies with a small bitmap in the "data"
            // extra, handled in onActivityResult.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else {
            // Every other click is the gallery button, the only other view given this listener.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty replies are ignored; the screen stays open.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == GALLERY && data.getData() != null) {
            upload(data.getData());
        } else if (requestCode == CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // Without an output file the camera returns its picture as a bitmap extra.
            File file = new File(getCacheDir(), title + ".jpg");
            // A failure to write the cache file shows a toast and skips the upload.
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The upload reads the cached file; with title "Licence" it is Licence.jpg in the
                // cache directory.
                upload(Uri.fromFile(file));
            } catch (IOException e) {
                Utils.showToast(this, "Failed " + e.getMessage());
            }
        }
    }

    private void upload(Uri picture) {
        String userName = UserSharedPrefrence.getsharedprefInstance(this).getUserName();
        // The object path is "documents/<user name>-<title>", e.g. user "driver1" and title
        // "Licence" give documents/driver1-Licence, so uploading the same title again writes to
        // the same object.
        final StorageReference ref = FirebaseStorage.getInstance().getReference().child("documents/" + userName + "-" + title);
        ref.putFile(picture)
                .addOnSuccessListener(taskSnapshot -> ref.getDownloadUrl().addOnSuccessListener(uri -> {
                    setResult(RESULT_OK, new Intent().putExtra("title", title).putExtra("path", uri.toString()));
                    finish();
                }))
                .addOnFailureListener(e -> Utils.showToast(this, "Failed " + e.getMessage()));
    }
}
