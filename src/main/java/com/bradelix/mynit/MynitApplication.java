/*
 * Sets up process-wide services when the app starts: analytics, the Facebook SDK, two image
 * loaders, and a location lookup. It also keeps static state shared across the app, most of all a
 * lazily loaded list of card choices whose selected flags are changed in place. The location path
 * runs from onCreate to buildApiClient, then onConnected, then a background LocationGeocodeTask.
 * That task logs the city and sets the preference that stops the lookup on later launches.
 */
package com.bradelix.mynit;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.FacebookSdk;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.model.Choice;
import com.bradelix.model.NewsCard;
import com.bradelix.model.UserProfile;
import com.bradelix.utilities.JsonModel;
import com.bradelix.utilities.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The entry point to the Mynit application.
 */
public class MynitApplication extends android.support.multidex.MultiDexApplication
        implements ConnectionCallbacks,OnConnectionFailedListener {

    /**
     * Set first in onCreate; getAppContext, getUserDetails and the geocode task read it, so they
     * throw a NullPointerException if called before the application is created.
     */
    static MynitApplication instance;

    public static final Object lock = "jdjkes";
    public static int visibleCount = 0;

    public static boolean locationSent = false;
    public static int cardCount = 0;
    public static boolean isLoading = false;
    public static boolean isPaused = false;
/**
 * Replaced on each getUserDetails call and not read back within this class.
 */
private static UserProfile cachedUserDetails;
    private static ArrayList<Choice> cards = new ArrayList<Choice>();
    /**
     * The outer Integer key maps to an insertion-ordered map of Integer keys to card lists.
     */
    public static HashMap<Integer, LinkedHashMap<Integer, ArrayList<NewsCard>>> cardsByCategory = new HashMap<Integer, LinkedHashMap<Integer, ArrayList<NewsCard>>>();


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before every other step so the static helpers have a context.
        instance = this;
        FacebookSdk.sdkInitialize(this);

        com.flurry.android.FlurryAgent.setUserId("examplecorp");
        com.flurry.android.FlurryAgent.setVersionName(
                getApplicationInfo().packageName);
        com.flurry.android.FlurryAgent.setLogEnabled(true);
        com.flurry.android.FlurryAgent.setLogEvents(true);
        com.flurry.android.FlurryAgent.setLogLevel(2);


        com.flurry.android.FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        initImageLoader(this);

        // Set up Fresco with a limited disk cache and downsampling
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(getApplicationContext())
                .setMaxCacheSize(20 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(15 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .build();

        // Applies the limited disk cache above to small images only; downsampling lets Fresco
        // decode images at a lower resolution than the source.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(getApplicationContext(), config);

        // LocationGeocodeTask sets this flag only after it logs a city, so the lookup repeats on
        // each launch until one succeeds.
        if (!PreferenceUtils.getBoolean(this, "is_location_send", false)) {
            buildApiClient();
        }
    }

    /**
     * Builds up an API client connection.
     */
    protected synchronized void buildApiClient() {
        // This instance receives both the connection and the failure callbacks; only the location
        // services API is requested.
        apiClient = new Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        // locationRequest is built before connect() is called on the client.
        createLocationRequest();
        apiClient.connect();
    }


    /**
     * Returns the cached collection of the available card choices.
     *
     * @return the collection of card choices
     */
    public static ArrayList<Choice> getCards() {
        // Reloads on null or empty, so setCards with an empty list causes a reload on the next
        // call.
        if (cards == null || cards.size() == 0) {
            cards = new CategoryStore().loadActiveCategories();
        }
        return cards;
    }

    public static UserProfile getUserDetails() {
        // Parsed on every call, so a user who signs in after a logout is picked up.
        cachedUserDetails = JsonModel.fromJson(PreferenceUtils.getString(instance, "user_details", ""), UserProfile.class);
        return cachedUserDetails;
    }

    /**
     * Sets the cached collection of the available card choices.
     *
     * @param cardsCache
     *            the collection of card choices to cache
     */
    public static void setCards(final ArrayList<Choice> cardsCache) {
        cards = cardsCache;
    }

    /**
     * Returns a new list holding the same Choice objects, so changing one of them also changes the
     * cached list.
     */
    public static ArrayList<Choice> getSelectedCards() {
        ArrayList<Choice> list = getCards();
        ArrayList<Choice> selected = new ArrayList<Choice>();
        for (Choice choice : list) {
            if (choice.selected) {
                selected.add(choice);
            }
        }
        return selected;
    }

    /**
     * Matches by Choice.index through List.contains; ids with no matching choice are ignored and
     * duplicate ids are harmless. Cost grows with cards times ids.
     */
    public static void selectCards(ArrayList<Integer> cardIds) {
        ArrayList<Choice> list = getCards();
        for (Choice choice : list) {
            if (cardIds.contains(choice.index)) {
                choice.selected = true;
            }
        }
    }

    /**
     * Clears the flag using the same matching rules as selectCards.
     */
    public static void deselectCards(ArrayList<Integer> cardIds) {
        ArrayList<Choice> list = getCards();
        for (Choice choice : list) {
            if (cardIds.contains(choice.index)) {
                choice.selected = false;
            }
        }
    }


    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    protected Location lastLocation;

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Set the desired interval for active location updates, in milliseconds.
        locationRequest.setInterval(10000L);

        // Explicitly set the fastest interval for location updates, in milliseconds.
        locationRequest.setFastestInterval(5000L);

        // Set the priority for requests. Here, we'd like high accuracy.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void initImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);

        // Weak references let in-memory bitmaps be reclaimed by the garbage collector; denying
        // multiple sizes keeps one decoded size per image in memory.
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        config.threadPriority(4);
        config.denyCacheImageMultipleSizesInMemory();

        // Images are cached on disk in a "uil-images" folder under the external cache directory,
        // with file names made from an MD5 hash of the image URI.
        config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(context.getExternalCacheDir(), "uil-images"), (File) null, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()));
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO processing loads the most recently requested images first.
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }

    // Reads the last known location once the API client is connected
    @Override
    public void onConnected(Bundle bundle) {
        // Runs the lookup only while no location is held. getLastLocation can return null; then
        // nothing is sent and a later onConnected call tries again.
        if (lastLocation == null) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            sendLocation();
        }
    }

    private void sendLocation() {
        if (lastLocation != null) {
            saveCityFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    private void saveCityFromLocation(double lat, double lon) {
        LocationGeocodeTask task = new LocationGeocodeTask(this, lat, lon);
        // Geocoder.getFromLocation is a blocking call, so it runs on its own thread instead of the
        // calling thread.
        new Thread(task).start();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
