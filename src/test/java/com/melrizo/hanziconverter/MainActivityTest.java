/*
 * Robolectric tests of how MainActivity picks and switches its screens: through the launcher and
 * SplashScreenActivity, through the options menu, through a home-screen shortcut's data, and
 * through the widget item that pins a shortcut with ShortcutManager. startMain and screen are
 * package-level so other screen tests, such as PinYinFastInputFragmentTest, can open a chosen
 * screen and fetch the fragment in frlMain.
 */
package com.melrizo.hanziconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Jobs 1 and 2: start, the screens from the menu, and home-screen shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity startMain(String strData) {
        Intent intent = new Intent();
        // With no data, getDataString is null; indexOf then returns -1, and the first screen is
        // shown.
        if (strData != null)
            intent.setData(Uri.parse(strData));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment transaction is committed asynchronously, so idle is needed before frlMain
        // holds the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frlMain);
    }

    @Test
    public void launcherStartsSplashWhichOpensMainAfter500msHandingOnTheData() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrizo.hanziconverter");
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // Nothing is started before the splash delay runs out.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // After 500 ms the splash starts MainActivity and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // Building MainActivity from the intent that the splash started makes sure its data
        // reaches onCreate unchanged.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName() + ", showing " + activity.getTitle());
        assertTrue(screen(activity) instanceof Word2SoundFragment);

        // a shortcut's data is handed on
        splash = Robolectric.buildActivity(SplashScreenActivity.class, intent.setData(Uri.parse(clsComun.strSound2WordShortcutID))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(clsComun.strSound2WordShortcutID, shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSwitchesScreensAndOpensAbout() {
        MainActivity activity = startMain(null);
        assertTrue(screen(activity) instanceof Word2SoundFragment);
        assertEquals("Word to sound", activity.getTitle().toString());

        // The order ends on itmWord2Sound, so the title check that follows confirms the title
        // follows each switch.
        int[] intItemID = {R.id.itmSound2Word, R.id.itmSoundDictionary, R.id.itmPinYinFastInput, R.id.itmWordSound2Image, R.id.itmWord2Sound};
        Class<?>[] clsScreen = {Sound2WordFragment.class, SoundDictionaryFragment.class, PinYinFastInputFragment.class, WordSound2ImageFragment.class, Word2SoundFragment.class};
        for (int i = 0; i < intItemID.length; i++) {
            // clickMenuItem returns true because fncShowScreen handled the item.
            assertTrue(shadowOf(activity).clickMenuItem(intItemID[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(clsScreen[i], screen(activity).getClass());
        }
        assertEquals("Word to sound", activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.itmAbout);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutDataOpensItsScreenAndOtherDataTheFirst() {
        String[] strData = {clsComun.strSound2WordShortcutID, clsComun.strSoundDictionaryShortcutID, clsComun.strPinYinFastInputShortcutID,
                clsComun.strWordSound2ImageShortcutID, clsComun.strWord2SoundShortcutID, "ExampleApp://Unknown", clsComun.strTraditional2SimplifiedShortcutID};
        Class<?>[] clsScreen = {Sound2WordFragment.class, SoundDictionaryFragment.class, PinYinFastInputFragment.class,
                WordSound2ImageFragment.class, Word2SoundFragment.class, Word2SoundFragment.class, Word2SoundFragment.class};
        for (int i = 0; i < strData.length; i++)
            assertEquals(strData[i], clsScreen[i], screen(startMain(strData[i])).getClass());
        // The title comes from R.string.frase_sounddictionary, set in fncShowScreen.
        assertEquals("Sound dictionary", startMain(clsComun.strSoundDictionaryShortcutID).getTitle().toString());
    }

    @Test
    public void widgetItemPinsAShortcutThatOpensTheScreen() {
        MainActivity activity = startMain(clsComun.strSoundDictionaryShortcutID);
        // itmWidget reaches the shown fragment's own handler, which pins its own id, "400" for
        // this screen.
        shadowOf(activity).clickMenuItem(R.id.itmWidget);

        List<ShortcutInfo> lstPinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, lstPinned.size());
        assertEquals("400", lstPinned.get(0).getId());
        assertEquals("Sound dictionary", lstPinned.get(0).getShortLabel().toString());
        Intent intent = lstPinned.get(0).getIntent();
        // The pinned shortcut opens SplashScreenActivity with the screen's data, and the splash
        // hands that data on to MainActivity.
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(clsComun.strSoundDictionaryShortcutID, intent.getDataString());

        // each screen pins its own
        shadowOf(activity).clickMenuItem(R.id.itmWord2Sound);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.itmWidget);
        lstPinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The ids differ, so the second pin adds a shortcut instead of replacing the first.
        assertEquals(2, lstPinned.size());
        String strData = null;
        // The shortcut is found by id, so the test does not rely on the order of the list.
        for (ShortcutInfo objShortcut : lstPinned)
            if (objShortcut.getId().equals("100"))
                strData = objShortcut.getIntent().getDataString();
        assertEquals(clsComun.strWord2SoundShortcutID, strData);
    }
}
