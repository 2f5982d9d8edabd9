package com.caldario.eventbus;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the maker's shared library (eventbus): the app's event buses, of
 * de.greenrobot:eventbus. {@link #getInstance()} and {@link #getDefault()} are the default bus,
 * on which the app posts its events (each subscriber's onEventMainThread runs on the main
 * thread); {@link #getMain()} is a second bus, so that a subscriber can be on both.
 */
public final class EventBusHolder {

	private static final EventBus MAIN = new EventBus();

	public static EventBus getInstance() {
		return EventBus.getDefault();
	}

	public static EventBus getDefault() {
		return EventBus.getDefault();
	}

	public static EventBus getMain() {
		return MAIN;
	}
}
