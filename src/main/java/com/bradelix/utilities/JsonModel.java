/*
 * Base class that gives subclasses Gson serialization of their own fields, plus a static parser.
 * toString yields indented JSON and toJson yields compact JSON, and both keep null fields.
 */
package com.bradelix.utilities;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.FieldNamingPolicy;

public abstract class JsonModel {
	private static final String logTag = JsonModel.class.getSimpleName();

	@Override
	public String toString() {
		return toJson(true);
	}

	public String toJson() {
		return toJson(false);
	}

	public String toJson(boolean pretty) {
		com.google.gson.GsonBuilder data = new com.google.gson.GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).serializeNulls();
		if (pretty) {
			data.setPrettyPrinting();
		}
		return data.create().toJson(this);
	}

	/**
	 * Returns null both for null input and for malformed JSON, which is logged, so callers cannot
	 * tell the two cases apart.
	 */
	public static <T> T fromJson(String data, Class<T> dataType) {
		if (data != null) {
			try {
				return new com.google.gson.Gson().fromJson(data, dataType);
			} catch (JsonSyntaxException e) {
				Log.e(logTag, "fromJson: invalid json entered", e);
			}
		}
		return null;
	}

}
