/*
 * Integer resource IDs for string resources: app name, ad, analytics, login, crash reporting,
 * notification channel and storage settings.
 */
package com.solbevio.matchrival;

public final class R$string {
  /**
   * Each field holds only a lookup key; the actual text is fetched through the platform's resource
   * lookup by this ID.
   */
  public static int admob_id=2131886116;

  public static int app_id=2131886172;

  public static int app_name=2131886174;

  public static int com_crashlytics_android_build_id=2131886224;

  public static int default_notification_channel_id=2131886272;

  public static int default_notification_channel_name=2131886273;

  public static int default_web_client_id=2131886275;

  public static int facebook_app_id=2131886352;

  public static int facebook_client_token=2131886353;

  public static int fb_login_protocol_scheme=2131886357;

  public static int game_view_content_description=2131886361;

  public static int gcm_defaultSenderId=2131886366;

  public static int google_api_key=2131886368;

  public static int google_app_id=2131886369;

  public static int google_crash_reporting_api_key=2131886370;

  public static int google_storage_bucket=2131886371;

  public static int project_id=2131886477;

  private R$string() {}
}
