package com.umeng.fb;

import android.content.Context;

/** Stand-in for Umeng feedback: there is no feedback service to open. */
public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
