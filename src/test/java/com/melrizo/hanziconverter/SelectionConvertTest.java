/*
 * Drives the two process-text activities with a Robolectric-built ACTION_PROCESS_TEXT intent and
 * checks what each hands back. An editable selection should come back converted in the result
 * intent. A read-only one should give no result and put the converted text on the clipboard.
 * fncConvert is the shared path: it builds the intent, sets up the activity and returns its result
 * intent.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: selection convert. */
@RunWith(RobolectricTestRunner.class)
public class SelectionConvertTest {

    /**
     * setup() runs the activity through create, start and resume, so the conversion has already
     * happened when the result intent is read. A null return means the activity set no result.
     */
    private Intent fncConvert(Class<? extends Activity> clsActivity, String strText, boolean blnReadOnly) {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, strText)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, blnReadOnly);
        Activity activity = Robolectric.buildActivity(clsActivity, intent).setup().get();
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void convertsBothWaysTheTablesFirstPairIncluded() {
        // 這/这 is the table's first pair
        assertEquals("这是学校的马abc", fncConvert(SelectionConvertT2SActivity.class, "這是學校的馬abc", false).getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertEquals("這是學校的馬abc", fncConvert(SelectionConvertS2TActivity.class, "这是学校的马abc", false).getStringExtra(Intent.EXTRA_PROCESS_TEXT));
    }

    @Test
    public void readOnlyTextGoesToTheClipboard() {
        // A read-only selection cannot be replaced in place, so the activity is expected to return
        // no result and put 這個 on the application's clipboard, which the next two lines read back.
        assertEquals(null, fncConvert(SelectionConvertS2TActivity.class, "这个", true));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("這個", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
