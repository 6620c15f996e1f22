/*
 * Decides whether the app may post notifications and registers the notification channel used for
 * reward deposits. The public canPostNotifications reads the live SDK level, the runtime
 * permission state and the app-level notification switch, then passes them to the internal
 * overload, so the decision itself can be checked with plain values. Notifications sent on
 * REWARD_DEPOSIT_CHANNEL_ID depend on createNotificationChannel having registered that id.
 */
package com.galnorel.sprite.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.galnorel.sprite.R

object NotificationUtils {
    fun isNotificationRuntimePermissionGranted(context: Context): Boolean {
        // Below Android 13 there is no POST_NOTIFICATIONS runtime permission, so the check
        // short-circuits to true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
    }

    fun canPostNotifications(context: Context): Boolean {
        return canPostNotifications(
            sdkInt = Build.VERSION.SDK_INT,
            runtimePermissionGranted = isNotificationRuntimePermissionGranted(context),
            appNotificationsEnabled = NotificationManagerCompat.from(context)
                .areNotificationsEnabled(),
        )
    }

    /**
     * The system keeps channel settings per id, so changing this value creates a new channel and
     * leaves the user's settings on the old one.
     */
    const val REWARD_DEPOSIT_CHANNEL_ID = "reward_deposit_channel"

    /**
     * 创建通知渠道（Android 8.0+ 必须）
     * 定义通知的名称、描述、重要性、震动等行为
     */
    fun createNotificationChannel(context: Context) {
        val channelName = context.getString(R.string.system_default_notification_channel)
        val channelDescription = context.getString(R.string.system_default_notification_channel_desc)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel(
            REWARD_DEPOSIT_CHANNEL_ID,
            channelName,
            importance
        ).apply {
            description = channelDescription
            // 启用震动（可选）
            enableVibration(true)
            // 启用 LED 指示灯（可选）
            enableLights(true)

            setShowBadge(true)
            // 设置自定义震动模式：0延迟，震动180ms，停止50ms，再震动180ms
            vibrationPattern = longArrayOf(0, 180, 50, 180)
        }

        // 注册通知渠道
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Calling this again with an existing id only updates the name and description; importance
        // and vibration stay as the user left them.
        notificationManager.createNotificationChannel(channel)
    }

    internal fun canPostNotifications(
        sdkInt: Int,
        runtimePermissionGranted: Boolean,
        appNotificationsEnabled: Boolean,
    ): Boolean {
        // The permission and the notification switch must both allow posting. With sdkInt 33, the
        // permission granted and notifications turned off, the result is false. With sdkInt 30, no
        // permission and notifications on, the result is true.
        return (sdkInt < Build.VERSION_CODES.TIRAMISU || runtimePermissionGranted) &&
            appNotificationsEnabled
    }

}
