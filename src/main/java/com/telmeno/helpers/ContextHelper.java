package com.telmeno.helpers;

import android.content.Context;

/**
 * Hands the application's context and files directory to the positioning engine.
 */
public class ContextHelper {

	public class Provider {
		private final Context context;

		public Provider(Context context) {
			this.context = context.getApplicationContext();
		}

	}
}
