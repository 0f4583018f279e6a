/*
 * Holds the activity, its progress bar, the page view and custom-view state that the page view's
 * clients share. animateProgress drives the bar through a ValueAnimator, with this object as its
 * update listener, so progress always holds the last value shown.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import app.browser2.BrowserActivity;

/**
 * The screen parts that a page view's clients work on.
 */
public final class BrowserHost implements ValueAnimator.AnimatorUpdateListener {
    public final Context context;
    public BrowserActivity browser;
    public final ProgressBar progressBar;
    public final View contentView;
    public int progress;
    public View loadingView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public BrowserHost(BrowserActivity activity, View contentView) {
        this.context = activity;
        // Set to the activity here; DelayHandler sets it to null for the host it makes for the
        // welcome page view.
        this.browser = activity;
        this.progressBar = activity.progressBar;
        this.contentView = contentView;
    }

    public void animateProgress(int from, int to, int millis) {
        // Each call makes and starts a new animator, so calls made close together run side by side
        // and all update the same bar.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(millis);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt produces Integer values, so this cast holds for every animator started by
        // animateProgress.
        progress = (Integer) animation.getAnimatedValue();
        progressBar.setProgress(progress);
    }
}
