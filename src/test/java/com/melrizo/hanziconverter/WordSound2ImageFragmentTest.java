/*
 * Tests the image screen. After conversion, each character row chooses a reading and whether
 * phonetic and pinyin show. btnGenerate then writes PNG files into a new folder under
 * clsComun.strExportJPGPath and starts ImageDirectoryActivity on it. fncOpen must run first; it
 * can grant storage permission, and without it the generate and file list buttons stay off.
 * fncGenerate empties the export folder, runs AsyncTask work inline and idles the main looper, so
 * the files exist and the next activity has started before any assertion.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 7: word+sound to image. */
@RunWith(RobolectricTestRunner.class)
public class WordSound2ImageFragmentTest {

    MainActivity activity;
    WordSound2ImageFragment frgScreen;

    // 清空匯出資料夾
    static void fncEmptyExport() {
        // fncDelete removes the folder itself as well as its content, so a test can check that
        // nothing recreated it.
        fncDelete(new File(clsComun.strExportJPGPath));
    }

    /**
     * Works depth first, children before their parent, since File.delete does not remove a
     * non-empty directory. listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    private static void fncDelete(File fleFile) {
        File[] arlChild = fleFile.listFiles();
        if (arlChild != null)
            for (File fleChild : arlChild)
                fncDelete(fleChild);
        fleFile.delete();
    }

    /**
     * Permissions are granted before the activity starts, so they are already in place when the
     * screen opens.
     */
    private void fncOpen(boolean blnPermission) {
        if (blnPermission)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = MainActivityTest.startMain(clsComun.strWordSound2ImageShortcutID);
        frgScreen = (WordSound2ImageFragment) MainActivityTest.screen(activity);
    }

    private void fncClick(int intID) {
        frgScreen.getView().findViewById(intID).performClick();
    }

    private void fncConvert(String strText) {
        ((EditText) frgScreen.getView().findViewById(R.id.edtText)).setText(strText);
        fncClick(R.id.btnConvert);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 轉換並產生, 回傳新資料夾
    private File fncGenerate(String strText) {
        fncConvert(strText);
        return fncGenerate();
    }

    private File fncGenerate() {
        fncEmptyExport();
        // Runnable::run as the executor makes the paused AsyncTask run on the calling thread,
        // inside the click. Idling the looper then runs the posted work that starts the next
        // activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fncClick(R.id.btnGenerate);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDirectoryActivity.class.getName(), started.getComponent().getClassName());
        // The new folder's path travels in the FOLDER extra, and the folder must sit directly
        // inside the export folder.
        File fleFolder = new File(started.getStringExtra("FOLDER"));
        assertEquals(new File(clsComun.strExportJPGPath), fleFolder.getParentFile());
        return fleFolder;
    }

    private BitmapFactory.Options size(File fleFolder, String strName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without decoding pixels. File names
        // are the text, the watermark suffix, then .png.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(fleFolder, strName + clsFunction.fncGetFileNameWaterMark() + ".png").getPath(), options);
        return options;
    }

    @Test
    public void generateWritesOnePngPerCharacterAndOpensTheFolder() {
        fncOpen(true);
        fncConvert("學 馬學");
        // each row: a reading to choose, phonetic and pinyin to show or hide
        RecyclerView rcvnList = frgScreen.getView().findViewById(R.id.rcvSelectorPhoneticPinYinShowHide);
        rcvSelectorPhoneticPinYinShowHideAdapter.SelectorViewHolder viwRow =
                (rcvSelectorPhoneticPinYinShowHideAdapter.SelectorViewHolder) rcvnList.findViewHolderForAdapterPosition(1);
        assertEquals("ㄒㄩㄝˊ | xué", viwRow.rdbnOption1.getText().toString());
        viwRow.swtnPhonetic.performClick();
        assertFalse(((objSelectorPhoneticPinYinShowHide) frgScreen.arlItem.get(1)).isBlnPhonetic());

        File fleFolder = fncGenerate();
        String[] strFile = fleFolder.list();
        // list() gives no fixed order, so the names are sorted before comparing. In "學 馬學" the
        // second 學 is at index 3 (學 0, space 1, 馬 2), hence "學 (3)".
        Arrays.sort(strFile);
        // a repeated character gets its position, so it overwrites no file
        assertEquals("[學 (3) - [com.melrizo.hanziconverter].png, 學 - [com.melrizo.hanziconverter].png, 馬 - [com.melrizo.hanziconverter].png]", Arrays.toString(strFile));
        // 500 text + 200 phonetic wide, 500 text + 250 pinyin high
        assertEquals(700, size(fleFolder, "學").outWidth);
        assertEquals(750, size(fleFolder, "學").outHeight);
    }

    @Test
    public void aRecycledRowKeepsEachItemsChoice() {
        fncOpen(true);
        // 行長 gives items 1 and 2 after the ad at 0; one detached holder is bound to each in turn,
        // as in recycling.
        fncConvert("行長");
        RecyclerView rcvnList = frgScreen.getView().findViewById(R.id.rcvSelectorPhoneticPinYinShowHide);
        RecyclerView.Adapter rcvaAdapter = rcvnList.getAdapter();
        rcvSelectorPhoneticPinYinShowHideAdapter.SelectorViewHolder viwRow =
                (rcvSelectorPhoneticPinYinShowHideAdapter.SelectorViewHolder) rcvaAdapter.createViewHolder(rcvnList, 1);
        objSelectorPhoneticPinYinShowHide objWalk = (objSelectorPhoneticPinYinShowHide) frgScreen.arlItem.get(1);
        objSelectorPhoneticPinYinShowHide objLong = (objSelectorPhoneticPinYinShowHide) frgScreen.arlItem.get(2);

        rcvaAdapter.bindViewHolder(viwRow, 1);
        viwRow.rdbnOption2.performClick();
        rcvaAdapter.bindViewHolder(viwRow, 2);
        viwRow.rdbnPersonality.performClick();
        viwRow.edtnPersonalityPhonetic.setText("ㄔㄤˊ");
        assertEquals("ㄔㄤˊ", objLong.getStrPhonetic());
        // The typed phonetic reaches only 長's item, while 行 keeps the option 2 reading ㄏㄤˊ.
        assertEquals("ㄏㄤˊ", objWalk.getStrPhonetic());

        // Rebinding 行 must recheck option 2 and show an empty personal field, not the text typed
        // for 長.
        rcvaAdapter.bindViewHolder(viwRow, 1);
        assertTrue(viwRow.rdbnOption2.isChecked());
        assertEquals("háng", objWalk.getStrPinYin());
        assertEquals("", viwRow.edtnPersonalityPhonetic.getText().toString());
    }

    @Test
    public void completeImageFollowsArrangementAndSwitches() {
        fncOpen(true);
        fncClick(R.id.rdbComplete);
        assertEquals(View.VISIBLE, frgScreen.getView().findViewById(R.id.lnlArrangement).getVisibility());
        fncClick(R.id.rdbVertical);
        File fleFolder = fncGenerate("學馬");
        // Complete mode writes one image for the whole text instead of one per character.
        assertEquals(1, fleFolder.list().length);
        // two 700 x 750 cells overlapping by 750 / 30
        assertEquals(700, size(fleFolder, "學馬").outWidth);
        // Vertically the width stays one cell, 700. The overlap is 750 / 30 = 25, so each cell
        // adds 750 - 25 = 725, and two cells give 25 + 2 × 725 = 1475.
        assertEquals(25 + 2 * 725, size(fleFolder, "學馬").outHeight);

        fncClick(R.id.rdbHorizontal);
        fncClick(R.id.swtWithPhonetic);
        fncClick(R.id.swtWithPinYin);
        // With phonetic and pinyin switched off, each cell is the 500 × 500 text alone. The
        // horizontal overlap is 500 / 30 = 16 in integer division, so the width is 16 + 2 × 484 =
        // 984 and the height 500.
        fleFolder = fncGenerate("學馬");
        assertEquals(16 + 2 * 484, size(fleFolder, "學馬").outWidth);
        assertEquals(500, size(fleFolder, "學馬").outHeight);
    }

    @Test
    public void pickedFontColourIsStoredAndShown() {
        fncOpen(true);
        TextView txvnFontColor = frgScreen.getView().findViewById(R.id.txvFontColor);
        txvnFontColor.performClick();
        AlertDialog dlgPicker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup viwGrid = (ViewGroup) shadowOf(dlgPicker).getView();
        // first swatch of the first row: hue 0, pure red
        ((ViewGroup) viwGrid.getChildAt(0)).getChildAt(0).performClick();
        // The positive button hands the tapped colour on. String.valueOf(0xFFFF0000) is "-65536",
        // since that ARGB value is a negative int, and it is the text the label is expected to
        // show.
        dlgPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFFFF0000, new clsSharedPreferences(activity).fncReadInt(clsComun.strShpFontColor, 0));
        assertEquals(String.valueOf(0xFFFF0000), txvnFontColor.getText().toString());
        assertEquals(0xFFFF0000, ((ColorDrawable) txvnFontColor.getBackground()).getColor());
    }

    @Test
    public void generateBeforeConvertAsksToConvertFirst() {
        fncOpen(true);
        // The export folder is removed first, so its absence afterwards proves a generate press
        // without converted text wrote nothing.
        fncEmptyExport();
        fncClick(R.id.btnGenerate);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Convert a text first.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(clsComun.strExportJPGPath).exists());
    }

    @Test
    public void withoutStoragePermissionButtonsAreOffAndTheNoticeOpensSettings() {
        fncOpen(false);
        assertFalse(frgScreen.getView().findViewById(R.id.btnGenerate).isEnabled());
        assertFalse(frgScreen.getView().findViewById(R.id.btnFileList).isEnabled());
        assertEquals(View.VISIBLE, frgScreen.getView().findViewById(R.id.lnlNotify).getVisibility());

        // The notice's txvOpenSetting link is expected to open the app details settings screen for
        // this package.
        fncClick(R.id.txvOpenSetting);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.melrizo.hanziconverter", started.getDataString());
    }
}
