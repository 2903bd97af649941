package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.sdk.CustomNative;
import com.cocos.game.sdk.GPAdSDK;
import com.cocos.lib.CocosActivity;

/**
 * The activity Android launches. It sets the native bridge and the ads going, so the game's
 * script can call their static methods.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CustomNative().init(this);
        new GPAdSDK().init(this);
    }
}
