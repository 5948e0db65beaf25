/*
 * Derives a preference file name from the static table and opens private SharedPreferences under
 * it into LorriRoImpl.preferences. It then creates an EnvironmentChecker for LorriRoImpl.config.
 * Only after both statics are assigned does it release the executor.
 */
package com.caldefen.android;

import android.content.Context;

final class PreferenceInitializer implements Runnable {

    private Context context;
    private TaskExecutor callback;
    
	final static private byte[] encodedStrings = {};
	
	PreferenceInitializer(Context pContext, TaskExecutor pCallback) {
        this.context = pContext;
        this.callback = pCallback;
    }

	@Override
	public void run() {
		Context context = this.context;
		byte[] data = encodedStrings;
		byte seed = data[25];
		int negated = -seed;
		// For a seed s, the name has 4(s-1) + 40 bytes and the first table read is data[5 - s].
		// With s = 1 the name has 40 bytes, last is 39, and reading starts at data[4].
		int extra = (seed - 1) * 4;
		int index = negated + 4;
		int value = (negated + 1) * 4 + 118;
		byte[] name = new byte[extra + 40];
		int last = extra + 39;
		int count = -1;

		// builds the preference file name, then creates the preferences and environment checker
		while(true) {
			count++;
			name[count] = (byte)value;
			if(count == last) {
				LorriRoImpl.preferences = context.getSharedPreferences(new String(name, 0).intern(), Context.MODE_PRIVATE);

				Context currentContext = this.context;
				LorriRoImpl.config = new EnvironmentChecker(currentContext);
				this.callback.release();
				return;
			}

			index++;
			// Each byte is the previous one plus the table entry minus 1.
			value = value + data[index] - 1;
		}

	}
}
