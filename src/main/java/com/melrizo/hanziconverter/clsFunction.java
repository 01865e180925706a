/*
 * Static helpers used across the app's screens: showing, hiding and clearing text in an EditText,
 * clipboard copy and paste, one-button dialogs, bitmap scaling and tinting, animated expand and
 * collapse of a view, plain file read and write, PNG export, relative date labels, launching
 * activities with transitions, and pinned home-screen shortcuts. fncBitmap2PNG saves to name plus
 * watermark plus ".png", and fncRemoveFileNameWaterMark with fncRemoveExtensionPNG strip those two
 * parts back off a file name. The launch helpers cast the Context to Activity, so they need an
 * Activity.
 */
package com.melrizo.hanziconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class clsFunction {
    // 取得浮水印
    public static String fncGetFileNameWaterMark() {
        // Always yields " - [com.melrizo.hanziconverter]".
        return String.format(clsComun.strExportJPGWaterMark, "com.melrizo.hanziconverter");
    }

    // 移除檔名浮水印
    public static String fncRemoveFileNameWaterMark(String strFileName) {
        // replace strips every occurrence, wherever it sits, so "abc -
        // [com.melrizo.hanziconverter].png" becomes "abc.png".
        return strFileName.replace(fncGetFileNameWaterMark(), "");
    }

    // 移除副檔名 PNG
    public static String fncRemoveExtensionPNG(String strFileName) {
        // Every ".png" is removed, not only a trailing one, so "a.png.png" becomes "a".
        return strFileName.replace(clsComun.strExtensionPNG, "");
    }

    // 隱藏軟體鍵盤
    public static void fncHideSoftKeyboard(Context cntContext, EditText edtView) {
        // Focus is cleared first so the field stops holding input once the keyboard goes; the
        // window token ties the hide request to the window the field is in.
        edtView.clearFocus();
        InputMethodManager imm = (InputMethodManager) cntContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtView.getWindowToken(), 0);
    }

    // 顯示軟體鍵盤
    public static void fncShowSoftKeyboard(Context cntContext, EditText edtView) {
        // showSoftInput acts on the focused view, so focus is requested before asking for the
        // keyboard.
        edtView.requestFocus();
        InputMethodManager imm = (InputMethodManager) cntContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtView, 0);
    }

    // 清除顯示文字
    public static void fncClearText(Context cntContext, EditText edtView) {
        // After emptying the field it does the same focus-then-show steps as fncShowSoftKeyboard.
        edtView.setText("");
        edtView.requestFocus();
        InputMethodManager imm = (InputMethodManager) cntContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtView, 0);
    }

    // 複製顯示文字
    public static void fncCopyText(Context cntContext, String strValue) {
        // Null or empty text leaves the clipboard as it was and shows no toast.
        if (TextUtils.isEmpty(strValue))
            return;
        ClipboardManager clipboardManager = (ClipboardManager) cntContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label comes from a string resource, and its content is the text itself.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(cntContext.getResources().getString(R.string.frase_copy_text), strValue));
        Toast.makeText(cntContext, cntContext.getResources().getString(R.string.frase_copy_success), Toast.LENGTH_SHORT).show();
    }

    // 貼上顯示文字
    public static void fncPasteText(Context cntContext, EditText edtView) {
        ClipboardManager clipboardManager = (ClipboardManager) cntContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clpData = clipboardManager.getPrimaryClip();
        // 剪貼簿為空或非文字時不處理
        if (clpData == null || clpData.getItemCount() == 0 || clpData.getItemAt(0).getText() == null)
            return;
        // Only the first clip item is used, and toString keeps its characters but drops any
        // styling spans.
        edtView.setText(clpData.getItemAt(0).getText().toString());
        // The caret goes to the end of the pasted text.
        edtView.setSelection(edtView.getText().length());
    }

    // 顯示訊息
    public static void fncShowMessage(Context cntContext, String strTitle, String strMessage) {
        // The listener does nothing, because AlertDialog buttons dismiss the dialog on their own.
        final DialogInterface.OnClickListener lisDialog = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder dilAlertMessage = new AlertDialog.Builder(cntContext);
        // Cancelable, so the back key also closes the dialog.
        dilAlertMessage.setCancelable(true);
        dilAlertMessage.setTitle(strTitle);
        dilAlertMessage.setMessage(strMessage);
        dilAlertMessage.setPositiveButton(cntContext.getResources().getString(R.string.char_accept), lisDialog);
        dilAlertMessage.show();
    }

    // ID 轉圖片Bitmap
    public static Bitmap fncDrawable2Bitmap(Context cntContext, int intDrawableID, int intResizeW, int intResizeH) {
        try {
            // Only a BitmapDrawable passes the cast; any other drawable type, an unknown id or a
            // zero width or height throws, and the catch turns that into null. The false flag
            // scales without filtering.
            return Bitmap.createScaledBitmap(((BitmapDrawable) cntContext.getResources().getDrawable(intDrawableID)).getBitmap(), intResizeW, intResizeH, false);
        } catch (Exception e) {
            return null;
        }
    }

    // 縮放圖片尺寸
    public static Bitmap fncResizeDrawable(Drawable dwdImage, int intResizeW, int intResizeH) {
        // Unlike fncDrawable2Bitmap there is no catch here, so a drawable that isn't a
        // BitmapDrawable throws ClassCastException to the caller.
        return Bitmap.createScaledBitmap(((BitmapDrawable) dwdImage).getBitmap(), intResizeW, intResizeH, false);
    }

    // 字串合併
    public static String fncMergerText(String strValues, String strNext) {
        // Null or empty strValues yields strNext unchanged. Otherwise only the separator and
        // strNext come back, and the callers put strValues in front.
        if (TextUtils.isEmpty(strValues))
            return strNext;
        return clsComun.strSeparator + strNext;
    }

    // 遮罩展開
    public static void fncExpand(final View viewShow) {
        // The measured height becomes the height the animation grows to.
        viewShow.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final int intTargetHeight = viewShow.getMeasuredHeight();

        // Works as a toggle: a view already on screen is collapsed instead.
        if (viewShow.isShown()) {
            fncCollapse(viewShow);
        } else {
            // Height is set to 0 before the view is made visible, so it appears with no space and
            // grows from there.
            viewShow.getLayoutParams().height = 0;
            viewShow.setVisibility(View.VISIBLE);
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Height grows in step with interpolatedTime: a target of 200 at time 0.5
                    // gives 100. The last frame sets WRAP_CONTENT so the view can follow later
                    // changes in its content.
                    viewShow.getLayoutParams().height = interpolatedTime == 1
                            ? FrameLayout.LayoutParams.WRAP_CONTENT
                            : (int) (intTargetHeight * interpolatedTime);
                    viewShow.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation system that the view's bounds change on every frame.
                    return true;
                }
            };
            // Longer for taller views: a target of 200 px gives 450 ms.
            animation.setDuration(250 + intTargetHeight); // 250 + View Height 
            viewShow.startAnimation(animation);
        }
    }

    // 遮罩收合
    public static void fncCollapse(final View viewHide) {
        // Starts from the last measured height, so the view should already have been laid out.
        final int intInitialHeight = viewHide.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The last frame only hides the view with GONE; the layout height keeps its
                    // last value, and fncExpand resets it to 0 before the next show.
                    viewHide.setVisibility(View.GONE);
                } else {
                    // Starting from 200, time 0.25 gives 200 - 50 = 150.
                    viewHide.getLayoutParams().height = intInitialHeight -
                            (int) (intInitialHeight * interpolatedTime);
                    viewHide.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration uses the layout-params height, not the measured one; after fncExpand has
        // finished that height is WRAP_CONTENT (-2), which gives 248 ms.
        animation.setDuration(250 + viewHide.getLayoutParams().height); // 250 + View Height
        viewHide.startAnimation(animation);
    }

    // 字串拆開存放
    public static ArrayList<String> fncStringChar2ArrayListString(String strContent) {
        // One entry for each UTF-16 char, so a character outside the Basic Multilingual Plane
        // gives two entries; an empty string gives an empty list.
        char[] chrContent = strContent.toCharArray();
        ArrayList<String> arlChar = new ArrayList<>();
        for (int intCounter = 0; intCounter < chrContent.length; intCounter++) {
            arlChar.add(String.valueOf(chrContent[intCounter]));
        }
        return arlChar;
    }

    // 資訊存放到檔案
    public static boolean fncWrite2File(File fleReadOrWrite, String strContent) {
        // Overwrites any existing file; the stream is closed either way, and false tells the
        // caller that an IOException kept the content from being saved.
        try (FileOutputStream fosWrite = new FileOutputStream(fleReadOrWrite)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fosWrite.write(strContent.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 資訊自檔案中取得
    public static String fncRead2File(File fleReadOrWrite) {
        // Stays "" on any failure, so a missing file, an unreadable file and an empty file all
        // return "".
        String strBuffer = "";

        // The reader, and the file under it, are closed either way.
        try (BufferedReader brdReader = new BufferedReader(new InputStreamReader(new FileInputStream(fleReadOrWrite)))) {
            StringBuffer sbfBuffer = new StringBuffer();
            String strLine = "";

            while ((strLine = brdReader.readLine()) != null) {
                // Every line gets "\n" appended, the last line included, so the result always ends
                // with a newline when the file has text, and "\r\n" endings come back as "\n".
                sbfBuffer.append(strLine + "\n");
            }
            strBuffer = sbfBuffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strBuffer;
    }

    // Bitmap到PNG
    public static String fncBitmap2PNG(File directory, String strName, Bitmap btpImage) {
        String strWaterMark = fncGetFileNameWaterMark();
        File fleFileName = new File(directory, String.format(clsComun.strExportJPGFileName, strName, strWaterMark));
        // The stream is closed either way.
        try (FileOutputStream fosFile = new FileOutputStream(fleFileName)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            btpImage.compress(Bitmap.CompressFormat.PNG, 100, fosFile);
            fosFile.flush();
            // Returns the bare name, without watermark or extension; any failure returns "" and
            // leaves no partial file.
            return strName;
        } catch (Exception e) {
        }
        fleFileName.delete();
        return "";
    }

    // URL到Drawable圖片
    public static Drawable fncPNG2Drawable(String strURL) {
        return Drawable.createFromPath(strURL);
    }

    // 顯示時間
    public static String fncCheckDays(Context context, Date date) {
        // Calendar.getInstance works in the default time zone, so day boundaries follow the
        // device's local time.
        Date nowDate = new Date();
        Calendar cldNow;
        Calendar cldSetTime;
        int intNow = 0;
        int intSetTime = 0;
        int intNowYear = 0;
        int intSetTimeYear = 0;

        try {
            cldNow = Calendar.getInstance();
            cldNow.setTime(nowDate);

            cldSetTime = Calendar.getInstance();
            cldSetTime.setTime(date);

            intSetTimeYear = cldSetTime.get(Calendar.YEAR);
            intNowYear = cldNow.get(Calendar.YEAR);
            intSetTime = cldSetTime.get(Calendar.DAY_OF_YEAR);
            intNow = cldNow.get(Calendar.DAY_OF_YEAR);


            // Only dates in the current calendar year get a relative label, so 31 December seen on
            // 1 January falls through to the full date.
            if (intSetTimeYear == intNowYear) {
                // 同年時，顯示昨天、今天或明天
                int intMargin = intSetTime - intNow;
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

                switch (intMargin) {
                    case -1:
                        return context.getResources().getString(R.string.char_yesterday) + " " + sdfTime.format(date);
                    case 0:
                        return context.getResources().getString(R.string.char_today) + " " + sdfTime.format(date);
                    case 1:
                        return context.getResources().getString(R.string.char_tomorrow) + " " + sdfTime.format(date);
                }
            }
        } catch (Exception ex) {
        }
        // Reached for other years, day differences outside -1 to 1, and any exception thrown
        // above; the pattern gives year/month/day and then 24-hour time.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdfDateTime.format(date);
    }

    // 建立控制清單
    public static void fncOpenDirectoryList(Context cntContext, Class<?> clsClass, String strValue, boolean bln2Word) {
        // The target activity gets the value under the extra key "FOLDER".
        Intent intOpenDirectory = new Intent(cntContext, clsClass);
        intOpenDirectory.putExtra("FOLDER", strValue);
        ((Activity) cntContext).startActivity(intOpenDirectory);
        // bln2Word chooses between two transition pairs; overridePendingTransition has to follow
        // startActivity directly to apply to that launch.
        if (bln2Word)
            ((Activity) cntContext).overridePendingTransition(R.anim.open_enter_intent, R.anim.open_exit_intent);
        else
            ((Activity) cntContext).overridePendingTransition(R.anim.intent_fade_in, R.anim.intent_fade_out);
    }

    // 控制圖片檢視器
    public static void fncImageViewer(Context cntContext, Class<?> clsClass, String strValue) {
        // The target activity gets the value under the extra key "PATH".
        Intent intOpenDirectory = new Intent(cntContext, clsClass);
        intOpenDirectory.putExtra("PATH", strValue);
        ((Activity) cntContext).startActivity(intOpenDirectory);
        ((Activity) cntContext).overridePendingTransition(R.anim.open_enter_intent, R.anim.open_exit_intent);
    }

    // 用顏色著色圖片
    public static Bitmap fncBitmapTint(Bitmap btpSourceImage, int intColor) {
        final Paint paint = new Paint();

        // intColor is the tint color
        final PorterDuffColorFilter cf = new PorterDuffColorFilter(intColor, PorterDuff.Mode.SRC_IN);

        // btpResult is a mutable bitmap on which the tinted source is drawn
        final Bitmap btpResult = Bitmap.createBitmap(btpSourceImage.getWidth(), btpSourceImage.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas cvsCanvas = new Canvas(btpResult);

        paint.setColorFilter(cf);
        // The source bitmap is left unchanged; the result is a new bitmap of the same size.
        cvsCanvas.drawBitmap(btpSourceImage, 0, 0, paint);

        return btpResult;
    }

    // 建立桌面捷徑
    public static void fncCreateMainScreenAccess(Context cntContext, String strShortcutIntent, String strShortcutID, String strShortcutShortLabel, int intImageWrapResource) {
        // Every shortcut opens the splash screen with ACTION_MAIN, so the data URI, such as a
        // clsComun shortcut id string, is what tells the shortcuts apart.
        Intent intHanZiConverterShortcut = new Intent(cntContext, SplashScreenActivity.class);
        intHanZiConverterShortcut.setAction(Intent.ACTION_MAIN);
        intHanZiConverterShortcut.setData(Uri.parse(strShortcutIntent));

        // When the launcher can't pin shortcuts, the user only gets a toast.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(cntContext)) {
            ShortcutInfoCompat objShortcut = new ShortcutInfoCompat.Builder(cntContext, strShortcutID)
                    .setShortLabel(strShortcutShortLabel)
                    .setIcon(IconCompat.createWithResource(cntContext, intImageWrapResource))
                    .setIntent(intHanZiConverterShortcut)
                    .build();

            // With a null callback, no intent is sent back after the user confirms the pin.
            ShortcutManagerCompat.requestPinShortcut(cntContext, objShortcut, null);
        } else {
            Toast.makeText(cntContext, cntContext.getResources().getString(R.string.frase_cannot_create_shortcut), Toast.LENGTH_SHORT).show();
        }
    }

}
