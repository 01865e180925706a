/*
 * Robolectric tests of the folder list, the file list and the viewer, run against real PNG files
 * written under clsComun.strExportJPGPath. Each list test first empties that path with
 * WordSound2ImageFragmentTest.fncEmptyExport, so files from other tests do not change the counts.
 * Helpers start an activity with one string extra, reach a row's ViewHolder by adapter position,
 * and press the positive button of the latest dialog. Every count asserted includes ad rows: one
 * at position 0 and one more every nine rows.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Jobs 8, 9 and 10: image folders, image files and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivitiesTest {

    /**
     * Writes a blank PNG of the given size. fncGetFileNameWaterMark is appended to the name, yet
     * the file list is expected to show "學.png", so the mark does not appear in the shown name.
     */
    private static File fncPng(File fleFolder, String strName, int intWidth, int intHeight) throws IOException {
        fleFolder.mkdirs();
        File flePng = new File(fleFolder, strName + clsFunction.fncGetFileNameWaterMark() + ".png");
        try (FileOutputStream fosFile = new FileOutputStream(flePng)) {
            Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, fosFile);
        }
        return flePng;
    }

    private static <T extends Activity> T fncStart(Class<T> clsActivity, String strKey, String strValue) {
        // setup() takes the activity through create, start and resume; idle then runs posted work,
        // such as loading the list.
        T activity = Robolectric.buildActivity(clsActivity, new Intent().putExtra(strKey, strValue)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int intListID, int intPosition) {
        // Returns null for any row not laid out, which is why the tests scroll before they reach
        // far rows.
        return ((RecyclerView) activity.findViewById(intListID)).findViewHolderForAdapterPosition(intPosition);
    }

    private static void fncAnswerYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the updates posted by the deletion reach the list before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foldersAreListedNewestFirstOpenedAndDeleted() throws IOException {
        WordSound2ImageFragmentTest.fncEmptyExport();
        File fleOld = new File(clsComun.strExportJPGPath, "20260101080000");
        File fleNew = new File(clsComun.strExportJPGPath, "20261217090000");
        fncPng(fleOld, "學", 10, 10);
        fncPng(fleOld, "馬", 10, 10);
        fncPng(fleOld, "行", 10, 10);
        File flePng = fncPng(fleNew, "長", 10, 10);

        ImageDirectoryActivity activity = fncStart(ImageDirectoryActivity.class, "X", "");
        // One ad row plus two folder rows.
        assertEquals(3, activity.arlItem.size());
        assertEquals("20261217090000", ((objImageDirectory) activity.arlItem.get(1)).getStrFileName());
        assertEquals("20260101080000", ((objImageDirectory) activity.arlItem.get(2)).getStrFileName());
        // The older folder holds three PNGs, and its row counts all of them.
        assertEquals(3, ((objImageDirectory) activity.arlItem.get(2)).getIntFileCount());

        // one or two files open in the viewer, more in the file list
        row(activity, R.id.rcvImageDirectory, 1).itemView.performClick();
        // The newer folder holds one file, so a click opens it directly in the viewer through the
        // PATH extra.
        assertEquals(flePng.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("PATH"));
        row(activity, R.id.rcvImageDirectory, 2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFilesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fleOld.getPath(), started.getStringExtra("FOLDER"));

        ((rcvImageDirectoryAdapter.ImageDirectoryViewHolder) row(activity, R.id.rcvImageDirectory, 2)).imbnShare.performClick();
        Intent intShare = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intShare.getAction());
        // Sharing a folder sends all three of its files in one ACTION_SEND_MULTIPLE inside a
        // chooser.
        assertEquals(3, intShare.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        ((rcvImageDirectoryAdapter.ImageDirectoryViewHolder) row(activity, R.id.rcvImageDirectory, 2)).imbnDelete.performClick();
        // The folder is removed only after the dialog's positive answer, both from disk and from
        // arlItem, which leaves the ad and one folder.
        fncAnswerYes();
        assertFalse(fleOld.exists());
        assertEquals(2, activity.arlItem.size());
    }

    // 刪除第一列後, 原在 9 的廣告列移到 8; 捲到那裡重新綁定
    private static void fncDeleteFirstRowAndShowTheAd(Activity activity, int intListID) {
        RecyclerView rcvnList = activity.findViewById(intListID);
        // Row 1 is the first data row, since 0 is an ad; scrolling to the top makes sure it is
        // bound before it is clicked.
        rcvnList.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, intListID, 1).itemView.findViewById(R.id.imbDelete).performClick();
        fncAnswerYes();
        rcvnList.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        // The test treats view type 0 as the ad row's type.
        assertEquals(0, rcvnList.getAdapter().getItemViewType(8));
    }

    @Test
    public void plainFilesEmptyFoldersAndDeletesBeforeAnAdKeepTheFolderListWhole() throws IOException {
        WordSound2ImageFragmentTest.fncEmptyExport();
        for (int intFolder = 0; intFolder < 10; intFolder++)
            fncPng(new File(clsComun.strExportJPGPath, "2026121709000" + intFolder), "學", 10, 10);
        new File(clsComun.strExportJPGPath, "notes.txt").createNewFile();
        // An empty folder, expected last with a count of zero.
        new File(clsComun.strExportJPGPath, "20200101000000").mkdirs();

        ActivityController<ImageDirectoryActivity> ctlActivity = Robolectric.buildActivity(ImageDirectoryActivity.class).setup();
        ImageDirectoryActivity activity = ctlActivity.get();
        // 12 rows and ads at 0 and 9; the plain file and the empty folder count no files
        assertEquals(14, activity.arlItem.size());
        // The plain file is expected as the first data row.
        assertEquals("notes.txt", ((objImageDirectory) activity.arlItem.get(1)).getStrFileName());
        assertEquals(0, ((objImageDirectory) activity.arlItem.get(13)).getIntFileCount());
        ((RecyclerView) activity.findViewById(R.id.rcvImageDirectory)).scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the empty folder starts nothing, since it has no file to view or list.
        row(activity, R.id.rcvImageDirectory, 13).itemView.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        fncDeleteFirstRowAndShowTheAd(activity, R.id.rcvImageDirectory);

        // every folder deleted elsewhere: the list is empty on return
        WordSound2ImageFragmentTest.fncEmptyExport();
        // Pausing and resuming reloads the list from disk, which is empty by now.
        ctlActivity.pause().resume();
        RecyclerView.Adapter rcvaShown = ((RecyclerView) activity.findViewById(R.id.rcvImageDirectory)).getAdapter();
        // The adapter may be unset when there is nothing to show, so null counts as an empty list.
        assertEquals(0, rcvaShown == null ? 0 : rcvaShown.getItemCount());
    }

    @Test
    public void deletingAFileBeforeAnAdKeepsTheFileListWhole() throws IOException {
        WordSound2ImageFragmentTest.fncEmptyExport();
        File fleFolder = new File(clsComun.strExportJPGPath, "20261217090000");
        for (int intFile = 0; intFile < 10; intFile++)
            fncPng(fleFolder, "學" + intFile, 10, 10);
        ImageFilesActivity activity = fncStart(ImageFilesActivity.class, "FOLDER", fleFolder.getPath());
        // Ten files plus ads at 0 and 9.
        assertEquals(12, activity.arlItem.size());

        fncDeleteFirstRowAndShowTheAd(activity, R.id.rcvImageFiles);
    }

    @Test
    public void aFolderHandedOnOpensItsFileList() {
        // The folder need not exist: a FOLDER extra alone sends the list straight on to
        // ImageFilesActivity.
        ImageDirectoryActivity activity = fncStart(ImageDirectoryActivity.class, "FOLDER", "/sdcard/x/");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFilesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/x/", started.getStringExtra("FOLDER"));
    }

    @Test
    public void filesListsPngsOpensAndDeletesThem() throws IOException {
        WordSound2ImageFragmentTest.fncEmptyExport();
        File fleFolder = new File(clsComun.strExportJPGPath, "20261217090000");
        File flePng = fncPng(fleFolder, "學", 10, 10);
        new File(fleFolder, "notes.txt").createNewFile();

        ImageFilesActivity activity = fncStart(ImageFilesActivity.class, "FOLDER", fleFolder.getPath());
        // The text file in the folder is not listed, so only the ad and the PNG remain.
        assertEquals(2, activity.arlItem.size());
        assertEquals("學.png", ((objImageFiles) activity.arlItem.get(1)).getStrFileName());

        row(activity, R.id.rcvImageFiles, 1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(flePng.getAbsolutePath(), started.getStringExtra("PATH"));

        ((rcvImageFilesAdapter.ImageFilesViewHolder) row(activity, R.id.rcvImageFiles, 1)).imbnShare.performClick();
        Intent intShare = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intShare.getAction());
        // A single file is shared with ACTION_SEND and its file Uri.
        assertEquals(Uri.fromFile(flePng), intShare.getParcelableExtra(Intent.EXTRA_STREAM));

        ((rcvImageFilesAdapter.ImageFilesViewHolder) row(activity, R.id.rcvImageFiles, 1)).imbnDelete.performClick();
        fncAnswerYes();
        assertFalse(flePng.exists());
        // Only the ad row is left.
        assertEquals(1, activity.arlItem.size());
    }

    private static void fncTap(viwImageZoomable izvImage, long lngTime) {
        // A down and an up 50 ms apart at the same point make one tap; two such taps 150 ms apart
        // count as a double tap.
        izvImage.onTouchEvent(MotionEvent.obtain(lngTime, lngTime, MotionEvent.ACTION_DOWN, 100, 100, 0));
        izvImage.onTouchEvent(MotionEvent.obtain(lngTime, lngTime + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static float scale(viwImageZoomable izvImage) {
        float[] fltValue = new float[9];
        izvImage.getImageMatrix().getValues(fltValue);
        // MSCALE_X includes the fit scale, so it reads the total horizontal scale rather than
        // fltScale.
        return fltValue[Matrix.MSCALE_X];
    }

    @Test
    public void viewerScalesPast5000AndZoomsOnDoubleTap() throws IOException {
        File fleFolder = new File(clsComun.strExportJPGPath, "viewer");
        ImageViewerActivity activity = fncStart(ImageViewerActivity.class, "PATH", fncPng(fleFolder, "big", 8000, 3000).getPath());
        viwImageZoomable izvImage = activity.findViewById(R.id.izvImage);
        Bitmap bitmap = ((BitmapDrawable) izvImage.getDrawable()).getBitmap();
        // An 8000x3000 image is loaded with its aspect kept, so a 5000 width gives 3000 * 5000 /
        // 8000 = 1875 in height.
        assertEquals(5000, bitmap.getWidth());
        assertEquals(1875, bitmap.getHeight());

        activity = fncStart(ImageViewerActivity.class, "PATH", fncPng(fleFolder, "small", 300, 200).getPath());
        izvImage = activity.findViewById(R.id.izvImage);
        // An image already within the limit keeps its size.
        assertEquals(300, ((BitmapDrawable) izvImage.getDrawable()).getBitmap().getWidth());

        float fltFitted = scale(izvImage);
        // A positive scale shows that layout happened and the fit ran.
        assertTrue(fltFitted > 0);
        long lngTime = SystemClock.uptimeMillis();
        fncTap(izvImage, lngTime);
        fncTap(izvImage, lngTime + 150);
        // At fit, a double tap zooms to 2x relative to the fit, which doubles the matrix scale.
        assertEquals(2 * fltFitted, scale(izvImage), 0.001);
        // These taps come 1000 ms after the first pair, so they form a new double tap, which
        // returns the image to fit.
        fncTap(izvImage, lngTime + 1000);
        fncTap(izvImage, lngTime + 1150);
        assertEquals(fltFitted, scale(izvImage), 0.001);
    }
}
