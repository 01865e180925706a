/*
 * Tests the text-to-readings screen. After btnConvert, arlItem holds an AdView at 0 and then one
 * objSelectorPhoneticPinYin per character. rcvSelectorPhoneticPinYinAdapter shows each one as a
 * row of reading options plus a personal reading typed on a vowel and tone pad. The tests check
 * that the chosen option or typed reading is written into that row's item. They also check that a
 * view holder bound to another position shows and edits only the item it now holds.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: word to sound. */
@RunWith(RobolectricTestRunner.class)
public class Word2SoundFragmentTest {

    Word2SoundFragment frgScreen;
    RecyclerView rcvnList;

    /**
     * Each call starts a fresh MainActivity, so no state carries over between calls. Idling the
     * looper lets the list lay out, so row() finds bound holders.
     */
    private void fncConvert(String strText) {
        frgScreen = (Word2SoundFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strWord2SoundShortcutID));
        ((EditText) frgScreen.getView().findViewById(R.id.edtText)).setText(strText);
        frgScreen.getView().findViewById(R.id.btnConvert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rcvnList = frgScreen.getView().findViewById(R.id.rcvSelectorPhoneticPinYin);
    }

    /**
     * Returns null for a position that has not been laid out.
     */
    private rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder row(int intPosition) {
        return (rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder) rcvnList.findViewHolderForAdapterPosition(intPosition);
    }

    @Test
    public void convertListsReadingsAndTheChosenOneIsWritten() {
        fncConvert("行 長");
        // The count is 3: the ad at 0, 行 at 1 and 長 at 2. The space gets no row.
        assertEquals(3, rcvnList.getAdapter().getItemCount());
        assertTrue(frgScreen.arlItem.get(0) instanceof AdView);

        rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder viwRow = row(1);
        assertEquals("行", viwRow.txvnChar.getText().toString());
        // Each option label is the phonetic and the pinyin joined by " | ". 行 fills only some of
        // the option buttons, so option 5 is hidden, and the item starts with the first reading.
        assertEquals("ㄒㄧㄥˊ | xíng", viwRow.rdbnOption1.getText().toString());
        assertEquals("ㄏㄤˊ | háng", viwRow.rdbnOption2.getText().toString());
        assertEquals(View.GONE, viwRow.rdbnOption5.getVisibility());
        objSelectorPhoneticPinYin objRow = (objSelectorPhoneticPinYin) frgScreen.arlItem.get(1);
        assertEquals("ㄒㄧㄥˊ", objRow.getStrPhonetic());

        // Checking option 2 writes that reading's phonetic and pinyin back into the item.
        viwRow.rdbnOption2.performClick();
        assertEquals("ㄏㄤˊ", objRow.getStrPhonetic());
        assertEquals("háng", objRow.getStrPinYin());
        assertEquals("ㄓㄤˇ | zhǎng", row(2).rdbnOption1.getText().toString());
    }

    @Test
    public void personalReadingIsTypedWithTheVowelAndTonePad() {
        fncConvert("长");
        rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder viwRow = row(1);
        objSelectorPhoneticPinYin objRow = (objSelectorPhoneticPinYin) frgScreen.arlItem.get(1);

        viwRow.rdbnPersonality.performClick();
        viwRow.edtnPersonalityPhonetic.setText("ㄔㄤˊ");
        // The pad's letter keys are expected to show upper case while the pinyin field is empty.
        assertEquals("A", viwRow.txvnCharA.getText().toString());
        viwRow.edtnPersonalityPinYin.setText("ch");
        // after the first letter the pad turns to lower case
        assertEquals("a", viwRow.txvnCharA.getText().toString());
        // With the cursor after "ch", tapping A inserts a. The tone keys then offer that vowel's
        // toned forms, so tone 2 turns it into á. Appending ng gives cháng, which the item takes
        // along with the typed phonetic.
        viwRow.edtnPersonalityPinYin.setSelection(2);
        viwRow.txvnCharA.performClick();
        assertEquals("ǎ", viwRow.txvnTone3.getText().toString());
        viwRow.txvnTone2.performClick();
        viwRow.edtnPersonalityPinYin.append("ng");

        assertEquals("ㄔㄤˊ", objRow.getStrPhonetic());
        assertEquals("cháng", objRow.getStrPinYin());
    }

    @Test
    public void aRecycledRowShowsAndWritesOnlyItsOwnItem() {
        // rows 12 to 14, 行長a, are below the screen and not yet bound
        fncConvert("abcdefghij行長a");
        RecyclerView.Adapter rcvaAdapter = rcvnList.getAdapter();
        // createViewHolder gives a holder not attached to the list, and bindViewHolder points it
        // at any position directly. One holder can thus be moved between items the way recycling
        // moves it.
        rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder viwRow = (rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder) rcvaAdapter.createViewHolder(rcvnList, 1);
        objSelectorPhoneticPinYin objWalk = (objSelectorPhoneticPinYin) frgScreen.arlItem.get(12);
        objSelectorPhoneticPinYin objLong = (objSelectorPhoneticPinYin) frgScreen.arlItem.get(13);
        assertEquals("", objWalk.getStrPinYin());

        // one holder shows 長, then 行 with option 1 still checked
        rcvaAdapter.bindViewHolder(viwRow, 13);
        rcvaAdapter.bindViewHolder(viwRow, 12);
        // Binding is expected to write the checked default reading into the item, so its pinyin
        // goes from empty to xíng.
        assertEquals("xíng", objWalk.getStrPinYin());
        viwRow.rdbnOption2.performClick();

        // Rebinding to 長 must show 長's own default rather than 行's option 2, and text typed in the
        // personal field must reach only 長's item.
        rcvaAdapter.bindViewHolder(viwRow, 13);
        assertTrue(viwRow.rdbnOption1.isChecked());
        viwRow.rdbnPersonality.performClick();
        viwRow.edtnPersonalityPinYin.setText("x");
        assertEquals("x", objLong.getStrPinYin());
        assertEquals("háng", objWalk.getStrPinYin());

        // Back on 行, option 2 and háng return and the personal field is empty again. Binding 長
        // once more restores its personal choice and the typed x.
        rcvaAdapter.bindViewHolder(viwRow, 12);
        assertTrue(viwRow.rdbnOption2.isChecked());
        assertEquals("háng", objWalk.getStrPinYin());
        assertEquals("", viwRow.edtnPersonalityPinYin.getText().toString());
        rcvaAdapter.bindViewHolder(viwRow, 13);
        assertTrue(viwRow.rdbnPersonality.isChecked());
        assertEquals("x", viwRow.edtnPersonalityPinYin.getText().toString());

        // a character without data takes no label of the row before
        rcvaAdapter.bindViewHolder(viwRow, 14);
        assertEquals("", ((objSelectorPhoneticPinYin) frgScreen.arlItem.get(14)).getStrPinYin());
    }

    @Test
    public void unknownCharactersGetRowsWithoutOptionsAndAdsEveryNinthRow() {
        fncConvert("abcdefghij學");
        // 11 characters: ads at 0 and 9
        assertEquals(13, frgScreen.arlItem.size());
        assertTrue(frgScreen.arlItem.get(9) instanceof AdView);
        // A letter outside the data gets an item with empty data, and its row hides the option
        // buttons.
        assertEquals("", ((objSelectorPhoneticPinYin) frgScreen.arlItem.get(1)).getStrData());
        assertEquals(View.GONE, row(1).rdbnOption1.getVisibility());
    }
}
