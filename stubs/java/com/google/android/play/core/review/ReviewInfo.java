package com.google.android.play.core.review;

/** Stand-in for the store's in-app review service: what a review flow is launched with. */
public class ReviewInfo {
}
