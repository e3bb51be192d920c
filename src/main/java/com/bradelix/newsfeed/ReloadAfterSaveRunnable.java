package com.bradelix.newsfeed;

class ReloadAfterSaveRunnable implements Runnable {
	final SaveItemsRunnable saveTask;
	
	ReloadAfterSaveRunnable(SaveItemsRunnable saveTask) {
		this.saveTask = saveTask;
	}
	
	@Override
	public void run() {
		// Refetches only for category 0 with the load-more request, or for another category with the
		// refresh request.
		if (saveTask.host.categoryId == 0 && saveTask.requestType == saveTask.host.requestCodeLoadMore) {
			saveTask.host.fetchNews(false);
		} else if (saveTask.requestType == saveTask.host.requestCodeRefresh && saveTask.host.categoryId != 0) {
			saveTask.host.fetchNews(false);
		}
	}
}
