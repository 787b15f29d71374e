/*
 * Computes a hex digest of an installed package's signing certificate. getSignatures reads the
 * certificates through PackageManager with GET_SIGNATURES, and getSingInfo hashes the first one
 * with the requested MessageDigest algorithm.
 */
package com.pelrovio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pelrovio.gamesdk.log.Log;

import java.security.MessageDigest;

/**
 * 应用签名摘要
 */
public class AppSignUtils {

    /**
     * 取应用签名证书的摘要
     *
     * @param context
     * @param packageName 应用包名
     * @param type        摘要算法，如 "MD5"
     * @return 小写十六进制摘要；取不到签名时为 ""
     */
    public static String getSingInfo(Context context, String packageName, String type) {
        // Only the first certificate is hashed, and any further signers are ignored.
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // An unknown algorithm name throws NoSuchAlgorithmException, caught below as "". MD5
            // yields 32 hex characters, SHA-1 yields 40 and SHA-256 yields 64.
            MessageDigest digest = MessageDigest.getInstance(type);
            byte[] bytes = digest.digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 prints every byte as two lower-case hex digits, e.g. -1 as ff
                // and 10 as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("pelrovio", "getSingInfo error: " + e.getMessage());
            return "";
        }
    }

    /**
     * GET_SIGNATURES is deprecated from Android 9 in favor of GET_SIGNING_CERTIFICATES, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that isn't installed ends here and makes the caller return "".
            Log.e("pelrovio", packageName + " not found");
        }
        return null;
    }
}
