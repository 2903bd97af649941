/*
 * Launches the activity once and checks both parts it starts: a store request with no package name
 * answers on the script log, and ad initialisation finishes within five seconds of polling.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.sdk.CustomNative;
import com.cocos.game.sdk.GPAdSDK;

import org.junit.Test;

public class AppActivityTest extends GameTest {

    @Test
    public void startSetsBothPartsGoing() throws InterruptedException {
        launch();

        CustomNative.goAppShop("", "");
        System.out.println(lastScript());
        assertEquals("sdk.native.onMessage(5,'No PkgName')", lastScript());

        // MobileAds starts on a thread of its own.
        for (int i = 0; i < 100 && !GPAdSDK.initFinished; i++) {
            Thread.sleep(50);
        }
        assertTrue(GPAdSDK.initFinished);
    }
}
