/*
 * Gives each test a freshly started AppActivity with its main looper run to idle. It rebuilds the
 * game's messages from the log lines of the bridge tag, and searches other tags' logs for a given
 * text. Each subclass asserts on what these helpers read back.
 */
package com.lorvolia.dzxq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Robolectric's host does and reads what the game script receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Each bridge log line is this prefix, the escaped JSON, then "');".
     */
    private static final String PREFIX = "Manager.osApiManager.OSApiCallBack('";

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during startup, such as ad loading, before the test begins.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the game received, in order, as JSON. */
    protected static List<JSONObject> messages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            // Slicing off the prefix and the "');" suffix leaves the escaped JSON.
            String json = item.msg.substring(PREFIX.length(), item.msg.length() - "');".length());
            // Undoes the script escaping, so a logged it\'s is read as it's.
            messages.add(new JSONObject(json.replace("\\'", "'").replace("\\\\", "\\")));
        }
        return messages;
    }

    protected static JSONObject lastMessage() throws JSONException {
        List<JSONObject> messages = messages();
        // Returns null when no message has arrived, rather than throwing.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** True when some log line of the tag contains the text. */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
