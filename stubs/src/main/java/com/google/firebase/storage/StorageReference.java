// Stand-in for Firebase Storage's StorageReference (not served by any registry here): a file under the stand-in's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, file);
    }

    public Task<Uri> getDownloadUrl() {
        // Succeeds even for a missing file; the SDK's task fails.
        return Tasks.forResult(Uri.fromFile(file));
    }
}
