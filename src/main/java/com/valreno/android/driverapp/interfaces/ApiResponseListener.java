/*
 * Receives a request's text result or error, each tagged with the request code that started it.
 */
package com.valreno.android.driverapp.interfaces;

import java.io.IOException;

public interface ApiResponseListener {
	void onResponse(String result, int requestCode) throws IOException;
	void onError(String result, int requestCode);
}
