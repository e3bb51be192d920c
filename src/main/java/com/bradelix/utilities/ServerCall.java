package com.bradelix.utilities;

import android.content.Context;

import com.google.a.ab;
import com.google.a.z;
import com.bradelix.callback.ProgressCallback;

public class ServerCall {

	String response = "";
	ProgressCallback callback;
	ApiMethod method;
	int startIndex;
	int count;

	public ServerCall(Context context, ProgressCallback callback,ApiMethod method,int startIndex,int count) {

		this.callback = callback;
		this.method = method;
		this.startIndex = startIndex;
		this.count = count;
		this.context = context;

	}
	Context context;

	public Object execute(String... params) {
		response = ServiceUrls.buildUrl(method,params);
		String responseString = null;
		// A failure from ServiceUrls comes back as text starting with "error:" in place of a URL;
		// it is returned as is and no request is made.
		if(response.startsWith("error:")){
			return response;
		}
		try{

			responseString = HttpFetcher.fetchText(response);

		} catch (Exception e){
			// A failed fetch leaves responseString null, so parseResponse skips parsing entirely.
			e.printStackTrace();
		}

		return parseResponse(responseString);



	}

	public Object parseResponse(String params) {
		if(response.startsWith("error:")){
			return response;
		}
		if(params != null) {
			try {

				// Only this method takes this branch: no "errors" check is made and the parsed
				// value goes straight to the dispatcher.
				if (method == ApiMethod.OPINION_COUNT_FOR_DEVICE_ID){

					com.google.a.t array = new ab().a(params).m();

					return ResponseDispatcher.dispatchResponse(method,array);

				}else {

					z jsonObject = new ab().a(params).l();

					com.google.a.t errors;
					if(jsonObject.a("errors")){
						errors = jsonObject.d("errors");
					} else {
						errors = new com.google.a.t();
					}
					// OPINION_COUNT_FOR_CARD is dispatched even when errors are present; any other
					// method returns the first error's message behind the "error:" prefix.
					if(method != ApiMethod.OPINION_COUNT_FOR_CARD && errors.a() != 0){
						return "error:"+errors.a(0).l().b("message").c();
					}
					Object response = ResponseDispatcher.dispatchResponse(method,jsonObject);
					if(response instanceof String && ((String)response).startsWith("error")){
						return response.toString();
					}
					return response;

				}


			} catch (Exception e) {
				e.printStackTrace();
				if(callback != null){
					response = "error:Exception";
					return response;
				}

			}
		}
		return response;
	}

}
