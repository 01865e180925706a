/*
 * Application-wide values kept as statics: build flags, launcher shortcut URIs, export folder
 * paths and their format patterns, a display separator, colors and the PNG extension. The export
 * paths are chained from one another, and the file-name and watermark patterns are filled in with
 * String.format wherever images are saved or names are read back.
 */
package com.melrizo.hanziconverter;

import android.os.Environment;

public class clsComun {
    public static final String MOBILE_ADS_ID = "YOUR_ADMOB_APP_ID";
    public static final boolean blnProgrammer = false;
    public static final boolean blnProgrammerAds = false;
    public static final boolean blnProgrammerRecording = false;
    public static final boolean blnProgrammerScreenShot = false;

    public static final int ADITEM_COUNT = 9;

    // ShortcutID
    public static String strWord2SoundShortcutID = "ExampleApp://Word2SoundShortcut";
    public static String strSound2WordShortcutID = "ExampleApp://Sound2WordShortcut";
    public static String strTraditional2SimplifiedShortcutID = "ExampleApp://Traditional2SimplifiedShortcut";
    public static String strSoundDictionaryShortcutID = "ExampleApp://SoundDictionaryShortcut";
    public static String strPinYinFastInputShortcutID = "ExampleApp://PinYinFastInputShortcut";
    public static String strWordSound2ImageShortcutID = "ExampleApp://WordSound2ImageShortcut";

    public static String strAppExportName = "LA-HanZiConverter";
    /**
     * Built once, when the class is first loaded, from the external storage root, so every later
     * path here shares that root.
     */
    public static String strExportPath = Environment.getExternalStorageDirectory() + "/" + strAppExportName + "/";
    public static String strExportJPGPath = strExportPath + "Export-JPG/";
    /**
     * The %1$s slot takes a folder name, giving the export root plus "Export-JPG/" plus that name
     * and a closing slash.
     */
    public static String strExportJPGFolder = strExportJPGPath + "%1$s/";
    /**
     * For example, the name "abc" with the watermark gives "abc -
     * [com.melrizo.hanziconverter].png".
     */
    public static String strExportJPGFileName = "%1$s%2$s.png"; // File Name (%1$s), WaterMark (%2$s)
    public static String strExportJPGWaterMark = " - [%1$s]"; // Application ID (%1$s)

    public static String strSeparator = " | ";
    /**
     * Two values "A" and "B" give "A | B".
     */
    public static String frtSelectorPhoneticPinYin = "%1$s"+strSeparator+"%2$s";

    public static String strShpFontColor = "FontColor";
    public static int intColorBlack = 0xFF000000;
    public static int intColorWhite = 0xFFFFFFFF;
    /**
     * ARGB with zero alpha, so this color is fully transparent.
     */
    public static int intColorAlpha = 0x00000000;
    public static int intMelriZoColor = 0xFF94C7FF;

    public static String strExtensionPNG = ".png";
}
