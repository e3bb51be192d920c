package com.bradelix.newsfeed;

class ReloadAfterSaveRunnable implements Runnable {
	final SaveItemsRunnable saveTask;
	
	ReloadAfterSaveRunnable(SaveItemsRunnable saveTask) {
		this.saveTask = saveTask;
	}
	
	@Override
	public void run() {
		// Refetches only for category 0 with request type 20, or for another category with request
		// type 10.
		if (saveTask.host.categoryId == 0 && saveTask.requestType == 20) {
			saveTask.host.fetchNews(false);
		} else if (saveTask.requestType == 10 && saveTask.host.categoryId != 0) {
			saveTask.host.fetchNews(false);
		}
	}
}
