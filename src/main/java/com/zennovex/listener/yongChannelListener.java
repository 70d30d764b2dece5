/*
 * Callback for the channel check: whether the channel is enabled, or an error code and message.
 */
package com.zennovex.listener;

public interface yongChannelListener {
	void onSuccess(boolean enable);

	void onError(int code, String message);
}
