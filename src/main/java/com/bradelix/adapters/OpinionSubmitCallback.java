/*
 * Receives the result of an opinion submit and always closes the progress dialog first. Only a
 * string equal to OK, ignoring case, leads the owner adapter to record the chosen answer; a toast
 * then confirms it and the question answer is updated.
 */
package com.bradelix.adapters;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;

class OpinionSubmitCallback implements ProgressCallback {

    final NewsPagerAdapter owner;
    final NewsCard opinion;
    final long answerId;

    OpinionSubmitCallback(NewsPagerAdapter owner, NewsCard opinion, long answerId) {
        this.owner = owner;
        this.opinion = opinion;
        this.answerId = answerId;
    }

    @Override
    public void onUpdate(Object result, int warning, int total) {
        ((BaseProgressActivity) owner.activity).dismissProgressDialog();
        // Any other result, including null, leaves the item unchanged and shows no message.
        if (result instanceof String) {
            String message = (String) result;
            if (message.equalsIgnoreCase("OK")) {
                owner.applyOpinionUpdate(opinion.newsId, opinion.opinions, opinion.opinionDisabled, answerId);
                ((BaseProgressActivity) owner.activity).showToast(owner.context.getString(R.string.your_opinion_registered));
                owner.updateQodAnswer(opinion, answerId);
            }
        }
    }

    @Override
    public void onUpdate(String warning, int total, int progress) {
        ((BaseProgressActivity) owner.activity).dismissProgressDialog();
    }
}
