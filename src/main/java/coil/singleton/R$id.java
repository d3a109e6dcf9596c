package coil.singleton;

public final class R$id {
  public static int accessibility_action_clickable_span = 0x7F0A001B;

  public static int accessibility_custom_action_0 = 0x7F0A001C;

  public static int accessibility_custom_action_1 = 0x7F0A001D;

  public static int accessibility_custom_action_10 = 0x7F0A001E;

  public static int accessibility_custom_action_11 = 0x7F0A001F;

  public static int accessibility_custom_action_12 = 0x7F0A0020;

  public static int accessibility_custom_action_13 = 0x7F0A0021;

  public static int accessibility_custom_action_14 = 0x7F0A0022;

  public static int accessibility_custom_action_15 = 0x7F0A0023;

  public static int accessibility_custom_action_16 = 0x7F0A0024;

  public static int accessibility_custom_action_17 = 0x7F0A0025;

  public static int accessibility_custom_action_18 = 0x7F0A0026;

  public static int accessibility_custom_action_19 = 0x7F0A0027;

  public static int accessibility_custom_action_2 = 0x7F0A0028;

  public static int accessibility_custom_action_20 = 0x7F0A0029;

  public static int accessibility_custom_action_21 = 0x7F0A002A;

  public static int accessibility_custom_action_22 = 0x7F0A002B;

  public static int accessibility_custom_action_23 = 0x7F0A002C;

  public static int accessibility_custom_action_24 = 0x7F0A002D;

  public static int accessibility_custom_action_25 = 0x7F0A002E;

  public static int accessibility_custom_action_26 = 0x7F0A002F;

  public static int accessibility_custom_action_27 = 0x7F0A0030;

  public static int accessibility_custom_action_28 = 0x7F0A0031;

  public static int accessibility_custom_action_29 = 0x7F0A0032;

  public static int accessibility_custom_action_3 = 0x7F0A0033;

  public static int accessibility_custom_action_30 = 0x7F0A0034;

  public static int accessibility_custom_action_31 = 0x7F0A0035;

  public static int accessibility_custom_action_4 = 0x7F0A0036;

  public static int accessibility_custom_action_5 = 0x7F0A0037;

  public static int accessibility_custom_action_6 = 0x7F0A0038;

  public static int accessibility_custom_action_7 = 0x7F0A0039;

  public static int accessibility_custom_action_8 = 0x7F0A003A;

  public static int accessibility_custom_action_9 = 0x7F0A003B;

  public static int action_container = 0x7F0A0047;

  public static int action_divider = 0x7F0A0049;

  public static int action_image = 0x7F0A004A;

  public static int action_text = 0x7F0A0051;

  public static int actions = 0x7F0A0052;

  public static int async = 0x7F0A00AC;

  public static int blocking = 0x7F0A00C7;

  public static int chronometer = 0x7F0A00F9;

  public static int coil_request_manager = 0x7F0A0109;

  public static int dialog_button = 0x7F0A012D;

  public static int forever = 0x7F0A018A;

  public static int icon = 0x7F0A0205;

  public static int icon_group = 0x7F0A0210;

  public static int info = 0x7F0A021D;

  public static int italic = 0x7F0A0262;

  public static int line1 = 0x7F0A027B;

  public static int line3 = 0x7F0A027C;

  public static int normal = 0x7F0A036B;

  public static int notification_background = 0x7F0A036D;

  public static int notification_main_column = 0x7F0A036E;

  public static int notification_main_column_container = 0x7F0A036F;

  public static int right_icon = 0x7F0A03B7;

  public static int right_side = 0x7F0A03B8;

  public static int tag_accessibility_actions = 0x7F0A041A;

  public static int tag_accessibility_clickable_spans = 0x7F0A041B;

  public static int tag_accessibility_heading = 0x7F0A041C;

  public static int tag_accessibility_pane_title = 0x7F0A041D;

  public static int tag_on_apply_window_listener = 0x7F0A041E;

  public static int tag_on_receive_content_listener = 0x7F0A041F;

  public static int tag_on_receive_content_mime_types = 0x7F0A0420;

  public static int tag_screen_reader_focusable = 0x7F0A0421;

  public static int tag_state_description = 0x7F0A0422;

  public static int tag_transition_group = 0x7F0A0423;

  public static int tag_unhandled_key_event_manager = 0x7F0A0424;

  public static int tag_unhandled_key_listeners = 0x7F0A0425;

  public static int tag_window_insets_animation_callback = 0x7F0A0426;

  public static int text = 0x7F0A0427;

  public static int text2 = 0x7F0A0428;

  public static int time = 0x7F0A0436;

  public static int title = 0x7F0A0438;

  public static int view_tree_lifecycle_owner = 0x7F0A046C;

  private R$id() {
  }
}
