/*
 * No-argument, no-result callback; implementers put their completion work in onComplete.
 */
package com.bradelix.activity;

public interface CompletionCallback {
    void onComplete();
}
