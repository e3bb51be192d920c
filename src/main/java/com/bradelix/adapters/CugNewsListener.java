package com.bradelix.adapters;

/**
 * Callback when the news list nears end so that caller can load more.
 */
public interface CugNewsListener {
    /**
     * Fired once, when the page at size - 5 is built.
     */
    public void onReachedEnd();

    void onHeadlineClicked(String url, String source);

    /**
     * circleId receives story.circleId.
     */
    void onExitCircleClicked(long circleId);
}
