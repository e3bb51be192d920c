/*
 * Holds the string keys and defaults the SDK uses for preferences, JSON fields, log tags and
 * intent actions. All fields are static and not final, so any code allowed by their access level
 * can reassign them.
 */
package com.syleza.sdk;

public class Constants {

    /**
     * Used as log tags with Logger.log, and as a preferences key where noted.
     */
    public static String settingsTag = "Settings";
    public static String eventsTag = "Events";
    public static String requestsTag = "Requests";
    public static String campaignIdentifierKey = "campaignIdentifier";
    protected static String gcmTag = "GCM";
    protected static String gcmIdKey = "gcmId";
    protected static String getUserDetailsAction = "get_user_details";
    protected static String lastGetUserDetailsTimeKey = "lastGetUserDetailsTime";
    protected static String displayCorrespondingFrameKey = "displayCorrespondingFrame";
    protected static String gcmRegisterAction = "qgGcmRegister";
    protected static String notificationListKey = "notificationList";
    protected static String qgTag = "QG";

    public static String notificationIdKey = "notificationId";

    public static String qgPayloadKey = "qgPayload";


    protected static String deepLinkKey = "deepLink";
    protected static String resizeImageKey = "resize_image";
    public static String qgInAppKey = "qginapp";


    /**
     * Also the preferences key of the boolean that QGManager.setup reads to decide whether
     * requests go over CCS.
     */
    protected static String ccsAction = "com.syleza.sdk.QG.CCS";


    protected static String errorsKey = "errors";
    protected static String lastNotificationKey = "lastNotification";
    protected static String attributionWindowKey = "attributionWindow";
    /**
     * Fallback attribution window of 3600, used by QGManager when no value is stored under
     * attributionWindowKey; it is compared with differences of Logger.getCurrentTime().
     */
    protected static long attributionWindowDuration = 60 * 60;
    public static String lastClickNotificationKey = "lastClickNotification";
    protected static String clickAttributionWindowKey = "clickAttributionWindow";
    /**
     * Fallback click window of 86400, 24 times the notification window, used when
     * clickAttributionWindowKey holds no value.
     */
    protected static long clickAttributionWindowDuration = 60 * 60 * 24;

    protected static String appIdKey = "appId";
    protected static String appSecretKey = "appSecret";
    protected static String senderIdKey = "senderId";
    protected static String userIdKey = "userId";
    protected static String trackEmailKey = "trackEmail";
    protected static String trackLocationKey = "trackLocation";
    protected static String trackInstalledAppsKey = "trackInstalledApps";
    protected static String maxNumStoredNotificationsKey = "maxNumStoredNotifications";
    /**
     * Default cap of 20 on stored notifications.
     */
    protected static long maxNumStoredNotifications = 20;
    protected static String installReferrerKey = "installReferrer";
}
