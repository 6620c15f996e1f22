/*
 * Robolectric tests check that starting the application registers the reward-deposit channel with
 * the expected name, description, importance and vibration, and that the notification helpers
 * follow both the POST_NOTIFICATIONS grant and the app-level notification switch. Each test starts
 * with the permission not granted until the shadow grants it.
 */
package com.galnorel.sprite.notification

import android.Manifest
import android.app.NotificationManager
import com.galnorel.sprite.App
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationUtilsTest {
    /**
     * Robolectric builds the application and runs its onCreate before each test, so the channel
     * already exists when the test looks it up.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    @Test
    fun startRegistersRewardDepositChannel() {
        assertTrue(app is App)
        val channel = manager.getNotificationChannel(NotificationUtils.REWARD_DEPOSIT_CHANNEL_ID)
        assertEquals("Reward deposits", channel.name)
        assertEquals("Tells you when a reward is deposited.", channel.description)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
        // The pattern starts at once, then buzzes 180 ms, pauses 50 ms and buzzes 180 ms again.
        assertArrayEquals(longArrayOf(0, 180, 50, 180), channel.vibrationPattern)
        assertTrue(channel.shouldVibrate() && channel.shouldShowLights() && channel.canShowBadge())
    }

    @Test
    fun runtimePermissionFollowsTheGrant() {
        // Nothing is granted at first, so the check must start out false.
        assertFalse(NotificationUtils.isNotificationRuntimePermissionGranted(app))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(NotificationUtils.isNotificationRuntimePermissionGranted(app))
    }

    @Test
    fun canPostNeedsPermissionAndAppSwitch() {
        assertFalse(NotificationUtils.canPostNotifications(app))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(NotificationUtils.canPostNotifications(app))
        // With the permission still granted, turning off the app-wide switch alone makes the
        // result false.
        shadowOf(manager).setNotificationsEnabled(false)
        assertFalse(NotificationUtils.canPostNotifications(app))
    }

    @Test
    fun belowApi33OnlyTheAppSwitchCounts() {
        // At level 32 the result follows the third argument whatever the second is, while at 33 a
        // false second argument gives false even with the third true.
        assertTrue(NotificationUtils.canPostNotifications(32, false, true))
        assertFalse(NotificationUtils.canPostNotifications(32, true, false))
        assertFalse(NotificationUtils.canPostNotifications(33, false, true))
    }
}
