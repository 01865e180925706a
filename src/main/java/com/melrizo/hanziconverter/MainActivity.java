package com.melrizo.hanziconverter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * Screen host: shows one screen at a time, picked in the options menu or by the shortcut data
 * that SplashScreenActivity hands on. The screens add their own widget_menu item to the menu.
 */
public class MainActivity extends AppCompatActivity {

    // 捷徑資料與畫面選單項目, 同一索引
    String[] strShortcutID = {clsComun.strWord2SoundShortcutID, clsComun.strSound2WordShortcutID, clsComun.strSoundDictionaryShortcutID,
            clsComun.strPinYinFastInputShortcutID, clsComun.strWordSound2ImageShortcutID};
    int[] intScreenItemID = {R.id.itmWord2Sound, R.id.itmSound2Word, R.id.itmSoundDictionary, R.id.itmPinYinFastInput, R.id.itmWordSound2Image};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Without data, or with data of no shortcut, the first screen opens. A restored activity
        // keeps its screen, whose tag is its title.
        if (savedInstanceState == null) {
            int intShortcutIndex = Arrays.asList(strShortcutID).indexOf(getIntent().getDataString());
            fncShowScreen(intScreenItemID[Math.max(intShortcutIndex, 0)]);
        } else
            setTitle(getSupportFragmentManager().findFragmentById(R.id.frlMain).getTag());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmAbout) {
            startActivity(new Intent(this, AboutActivity.class));
            overridePendingTransition(R.anim.open_enter_intent, R.anim.open_exit_intent);
            return true;
        }
        // Items of no screen, such as itmWidget, go on to the screen itself.
        return fncShowScreen(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    // 切換畫面
    private boolean fncShowScreen(int intItemID) {
        Fragment frgScreen;
        int intTitle;
        switch (intItemID) {
            case R.id.itmWord2Sound:
                frgScreen = new Word2SoundFragment();
                intTitle = R.string.frase_word2sound;
                break;
            case R.id.itmSound2Word:
                frgScreen = new Sound2WordFragment();
                intTitle = R.string.frase_sound2word;
                break;
            case R.id.itmSoundDictionary:
                frgScreen = new SoundDictionaryFragment();
                intTitle = R.string.frase_sounddictionary;
                break;
            case R.id.itmPinYinFastInput:
                frgScreen = new PinYinFastInputFragment();
                intTitle = R.string.frase_pinyinfastinput;
                break;
            case R.id.itmWordSound2Image:
                frgScreen = new WordSound2ImageFragment();
                intTitle = R.string.frase_wordsound2image;
                break;
            default:
                return false;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frlMain, frgScreen, getString(intTitle)).commit();
        setTitle(intTitle);
        return true;
    }
}
