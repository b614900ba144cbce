package org.appcelerator.titanium;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Titanium's HTTP client, which can't be had here: send() runs the opened request off
 * the main thread, then on the main looper a 2xx answer sets responseText and calls onload, and
 * anything else calls error with {error: message}.
 */
public class TiHTTPClient extends TiProxy
{
	private int timeout;
	private String method;
	private String url;

	TiHTTPClient(TiRootActivity activity) {
		super(activity, null, "setTimeout", "open", "send");
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void open(String method, String url) {
		this.method = method;
		this.url = url;
	}

	/**
	 * Takes no data, unlike Titanium's send(data), which sends a request body.
	 */
	public void send() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod(method);
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				if (connection.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				main.post(() -> {
					put("responseText", this, text);
					call(get("onload", this), this);
				});
			} catch (IOException e) {
				// Failure goes to a script property named error, not to Titanium's onerror
				// callback.
				main.post(() -> call(get("error", this), this, "error", e.toString()));
			}
		}).start();
	}
}
