/*
 * Calls each static method of the native bridge inside a launched activity and checks its effect
 * through Robolectric shadows: started intents, dialogs, toasts, the vibrator and notifications.
 * Replies to the game's script are read with lastScript and compared as exact text, escaping
 * included.
 */
package com.cocos.game.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.game.GameTest;
import com.cocos.game.plugin.CallbackContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class CustomNativeTest extends GameTest {

    @Test
    public void goAppShopOpensTheStorePageOrReportsWhyNot() {
        AppActivity app = launch();

        // With both packages given, the test expects a view intent on the market details URI,
        // aimed at the store, and a reply of code 4 with the store package.
        CustomNative.goAppShop("com.example.game", "com.android.vending");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("sdk.native.onMessage(4,'com.android.vending')", lastScript());

        // An empty game package starts nothing and answers 'No PkgName' instead.
        CustomNative.goAppShop("", "com.android.vending");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("sdk.native.onMessage(5,'No PkgName')", lastScript());

        // No store app is installed, so starting it fails.
        shadowOf(app.getApplication()).checkActivities(true);
        CustomNative.goAppShop("com.example.game", "com.android.vending");
        // The failed start does not escape goAppShop; it answers code 5 with the store package.
        assertEquals("sdk.native.onMessage(5,'com.android.vending')", lastScript());
    }

    @Test
    public void shareOpensAChooserForTheText() {
        AppActivity app = launch();

        CustomNative.share("Hi", "Play with me");

        // The send intent arrives wrapped in a chooser and is unwrapped from EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        // The first argument is appended to 'Share' in the reply.
        assertEquals("sdk.native.onMessage(3,'ShareHi')", lastScript());
    }

    @Test
    public void alertDialogHasTheButtonsAskedForAndEachReportsItsCode() {
        launch();

        // The third argument is the number of buttons; 3 shows all of them, with Yes positive, No
        // negative and Later neutral.
        CustomNative.showAlertDialog("Quit?", "Sure?", 3, "Yes", "No", "Later");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
        // Parallel arrays, neutral first: each click should answer with codes 2, 1 and 0.
        int[] buttons = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        String[] texts = {"Later", "No", "Yes"};
        String[] scripts = {"sdk.native.onMessage(2,'BUTTON_NEUTRAL')",
                "sdk.native.onMessage(1,'BUTTON_NEGATIVE')", "sdk.native.onMessage(0,'BUTTON_POSITIVE')"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], dialog.getButton(buttons[i]).getText().toString());
            dialog.getButton(buttons[i]).performClick();
            // AlertDialog delivers a button click through a handler message, so the looper is
            // idled before the reply is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(scripts[i], lastScript());
        }

        // With 1 only the positive button stays visible; the other two are GONE.
        CustomNative.showAlertDialog("Quit?", "Sure?", 1, "Yes", "No", "Later");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        // With 0 the dialog still shows, but the positive button is gone too.
        CustomNative.showAlertDialog("Quit?", "Sure?", 0, "Yes", "No", "Later");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void toastShowsTheMessageForTheLength() {
        launch();

        // The length reaches the toast unchanged as its duration.
        CustomNative.showToastDialog("Saved", Toast.LENGTH_LONG);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void vibrateRunsTheVibratorForTheTime() {
        AppActivity app = launch();

        // The argument is in milliseconds: 300 comes back unchanged.
        CustomNative.vibrate(300);

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void notificationIsPostedAfterTheInterval() {
        AppActivity app = launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The last argument is a delay in seconds on the main looper: after 59 of 60 seconds
        // nothing is posted, and one more second posts exactly one notification.
        CustomNative.showNotification("Energy", "Your energy is full", 60);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Energy", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your energy is full", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void callbackContextEscapesTheMessageAndFallsBackToCcError() {
        AppActivity app = launch();

        // A quote, a backslash and a newline in the title come back as \', \\ and \n, so none of
        // them can end the single-quoted argument early.
        CustomNative.share("it's a \\ and a\nline", "text");
        assertEquals("sdk.native.onMessage(3,'Shareit\\'s a \\\\ and a\\nline')", lastScript());

        // A null store package still answers code 4, with an empty argument.
        CustomNative.goAppShop("com.example.game", null);
        assertEquals("sdk.native.onMessage(4,'')", lastScript());

        // A CallbackContext of type USER sends through cc.error instead of sdk.native.onMessage;
        // OpenMarketSucceed is written as 4, the code goAppShop answered with.
        new CallbackContext("User", CallbackContext.CALLBACK_TYPE.USER, app)
                .sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketSucceed, "x");
        assertEquals("cc.error(4,'x')", lastScript());
    }
}
