/*
 * Parses a JSON configuration string and copies its values into static fields of SdkState. load
 * first reads an array of host entries. It reduces one field of each entry to a lowercase host
 * name, using URL parsing when the value forms a valid URL, and groups another field into a list
 * per host in a Hashtable published as SdkState.valueCache. It then reads a fixed set of required
 * string keys and several optional string and boolean keys, and resets threatScanEnabled to false.
 * All key names come from decodeText.
 */
package com.caldefen.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parses the configuration JSON and stores its values in SdkState. */
public final class ServerConfig extends JSONObject {

  private ServerConfig(String json) throws JSONException {
    super(json);
  }

  private static final byte[] EMPTY = {};

  private static int seed = 244;

  /**
   * Builds c + 4 bytes starting at a + 32; each next byte subtracts EMPTY[i] + 2, with i starting
   * at b + 4, and the string is interned.
   */
  private static String decodeText(int a, int b, int c) {
    int w = a + 32;
    byte[] d = EMPTY;
    int i = b + 4;
    byte[] e = new byte[c + 4];
    int s = c + 3;
    for (int j = 0; ; j++) {
      e[j] = (byte) w;
      if (j == s) {
        String key = new String(e, 0);
        return key.intern();
      }
      w -= d[i] + 2;
      i++;
    }
  }

  /**
   * Replaced by a fresh table on every load, so hosts from an earlier call are not merged into the
   * new one.
   */
  private static Hashtable hostMap;

  /**
   * A missing required key or a wrongly typed value throws JSONException out of load partway
   * through, so SdkState fields assigned before that point keep their new values while later ones
   * keep their old values.
   */
  public static ServerConfig load(String json) throws JSONException {
    ServerConfig config = new ServerConfig(json);
    byte[] empty = EMPTY;
    JSONArray hosts = config.getJSONArray(decodeText(empty[230] + 1, 445, empty[31]));

    hostMap = new Hashtable();
    for (int i = 0; i < hosts.length(); i++) {
      JSONObject hostObj = hosts.getJSONObject(i);
      int e = -empty[248];
      String cert =
          hostObj.getString(decodeText(e, e | 0x17, empty[31]))
              .toLowerCase(Locale.ENGLISH)
              .intern();
      try {
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[19], 400, empty[23]);
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[1], 471, empty[29]);
        URL certUrl;
        // Prepend the prefix when the entry does not already start with it.
        if (cert.startsWith(decodeText(-empty[248], 448, empty[16]))) {
          certUrl = new URL(cert);
        } else {
          certUrl = new URL(decodeText(-empty[248], 448, empty[16]) + cert);
        }
        decodeText(empty[267], 421, empty[7]);
        decodeText(-empty[248], 289, empty[90]);
        certUrl.getHost();
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[522], 487, empty[90]);
        certUrl.getPort();
        decodeText(empty[267], 421, empty[7]);
        int i2 = seed & 0x14f;
        decodeText(i2, i2 | 0x112, empty[215]);
        certUrl.getDefaultPort();
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[522], 427, empty[64]);
        certUrl.getProtocol();
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[228], 236, empty[90]);
        certUrl.toExternalForm();
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[19], 400, empty[23]);
        // Only the host is kept, so entries that differ only in path or port share one key.
        cert = certUrl.getHost().intern();
      } catch (MalformedURLException ex) {
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[267], 421, empty[7]);
      }

      // A repeated host appends the entry's value to the existing list, so two entries for one
      // host give a list of two values in array order.
      if (hostMap.containsKey(cert)) {
        decodeText(empty[267], 421, empty[7]);
        decodeText(-empty[600], 136, -empty[15]);
        // The cast holds because every value put into hostMap is an ArrayList of strings built in
        // the else branch.
        List<String> existLst = (List<String>) hostMap.get(cert);
        existLst.add(
            hostObj.getString(decodeText(-empty[223], 98, empty[109])).intern());
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[599], 579, empty[21]);
        decodeText(empty[21], 514, empty[12]);
      } else {
        decodeText(empty[267], 421, empty[7]);
        decodeText(-empty[600], 213, -empty[15]);
        List<String> lst = new ArrayList<String>();
        lst.add(
            hostObj.getString(decodeText(-empty[223], 98, empty[109])).intern());
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[599], 579, empty[21]);
        decodeText(empty[21], 514, empty[12]);
        hostMap.put(cert, lst);
        decodeText(empty[267], 421, empty[7]);
        decodeText(empty[267], 677, empty[16]);
        byte b3 = empty[31];
        decodeText(b3, b3, empty[225]);
      }
    }

    // The same table object is assigned, so later changes to hostMap are visible through
    // SdkState.valueCache.
    SdkState.valueCache = hostMap;

    int offset = -empty[146];
    // serialNumber is overwritten only when the key is present and not JSON null; otherwise it
    // keeps its previous value.
    if (!config.isNull(decodeText(offset, offset - 5, empty[24]))) {
      SdkState.serialNumber =
          config.getString(decodeText(offset, offset - 5, empty[24])).intern();
      decodeText(empty[267], 421, empty[7]);
      int offset2 = seed & 0x14f;
      decodeText(offset2, offset2 | 0x219, -empty[648]);
      String osVersion = SdkState.osVersion;
    }

    // Required keys: getString throws JSONException when one is absent, and each value is
    // interned.
    SdkState.profileName = config.getString(decodeText(empty[8], seed | 0x101, empty[19])).intern();
    SdkState.lastError = config.getString(decodeText(empty[8], 475, empty[21])).intern();
    SdkState.downloadPath = config.getString(decodeText(empty[8], 183, empty[109])).intern();
    SdkState.signatureText = config.getString(decodeText(empty[8], -empty[223], empty[225])).intern();
    SdkState.model = config.getString(decodeText(empty[633], 364, empty[29])).intern();
    SdkState.brand = config.getString(decodeText(empty[633], empty[90], empty[7])).intern();
    byte b2 = empty[633];
    SdkState.manufacturer = config.getString(decodeText(b2, b2 | 0xb8, empty[7])).intern();
    SdkState.productName = config.getString(decodeText(empty[8], 108, empty[179])).intern();
    SdkState.certificateHash = config.getString(decodeText(empty[8], 159, empty[668])).intern();
    SdkState.updateUrl = config.getString(decodeText(empty[8], 662, empty[69])).intern();
    SdkState.logTag = config.getString(decodeText(empty[8], empty[162], empty[90])).intern();
    SdkState.deviceId = config.getString(decodeText(seed & 0x15f, 368, empty[23])).intern();
    SdkState.serverUrl = config.getString(decodeText(seed & 0x15f, empty[76], empty[17])).intern();
    SdkState.sessionToken = config.getString(decodeText(seed & 0x15f, 551, empty[225])).intern();
    SdkState.userAgent = config.getString(decodeText(seed & 0x15f, 303, empty[80])).intern();
    SdkState.hostName = config.getString(decodeText(seed & 0x15f, 519, empty[90])).intern();
    SdkState.apiKey = config.getString(decodeText(seed & 0x15f, 409, empty[21])).intern();
    SdkState.regionCode = config.getString(decodeText(seed & 0x15f, 562, empty[45])).intern();
    SdkState.locale = config.getString(decodeText(seed & 0x15f, 654, empty[24])).intern();
    SdkState.clientId = config.getString(decodeText(seed & 0x15f, 455, empty[212])).intern();
    SdkState.carrierName = config.getString(decodeText(seed & 0x15f, -empty[287], empty[69])).intern();
    SdkState.buildTag = config.getString(decodeText(seed & 0x15f, 329, empty[19])).intern();

    // Optional keys: when absent, the SdkState field keeps whatever value it held before this
    // load.
    if (config.has(decodeText(seed & 0x15f, 269, empty[76]))) {
      SdkState.sdkVersionTag = config.getString(decodeText(seed & 0x15f, 269, empty[76])).intern();
    }

    if (config.has(decodeText(seed & 0x14f, 193, empty[76]))) {
      SdkState.encodingName = config.getString(decodeText(seed & 0x14f, 193, empty[76])).intern();
    }

    if (config.has(decodeText(-empty[618], 533, empty[64]))) {
      SdkState.platformName = config.getString(decodeText(-empty[618], 533, empty[64])).intern();
    }

    // Reset on every load whatever the configuration contains.
    SdkState.threatScanEnabled = false;

    // org.json's getBoolean accepts true and false as booleans or as case-insensitive strings and
    // throws JSONException for anything else.
    if (config.has(decodeText(empty[153] - 1, 377, -empty[15]))) {
      SdkState.cacheEnabled = config.getBoolean(decodeText(empty[153] - 1, 377, -empty[15]));
    }

    if (config.has(decodeText(empty[230] + 1, 256, empty[19]))) {
      SdkState.networkReady = config.getBoolean(decodeText(empty[230] + 1, 256, empty[19]));
    }

    if (config.has(decodeText(seed & 0x15f, 591, empty[90]))) {
      SdkState.pendingAction = config.getString(decodeText(seed & 0x15f, 591, empty[90])).intern();
    }

    // The parsed object is returned, so callers can still read keys that were not copied into
    // SdkState.
    return config;
  }
}
