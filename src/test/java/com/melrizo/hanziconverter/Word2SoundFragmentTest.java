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

    private void fncConvert(String strText) {
        frgScreen = (Word2SoundFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strWord2SoundShortcutID));
        ((EditText) frgScreen.getView().findViewById(R.id.edtText)).setText(strText);
        frgScreen.getView().findViewById(R.id.btnConvert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rcvnList = frgScreen.getView().findViewById(R.id.rcvSelectorPhoneticPinYin);
    }

    private rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder row(int intPosition) {
        return (rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder) rcvnList.findViewHolderForAdapterPosition(intPosition);
    }

    @Test
    public void convertListsReadingsAndTheChosenOneIsWritten() {
        fncConvert("行 長");
        assertEquals(3, rcvnList.getAdapter().getItemCount());
        assertTrue(frgScreen.arlItem.get(0) instanceof AdView);

        rcvSelectorPhoneticPinYinAdapter.SelectorViewHolder viwRow = row(1);
        assertEquals("行", viwRow.txvnChar.getText().toString());
        assertEquals("ㄒㄧㄥˊ | xíng", viwRow.rdbnOption1.getText().toString());
        assertEquals("ㄏㄤˊ | háng", viwRow.rdbnOption2.getText().toString());
        assertEquals(View.GONE, viwRow.rdbnOption5.getVisibility());
        objSelectorPhoneticPinYin objRow = (objSelectorPhoneticPinYin) frgScreen.arlItem.get(1);
        assertEquals("ㄒㄧㄥˊ", objRow.getStrPhonetic());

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
        assertEquals("A", viwRow.txvnCharA.getText().toString());
        viwRow.edtnPersonalityPinYin.setText("ch");
        // after the first letter the pad turns to lower case
        assertEquals("a", viwRow.txvnCharA.getText().toString());
        viwRow.edtnPersonalityPinYin.setSelection(2);
        viwRow.txvnCharA.performClick();
        assertEquals("ǎ", viwRow.txvnTone3.getText().toString());
        viwRow.txvnTone2.performClick();
        viwRow.edtnPersonalityPinYin.append("ng");

        assertEquals("ㄔㄤˊ", objRow.getStrPhonetic());
        assertEquals("cháng", objRow.getStrPinYin());
    }

    @Test
    public void unknownCharactersGetRowsWithoutOptionsAndAdsEveryNinthRow() {
        fncConvert("abcdefghij學");
        // 11 characters: ads at 0 and 9
        assertEquals(13, frgScreen.arlItem.size());
        assertTrue(frgScreen.arlItem.get(9) instanceof AdView);
        assertEquals("", ((objSelectorPhoneticPinYin) frgScreen.arlItem.get(1)).getStrData());
        assertEquals(View.GONE, row(1).rdbnOption1.getVisibility());
    }
}
