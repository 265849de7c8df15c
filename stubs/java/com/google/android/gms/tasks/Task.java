package com.google.android.gms.tasks;

/** Stand-in for the store's in-app review service: a task, completed and successful when made. */
public class Task {

    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }

    public Task addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public Object getResult() {
        return result;
    }
}
