package com.google.android.gms.tasks;

/** Stand-in for the store's in-app review service: told when a task fails. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
