package coil.singleton;

public final class R$string {
  public static int status_bar_notification_info_overflow = 0x7F1201AD;

  private R$string() {
  }
}
