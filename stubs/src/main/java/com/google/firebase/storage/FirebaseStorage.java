// Stand-in for Firebase Storage (not served by any registry here): files are kept in the app's own files folder,
// and their download URL is a file URI that loads them.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        // A new instance per call; the SDK returns the same one.
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
