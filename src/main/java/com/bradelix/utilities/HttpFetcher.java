/*
 * Performs a blocking HTTP GET and returns the whole response body as one string. Only spaces are
 * escaped, so any other reserved characters in the URL must already be encoded.
 */
package com.bradelix.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
	public static String fetchText(String myURL) throws IOException {
		myURL = myURL.replaceAll(" ", "%20");
		URL obj = new URL(myURL);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestMethod("GET");
		con.setRequestProperty("User-Agent", "Mozilla/5.0");
		BufferedReader in = new BufferedReader(new InputStreamReader(
				con.getInputStream()));
		String inputLine;
		StringBuilder response = new StringBuilder();

		try {
			// readLine strips line terminators, so a multi-line body comes back joined with no
			// separators.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
		} finally {
			in.close();
		}

		return response.toString();
	}
}
