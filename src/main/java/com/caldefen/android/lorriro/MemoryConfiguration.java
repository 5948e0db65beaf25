package com.caldefen.android.lorriro;

/**
 * Memory the VOS engine is started with.
 */
public enum MemoryConfiguration {
    DEFAULT,
    HIGH
}
