package coil.singleton;

public final class R$drawable {
  public static int abc_vector_test = 0x7F080058;

  public static int ic_100tb = 0x7F0801F8;

  public static int notification_action_background = 0x7F0802B9;

  public static int notification_bg = 0x7F0802BA;

  public static int notification_bg_low = 0x7F0802BB;

  public static int notification_bg_low_normal = 0x7F0802BC;

  public static int notification_bg_low_pressed = 0x7F0802BD;

  public static int notification_bg_normal = 0x7F0802BE;

  public static int notification_bg_normal_pressed = 0x7F0802BF;

  public static int notification_icon_background = 0x7F0802C0;

  public static int notification_template_icon_bg = 0x7F0802C1;

  public static int notification_template_icon_low_bg = 0x7F0802C2;

  public static int notification_tile_bg = 0x7F0802C3;

  public static int notify_panel_notification_icon_bg = 0x7F0802C4;

  private R$drawable() {
  }
}
