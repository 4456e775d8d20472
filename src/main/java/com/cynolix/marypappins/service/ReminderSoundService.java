/*
 * Plays and stops a single notification tone in response to started intents. The Ringtone is kept
 * in a field between commands, so the stop command can reach the tone that the start command
 * began.
 */
package com.cynolix.marypappins.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * Plays the default notification tone on "start_sound"; "stop_sound" stops it and the service.
 */
public class ReminderSoundService extends Service {

    Ringtone ringtone;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("start_sound".equals(intent.getAction())) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null)
                ringtone.play();
        } else if ("stop_sound".equals(intent.getAction())) {
            if (ringtone != null)
                ringtone.stop();
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
