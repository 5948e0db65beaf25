package com.caldefen.android;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

/** Builder for ClientSettings, with static Base64 and encryption helpers. */
public class SecureRequestBuilder {
  /** The application context used with this builder. */
  final Context context;
  boolean enabled;
  String name = "";
  int count = 0;
  int limit = 0;
  String tag = "";

  public SecureRequestBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  public SecureRequestBuilder setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public SecureRequestBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public SecureRequestBuilder setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public static synchronized String encodeBase64(byte[] data)
  {
    byte[] encoded = Base64.encode(data, 0);
    String r2 = new String(encoded).trim();
    r2 = r2.intern();
    return r2;
  }

  public SecureRequestBuilder setEnabled(boolean enableAll) {
    this.enabled = enableAll;
    return this;
  }

  public static synchronized byte[] decodeBase64(byte[] b64)
  {
    byte[] result = Base64.decode(b64, 0);
    return result;
  }

  /** Returns 16 random bytes. */
  public static synchronized byte[] randomBytes()
  {
    SeedGenerator.warmUp();

    SecureRandom ranGen = new SecureRandom();

    byte[] aesKey = new byte[16];
    ranGen.nextBytes(aesKey);

    return aesKey;
  }

  /** Encrypts data with a random 16-byte IV and returns the IV followed by the encrypted data.
   * Returns an empty array if the data or the key is null. */
  public static synchronized byte[] encrypt(byte[] data, byte[] k)
  {
    if ((data == null) || (k == null))
      return new byte[0];

    byte[] iv = randomBytes();
    byte[] encryptedData = AesCipher.encrypt(data, k, iv);

    byte[] ivAndEncryptedData = new byte[encryptedData.length + 16];
    System.arraycopy(iv, 0, ivAndEncryptedData, 0, 16);
    System.arraycopy(encryptedData, 0, ivAndEncryptedData, 16, encryptedData.length);

    return ivAndEncryptedData;
  }

  /**
   * Encrypt the data with an all 0's length 16 IV.
   *
   * @return the encrypted data, or an empty array if the data or the key is null
   */
  public static synchronized byte[] encryptZeroIv(byte[] data, byte[] secretKey)
  {
    byte[] output = new byte[0];

    if ((data != null) && (secretKey != null))
    {
      byte[] iv = new byte[16];
      output = AesCipher.encrypt(data, secretKey, iv);
    }

    return output;
  }

  /** Splits the leading 16-byte IV from the message and decrypts the rest.
   * If the message is null or the length of the message is zero, returns an empty array.
   * If the secret key is null, returns an empty array. */
  public static synchronized byte[] decrypt(byte[] data, byte[] k) {
    if ((data == null) || (data.length <= 0) || (k == null))
      return new byte[0];

    byte[] iv = new byte[16];
    byte[] encryptedData = new byte[data.length - iv.length];

    System.arraycopy(data, 0, iv, 0, iv.length);
    System.arraycopy(data, iv.length, encryptedData, 0, encryptedData.length);

    byte[] decryptedData = AesCipher.decrypt(encryptedData, k, iv);
    return decryptedData;
  }

  /** Creates client settings from this builder. */
  public ClientSettings createSession() {
    return new ClientSettings(this, (byte) 0);
  }

  /** Creates a new builder for the provided Android context. */
  public SecureRequestBuilder(Context context) {
    this.context = context;
  }

}
