/*
 * Wraps one private preferences file, "LA-Preferences", with typed reads and writes and a use
 * counter. Each write opens an editor and commits synchronously, then returns true whatever commit
 * reports. Each read falls back to the caller's default when the key is missing or holds another
 * type. Doubles are stored as their 64-bit pattern in a long.
 */
package com.melrizo.hanziconverter;

import android.content.Context;
import android.content.SharedPreferences;

public class clsSharedPreferences {
    private Context cntContext;
    private SharedPreferences sprSetting;
    private String strPreferences = "LA-Preferences";
    private String strUseTime = "LA-UseTime";

    public clsSharedPreferences(Context context) {
        this.cntContext = context;
        // MODE_PRIVATE limits the file to this app.
        sprSetting = cntContext.getSharedPreferences(strPreferences, Context.MODE_PRIVATE);
    }

    // 清除所有設定
    public boolean fncRemoveAllSetting() {
        SharedPreferences.Editor editor = sprSetting.edit();
        editor.clear();
        // commit writes on the calling thread, and its boolean result is dropped, so the returned
        // true does not confirm the write.
        editor.commit();
        return true;
    }

    // 清除單一資料
    public boolean fncRemoveSingleSetting(String key) {
        SharedPreferences.Editor editor = sprSetting.edit();
        editor.remove(key);
        editor.commit();
        return true;
    }

    // 寫入Boolean
    public boolean fncWriteBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sprSetting.edit();
        editor.putBoolean(key, value);
        editor.commit();
        return true;
    }

    // 寫入String
    public boolean fncWriteString(String key, String value) {
        SharedPreferences.Editor editor = sprSetting.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
    }

    // 寫入Int
    public boolean fncWriteInt(String key, int value) {
        SharedPreferences.Editor editor = sprSetting.edit();
        editor.putInt(key, value);
        editor.commit();
        return true;
    }

    // 寫入Double
    public boolean fncWriteDouble(String key, double value) {
        SharedPreferences.Editor editor = sprSetting.edit();
        // Preferences have no double type, so the bit pattern is stored; 1.5, for example, becomes
        // the long 0x3FF8000000000000.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.commit();
        return true;
    }

    // 讀取Boolean
    public boolean fncReadBoolean(String key, boolean defaultValue) {
        try {
            return sprSetting.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            // getBoolean throws ClassCastException when the key holds another type, and that case
            // also returns defaultValue.
            return defaultValue;
        }
    }

    // 讀取String
    public String fncReadString(String key, String defaultValue) {
        try {
            return sprSetting.getString(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    // 讀取Int
    public int fncReadInt(String key, int defaultValue) {
        try {
            return sprSetting.getInt(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    // 讀取Double
    public double fncReadDouble(String key, double defaultValue) {
        try {
            // The default is encoded the same way, so a missing key decodes back to defaultValue;
            // the raw and non-raw conversions differ only for NaN.
            return Double.longBitsToDouble(sprSetting.getLong(key, Double.doubleToLongBits(defaultValue)));
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    // UseTime +1 修改
    public int fncAumentUseTime() {
        // Starts from 0 when the key is absent, so the first call stores and returns 1.
        int intUseTime = fncReadInt(strUseTime, 0);
        intUseTime++;

        //Update UseTime
        fncWriteInt(strUseTime, intUseTime);

        return intUseTime;
    }
}
