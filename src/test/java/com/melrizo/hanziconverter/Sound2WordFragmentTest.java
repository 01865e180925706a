/*
 * Tests the pinyin-to-characters screen. Typing into edtPinYin fills the fragment's arlItem with
 * objSelectorChinese candidates, and the tone buttons and the traditional/simplified choice change
 * that list. A tapped row writes its character to edtText, and the clear button asks before
 * emptying. fncOpen starts MainActivity on this screen's shortcut and must run first, because find
 * and texts read frgScreen's list directly rather than the RecyclerView.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 4: sound to word. */
@RunWith(RobolectricTestRunner.class)
public class Sound2WordFragmentTest {

    /**
     * Both fields are set by fncOpen at the start of each test; they stay null until then.
     */
    Sound2WordFragment frgScreen;
    EditText edtnPinYin;

    private void fncOpen() {
        frgScreen = (Sound2WordFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strSound2WordShortcutID));
        edtnPinYin = frgScreen.getView().findViewById(R.id.edtPinYin);
    }

    /**
     * Linear search by character that returns null when no candidate has that text, which the
     * tests use to prove a reading was filtered out.
     */
    private objSelectorChinese find(String strText) {
        for (Object objItem : frgScreen.arlItem)
            if (((objSelectorChinese) objItem).getStrText().equals(strText))
                return (objSelectorChinese) objItem;
        return null;
    }

    private List<String> texts() {
        List<String> lstText = new ArrayList<>();
        for (Object objItem : frgScreen.arlItem)
            lstText.add(((objSelectorChinese) objItem).getStrText());
        return lstText;
    }

    @Test
    public void pinyinWithTypedToneListsCharactersAndATapInsertsOne() {
        fncOpen();
        // The screen is expected to strip the typed tone digit and keep the rest, case and space
        // included, so the field shows "M a" while tone 3 still filters the list.
        edtnPinYin.setText("M a3");
        assertEquals("M a", edtnPinYin.getText().toString());
        objSelectorChinese objHorse = find("馬");
        assertEquals("ㄇㄚˇ", objHorse.getStrPhonetic());
        assertEquals("mǎ", objHorse.getStrPinYin());
        // tone 3 only: 嗎 reads ma (neutral)
        assertNull(find("嗎"));

        // Switching to simplified is expected to swap 馬 for 马 in the list for the same reading.
        frgScreen.getView().findViewById(R.id.rdbSimplified).performClick();
        assertTrue(texts().contains("马"));
        assertFalse(texts().contains("馬"));

        RecyclerView rcvnList = frgScreen.getView().findViewById(R.id.rcvSelectorChinese);
        // Only rows that have been laid out get a view holder. Scrolling to the row and idling the
        // main looper lets layout run, so findViewHolderForAdapterPosition does not return null.
        rcvnList.scrollToPosition(texts().indexOf("马"));
        shadowOf(Looper.getMainLooper()).idle();
        rcvnList.findViewHolderForAdapterPosition(texts().indexOf("马")).itemView.performClick();
        // The tap is expected to write the character into edtText and reset the search, leaving
        // the pinyin empty and the list empty.
        assertEquals("马", ((EditText) frgScreen.getView().findViewById(R.id.edtText)).getText().toString());
        assertEquals("", edtnPinYin.getText().toString());
        assertEquals(0, frgScreen.arlItem.size());
    }

    @Test
    public void everyReadingOfACharacterCanMatch() {
        fncOpen();
        // 行 reads xíng first, háng and hàng after
        edtnPinYin.setText("hang");
        frgScreen.getView().findViewById(R.id.btnAllTone).performClick();
        assertEquals("ㄏㄤˊ", find("行").getStrPhonetic());
        assertEquals("háng", find("行").getStrPinYin());

        // A typed 4 narrows the match to the fourth-tone reading hàng; xing1 then matches none of
        // 行's readings for hang, so 行 is absent.
        edtnPinYin.setText("hang4");
        assertEquals("ㄏㄤˋ", find("行").getStrPhonetic());
        assertEquals("hàng", find("行").getStrPinYin());

        edtnPinYin.setText("xing1");
        assertNull(find("行"));
    }

    @Test
    public void emptyPinyinSearchesNothingAndClearAsksFirst() {
        fncOpen();
        // A tone button pressed with empty pinyin must search nothing: the list stays empty and no
        // adapter is attached.
        frgScreen.getView().findViewById(R.id.btnTone1).performClick();
        assertEquals(0, frgScreen.arlItem.size());
        assertNull(((RecyclerView) frgScreen.getView().findViewById(R.id.rcvSelectorChinese)).getAdapter());

        edtnPinYin.setText("ni3");
        assertTrue(texts().contains("你"));
        EditText edtnText = frgScreen.getView().findViewById(R.id.edtText);
        edtnText.setText("你好");
        frgScreen.getView().findViewById(R.id.btnCopyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) frgScreen.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Declining the dialog must leave the field as it was ("ni", the digit already stripped),
        // while confirming empties both the pinyin and the list. The looper is idled after each
        // button so any posted work runs before the assertions.
        frgScreen.getView().findViewById(R.id.imbClear).performClick();
        AlertDialog dlgAsk = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dlgAsk.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ni", edtnPinYin.getText().toString());
        frgScreen.getView().findViewById(R.id.imbClear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", edtnPinYin.getText().toString());
        assertEquals(0, frgScreen.arlItem.size());
    }
}
