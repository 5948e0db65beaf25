/*
 * Holds a snapshot of settings copied from a SecureRequestBuilder, along with a static string
 * decoder over the byte table declared here. The private constructor copies the builder's fields
 * once. After that only label can be reassigned; the other fields are final. decodeString rebuilds
 * an interned string from running byte sums over the table, and equals compares the copied values
 * field by field.
 */
package com.caldefen.android;

import android.content.Context;

public final class ClientSettings
{
    /**
     * Delta table read by decodeString: each entry is added to the previous output byte to produce
     * the next one.
     */
    public static final byte[] encodedBytes = {
        74, -94, 40, 98, 29, 19, -15, -17, 21, 4, -8, -25, 29, 4, -4, 11, -1, -11, 4, -8, -69, 76, -3, 
        4, -4, 11, -1, -83, 66, 3, 2, 2, 5, -52, -26, 11, 2, 50, -42, -10, 0, 87, 
        -22, 9, -10, -5, 21, -11, 4, -8, 24, -3, 19, -15, -6, 21, -11, 4, -8, -6, 
        6, 19, -8, -7, 9, -13, -1, 15, 0, -80, 69, 19, -8, -7, 9, 7, -89, 68, 
        -3, 19, -15, -43, -26, -3, 19, -15, -6, 21, -11, 4, -8, -6, 21, -11, 4, -8, 
        -6, 27, -11, -1, -9, -11, 4, -8, -69, 76, -3, 4, -4, 11, -1, -83, 69, 
        9, -10, -42, -26, 15, 0, -80, 73, 10, -83, 87, -14, 11, -12, 1, 5, -78, 84, 
        -11, 4, -8, -69, 76, -3, 4, -4, 11, 4, 0, -8, -1, 5, -8, 19, -15, 0, 
        0, 0, -76, 32, 0, -32, 55, 0, -68, 40, 0, -14, 51, 0, -51, 57, 0, 87, 
        -22, 19, -8, -7, 9, 7, -26, 5, -3, 19, -15, 24, 87, -8, 1, -19, 17, 2, 
        -21, 21, -11, 4, -8, 24, 15, 0, -80, 73, 10, -83, 78, 1, 5, -84, 87, -14, 
        11, -12, 1, 5, -78, 84, -11, 4, -8, -69, 76, -3, 4, -4, 11, -11, 4, -8, 
        -69, 90, -11, -1, -9, -69, 68, 5, 10, -3, -4, -11, 24, -63, -26
    };
    public static int seed = 206;
    public final Context context;
    public final int interval;
    public final boolean enabled;
    public final String name;
    public String label;
    public final int limit;

    ClientSettings(final SecureRequestBuilder manager, final byte marker) {
        this(manager);
    }
    
    /**
     * The field mapping is crossed: limit takes the builder's count, and interval takes the
     * builder's limit. The Context is stored as the same object reference, not copied.
     */
    private ClientSettings(final SecureRequestBuilder manager) {
        this.limit = manager.count;
        this.interval = manager.limit;
        this.enabled = manager.enabled;
        this.label = manager.tag;
        this.name = manager.name;
        this.context = manager.context;
    }
    
    // Rebuilds a string by summing deltas from the encoded table
    public static String decodeString(int n, int n2, int n3) {
        ++n;
        n2 += 36;
        n += 3;
        final byte[] encodedBytes = ClientSettings.encodedBytes;
        // The output length is 28 - n3, so n3 must be at most 27; for example, n3 = 25 gives three
        // bytes. The first byte is n2 + 36. Each later byte adds the next table entry, starting at
        // index n + 5, to the previous byte, truncated to a byte.
        final byte[] array = new byte[28 - n3];
        n3 = 27 - n3;
        int n4 = 0;
        int n5 = n2;
        n2 = n4;
        while (true) {
            ++n;
            array[n2] = (byte)n5;
            if (n2 == n3) {
                break;
            }
            ++n2;
            n5 += encodedBytes[n];
        }
        // With a high byte of 0, each char takes the unsigned value of its byte, so results hold
        // only Latin-1 characters. intern returns the pooled instance, so equal results are the
        // same object.
        return new String(array, 0).intern();
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Anything but a ClientSettings is unequal. label and name compare after trim, context is
        // ignored, and label can change after construction.
        if (!(o instanceof ClientSettings)) {
            return false;
        }
        final ClientSettings clientSettings = (ClientSettings)o;
        // label and name must be non-null on both objects, because trim is called on them before
        // comparing.
        return clientSettings.enabled == this.enabled && clientSettings.label.trim().equals(this.label.trim()) && clientSettings.limit == this.limit && clientSettings.interval == this.interval && clientSettings.name.trim().equals(this.name.trim());
    }
}
