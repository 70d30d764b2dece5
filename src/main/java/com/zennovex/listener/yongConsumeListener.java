/*
 * Callback for spending points: success, or an error code and message such as an insufficient
 * balance.
 */
package com.zennovex.listener;

public interface yongConsumeListener {
	void onSuccess();

	void onError(int code, String message);
}
