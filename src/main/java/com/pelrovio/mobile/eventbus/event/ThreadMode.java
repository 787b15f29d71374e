package com.pelrovio.mobile.eventbus.event;

/**
 * Thread choices for delivering events; these constant names are the values callers refer to.
 */
public enum ThreadMode {
	
	PostThread,
	
	MainThread,
	
	BackgroundThread,
	
	Async
	
}
