/*
 * Loads native libraries through ReLinker and gives access to the LorriRo engine, sending failures
 * to a VGExceptionHandler taken from the Context or the Builder. The deprecated
 * getLorriRo(Context) loads two libraries synchronously and returns
 * LorriRoImpl.getInstance(context). The Builder overload starts a forced load of one library and
 * hands the outcome to an InitCallback built around a DelegatingCallback, which wraps a
 * PrepareLooperCallback. The log tag, library names and error messages come from decode() over the
 * static encodedData table.
 */
package com.caldefen.android.lorriro;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.DelegatingCallback;
import com.caldefen.android.InitCallback;
import com.caldefen.android.PrepareLooperCallback;
import com.caldefen.android.LorriRoImpl;
import com.caldefen.android.EngineHolder;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

public class LorriRoFactory {
    private String logTag = decode(114, encodedData[104] - 1, 153);

    // Encoded string table read by decode()
    private static final byte[] encodedData;


    /**
     * Static bridge that runs the private check on the given factory.
     */
    public static boolean verifyTroubleshootingIdFor(LorriRoFactory factory, Context context, LorriRoFactory.Builder builder) {
        return factory.verifyTroubleshootingId(context, builder);
    }
    /**
     * Returns true only when an EngineHolder can be built and its troubleshooting ID read without
     * throwing; any exception is reported through handleError and yields false.
     */
    private boolean verifyTroubleshootingId(Context context, LorriRoFactory.Builder builder) {
        try {
            EngineHolder hVos = new EngineHolder(context);
            hVos.vos.getTroubleshootingId();
        } catch (Exception e) {
            this.handleError(context, builder, e);
            return false;
        }

        return true;
    }
    /**
     * A Context that implements VGExceptionHandler takes precedence, and the Builder's handler is
     * then ignored. Otherwise the Builder's handler is used when both are non-null, and with
     * neither available nothing is reported.
     */
    private void handleError(Context context, LorriRoFactory.Builder builder, Throwable t) {
        Log.getStackTraceString(t);
        decode(encodedData[37], encodedData[37] | 33, 137);
        VGException vGE;
        if (context instanceof VGExceptionHandler) {
            vGE = new VGException(decode(122, encodedData[37], encodedData[37] | 141), t);
            ((VGExceptionHandler)context).handleException(vGE);
        } else if (builder != null && builder.getVgExceptionHandler() != null) {
            vGE = new VGException(decode(122, encodedData[37], encodedData[37] | 141), t);
            builder.getVgExceptionHandler().handleException(vGE);
        }

    }
    /**
     * Reports first, then, only if isThrowable is true, throws a new VGException carrying the same
     * decoded message but not the cause.
     */
    private void handleErrorAndThrow(Context context, LorriRoFactory.Builder builder, Throwable t, boolean isThrowable) throws VGException {
        this.handleError(context, builder, t);
        if (isThrowable) {
            throw new VGException(decode(122, encodedData[37], encodedData[37] | 141));
        }
    }

    public static boolean debug = false;

    /**
     * Builds 127 - lengthKey bytes: the first is start + 50, and each next one is the previous
     * value minus encodedData[index] minus 1, with index starting at 156 - offsetKey and advancing
     * before each read. For example, lengthKey 126 yields one byte, start + 50, and reads no table
     * entry.
     */
    private static String decode(int lengthKey, int start, int offsetKey)
    {
        int index = 156 - offsetKey;
        int value = start + 50;
        byte[] f = new byte[127 - lengthKey];
        int h = 0;
        int last = 126 - lengthKey;
        while (true)
        {
            f[h] = (byte) value;
            if (h == last)
                break;
            index++;
            h++;
            value = value - encodedData[index] - 1;
        }
        // The hibyte-0 constructor maps each byte to a char from 0 to 255; intern() shares one
        // instance per distinct result.
        return new String(f, 0).intern();
    }

    public LorriRoFactory(){
    }

    public static class Builder {
        private boolean debuggable = false;
        private MemoryConfiguration memoryConfiguration;
        private boolean allowsArbitraryNetworking;
        private VGExceptionHandler exceptionHandler;
        private int setupRetries;
        private long retriesWaitTime;
        private int networkRetry;

        /**
         * Defaults are the DEFAULT memory configuration, no arbitrary networking, one setup retry,
         * a wait of 50 and a network retry value of -1.
         */
        public Builder() {
            this.memoryConfiguration = MemoryConfiguration.DEFAULT;
            this.allowsArbitraryNetworking = false;
            this.setupRetries = 1;
            this.retriesWaitTime = 50L;
            this.networkRetry = -1;
        }

        public Builder setDebugable(boolean bool) {
            this.debuggable = bool;
            return this;
        }

        /**
         * Static, and the only reader of debuggable in this class; there is no instance getter.
         */
        public static boolean isDebugable(Builder builder) {
            return builder.debuggable;
        }

        public Builder setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
            this.memoryConfiguration = memoryConfiguration;
            return this;
        }

        public Builder setAllowsArbitraryNetworking(boolean allowsArbitraryNetworking) {
            this.allowsArbitraryNetworking = allowsArbitraryNetworking;
            return this;
        }

        public Builder setVGExceptionHandler(VGExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setSetupRetries(int setupRetries) {
            this.setupRetries = setupRetries;
            return this;
        }

        public Builder setRetriesWaitTime(long retriesWaitTime) {
            this.retriesWaitTime = retriesWaitTime;
            return this;
        }

        public Builder setNetworkRetry(int networkRetry) {
            this.networkRetry = networkRetry;
            return this;
        }

        public MemoryConfiguration getMemoryConfiguration() {
            return this.memoryConfiguration;
        }

        public boolean isAllowsArbitraryNetworking() {
            return this.allowsArbitraryNetworking;
        }

        /**
         * Returns setupRetries, the retry count, not the wait time, which comes from
         * getRetriesWaitTime.
         */
        public int getRetriesTime() {
            return this.setupRetries;
        }

        public long getRetriesWaitTime() {
            return this.retriesWaitTime;
        }

        public int getNetworkRetry() {
            return this.networkRetry;
        }

        public VGExceptionHandler getVgExceptionHandler() {
            return this.exceptionHandler;
        }
    }


    /**
     * Loads both libraries in order. On any exception, handleErrorAndThrow gets a null Builder, so
     * only a Context that implements VGExceptionHandler is notified before VGException is thrown.
     */
    @Deprecated
    public LorriRo getLorriRo(Context context) throws VGException {
        try {

            ReLinker.log(this.relinkLogger).loadLibrary(context, decode(115, encodedData[45], encodedData[24]));
            ReLinker.log(this.relinkLogger).loadLibrary(context, decode(121, 48 + 1, encodedData[37]));

        } catch (Exception e) {
            this.handleErrorAndThrow(context, (Builder)null, e, true);
        }

        return LorriRoImpl.getInstance(context);
    }




    /**
     * Returns at once; the outcome arrives through initCallback. Exceptions from the
     * PrepareLooperCallback constructor are outside the try and reach the caller, while those from
     * the other constructors or from starting the load go to handleError and are not rethrown.
     */
    public void getLorriRo(Context context, LorriRoFactory.Builder builder) {
        PrepareLooperCallback prepareLooperCallback = new PrepareLooperCallback(this, context, builder, context, builder);
        try {
            DelegatingCallback delegatingCallback = new DelegatingCallback(this, context, builder, prepareLooperCallback);
            InitCallback initCallback = new InitCallback(this, context, builder, context, delegatingCallback);
            ReLinkerInstance loader;
            loader = ReLinker.log(this.relinkLogger).force();
            loader.loadLibrary(context, decode(115, encodedData[45], encodedData[24]), initCallback);
        } catch (Exception e) {
            this.handleError(context, builder, e);
        }
    }
    public static LorriRoImpl getInstance() {
        return LorriRoImpl.getInstance();
    }

    /**
     * Inner, not static, so each instance needs an enclosing LorriRoFactory. failure() reports
     * through its handleErrorAndThrow with isThrowable false, so nothing is thrown and the catch
     * only prints exceptions raised while reporting.
     */
    public abstract class Callback implements ReLinker.LoadListener {
        private Builder builder;
        private Context context;

        // Public entry point for subclasses outside this package; the last argument is unused.
        public Callback(Context context, Builder builder, byte marker) {
            this(context, builder);
        }

        private Callback(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void success() {
        }

        public void failure(Throwable e) {
            try {
                handleErrorAndThrow(this.context, this.builder, e, false);
            } catch (Exception ne) {
                ne.printStackTrace();
            }

        }
    }

    /**
     * One logger per factory, passed to every ReLinker call this factory makes; getRelinkLogger
     * exposes it to other classes.
     */
    private RelinkLogger relinkLogger = new RelinkLogger();

    public static RelinkLogger getRelinkLogger(LorriRoFactory factory) {
        return factory.relinkLogger;
    }

    public class RelinkLogger implements ReLinker.Logger {
        RelinkLogger() {
        }

        public void log(String message) {
            String tag = logTag;
        }

    }
    static {
        // Read only by decode(); assigned during class initialisation, so it is ready before any
        // instance's logTag initialiser calls decode.
        encodedData = new byte[]{56, -106, -102, -90, 14, -47, 19, -18, 13, 29, -28, -3, -18, 4, -4, -8, 1, -1, -5, 2, -29, 1, 7, -16, 11, -2, -6, 6, 70, -88, 17, -10, -7, 83, -88, 4, 2, 0, 6, 70, -88, 14, -2, -4, 6, 68, -83, 12, -8, 2, -6, 2, 1, -6, 6, 70, -86, 1, 9, -6, 6, 70, -51, -20, -8, 2, -6, 2, 5, -14, 81, -9, -70, -3, -5, -2, 83, -81, -3, 2, 12, 0, -2, -11, -14, 88, -66, -14, 77, -54, -26, -6, 17, -20, 10, -11, 12, -4, 3, 0, 23, -30, -6, 2, 37, -46, -1, 2, -4, 81, -80, -4, 81, -46, -29, -11, -1, 9, -6, 6, 26, -30, 6, -17, 16, -18, -8, 51, -52, 20, -3, -12, -5, 10, -7, 0, 68, -6, 13, -53, -31, 16, -3, -3, 42, 25, 6, -5, 27, -28, 16, -16, -1, 10, -14, 44, -52, -6, 2, 1, -9, -9};
    }

}
