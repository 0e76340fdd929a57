// Stand-in for Firebase Storage's UploadTask (not served by any registry here): copies the picked file into the
// stand-in's folder at once; the listeners added afterwards hear how that went.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask {
    private final TaskSnapshot snapshot = new TaskSnapshot();
    private Exception failure;

    UploadTask(Uri source, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                snapshot.bytes += n;
            }
        } catch (IOException | RuntimeException e) {
            failure = e;
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        if (failure == null) listener.onSuccess(snapshot);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null) listener.onFailure(failure);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<TaskSnapshot> listener) {
        // Called just once here; the SDK calls it repeatedly during the upload.
        if (failure == null) listener.onProgress(snapshot);
        return this;
    }

    public class TaskSnapshot {
        long bytes;

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * Bytes copied so far, where the SDK gives the total to send.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }
}
