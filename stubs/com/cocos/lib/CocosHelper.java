package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's helper. There is no game thread here, so the Runnable runs at
 * once on the calling thread.
 */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
