/*
 * Plays a notification animation off the main thread by showing each frame from
 * GcmNotificationIntentService in turn, sleeping between frames, for a configured time. Its
 * settings come from the sub-object of the message named by type. The static
 * GcmNotificationIntentService.isAnimating flag is shared with that service: each loop step checks
 * it, and the task clears it when done. For the "internalGif" type, a finished run ends with a
 * broadcast to NotificationIntentProcessor carrying the message.
 */
package com.syleza.sdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs once per execute call, with the message JSON as its first parameter; other parameters are
 * ignored.
 */
class AnimationTask extends AsyncTask<JSONObject, Void, Void> {

    final GcmNotificationIntentService service;
    final String type;

    AnimationTask(GcmNotificationIntentService service, String type) {
        this.service = service;
        this.type = type;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            JSONObject messageBundle = params[0];
            // A missing sub-object leaves parameters null, and the NullPointerException is caught
            // by the outer handler.
            final JSONObject parameters = messageBundle.optJSONObject(type);
            // Defaults are 15 seconds of run time and 200 ms between frames.
            final int secondsToAnimate = parameters.optInt("secondsToRun", 15);
            final int frameInterval = parameters.optInt("millisecondsToRefresh", 200);
            final List<AnimationFrame> frames = service.getAnimationFrames(messageBundle);
            if (GcmNotificationIntentService.isAnimating && type.equalsIgnoreCase("animation")) {
                final AnimationFrame animationFrame = new AnimationFrame(service.context, "basic");
                animationFrame.setPayload(messageBundle);
                animationFrame.show();
            }
            Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "running " + type);
            // Number of full passes over the frame list: with 15 s, 200 ms and 5 frames, 15000 /
            // 1000 gives 15 passes; integer division drops any remainder.
            final int totalFrames = secondsToAnimate * 1000 / (frames.size() * frameInterval);
            // The flag is checked before every frame, so clearing it elsewhere stops the run
            // within one frame interval.
            for (int i = 0; i < totalFrames && GcmNotificationIntentService.isAnimating; i++) {
                for (int j = 0; j < frames.size() && GcmNotificationIntentService.isAnimating; j++) {
                    frames.get(j).show();
                    try {
                        Thread.sleep(frameInterval);
                    } catch (InterruptedException ignored) {
                        Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "Thread interrupted");
                    }
                }
            }
            if (GcmNotificationIntentService.isAnimating && type.equalsIgnoreCase("internalGif")) {
                Intent i = new Intent(service.context, NotificationIntentProcessor.class);
                Bundle extras = new Bundle();
                extras.putString("type", type);
                extras.putString("message", messageBundle.toString());
                i.putExtras(extras);
                service.context.sendBroadcast(i);
            }
            // Cleared even when the run ended early, so a later message can start a new animation.
            GcmNotificationIntentService.isAnimating = false;
        } catch (Exception e) {
            Logger.log(LogCategory.INCLUDE_LOCAL_DEBUG, Constants.gcmTag, "exception " + e);
        }
        return null;
    }
}
