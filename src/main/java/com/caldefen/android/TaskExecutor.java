package com.caldefen.android;

import com.caldefen.android.internal.lorriro.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task executor that is able to set latch for easy clean up.
 */
public class TaskExecutor {

	/**
	 * A single worker thread runs submitted runnables one at a time, in submission order.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * The count starts at one, so the first release() opens the latch and later calls leave it at
	 * zero.
	 */
	public CountDownLatch latch = new CountDownLatch(1);
	
    private final static byte[] encodedKey = new byte[]{
    		111,58,-4,-113,-19,19,2,-18,1,5,-3,31,-18,-13,-4,13,6,-2,
    		69,-83,11,-13,1,16,-11,-8,9,78,-19,19,2,-18,1,5,-3,31,
    		-18,-13,-4,13,6,-2,69,-71,-8,-5,84,-83,11,-13,1,16,-11,-8,
    		9
    };
    
    /**
     * Decodes an obfuscated string from {@link #encodedKey}.
     */
    private static String decodeString(int q, int t, int l) {
    	int checksum = 4 + q * 24;
    	int key = (++t) * 4 + 97;
    	// Output is 25 + 3*l bytes, read from encodedKey starting at 4 + 24*q, so q and l must
    	// keep that read in bounds.
    	byte[] data = new byte[25 + l * 3];
    	for(int i=0; i<data.length; i++) {
    		data[i] = (byte)key;
    		if (i + 1 < data.length) {
    			key -= encodedKey[checksum++];
    		}
    	}
    	// This constructor maps each byte to a char from 0 to 255.
    	return new String(data, 0);
    }
    
    private static String TAG = TaskExecutor.class.getSimpleName();
    
	/**
	 * Counts down the latch and shuts down the executor.
	 */
    public final void release() {
    	if (latch != null) {
    		latch.countDown();
    	}
    	shutdown();
    }
    
    /**
     * Shuts down the executor and drops the reference to it.
     */
    public void shutdown() {
        
        if (executor != null) {
            int t = encodedKey[8]-1;
            decodeString(t, t, t).intern();
            executor.shutdown();
            // Dropping the reference makes shutdown() and release() harmless to call more than
            // once.
            executor = null;
        }
    }

    /**
     * Executes a runnable in bg, recreating the executor first if it has been shut down or terminated.
     * Does nothing once {@link #shutdown()} has released the executor.
     */
    public final void execute(Runnable runnable) {
    	
    	// A null executor means shutdown() has run, so the runnable is dropped without being
    	// queued or rejected.
    	if (executor != null) {
    		
    		if (executor.isShutdown() || executor.isTerminated()) {
    			executor = Executors.newSingleThreadExecutor();
    			int t = encodedKey[8];
    			SdkState.databaseHandler.log(TAG, decodeString(t, t-1, t).intern(), false);
    		}
    		
    		executor.execute(runnable);
    		
    	}
    	
    }
}
