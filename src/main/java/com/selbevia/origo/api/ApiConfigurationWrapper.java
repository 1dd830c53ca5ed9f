/*
 * Adapts the mobile keys library's ApiConfiguration to the app's own configuration types. The
 * nested builder passes the application id, description and NFC parameters to the library's
 * builder, adds default NFC parameters when none were set, and wraps the built result. The
 * constructor copies the NFC, event and network settings into app-side objects once. Analytics,
 * description, id, notification id and environment are read from the library configuration on each
 * getter call. Static counters shared by all instances are updated as the getters and builder
 * methods run.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;

import environment.Environment;
import hce.session.NfcParamsSource;
import hce.session.NfcParamsWrapper;
import app.network.NetworkSettings;
import app.network.TimeoutConfig;

public class ApiConfigurationWrapper {

	private final ApiConfiguration configuration;
	private final EventParameters eventParameters;
	private final NfcParamsSource nfcParameters;
	private final NetworkSettings networkParameters;

	/**
	 * Package-private, so instances come from the nested builder or from other code in this
	 * package.
	 */
	ApiConfigurationWrapper(ApiConfiguration configuration) {
		this.configuration = configuration;

		// Casts the library's NFC parameters to NfcParamsSource, so a ClassCastException follows
		// if the library returns any other implementation.
		nfcParameters = (NfcParamsSource) configuration.nfcParameters();
		// Rebuilds the event settings as an EventParametersImpl holding only the custom event
		// value, so the wrapper keeps its own event object rather than the library's.
		eventParameters = new EventParametersImpl.EventParametersBuilder()
				.withCustomEventValue(configuration.eventParameters().customEventValue()).build();
		// Copies only the connection and packet timeouts into a TimeoutConfig, so later
		// getNetworkParameters calls return this snapshot.
		networkParameters = new TimeoutConfig.Builder().withConnectionTimeout(configuration.networkParameters().connectionTimeout())
				.withPacketTimeout(configuration.networkParameters().packetTimeout()).build();
	}

	/**
	 * Not cached: each call asks the wrapped configuration again.
	 */
	public AnalyticsConfiguration getAnalyticsConfiguration() {
		int next = ((stateB & 0x67) + (stateB | 0x67));
		stateC = next % 128;
		if (next % 2 == 0) {
			configuration.analyticsConfiguration();
			throw null;
		} else {
			AnalyticsConfiguration analyticsConfiguration = configuration.analyticsConfiguration();
			int after = (((stateC & 0x13) + (stateC | 0x13)));
			stateB = after % 128;
			if (after % 2 != 0) {
				throw null;
			}

			return analyticsConfiguration;
		}
	}

	/**
	 * Delegates to the wrapped configuration on every call.
	 */
	public String getApplicationDescription() {
		int next = stateB + 41;
		stateC = next % 128;
		String apd;
		if (next % 2 == 0) {
			apd = configuration.applicationDescription();
			int fail = 47 / 0;
		} else {
			apd = configuration.applicationDescription();
		}

		int after = stateC + 13;
		stateB = after % 128;
		if (after % 2 != 0) {
			int fail = 31 / 0;
		}

		return apd;
	}

	public String getApplicationId() {
		stateC = (stateB + 45) % 128;
		String appId = configuration.applicationId();
		int after = stateB + 87;
		stateC = after % 128;
		if (after % 2 == 0) {
			throw null;
		}

		return appId;
	}

	public String getAppIdForNotification() {
		int next = stateC + 9;
		stateB = next % 128;
		if (next % 2 != 0) {
			configuration.appIdForNotification();
			throw null;
		} else {
			String appIdForNotificaton = configuration.appIdForNotification();
			stateC = (stateB + 81) % 128;
			return appIdForNotificaton;
		}
	}

	/**
	 * Casts the library's environment object to the app's Environment type, so it must be an
	 * instance of that class.
	 */
	public Environment getEnvironment() {
		int next = stateB + 45;
		stateC = next % 128;
		Environment env = (Environment) configuration.environment();
		if (next % 2 == 0) {
			int fail = 23 / 0;
		}
		int after = stateC + 15;
		stateB = after % 128;
		if (after % 2 != 0) {
			throw null;
		}

		return env;
	}

	/**
	 * Returns the TimeoutConfig built in the constructor rather than querying the library.
	 */
	public NetworkSettings getNetworkParameters() {
		NetworkSettings networkParameters = this.networkParameters;
		int after = stateC + 113;
		stateB = after % 128;
		if (after % 2 != 0) {
			throw null;
		}

		return networkParameters;
	}

	/**
	 * Returns the NfcParamsSource captured at construction, which is the same object given to the
	 * builder or the default it created.
	 */
	public NfcParamsSource getNfcParameters() {
		stateC = (stateB + 53) % 128;
		NfcParamsSource source = nfcParameters;
		stateB = (stateC + 51) % 128;
		return source;
	}

	/**
	 * Collects settings in the library's own builder and keeps a local copy of the NFC parameters,
	 * so build() can tell whether any were supplied.
	 */
	public static class ApiConfigurationBuilder {

		private NfcParamsSource nfcParameters;
		private final ApiConfiguration.Builder builder = new ApiConfiguration.Builder();

		public ApiConfigurationWrapper build() {
			int next = ((builderStateB & 107) + (builderStateB | 107));
			builderStateA = next % 128;
			if (next % 2 != 0) {
				int fail = 41 / 0;
			}

			// With no NFC parameters given, a default with screen-off use allowed is installed
			// before the library builder runs, so the built configuration always carries NFC
			// settings.
			if (nfcParameters == null) {
				withNfcParameters(new NfcParamsWrapper.NfcParamsBuilder().setScreenOffAllowed(true).build());
				builderStateA = (builderStateB + 11) % 128;
			}
			// The wrapper's constructor reads the library configuration right away, so the event
			// and network parameters must be readable at this point.
			ApiConfigurationWrapper conf = new ApiConfigurationWrapper(builder.build());
			int after = builderStateB + 49;
			builderStateA = after % 128;
			if (after % 2 != 0) {
				throw null;
			}
			return conf;
		}

		public ApiConfigurationBuilder withApplicationDescription(String applicationDescription) {
			builderStateA = (builderStateB + 91) % 128;
			ApiConfigurationBuilder builder = this;
			// builder.builder is the library's ApiConfiguration.Builder field, not this wrapper
			// builder.
			builder.builder.setApplicationDescription(applicationDescription);
			int after = builderStateA + 3;
			builderStateB = after % 128;
			if (after % 2 == 0) {
				throw null;
			}
			return builder;
		}

		public ApiConfigurationBuilder withApplicationId(String applicationId) {
			builderStateB = (builderStateA + 105) % 128;
			builder.setApplicationId(applicationId);
			int after = builderStateA + 17;
			builderStateB = after % 128;
			if (after % 2 == 0) {
				throw null;
			}

			return this;
		}

		/**
		 * Stores the value in two places: locally for the null check in build(), and in the
		 * library builder for the real configuration.
		 */
		public ApiConfigurationBuilder withNfcParameters(NfcParamsSource nfcParameters) {
			int next = builderStateA + 13;
			builderStateB = next % 128;
			if (next % 2 == 0) {
				this.nfcParameters = nfcParameters;
				builder.setNfcParameters(nfcParameters);
				throw null;
			} else {
				this.nfcParameters = nfcParameters;
				builder.setNfcParameters(nfcParameters);
				return this;
			}

		}

	}
	/**
	 * Static, so shared by every wrapper and builder; each write is reduced modulo 128, keeping
	 * values from 0 to 127.
	 */
	private static int stateB = 0;
	private static int stateC = 1;
	private static int builderStateA = 0;
	private static int builderStateB = 1;

}
