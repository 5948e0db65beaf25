package com.caldefen.android.lorriro;

import android.content.Context;

import com.caldefen.android.VosWrapperHolder;

/**
 * Public interface of LorriRo.
 */
public interface LorriRo {

    /**
     * Get whether VOS is started or not.
     *
     * @return  return true if VOS has been successfully started.
     */
    boolean getIsVosStarted();

    /**
     * Lock VOS.
     *
     * @return  lock result code
     */
    @SuppressWarnings("unused")
    int lockVos();

    /**
     * Get SDK version.
     *
     * @return  version of the SDK
     */
    String sdkVersion();

	/**
	 * Sets the memory configuration.
     *
     * @param	memoryConfiguration	The memory configuration to use.
     */
	void setMemoryConfiguration(final MemoryConfiguration memoryConfiguration);

    /**
     * @param   websiteUrl  The threat intelligence server URL.
     */
    @SuppressWarnings("unused")
    void setThreatIntelligenceServerURL(final String websiteUrl);

	/**
	 * The Customer ID.
	 * 
	 * @return	Customer ID
	 */
	int getCustomerId();

    /**
     * Sets whether VOS may use arbitrary networking.
     *
     * @param   allowsArbitraryNetworking   Whether to allow arbitrary networking for VOS or not.
     */
    @SuppressWarnings("unused")
    void allowsArbitraryNetworking(final boolean allowsArbitraryNetworking);

    /**
     * Returns the password of the VOS SDK
     * @return password The password of the VOS SDK
     */
    byte[] getPassword();

    /**
     * Clears the trusted storage of VOS SDK.
     * @return status
     */
    @SuppressWarnings("unused")
    boolean clearVOSTrustedStorage();

    /**
     * Reset VOS trusted storage.
     *
     * @return true if successfully reset the trusted storage otherwise false.
     */
    @SuppressWarnings("unused")
    boolean resetVOSTrustedStorage();

    /**
     * Handle onResume callback of the Activity. This should be called in the {@link android.app.Activity#onResume()} of your Activity.
     *
     * @param   activityHook   An object that implements the <tt>LorriRoLifecycleHook</tt> interface.
     */
    void onResume(final LorriRoLifecycleHook activityHook);


    /**
     * Handles onResume callback of the Activity.
     * @param activityHook An object that implements the <tt>LorriRoLifecycleHook</tt> interface.
     * @param context      Context of your application.
     */
    void onResume(final LorriRoLifecycleHook activityHook, final Context context);

    /**
     * Handles onPause callback of the Activity. This should be called in the {@link android.app.Activity#onPause()} of your Activity.
     * @param activityHook An object that implements the <tt>LorriRoLifecycleHook</tt> interface.
     */
    void onPause(final LorriRoLifecycleHook activityHook);

    /**
     * Requests a lorriRo scan.
     */
    void requestScan();

    /**
     * Retrieves the signature from the web service.
     */
    void getSignatureFromWebService();

    /**
     * Retrieves the troubleshooting ID of your app of this session.
     *
     * @return  troubleshooting ID
     */
    @SuppressWarnings("unused")
    String getTroubleshootingId();

    /**
     * Sends device info detected by SDK.
     *
     * @return  true if the device info is sent, false otherwise
     */
    @SuppressWarnings("unused")
    boolean sendDeviceInfo();

    /**
     * Sets whether stack trace logs may be sent.
     *
     * @param   flag boolean
     */
    void setAllowSendStacktraceLog(final boolean flag);

    /**
     * Allows to set the max network retry time.
     *
     * @param   maxNetworkRetryTime a maximum time to retry connecting to the server
     */
    @SuppressWarnings("unused")
    void setMaximumNetworkRetryTime(final int maxNetworkRetryTime);

    /**
     * LorriRo's custom exception handler.
     * @param   vgExceptionHandler  LorriRoExceptionHandler
     */
    void setVGExceptionHandler(final VGExceptionHandler vgExceptionHandler);

    /**
     * Destroy LorriRo.
     */
    void destroy();

    /**
     * Encrypts data with the customer key.
     *
     * @return  encrypted data
     */
    byte[] encryptUsingCustomerKey(final byte[] data);

    /**
     * Decrypts data with the customer key.
     *
     * @return  decrypted data
     */
    byte[] decryptUsingCustomerKey(final byte[] data);

    /**
     * Gets the VOS crypto object.
     *
     * @return  crypto Object
     */
    VosWrapperHolder getCrypto();
}
