/*
 * Runs one API request: execute builds the URL from the ApiMethod and params, fetches the body as
 * text, and parseResponse turns the JSON into the dispatcher's result. Failures come back as
 * strings starting with "error:". The response field carries the URL, and then any error from
 * execute, into parseResponse, so parseResponse checks it first.
 */
package com.bradelix.utilities;

import android.content.Context;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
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
		if(response.startsWith("error:")){
			return response;
		}
		try{

			responseString = HttpFetcher.fetchText(response);

		} catch (Exception e){
			// A failed fetch is reported as an error, which parseResponse returns as is.
			e.printStackTrace();
			response = "error:Exception";
		}

		return parseResponse(responseString);



	}

	public Object parseResponse(String params) {
		if(response.startsWith("error:")){
			return response;
		}
		if(params != null) {
			try {

				// This method's body is a top-level JSON array; every other method expects an
				// object.
				if (method == ApiMethod.OPINION_COUNT_FOR_DEVICE_ID){

					com.google.gson.JsonArray array = new JsonParser().parse(params).getAsJsonArray();

					return ResponseDispatcher.dispatchResponse(method,array);

				}else {

					JsonObject jsonObject = new JsonParser().parse(params).getAsJsonObject();

					com.google.gson.JsonArray errors;
					if(jsonObject.has("errors")){
						errors = jsonObject.getAsJsonArray("errors");
					} else {
						errors = new com.google.gson.JsonArray();
					}
					// OPINION_COUNT_FOR_CARD ignores errors; otherwise
					// {"errors":[{"message":"x"}]} returns "error:x".
					if(method != ApiMethod.OPINION_COUNT_FOR_CARD && errors.size() != 0){
						return "error:"+errors.get(0).getAsJsonObject().get("message").getAsString();
					}
					Object response = ResponseDispatcher.dispatchResponse(method,jsonObject);
					if(response instanceof String && ((String)response).startsWith("error")){
						return response.toString();
					}
					return response;

				}


			} catch (Exception e) {
				e.printStackTrace();
				response = "error:Exception";
				return response;

			}
		}
		return response;
	}

}
