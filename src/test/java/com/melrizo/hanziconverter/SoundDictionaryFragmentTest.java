/*
 * Tests the character lookup screen. fncSearch types one character into edtText and presses
 * btnSearch. The radical, the stroke counts and arlItem's objPhoneticPinYin readings are then read
 * back. frgScreen must be set from MainActivity's shortcut before fncSearch or text is used.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: sound dictionary. */
@RunWith(RobolectricTestRunner.class)
public class SoundDictionaryFragmentTest {

    SoundDictionaryFragment frgScreen;

    private void fncSearch(String strText) {
        ((EditText) frgScreen.getView().findViewById(R.id.edtText)).setText(strText);
        frgScreen.getView().findViewById(R.id.btnSearch).performClick();
    }

    private String text(int intID) {
        return ((TextView) frgScreen.getView().findViewById(intID)).getText().toString();
    }

    @Test
    public void searchShowsBothFormsRadicalStrokesAndReadings() {
        frgScreen = (SoundDictionaryFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strSoundDictionaryShortcutID));
        // The traditional and simplified forms are expected to give identical data: radical 子, 13
        // strokes besides the radical, 16 in all, and one reading.
        for (String strText : new String[]{"學", "学"}) {
            fncSearch(strText);
            assertEquals("子", text(R.id.txvRadical));
            assertEquals("13", text(R.id.txvNoneRadicalCount));
            assertEquals("16", text(R.id.txvTotalCount));
            assertEquals(1, frgScreen.arlItem.size());
            assertEquals("ㄒㄩㄝˊ", ((objPhoneticPinYin) frgScreen.arlItem.get(0)).getStrPhonetic());
            assertEquals("xué", ((objPhoneticPinYin) frgScreen.arlItem.get(0)).getStrPinYin());
        }

        fncSearch("行");
        // 行 is expected to list four readings, and the third, at index 2, is hàng.
        assertEquals(4, frgScreen.arlItem.size());
        assertEquals("ㄏㄤˋ", ((objPhoneticPinYin) frgScreen.arlItem.get(2)).getStrPhonetic());
        assertEquals("hàng", ((objPhoneticPinYin) frgScreen.arlItem.get(2)).getStrPinYin());
    }

    @Test
    public void characterOutsideTheDataShowsNoReadings() {
        frgScreen = (SoundDictionaryFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strSoundDictionaryShortcutID));
        // nothing of the search before stays
        fncSearch("學");
        // A character with no data must clear what the previous search showed, leaving no radical
        // and no readings from 學.
        fncSearch("A");
        assertEquals("", text(R.id.txvRadical));
        assertEquals(0, frgScreen.arlItem.size());
    }
}
