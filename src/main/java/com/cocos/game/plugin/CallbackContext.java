/*
 * Turns native SDK events into JavaScript calls run by the Cocos engine. Each context stores a
 * callback id and a category, and the category picks which script handler is called. Every send
 * method builds a call of the form handler(code, 'message') and queues it on the game thread for
 * evaluation. The numeric code is the enum constant's ordinal, so the script side depends on the
 * declared order of each result enum.
 */
package com.cocos.game.plugin;

import android.content.Context;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class CallbackContext {
    private String callbackId;
    private CALLBACK_TYPE type;

    private static final String LOG_TAG = "ExceteJS";

    protected boolean finished;

    public CallbackContext(String callbackId, CALLBACK_TYPE type, Context context) {
        this.callbackId = callbackId;
        this.type = type;
    }

    /**
     * Category of a context. getTypeString maps Share, Ads, Social, Native and AntiAddiction to a
     * script handler, and every other category falls back to cc.error.
     */
    public enum CALLBACK_TYPE {
        USER,
        IAP,
        Analytics,
        Share,
        Ads,
        Social,
        Push,
        Crash,
        REC,
        Native,
        AntiAddiction
    }

    // share 回调枚举
    public enum SHARE_RESULT_CODE {
        /**
         * Constants are sent by ordinal, so ShareSuccess arrives in the script as 0 and
         * ShareExtension as 4. Inserting or reordering constants changes the numbers the script
         * sees.
         */
        ShareSuccess,
        ShareFail,
        ShareCancel,
        ShareNetworkError,
        ShareExtension
    }

    // social 回调枚举
    public enum SOCIAL_RESULT_CODE {
        /**
         * Sent by ordinal like the other result enums: ScoreSubmitSucceed is 0 and
         * SocialExtensionCode is 26.
         */
        ScoreSubmitSucceed, // 发送成绩成功
        ScoreSubmitFail,    // 发送成绩失败
        HighScoresGetSucceed,   // 获取排行榜成功
        HighScoresGetFail,  // 获取排行榜失败
        LeaderBoardShowSucceed, // 展示排行榜成功
        LeaderBoardShowFail,    // 展示排行榜失败
        AchShowSucceed, // 展示成就成功
        AchShowFail,    // 展示成就失败
        AchUnlockSucceed,   // 解锁成就成功
        AchUnlockFail,  // 解锁成就失败
        AchGetSucceed,  // 获取成就
        AchGetFail,
        AchModifySucceed,
        AchModifyFail,
        SocialSignInSucceed,    // 登陆成功
        SocialSignInFail,   // 登陆失败
        SocialSignOutSucceed,   // 登出成功
        SocialSignOutFail,  // 登出失败
        SocialGetUserInfoSucceed,   // 获取用户个人信息成功
        SocialGetUserInfoFail,  //  获取用户个人信息失败
        SocialGetGameFriends,   // 获取游戏好友
        SocialGetFriendsInfoSuccess,    // 根据ID获取好友信息成功
        SocialGetFriendsInfoFail,   // 根据ID获取好友信息失败
        SocialAlreadySubscription,  // 重复调用订阅
        SocialNoSubscription,       // 调用取消订阅时未订阅
        SocialSubscriptionFail,     // 订阅失败
        SocialExtensionCode
    }

    public enum ANTI_RESULT_CODE {
        /**
         * StartupSucceed is sent as 0 and StartupFailed as 1.
         */
        StartupSucceed,
        StartupFailed
    }

    // ads 回调枚举
    public enum ADS_RESULT_CODE {

        /**
         * Sent by ordinal: InitSucceed is 0, VideoShow is 3 and UnknownError is 14.
         */
        InitSucceed,
        InitFail,
        VideoReceived,
        VideoShow,
        VideoFail,
        VideoClose,
        VideoCancel,
        FullScreenReceived,
        FullScreenShow,
        FullScreenFail,
        FullScreenClose,
        BannerReceived,
        BannerShow,
        BannerFail,
        UnknownError
    }
    //native 回调枚举
    public enum NATIVE_RESULT_CODE {

        /**
         * Sent by ordinal: AlertDialogButtonPositive is 0 and OpenUrlFailed is 7.
         */
        AlertDialogButtonPositive,
        AlertDialogButtonNegative,
        AlertDialogButtonNeutral,
        NativeShare,
        OpenMarketSucceed,  // 打开应用商店
        OpenMarketFailed,   // 打开应用商店失败
        OpenUrlSucceed,     // 打开应用内链接
        OpenUrlFailed       // 打开应用内链接失败
    }


    /**
     * 在游戏线程执行 js 回调
     * @param jsList
     */
    public void evalString(final String jsList) {

        // Script evaluation has to happen on the game thread, so the call is queued there instead
        // of running on the caller's thread. The string is evaluated later, not before this method
        // returns.
        CocosHelper.runOnGameThread(new Runnable() {

            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(jsList);
            }
        });
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getTypeString() {
        // This default is used for categories without a handler, such as USER or IAP, so their
        // calls are evaluated against cc.error.
        String callbackStr = "cc.error";
        switch (type) {
            case Share:
                callbackStr = "sdk.share.onMessage";
                break;
            case Ads:
                callbackStr = "sdk.ads.onMessage";
                break;
            case Social:
                callbackStr = "sdk.social.onMessage";
                break;
            case Native:
                callbackStr = "sdk.native.onMessage";
                break;
            case AntiAddiction:
                callbackStr = "sdk.antiAddiction.onMessage";
                break;
        }

        return callbackStr;
    }

    public boolean isFinished() {
        return finished;
    }

    // 转义消息，使其能安全放入 js 单引号字符串
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. The text a'b becomes a\'b, and a real line break becomes the two
        // characters \n.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void  sendShareResult(SHARE_RESULT_CODE code, String message){
        if (null == message){
            message = "";
        }
        // Null has already been turned into an empty string, so the call never contains the word
        // null. With ShareFail and message x, the script evaluated is sdk.share.onMessage(1,'x').
        String jsList = getTypeString() + "(" + code.ordinal() + ",'" + escapeJs(message)  + "')";
        this.evalString(jsList);
    }

    public void  sendAdsResult(ADS_RESULT_CODE code, String message){
        if (null == message){
            message = "";
        }
        // Same format as sendShareResult. On an Ads context, VideoShow with message video yields
        // sdk.ads.onMessage(3,'video').
        String jsList = getTypeString() + "(" + code.ordinal() + ",'" + escapeJs(message)  + "')";
        this.evalString(jsList);
    }

    public void  sendSocialResult(SOCIAL_RESULT_CODE code, String message){
        if (null == message){
            message = "";
        }
        // The handler name comes from this context's type, not from the method used, so the result
        // goes to the handler of whatever category the context was built with.
        String jsList = getTypeString() + "(" + code.ordinal() + ",'" + escapeJs(message)  + "')";
        this.evalString(jsList);
    }

    public void  sendAntiAdditionResult(ANTI_RESULT_CODE code, String message){
        if (null == message){
            message = "";
        }
        // With StartupFailed and a null message on an AntiAddiction context, this builds
        // sdk.antiAddiction.onMessage(1,'').
        String jsList = getTypeString() + "(" + code.ordinal() + ",'" + escapeJs(message)  + "')";
        this.evalString(jsList);
    }


    public void  sendNativeResult(NATIVE_RESULT_CODE code, String message){
        if (null == message){
            message = "";
        }
        // On a Native context, AlertDialogButtonPositive with BUTTON_POSITIVE gives
        // sdk.native.onMessage(0,'BUTTON_POSITIVE').
        String jsList = getTypeString() + "(" + code.ordinal() + ",'" + escapeJs(message)  + "')";
        this.evalString(jsList);
    }




}
