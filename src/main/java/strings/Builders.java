package strings;

public final class Builders {
  private Builders() {}

  public static StringBuilder start(String text) {
    return new StringBuilder(text);
  }
}
