/*
 * Exposes device features to the game as static calls: opening a store listing, the system share
 * sheet, delayed notifications, alert dialogs, toasts and vibration. init must run first, because
 * it stores the activity and the Native callback context in static fields that every other method
 * reads. UI work is posted to the activity's UI thread. Only goAppShop, share and showAlertDialog
 * report back to the script, through the shared CallbackContext.
 */
package com.cocos.game.sdk;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.game.plugin.CallbackContext;
import com.cocos.lib.CocosHelper;
import com.cocos.service.SDKClass;

public class CustomNative extends SDKClass {
    /**
     * These are set by init and are static so the static entry points can reach them without an
     * instance.
     */
    public static AppActivity app;
    public static CustomNative context;
    public static CallbackContext mCallback;


    public static void goAppShop(String packageName, String marketPackage) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null package name is rejected before any intent is built, and
                // OpenMarketFailed is reported with the message No PkgName.
                if (TextUtils.isEmpty(packageName)) {
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed,"No PkgName");
                } else {
                    try {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            // When a store app package is given, the intent is limited to that
                            // app. Otherwise any app that handles market links may open it.
                            if (!TextUtils.isEmpty(marketPackage)) {
                                intent.setPackage(marketPackage);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            app.startActivity(intent);
                            // Success only means startActivity returned. The reported message is
                            // the store package, which may be empty.
                            mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketSucceed,marketPackage);
                    } catch (Exception ex) {
                            // startActivity throws when no app can handle the intent, for example
                            // when the named store is not installed. The failure is reported
                            // instead of propagating.
                            mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed,marketPackage);
                    }
                }
            }
        });
    }



    public static void share(String title, String text) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick a target app and shows the title above the list.
                Intent shareIntent = Intent.createChooser(sendIntent, title);
                app.startActivity(shareIntent);
                // This is sent as soon as the chooser opens, not when the user picks an app or
                // sends. A title of Hi gives the message ShareHi.
                mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.NativeShare,"Share" + title);

            }
        });
    }


    /**
     * Posts a system notification with the title and text after interval seconds (0: at once). The
     * wait runs on the main looper, so the notification is posted on the UI thread.
     */
    public static void showNotification(String title, String content, int interval) {
        // Multiplying by 1000L does the arithmetic in long, so large second counts do not overflow
        // int. An interval of 5 waits 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(app);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 a notification must belong to a channel.
                    manager.createNotificationChannel(new NotificationChannel("CustomNative", "CustomNative", NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(app, "CustomNative");
                }
                builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(content);
                // The id comes from the clock, so notifications posted in different milliseconds
                // get separate ids and do not replace one another.
                manager.notify((int) System.currentTimeMillis(), builder.build());
            }
        }, interval * 1000L);
    }



    public static void showAlertDialog(String title, String content, int buttonNumber, String positiveText, String negativeText, String neutralText) {
        Log.w("Error","showAlertDialog:"+title+content+buttonNumber+positiveText+negativeText+neutralText);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(app);
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(content);
                // 超过 3 个按钮时按 3 个处理，依次贯穿添加
                switch (Math.min(buttonNumber, 3)){
                    // Without breaks each case falls into the next: 3 adds the neutral, negative
                    // and positive buttons, 2 adds negative and positive, and 1 adds only
                    // positive. A value of 0 or less matches no case, so the dialog is shown with
                    // no buttons.
                    case 3:
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,neutralText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Each click is handed to the game thread, and
                                        // sendNativeResult queues its script call on that thread
                                        // again.
                                        CocosHelper.runOnGameThread(new Runnable() {
                                            public void run() {
                                                mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNeutral,"BUTTON_NEUTRAL");
                                            }
                                        });
                                    }
                                });
                    case 2:
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,negativeText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        CocosHelper.runOnGameThread(new Runnable() {
                                            public void run() {
                                                mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNegative,"BUTTON_NEGATIVE");
                                            }
                                        });
                                    }
                                });
                    case  1:
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 在游戏线程中回调
                                        CocosHelper.runOnGameThread(new Runnable() {
                                            public void run() {
                                                mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonPositive,"BUTTON_POSITIVE");
                                            }
                                        });
                                    }
                                });

                }

                alertDialog.show();
            }
        });
    }



    public static void showToastDialog(String message, int length) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // length is passed straight to Toast as its duration, so callers pass
                // Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
                Toast.makeText(app, message, length).show();
            }
        });
    }


    public static void vibrate(int time) {
        // Runs on the calling thread, with time in milliseconds. No result is sent to the script.
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Log.d("CustomNative", "init");
        // The cast requires the engine to pass the AppActivity, and any other Context throws
        // ClassCastException here.
        app = (AppActivity) context;
        // Assigns the static field through the instance, so the latest initialized instance is the
        // one kept.
        this.context = this;
        // One callback context serves all native results, and its Native type routes them to
        // sdk.native.onMessage.
        mCallback = new CallbackContext("Native", CallbackContext.CALLBACK_TYPE.Native, app);
    }

}
