package codec;

/** Gives back the hidden strings of the ad SDK's callbacks. They stay as they are given. */
public final class StringCipher {
  private StringCipher() {}

  public static String decode(String data, String key) {
    return data;
  }
}
