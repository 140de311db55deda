package com.braralio.neko;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braralio.neko.activity.ChatActivity;
import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.common.Observer;
import com.braralio.neko.controller.BaseController;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.controller.NetworkController;
import com.braralio.neko.controller.UserController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

/**
 * Runs the app under Robolectric against the stand-in backend. Robolectric starts NekoApplication
 * for each test; the JVM, and so the NetworkController singleton, outlives it, so each test ends
 * by closing its socket and dropping the singleton, as the end of the app's process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandInBackend.start();
    }

    @After
    public void endProcess() throws Exception {
        NetworkController network = ControllerFactory.getNetworkController();
        network.deleteObserver();
        network.closeConnection();
        Field instance = NetworkController.class.getDeclaredField("instace");
        instance.setAccessible(true);
        instance.set(null, null);
        ChatActivity.targetUID = "";
        ChatActivity.isActive = false;
    }

    /** Starts the app again in this test, on what it stored, as a new process would. */
    protected void restartApp() throws Exception {
        endProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** Registers this app's user and logs it in, through the UserController. */
    protected void registerAndLogIn(String name, String gender, String country, String city) {
        UserController users = ControllerFactory.getUserController();
        users.registerMyPersonalData(name, gender, country, "JAPANESE", city);
        waitFor("registration", users::isUserRegisterd);
        users.loginUser();
        waitFor("login", () -> CacheFactory.getUserCache().getmToken() != null);
    }

    /** Records the events the observable's observers get. */
    protected static List<DataEvent> record(Object observable) {
        List<DataEvent> events = new CopyOnWriteArrayList<>();
        Observer observer = (Observable o, DataEvent event) -> events.add(event);
        if (observable instanceof Observable) {
            ((Observable) observable).addObserver(observer);
        } else {
            ((BaseController) observable).addObserver(observer);
        }
        return events;
    }

    protected static DataEvent waitForEvent(List<DataEvent> events, String action) {
        waitFor(action, () -> find(events, action) != null);
        return find(events, action);
    }

    private static DataEvent find(List<DataEvent> events, String action) {
        for (DataEvent event : events) {
            if (action.equals(event.getAction())) {
                return event;
            }
        }
        return null;
    }
}
