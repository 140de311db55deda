/*
 * Checks that a restarted app finds the user it stored, logs in again by itself and fetches the
 * upload URL from the backend.
 */
package com.braralio.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.cache.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NekoApplicationTest extends AppTestCase {

    @Test
    public void startLogsInARegisteredUserAndFetchesTheUploadUrl() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NekoApplication);
        // The app has just started with nothing stored, so it has no token until registration.
        assertNull("no login before registration", CacheFactory.getUserCache().getmToken());

        registerAndLogIn("Mika", "FEMALE", "Japan", "Tokyo");
        String uid = CacheFactory.getUserCache().getMyPersonalUserData().getId();
        // restartApp tears down the network singleton and reruns onCreate, so the token and URL
        // awaited below come from the app's own startup, not from registerAndLogIn.
        restartApp();

        UserCache users = CacheFactory.getUserCache();
        assertEquals(uid, users.getMyPersonalUserData().getId());
        waitFor("login token", () -> users.getmToken() != null);
        waitFor("upload URL", () -> users.getUploadUrl() != null);
        assertEquals("http://server.example/", users.getUploadUrl());
    }
}
