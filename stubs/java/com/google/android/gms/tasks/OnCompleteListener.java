package com.google.android.gms.tasks;

/** Stand-in for the store's in-app review service: told when a task completes. */
public interface OnCompleteListener {
    void onComplete(Task task);
}
