/*
 * Callback for an install activation: the reward credited, or an error code and its message.
 */
package com.zennovex.listener;

public interface yongAppActiveListener {
	void onSuccess(long reward);

	void onError(int code, String message);
}
