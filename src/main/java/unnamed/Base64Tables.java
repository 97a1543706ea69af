/*
 * Builds ALPHABET once at class load from the UTF-8 bytes of the 64-character standard base64
 * alphabet, which ends in '+' and '/'.
 */
package unnamed;

public abstract class Base64Tables {

  public static final byte[] ALPHABET;

  static {
    ALPHABET =
        Utf8Bytes
            .encode(
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
            .bytes;
    Utf8Bytes
        .encode(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
