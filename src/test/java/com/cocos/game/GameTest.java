package com.cocos.game;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches AppActivity as Android's launcher does, and reads the scripts that the engine's
 * bridge was handed for the game's script.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The newest script, or null when none was handed on. */
    protected static String lastScript() {
        List<String> scripts = logs("CocosJavascriptJavaBridge");
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }
}
