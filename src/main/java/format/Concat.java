/*
 * Appends both strings to the builder and returns all its text, including anything the builder
 * already held.
 */
package format;

public final class Concat {
  private Concat() {}

  public static String join(StringBuilder builder, String first, String second) {
    return builder.append(first).append(second).toString();
  }
}
