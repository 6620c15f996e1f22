/*
 * Registers the app's notification channel at process start, before any activity or service runs.
 */
package com.galnorel.sprite

import android.app.Application
import com.galnorel.sprite.notification.NotificationUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        NotificationUtils.createNotificationChannel(this)
    }
}
