// Stand-in for Firebase Storage's OnProgressListener (not served by any registry here).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
