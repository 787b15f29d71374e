/*
 * Keeps the saved login accounts as a JSON array in a file on external storage, while passwords go
 * to app preferences. isRememberAccountToPelrovio is checked on every call to choose between a
 * shared file and a per-game file. Writes go through listToJSon, which stores each nonempty
 * password under a per-account preference key and puts only account names in the file. Reads
 * through getLoginInfo then refill passwords from those keys. The last login's account, password
 * and save flag are kept in separate preferences and compared before any rewrite.
 */
package com.pelrovio.gamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginInfoUtils {
    /**
     * File handles are built once, at class load, from the Constants paths. On each call, only the
     * pair that isRememberAccountToPelrovio picks is used.
     */
    private static File mDirFile = new File(Constants.ACCOUNT_DIR_PATH);
    private static File mFileFile = new File(Constants.ACCOUNT_FILE_PATH);
    private static File mDirFileByGame = new File(Constants.ACCOUNT_DIR_PATH_BY_GAME);
    private static File mFileFileByGame = new File(Constants.ACCOUNT_FILE_PATH_BY_GAME);


    // 获取当前sdcard存储的帐号
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        // Creates the chosen directory first. Reading a missing file is harmless: it just yields
        // an empty string and so an empty list.
        createDirs();
        File file;
        if (LoginInfoUtils.isRememberAccountToPelrovio()) {
            file = mFileFile;
        } else {
            file = mFileFileByGame;
        }
        String str = getStrFormSDCard(file);
        if (!TextUtils.isEmpty(str)) {
            List<LoginInfo> list = getLoginInfo(str);
            // 密码存在应用私有的 SharedPreferences 里，文件只有帐号
            for (LoginInfo info : list) {
                // Fills in a password only when the file entry had none, which is the usual case
                // because files hold empty values. The saved flag then reflects whether any
                // password was found.
                if (TextUtils.isEmpty(info.getP())) {
                    info.setP((String) SPUtils.get(PelrovioBaseInfo.gContext, passwordKey(info.getU()), ""));
                }
                info.setS(!TextUtils.isEmpty(info.getP()));
            }
            return list;
        } else {
            // Returns a new empty list, never null, when the file is missing or empty.
            return new ArrayList<LoginInfo>();
        }
    }

    // 更新帐号密码到本地sdcard缓存
    @SuppressLint("SdCardPath")
    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        Log.d("pelrovio", "addLoginInfoToSDCard account is " + account);
        // Account and password must be non-null, because equals is called on them. The stored
        // values default to false and an empty string.
        boolean saveFlag = (Boolean) SPUtils.get(context, Constants.XINXIN_ISSAVE,
                false);
        String acountFlag = (String) SPUtils.get(context,
                Constants.XINXIN_ACCOUNT, "");
        String pwdFlag = (String) SPUtils.get(context,
                Constants.XINXIN_PASSWORD, "");
        // For example, logging in again with the same account, password and save choice returns
        // here and leaves both the preferences and the file untouched.
        if (account.equals(acountFlag) && password.equals(pwdFlag) && isSave == saveFlag) {
            Log.i("pelrovio", "addLoginInfoToSDCard account return");
            return;
        } else {
            Log.i("pelrovio", "addLoginInfoToSDCard account doesn't exist , so save it");
            // The last-login values are stored before the list is rewritten, so getLastLoginInfo
            // sees them even when the file write fails; that failure is only printed.
            SPUtils.put(context, Constants.XINXIN_ACCOUNT, account);
            SPUtils.put(context, Constants.XINXIN_PASSWORD, password);
            SPUtils.put(context, Constants.XINXIN_ISSAVE, isSave);
            File file;
            if (LoginInfoUtils.isRememberAccountToPelrovio()) {
                file = mFileFile;
            } else {
                file = mFileFileByGame;
            }
            String listStr = getStrFormSDCard(file);
            List<LoginInfo> firstInfoList;
            // getStrFormSDCard returns an empty string, not null, on failure. getLoginInfo turns
            // that string into an empty list after logging a JSON error.
            if (listStr != null) {
                firstInfoList = getLoginInfo(listStr);
            } else {
                firstInfoList = new ArrayList<LoginInfo>();
            }

            List<LoginInfo> mapList = new ArrayList<LoginInfo>();
            // 将账号密码保存为LoginInfo对象
            LoginInfo info = new LoginInfo();
            info.setU(account);
            info.setS(isSave);
            // When the password is not to be saved, the entry gets an empty password and the
            // account's password key is overwritten with null, so an earlier saved password does
            // not come back on the next read.
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
                SPUtils.put(context, passwordKey(account), null);
            }
            mapList.add(info);
            // 清除重复的
            for (int i = 0; i < firstInfoList.size(); i++) {
                if (firstInfoList.get(i).getU().equals(account)) {
                    firstInfoList.remove(i);
                }
            }
            // The new entry is appended last, so the list ends with the most recent login;
            // getLastLoginInfo relies on this for its fallback.
            firstInfoList.addAll(mapList);
            // 将list转化为json
            String jsonStr = listToJSon(firstInfoList);
            // 将json写入文件
            addStrToSDCard(jsonStr, file);
        }
    }

    // 判断帐号是否在本地
    public static boolean isHaveAccountFormSDCard(String account) {
        Log.i("pelrovio", "account : " + account);
        // Reads the same file that the current setting selects. A missing or unparsable file gives
        // false.
        String listStr = getStrFormSDCard(LoginInfoUtils.isRememberAccountToPelrovio() ? mFileFile : mFileFileByGame);
        if (!TextUtils.isEmpty(listStr)) {
            List<LoginInfo> infoList = getLoginInfo(listStr);
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getU().equals(account)) {
                    Log.i("pelrovio", "for account : " + account);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the stored last-login account and password only when they belong to the account being
     * deleted, so deleting any other account keeps the last login.
     */
    private static void deleLastAccount(String account) {
        if (account.equals(PelrovioUtils.getStringKeyForValue(
                PelrovioBaseInfo.gContext, Constants.XINXIN_ACCOUNT))) {
            Log.i("pelrovio", "account.equals(XINXIN_ACCOUNT)");
            SPUtils.put(PelrovioBaseInfo.gContext, Constants.XINXIN_ACCOUNT, "");
            SPUtils.put(PelrovioBaseInfo.gContext, Constants.XINXIN_PASSWORD, "");
        }
    }

    // 将字符串写入到文本文件中
    private static void addStrToSDCard(String str, File file) {
        try {
            createDirs();
            // Overwrites the whole file. try-with-resources closes the stream even when the write
            // fails. The bytes use the platform default charset, which is also the charset
            // FileReader uses when reading the file back.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                byte[] bytes = str.getBytes();
                fos.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes only the directory for the currently selected file, creating any missing parents.
     */
    private static void createDirs() {
        if (LoginInfoUtils.isRememberAccountToPelrovio()) {
            if (!mDirFile.exists()) {
                mDirFile.mkdirs();
            }
        } else {
            if (!mDirFileByGame.exists()) {
                mDirFileByGame.mkdirs();
            }
        }
    }

    // 删除帐号文件
    public static void delAccountFormSDCard(String account) {
        File file;
        if (LoginInfoUtils.isRememberAccountToPelrovio()) {
            file = mFileFile;
        } else {
            file = mFileFileByGame;
        }
        String listStr = getStrFormSDCard(file);
        List<LoginInfo> infoList = new ArrayList<LoginInfo>();
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
        }
        // Removes only the first entry for the account, and also clears its last-login data and
        // its password key. The file is rewritten even when no entry matched.
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                LoginInfoUtils.deleLastAccount(account);
                SPUtils.put(PelrovioBaseInfo.gContext, passwordKey(account), null);
                infoList.remove(i);
                break;
            }
        }

        // 将list转化为json
        String jsonStr = listToJSon(infoList);
        // 将json写入文件
        addStrToSDCard(jsonStr, file);
    }

    // 从文本文件中获取账号和密码
    private static String getStrFormSDCard(File file) {
        String str = "";
        // Lines are joined without separators, which suits the single-line JSON that listToJSon
        // writes. Any read error, including a missing file, is logged and gives an empty string.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String readline = "";

            StringBuffer sb = new StringBuffer();
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();
            Log.i("pelrovio", "getStrFormSDCard str length is " + str.length());
        } catch (Exception e) {
            Log.e("pelrovio", file.getAbsolutePath() + " is not exists");
        }
        return str;
    }

    // json转化为List<LoginInfo>
    static List<LoginInfo> getLoginInfo(String jsonStr) {
        // Each array element is an object whose keys are account names and whose values are
        // passwords, and every key becomes its own LoginInfo. For example, [{"a":""},{"b":""}]
        // gives two entries with empty passwords. Parsing stops at the first JSON error and
        // returns whatever was read before it.
        List<LoginInfo> datas = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                // An empty object has no names, so it adds no entry.
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        LoginInfo info = new LoginInfo();

                        String name = names.getString(j);
                        String value = itemObject.getString(name);

                        info.setU(name);
                        info.setP(value);

                        datas.add(info);
                    }
                }

            }
        } catch (JSONException e) {
            Log.e("pelrovio", e.getMessage());
        }

        return datas;
    }

    // list转化为json
    @SuppressWarnings("deprecation")
    private static String listToJSon(List<LoginInfo> datas) {
        // Writes one single-key object per entry; account a becomes {"a":""}.
        JSONArray mJsonArray = new JSONArray();

        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                // 共享存储上的文件只写帐号，密码只存应用私有的 SharedPreferences
                if (!TextUtils.isEmpty(datas.get(i).getP())) {
                    // Saving passwords is a side effect of serializing, so every call stores them.
                    // An entry with an empty password leaves its key unchanged.
                    SPUtils.put(PelrovioBaseInfo.gContext, passwordKey(datas.get(i).getU()), datas.get(i).getP());
                }
                object.put(datas.get(i).getU(), "");
            } catch (JSONException e) {
                Log.e("pelrovio", e.getMessage().toString());
                e.printStackTrace();
            }
            mJsonArray.put(object);
        }
        return mJsonArray.toString();
    }

    /**
     * For account a the key is pelrovio_password_a, which stays separate from the last-login key
     * pelrovio_password.
     */
    private static String passwordKey(String account) {
        return Constants.XINXIN_PASSWORD + "_" + account;
    }

    /**
     * Uses the preference values when both account and password are nonempty, blanking the
     * password unless the save flag is set. Otherwise it returns the list's own last entry. With
     * neither source available it returns an empty LoginInfo.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo info = new LoginInfo();

        String userName = PelrovioUtils.getStringKeyForValue(context, Constants.XINXIN_ACCOUNT);   //获取上次登陆帐号
        String password = PelrovioUtils.getStringKeyForValue(context, Constants.XINXIN_PASSWORD);     //获取上次登陆密码
        boolean isSave = PelrovioUtils.getStringKeyForBoolValue(context, Constants.XINXIN_ISSAVE);

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            info.setU(userName);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }
        } else if (list != null && list.size() > 0) {
            info = list.get(list.size() - 1);		//获取账号列表中最后一个保存的账号
        }
        return info;
    }

    public static boolean isRememberAccountToPelrovio() {
        // Returns false only when a customer is loaded and its remember setting is 0. With no
        // customer, or any other value, the shared file is used.
        if (PelrovioBaseInfo.gCustomer != null && PelrovioBaseInfo.gCustomer.getIs_remember_account() == 0) {
            return false;
        }
        return true;
    }
}
