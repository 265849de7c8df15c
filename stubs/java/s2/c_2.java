package s2;

import android.app.Activity;
import android.util.Log;

import review.ReviewInfo;
import tasks.Task;

/**
 * Stand-in for the store's in-app review service: the review manager. A request answers with a
 * successful task holding a ReviewInfo; a launch answers with a completed task, logs it and shows
 * nothing.
 */
public class c_2 {

    /** Requests the review info */
    public Task a() {
        return new Task(new ReviewInfo());
    }

    public Task launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched on " + activity.getClass().getSimpleName());
        return new Task(null);
    }
}
