/*
 * Collects constants shared across the SDK: paths under external storage where login info is
 * saved, preference keys, type codes, handler message codes and two global flags. The paths are
 * computed once, when the class is first initialized. The per-game paths append the app id that
 * the platform center returns at that moment, so that id stays fixed for the rest of the process.
 */
package com.pelrovio.gamesdk.utils;

import android.os.Environment;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;

public class Constants {
    /**
     * 登陆帐号保存在本地的目录
     */
    public static final String LOCAL_DIR_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/pelrovio";
    /**
     * 帐号存储文件夹的路径
     */
    public static final String ACCOUNT_DIR_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pelrovio/logininfo";
    /**
     * 帐号存储文件夹的路径
     */
    public static final String ACCOUNT_DIR_PATH_BY_GAME = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pelrovio/logininfo_"
            + PelrovioPlatformCenter.getInstance().getAppId();
    /**
     * 登录信息文件名定义
     */
    public static final String LOCAL_ACCOUNT_FILE_NAME = "logininfo.ini";

    /**
     * 帐号保存的地址文件路径
     */
    public static final String ACCOUNT_FILE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pelrovio/logininfo/logininfo.ini";
    /**
     * 帐号保存的地址文件路径
     */
    public static final String ACCOUNT_FILE_PATH_BY_GAME = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/pelrovio/logininfo_"
            + PelrovioPlatformCenter.getInstance().getAppId() + "/logininfo.ini";

    /**
     * These are the only values written to and compared against the activation flag preference in
     * PelrovioManage.
     */
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String SDK_FLAG = "pelrovio";
    /**
     * Used as a key prefix; PelrovioManage appends the app id to it, giving each game its own
     * activation flag.
     */
    public static final String FLAG = "duoyuflag";
    /**
     * Preference keys for the last login account, password, info and save choice. LoginInfoUtils
     * also builds one password key per account by appending an underscore and the account name to
     * the password key.
     */
    public final static String XINXIN_ACCOUNT = "pelrovio_account";
    public final static String XINXIN_PASSWORD = "pelrovio_password";
    public final static String XINXIN_INFO = "pelrovio_info";
    public final static String XINXIN_ISSAVE = "pelrovio_issave";
    public final static String XINXIN_IMAGE_LENGTH = "pelrovio_image_length";
    /**
     * Each group runs in the order none, voluntary, force. The first group starts at 1 and the
     * second at 0, so the two groups' codes cannot be compared with each other.
     */
    public final static int FCM_TYPE_NONEED = 1;
    public final static int FCM_TYPE_VOLUNTARILY = 2;
    public final static int FCM_TYPE_FORCE = 3;
    public final static int UPDATE_TYPE_NONEED = 0;
    public final static int UPDATE_TYPE_VOLUNTARILY = 1;
    public final static int UPDATE_TYPE_FORCE = 2;

    /**
     * Message codes for handlers. Every value in this class is distinct, so they can be told apart
     * within one handler.
     */
    public final static int PAYRESULTEND = 10033;

    public final static int HANDLER_RUNONFOREGROUND = 10017;
    public final static int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_POP_SHOW = 10020;

    public static final int HANDLER_FLOAT_SMALL = 10021;

    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_POSITION_LEFT = 10026;
    public static final int HANDLER_PHONE_ENTER = 10028;
    public static final int HANDLER_GETPHONE_VERIFICATIONCODE = 10029;
    public  static final int HANDLER_PHONELOGIN = 10030;

    /**
     * Plain mutable statics rather than constants; any code in the process can read and change
     * them.
     */
    public static boolean XXPAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;

    public final static int HANDLER_ERROR = -10000;
}
