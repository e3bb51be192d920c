/*
 * Wraps Flurry event logging for user actions, the install referrer, location and time of day. The
 * methods share no state and can be called in any order. The only derived value is the two-hour
 * label that logTimeOfDay gets from getTimeOfDay.
 */
package com.bradelix.mynit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method builds a fresh string map and passes it to FlurryAgent.logEvent with a fixed event name.
 */
public class AnalyticsLogger {


    public static void logTimeOfDay(){
        Map<String, String> m = new HashMap<String, String>();
        // The bucket comes from the device clock at the moment of this call.
        m.put("time", getTimeOfDay());
        com.flurry.android.FlurryAgent.logEvent("Time_of_Day", m);

    }

    public static void logReferrer(String referrer){
        Map<String, String> m = new HashMap<String, String>();
        // A null referrer becomes a null map value, which HashMap accepts.
        m.put("referrer", referrer);
        com.flurry.android.FlurryAgent.logEvent("Referrer_ID", m);
    }
    public static void logShareCard(String whichCard){
        Map<String, String> m = new HashMap<String, String>();
        m.put("destination", whichCard);
        com.flurry.android.FlurryAgent.logEvent("Share_Card", m);

    }
    /**
     * Despite the parameter name, the value is logged under the "url" key.
     */
    public static void logOriginalUrl(String whichCard){
        Map<String, String> m = new HashMap<String, String>();
        m.put("url", whichCard);
        com.flurry.android.FlurryAgent.logEvent("Original_Url", m);
    }

    /**
     * Both values come from a geocoded address and either may be null.
     */
    public static void logCity(String city,String state){
        Map<String, String> m = new HashMap<String, String>();
        m.put("city", city);
        m.put("state",state);
        com.flurry.android.FlurryAgent.logEvent("City", m);

    }

    /**
     * Logs one event name for both orientations, told apart by the "view" value; the two methods
     * below log separate event names instead.
     */
    public static void logCardViews(boolean isCardVertical){
        Map<String, String> m = new HashMap<String, String>();
        m.put("view", isCardVertical ? "Vertical" :"Horizontal");
        com.flurry.android.FlurryAgent.logEvent("Card_Views", m);


    }

    public static void logVerticalCardViews(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("view", "Vertical");
        com.flurry.android.FlurryAgent.logEvent("Vertical_Card_Views", m);
    }

    public static void logHorizontalCardViews(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("view", "Horizontal");
        com.flurry.android.FlurryAgent.logEvent("Horizontal_Card_Views", m);
    }

    /**
     * The flag is sent as the literal string "true" or "false".
     */
    public static void logAppEnterThrough(boolean isComeFromNotification){
        Map<String, String> m = new HashMap<String, String>();
        m.put("isFromNotification", isComeFromNotification ? "true" :"false");
        com.flurry.android.FlurryAgent.logEvent("App_Enter_Through", m);
    }

    /**
     * The count is sent as decimal text, e.g. 3 becomes "3".
     */
    public static void logAppsSelected(int selectedAppSize){
        Map<String, String> m = new HashMap<String, String>();
        m.put("count", String.valueOf(selectedAppSize));
        com.flurry.android.FlurryAgent.logEvent("No_Of_App_Selected", m);
    }

    public static void logSelectedApp(String appName){
        Map<String, String> m = new HashMap<String, String>();
        m.put("appName", appName);
        com.flurry.android.FlurryAgent.logEvent("Selected_App", m);
    }

    /**
     * This and the following click events carry only a constant "click"="true" parameter, so the
     * event name alone tells them apart.
     */
    public static void logTimeSavedView(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("click", "true");
        com.flurry.android.FlurryAgent.logEvent("TimeSaved_View", m);

    }
    public static void logOpinionOption(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("click", "true");
        com.flurry.android.FlurryAgent.logEvent("Opinion_Option", m);

    }
    public static void logBookmark(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("click", "true");
        com.flurry.android.FlurryAgent.logEvent("Bookmark", m);

    }
    public static void logTellFriend(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("click", "true");
        com.flurry.android.FlurryAgent.logEvent("Tell_Friend", m);

    }

    public static void logYoutubeVideo(){
        Map<String, String> m = new HashMap<String, String>();
        m.put("click", "true");
        com.flurry.android.FlurryAgent.logEvent("Youtube_Video", m);

    }

    /**
     * Maps the local hour (0 to 23 from Date.getHours) to one of twelve two-hour labels by pairing
     * adjacent hours; e.g. 13 falls in case 12/13 and returns "12:00:01-02:00:00 PM".
     */
    private static String getTimeOfDay() {
        // The default equals the label for hours 0 and 1 and is returned only if no case matches.
        String time ="12:00:01-02:00:00 AM";

        // Uses the device's default time zone.
        int hour = new Date().getHours();
        switch (hour){
            case 0:
            case 1:
                time="12:00:01-02:00:00 AM"; break;
            case 2:
            case 3:
                time = "02:00:01-04:00:00 AM"; break;
            case 4:
            case 5:
                time="04:00:01-06:00:00 AM"; break;
            case 6:
            case 7:
                time="06:00:01-08:00:00 AM"; break;
            case 8:
            case 9:
                time="08:00:01-10:00:00 AM"; break;
            case 10:
            case 11:
                time="10:00:01-12:00:00 PM"; break;
            case 12:
            case 13:
                time="12:00:01-02:00:00 PM"; break;
            case 14:
            case 15:
                time="02:00:01-04:00:00 PM"; break;
            case 16:
            case 17:
                time="04:00:01-06:00:00 PM"; break;
            case 18:
            case 19:
                time="06:00:01-08:00:00 PM"; break;
            case 20:
            case 21:
                time="08:00:01-10:00:00 PM"; break;
            case 22:
            case 23:
                // Hours 22 and 23 form the last bucket, so every hour from 0 to 23 hits a case.
                time="10:00:01-12:00:00 AM"; break;
        }
        return time;

    }



}
