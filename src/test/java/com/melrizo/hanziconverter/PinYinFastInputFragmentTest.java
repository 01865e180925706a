/*
 * Robolectric tests of the on-screen keys of PinYinFastInputFragment, opened through
 * MainActivityTest's helpers with the pinyin shortcut's data. fncKey reads a key's label before
 * clicking it, so each assertion checks what the key showed when it was pressed, while the text
 * field shows what the key inserted.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: pinyin fast input. */
@RunWith(RobolectricTestRunner.class)
public class PinYinFastInputFragmentTest {

    PinYinFastInputFragment frgScreen;
    EditText edtnText;

    private void fncOpen() {
        frgScreen = (PinYinFastInputFragment) MainActivityTest.screen(MainActivityTest.startMain(clsComun.strPinYinFastInputShortcutID));
        edtnText = frgScreen.getView().findViewById(R.id.edtText);
    }

    private String fncKey(int intID) {
        // The label is read before the click because a key press can change the labels, for
        // example from upper to lower case.
        TextView txvnKey = frgScreen.getView().findViewById(intID);
        String strKey = txvnKey.getText().toString();
        txvnKey.performClick();
        return strKey;
    }

    @Test
    public void vowelThenToneInsertsTheMarkedVowelAtTheCursorInTheTextsCase() {
        fncOpen();
        fncKey(R.id.txvCharE);
        // A vowel key followed by a tone key inserts one marked letter, and in empty text that
        // letter is a capital.
        assertEquals("Ě", fncKey(R.id.txvTone3));
        assertEquals("Ě", edtnText.getText().toString());

        // after a letter the keys turn to lower case; the cursor decides where the next one goes
        assertEquals("a", fncKey(R.id.txvCharA));
        edtnText.setText("nhao");
        // The cursor sits after "n", so the next letter is inserted there, not at the end.
        edtnText.setSelection(1);
        fncKey(R.id.txvCharY);
        // The txvCharY key carries ü, as the labels checked below show.
        assertEquals("ǚ", fncKey(R.id.txvTone3));
        assertEquals("nǚhao", edtnText.getText().toString());

        // the case key switches both rows
        frgScreen.getView().findViewById(R.id.imbCapital).performClick();
        assertEquals("Ü", ((TextView) frgScreen.getView().findViewById(R.id.txvCharY)).getText().toString());
        assertEquals("Ǜ", ((TextView) frgScreen.getView().findViewById(R.id.txvTone4)).getText().toString());
        // a trailing space starts a new word in capitals
        edtnText.append(" ");
        // After a trailing space, the keys show capitals again.
        assertEquals("O", fncKey(R.id.txvCharO));
        // Tone 5 leaves the vowel without a mark.
        assertEquals("O", fncKey(R.id.txvTone5));
    }

    @Test
    public void clearAsksFirst() {
        fncOpen();
        edtnText.setText("mā");
        // The clear key only opens a dialog; the text stays as it is until the positive button is
        // pressed.
        frgScreen.getView().findViewById(R.id.imbClear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", edtnText.getText().toString());
    }
}
