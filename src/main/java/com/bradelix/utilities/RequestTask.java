/*
 * Runs one server request on a background thread and hands the result to a progress listener. The
 * constructor builds a ServerCall from the same context, listener, action, index and total.
 * doInBackground sends its string params through executeRequest to that call, and onPostExecute
 * gives the result, with index and total, to the listener on the UI thread, skipping delivery when
 * the listener is null.
 */
package com.bradelix.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.bradelix.callback.ProgressCallback;

public class RequestTask extends AsyncTask<String, Void, Object> {

    ServerCall executor;
    ProgressCallback listener;
    ApiMethod action;
    int index, total;
    Context context;
    String message="";

    public RequestTask(Context context, ProgressCallback listener, ApiMethod action, int index, int total) {
        this.listener = listener;
        this.action=action;
        this.index=index;
        this.total=total;
        this.context=context;

        executor=new ServerCall(context, listener, action, index, total);
    }

    @Override
    protected Object doInBackground(String... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Error results are strings starting with "error", such as the dispatcher's "error:Action
        // ..." text; they are passed on as a String.
        if(result instanceof String && result.toString().startsWith("error")==true) {
            if(listener!=null) listener.onUpdate(result.toString(), index, total);
        }
        else {
            if (listener != null) listener.onUpdate(result, index, total);
        }
    }

    protected Object executeRequest(String... params) {
        return executor.execute(params);
    }
}
