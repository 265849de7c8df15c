package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the store's in-app review service: the review manager. A request answers with a
 * successful task holding a ReviewInfo; a launch answers with a completed task, logs it and shows
 * nothing.
 */
public class ReviewManager {

    public Task requestReviewFlow() {
        return new Task(new ReviewInfo());
    }

    public Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched on " + activity.getClass().getSimpleName());
        return new Task(null);
    }
}
