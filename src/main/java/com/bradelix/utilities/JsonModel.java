package com.bradelix.utilities;

import android.util.Log;

import com.google.a.af;
import com.google.a.d_2;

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
		com.google.a.r data = new com.google.a.r()
				.a(d_2.IDENTITY).a();
		if (pretty) {
			data.b();
		}
		return data.c().a(this);
	}

	public static <T> T fromJson(String data, Class<T> dataType) {
		if (data != null) {
			try {
				return new com.google.a.k().a(data, dataType);
			} catch (af e) {
				Log.e(logTag, "fromJson: invalid json entered", e);
			}
		}
		return null;
	}

}
