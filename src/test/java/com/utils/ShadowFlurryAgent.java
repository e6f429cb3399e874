/*
 * Robolectric shadow, enabled by a test's @Config, that intercepts FlurryAgent's logEvent and
 * endTimedEvent overloads. Each one forwards to the real static method through the Real reflector,
 * then appends a text form of the call to the static events list. For logEvent, that text also
 * carries the status the real method returned. Nothing here clears the list, so a test must clear
 * it itself.
 */
package com.utils;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Watches the game's calls of the real FlurryAgent, which still does the work, and its answers. */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
	/**
	 * Entries read "logEvent(name, {k=v}, true) -> status" or "endTimedEvent(name)"; maps appear
	 * in their toString form.
	 */
	static final List<String> events = new ArrayList<String>();

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name) {
		return log("logEvent(" + name + ")", reflector(Real.class).logEvent(name));
	}

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name, boolean timed) {
		return log("logEvent(" + name + ", " + timed + ")", reflector(Real.class).logEvent(name, timed));
	}

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters) {
		return log("logEvent(" + name + ", " + parameters + ")", reflector(Real.class).logEvent(name, parameters));
	}

	@Implementation
	protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters, boolean timed) {
		return log("logEvent(" + name + ", " + parameters + ", " + timed + ")",
				reflector(Real.class).logEvent(name, parameters, timed));
	}

	@Implementation
	protected static void endTimedEvent(String name) {
		// The real call runs first, so a call that throws leaves no entry.
		reflector(Real.class).endTimedEvent(name);
		events.add("endTimedEvent(" + name + ")");
	}

	@Implementation
	protected static void endTimedEvent(String name, Map<String, String> parameters) {
		reflector(Real.class).endTimedEvent(name, parameters);
		events.add("endTimedEvent(" + name + ", " + parameters + ")");
	}

	/**
	 * Records the call with the status the real method returned, then passes that status back to
	 * the game unchanged.
	 */
	private static FlurryEventRecordStatus log(String call, FlurryEventRecordStatus status) {
		events.add(call + " -> " + status);
		return status;
	}

	@ForType(FlurryAgent.class)
	interface Real {
		@Static @Direct FlurryEventRecordStatus logEvent(String name);
		@Static @Direct FlurryEventRecordStatus logEvent(String name, boolean timed);
		@Static @Direct FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters);
		@Static @Direct FlurryEventRecordStatus logEvent(String name, Map<String, String> parameters, boolean timed);
		@Static @Direct void endTimedEvent(String name);
		@Static @Direct void endTimedEvent(String name, Map<String, String> parameters);
	}
}
