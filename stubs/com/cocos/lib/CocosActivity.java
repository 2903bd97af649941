package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's game activity, which is not rebuilt here: a plain Activity.
 */
public class CocosActivity extends Activity {
}
