/*
 * Shows an about screen whose three icons each open an outside link when tapped. The first icon
 * shows the creator info and opens a web page. The Google Play and Facebook icons try their app
 * link first and fall back to a web URL when starting it throws. A CountDownTimer created in
 * onCreate blinks a click hint over the icons in turn, driven by the shared phase counter intShow.
 * The options menu adds a report entry that opens a Facebook group and a share entry that sends a
 * store link; back and the up arrow both finish with a closing animation.
 */
package com.melrizo.hanziconverter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity
{
    ImageView imvnMelriZo, imvnGooglePlay, imvnFacebook;
    /**
     * Blink phase, kept in 0..5: the even values 0, 2 and 4 light the first, second and third
     * icon, and odd values leave all three blank.
     */
    int intShow = 0;
    CountDownTimer cdtnShow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Action bar
        ActionBar abActionBar = getSupportActionBar();
        abActionBar.setLogo(R.mipmap.ic_melrizo);
        abActionBar.setDisplayShowHomeEnabled(true);
        abActionBar.setDisplayUseLogoEnabled(true);
        abActionBar.setDisplayHomeAsUpEnabled(true);
        abActionBar.setSubtitle(getString(R.string.creator_info));
        abActionBar.setTitle(getString(R.string.char_about));

        //NavigationBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorBlack));
        }

        //Declaraciones
        imvnMelriZo = findViewById(R.id.imvMelriZo);
        imvnGooglePlay = findViewById(R.id.imvGooglePlay);
        imvnFacebook = findViewById(R.id.imvFacebook);

        //Lo habilitamos para el evento click
        imvnMelriZo.setOnClickListener(lvwnOnClick);
        imvnGooglePlay.setOnClickListener(lvwnOnClick);
        imvnFacebook.setOnClickListener(lvwnOnClick);

        // Ticks every 500 ms for 10 s. Each icon is lit for one tick and followed by a blank tick,
        // so one pass over the three icons takes 3 s. It stops when the screen is destroyed.
        cdtnShow = new CountDownTimer(10000, 500)
        {
            public void onTick(long millisUntilFinished)
            {
                // All three icons are cleared on every tick, so only the icon picked below stays
                // lit, and odd phases show nothing.
                imvnMelriZo.setImageDrawable(null);
                imvnGooglePlay.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);

                switch (intShow)
                {
                    case 0: // Show personal
                        imvnMelriZo.setImageDrawable(getResources().getDrawable(R.drawable.ic_click));
                        break;

                    case 2: // Show google play
                        imvnGooglePlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_click));
                        break;

                    case 4: // Show facebook
                        imvnFacebook.setImageDrawable(getResources().getDrawable(R.drawable.ic_click));
                        break;
                }

                //Borramos todo y esperamos para el siguiente intervalo
                intShow++;
                if (intShow > 5)
                {
                    intShow = 0;
                }
            }

            public void onFinish()
            {
                // Clears whatever icon the last tick lit, so no hint is left showing once the
                // timer runs out.
                imvnMelriZo.setImageDrawable(null);
                imvnGooglePlay.setImageDrawable(null);
                imvnFacebook.setImageDrawable(null);
            }
        }.start();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling before super stops any further tick from setting drawables on the views of a
        // finished screen.
        cdtnShow.cancel();
        super.onDestroy();
    }

    private void ReturnActivityWithAnimation()
    {
        // Finishes first, then overridePendingTransition replaces the default closing transition
        // with the app's close animations; back and the up arrow both come here.
        finish();

        // Animation of screen
        overridePendingTransition(R.anim.close_enter_intent, R.anim.close_exit_intent);
    }

    @Override
    public void onBackPressed()
    {
        ReturnActivityWithAnimation();
    }

    View.OnClickListener lvwnOnClick = new View.OnClickListener()
    {
        // One intent field shared by all three cases; each case overwrites it before starting it.
        Intent browserIntent;

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.imvMelriZo:

                    // Shows the creator info briefly while the web page opens.
                    Toast.makeText(AboutActivity.this,
                            getResources().getString(R.string.creator_info), Toast.LENGTH_SHORT).show();

                    browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://developer.example/p/app-android-googleplay.html"));

                    startActivity(browserIntent);
                    break;

                case R.id.imvGooglePlay:
                    // startActivity throws when no installed app handles the market scheme; the
                    // catch then opens the same publisher listing through the Play Store web URL.
                    try
                    {
                        browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:ExampleDeveloper"));

                        startActivity(browserIntent);
                    }
                    catch (Exception ex)
                    {
                        browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));

                        startActivity(browserIntent);
                    }
                    break;

                case R.id.imvFacebook:
                    // Same fallback pattern: the fb page link needs the Facebook app, and when no
                    // app handles it the catch opens the page's web address instead.
                    try
                    {
                        browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("fb://page/100000000000000?referrer=app_link"));

                        startActivity(browserIntent);
                    }
                    catch (Exception ex)
                    {
                        browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/example.developer"));

                        startActivity(browserIntent);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar.
        getMenuInflater().inflate(R.menu.about_menu, menu);
        // Inflates the items first, then returns the superclass result.
        return super.onCreateOptionsMenu(menu);
    }

    //Compartir la Aplicación
    private void ShareApp()
    {
        // Any failure while building or starting the share chooser is swallowed, so the menu tap
        // then does nothing.
        try
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String sAux = getString(R.string.para_about_share_app);

            // The store link is joined directly to the localized text, so any space or line break
            // between them must come from that string resource.
            sAux += "https://play.google.com/store/apps/details?id=com.example.hanziconverter";

            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, getString(R.string.frase_choose_app)));
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // The up arrow in the action bar arrives as android.R.id.home and behaves like back.
            case android.R.id.home:
                ReturnActivityWithAnimation();
                return true;

            case R.id.itmReport:

                Toast.makeText(this,
                        getResources().getString(R.string.para_report_in_facebook_group),
                        Toast.LENGTH_LONG).show();

                Intent intent;
                // Tries the Facebook app's facewebmodal link, which wraps the group's web address;
                // if starting it throws, the plain web URL of the group is opened instead.
                try
                {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://facewebmodal/f?href="
                                    + "https://www.facebook.com/groups/100000000000001"));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/groups/100000000000001"));
                    startActivity(intent);
                }

                return true;

            case R.id.itmShare:
                ShareApp();
                return true;

            default:
                // Items not matched here fall through to the superclass handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
