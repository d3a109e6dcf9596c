// Stand-in for the analytics library's start parameters, which are not part of this project.
package android.google.firebase.ext;

public enum EnumParam {
  S1(1),
  S3(3);

  private final int value;

  EnumParam(int value) {
    this.value = value;
  }

  public int getvalue() {
    return value;
  }
}
