package decoder;

/** Gives back the hidden strings of the game's activity. They stay as they are given. */
public final class StringDecoder {
  private StringDecoder() {}

  public static String decode(String data, String key) {
    return data;
  }
}
