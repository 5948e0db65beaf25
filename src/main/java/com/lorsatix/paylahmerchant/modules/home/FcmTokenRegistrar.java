/*
 * Declares the single step that registers this device's push token.
 */
package com.lorsatix.paylahmerchant.modules.home;

interface FcmTokenRegistrar {
    void register();
}
