/*
 * Opens the PNG named by the PATH intent extra in a zoomable view. The image is first shrunk,
 * keeping its aspect ratio, so that neither side goes over intMaxSize pixels. Back and the up
 * arrow both finish with the closing animation.
 */
package com.melrizo.hanziconverter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ImageViewerActivity extends AppCompatActivity
{
    /**
     * Upper bound in pixels for either side of the bitmap that is shown.
     */
    int intMaxSize = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        ActionBar abActionBar = getSupportActionBar();
        abActionBar.setLogo(R.mipmap.ic_launcher);
        abActionBar.setDisplayShowHomeEnabled(true);
        abActionBar.setDisplayUseLogoEnabled(true);
        abActionBar.setDisplayShowTitleEnabled(true);
        abActionBar.setDisplayHomeAsUpEnabled(true);
        abActionBar.setSubtitle(getString(R.string.creator_info));
        abActionBar.setTitle(getResources().getString(R.string.frase_image_viewer));

        //NavigationBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorBackGroundShadow));
        }

        // Any exception while loading or scaling is swallowed, and the view is left with no image.
        try
        {
            String strPath = getIntent().getStringExtra("PATH");
            Drawable drawable = clsFunction.fncPNG2Drawable(strPath);

            int intWidth = drawable.getIntrinsicWidth();
            int intHeight = drawable.getIntrinsicHeight();

            boolean boolResize = intWidth > intMaxSize || intHeight > intMaxSize;

            //Scale the longer side down to intMaxSize keeping the aspect ratio
            if (boolResize)
            {
                // Only the longer side is pinned to intMaxSize: 8000 x 4000 gives a factor of 1.6
                // and becomes 5000 x 2500. Ties go to the else branch, so 6000 x 6000 becomes 5000
                // x 5000.
                if (intWidth > intHeight)
                {
                    float fldFactor = (float) intWidth / intMaxSize;

                    intWidth = intMaxSize;
                    intHeight = (int) (intHeight / fldFactor);
                }
                else
                {
                    float fldFactor = (float) intHeight / intMaxSize;

                    intHeight = intMaxSize;
                    // The int cast truncates, so the shorter side can come out a pixel below the
                    // exact ratio.
                    intWidth = (int) (intWidth / fldFactor);
                }
            }

            // Images already within the limit reach this line at their own size.
            Bitmap bitmap = clsFunction.fncResizeDrawable(drawable, intWidth, intHeight);
            ((viwImageZoomable) findViewById(R.id.izvImage)).setImageBitmap(bitmap);
        }
        catch (Exception ex)
        {
        }
    }

    private void ReturnActivityWithAnimation()
    {
        finish();

        // Animation of screen
        overridePendingTransition(R.anim.close_enter_intent, R.anim.close_exit_intent);
    }

    @Override
    public void onBackPressed()
    {
        ReturnActivityWithAnimation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                ReturnActivityWithAnimation();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
