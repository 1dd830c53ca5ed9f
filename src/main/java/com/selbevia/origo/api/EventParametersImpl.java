/*
 * Presents the library's EventConfiguration through the app's EventParameters interface. The
 * nested builder sets the custom event value on a library EventConfiguration.Builder, and build()
 * wraps the configuration it produces.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventConfiguration;

public class EventParametersImpl implements EventParameters {

	private final EventConfiguration configuration;

	/**
	 * Package-private; instances come from EventParametersBuilder.build().
	 */
	EventParametersImpl(EventConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Reads the value from the wrapped configuration on each call instead of copying it at
	 * construction.
	 */
	@Override
	public Short customEventValue() {
		int next = stateC + 43;
		stateB = next % 128;
		if (next % 2 != 0) {
			configuration.customEventValue();
			throw null;
		} else {
			Short customEventValue = configuration.customEventValue();
			int after = stateC + 46;
			stateB = ((~after + (after << 1))) % 128;
			return customEventValue;
		}
	}
	/**
	 * Static counters shared by all instances and kept below 128 by the modulo on each update.
	 */
	private static int stateB = 0;
	private static int stateC = 1;


	public static class EventParametersBuilder {

		private EventConfiguration.Builder builder;

		/**
		 * Each builder starts from a fresh library builder, so its settings are not shared with
		 * other builders.
		 */
		public EventParametersBuilder() {
			builder = new EventConfiguration.Builder();
		}

		public EventParameters build() {
			// The library builder's result is cast to EventConfiguration before being wrapped.
			EventParametersImpl params = new EventParametersImpl((EventConfiguration) builder.build());
			stateA = (stateD + 81) % 128;
			return params;
		}

		public EventParametersBuilder withCustomEventValue(Short customEventValue) {
			int next = stateD + 1;
			stateA = next % 128;
			if (next % 2 != 0) {
				builder.setCustomEventValue(customEventValue);
				int fail = 8 / 0;
			} else {
				builder.setCustomEventValue(customEventValue);
			}
			return this;
		}

		private static int stateA = 0;
		private static int stateD = 1;
	}


}
