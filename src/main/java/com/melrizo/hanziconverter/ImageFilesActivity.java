/*
 * Shows the PNG files of the one folder given by the FOLDER intent extra as RecyclerView rows,
 * ordered by modification time, with AdView banners mixed in, and hands them to
 * rcvImageFilesAdapter. onCreate reads the folder, uses its name as the action bar subtitle, and
 * sets up the layout manager. onResume rebuilds the rows from disk each time the screen comes
 * back.
 */
package com.melrizo.hanziconverter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class ImageFilesActivity extends AppCompatActivity
{
    RecyclerView.LayoutManager rcvmLayoutManager;
    RecyclerView.Adapter rcvaAdapter;
    RecyclerView rcvnImageFiles;
    /**
     * Folder path from the FOLDER extra, read in onCreate and listed again on every onResume; set
     * to an empty string when reading it throws.
     */
    String strDirectory;
    ArrayList<Object> arlItem = new ArrayList<Object>();
    String strAdMob = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_files);

        String strFolderName = "";
        // A missing extra makes new File(null) throw a NullPointerException, so strDirectory falls
        // back to an empty string and strFolderName stays empty.
        try
        {
            strDirectory = getIntent().getStringExtra("FOLDER");
            File fileDirectory = new File(strDirectory);
            strFolderName = fileDirectory.getName();
        }
        catch (Exception ex)
        {
            strDirectory = "";
        }

        //Barra de acciones
        ActionBar abActionBar = getSupportActionBar();
        abActionBar.setLogo(R.mipmap.ic_launcher);
        abActionBar.setDisplayShowHomeEnabled(true);
        abActionBar.setDisplayUseLogoEnabled(true);
        abActionBar.setDisplayShowTitleEnabled(true);
        abActionBar.setDisplayHomeAsUpEnabled(true);
        abActionBar.setTitle(getResources().getString(R.string.frase_image_files));

        // A path such as "/x/abc" gives the subtitle "[abc]"; an empty name, as after the fallback
        // above, shows the creator info instead.
        if (!TextUtils.isEmpty(strFolderName))
        {
            abActionBar.setSubtitle("[" + strFolderName + "]");
        }
        else
        {
            abActionBar.setSubtitle(getString(R.string.creator_info));
        }

        //NavigationBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorBackGroundShadow));
        }

        //Declaración del control RecyclerView
        fncDeclareRecyclerView();
    }

    @Override
    protected void onResume()
    {
        //Llenamos el listview
        fncGetImageFiles();

        super.onResume();
    }

    private void ReturnActivityWithAnimation()
    {
        finish();

        // Animation of screen
        overridePendingTransition(R.anim.intent_fade_in, R.anim.intent_fade_out);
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

    //Declaración del control RecyclerView
    private void fncDeclareRecyclerView()
    {
        rcvnImageFiles = findViewById(R.id.rcvImageFiles);
        rcvmLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvnImageFiles.setLayoutManager(rcvmLayoutManager);
    }

    //Función que llena el RecyclerView
    private void fncGetImageFiles()
    {
        arlItem = new ArrayList<>();
        // listFiles() returns null when strDirectory cannot be listed. Both null and empty clear
        // the list, so files deleted while away are gone.
        File[] filImagePath = new File(strDirectory).listFiles();

        if (filImagePath == null || filImagePath.length < 1)
        {
            rcvnImageFiles.setAdapter(null);
            return;
        }

        //Sort information
        Arrays.sort(filImagePath, new Comparator<File>()
        {
            // Ascending by lastModified, so the oldest file is at the top; Long.compare avoids the
            // overflow that subtracting two timestamps could give.
            public int compare(File fileSource, File fileDestination)
            {
                return Long.compare(fileSource.lastModified(), fileDestination.lastModified());
            }
        });

        // List files and directories in the specified directory
        for (int c = 0; c < filImagePath.length; c++)
        {
            // Only PNG names become rows; other files are skipped and take no place in the banner
            // spacing.
            if (filImagePath[c].getName().endsWith(clsComun.strExtensionPNG))
            {
                String strFileName = filImagePath[c].getName();
                String strPath = filImagePath[c].getPath();
                // The title is the file name with its watermark stripped by
                // fncRemoveFileNameWaterMark; the watermark field below is that title again
                // without the PNG extension.
                String strTitle = clsFunction.fncRemoveFileNameWaterMark(strFileName);
                String strSubTitle = clsFunction.fncCheckDays(this, new Date(filImagePath[c].lastModified()));
                String strWaterMark = clsFunction.fncRemoveExtensionPNG(strTitle);
                // Each row stands for one file, so the count is fixed at 1.
                int intFileCount = 1;

                objImageFiles objItem = new objImageFiles(
                        strTitle,
                        strPath,
                        strSubTitle,
                        strWaterMark,
                        intFileCount);

                arlItem.add(objItem);
            }
        }

        // Agregar google ads
        for (int x = 0; x < arlItem.size(); x = x + clsComun.ADITEM_COUNT)
        {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(strAdMob); //Por defecto con propias claves

            //Agregar el AdMob basado en la posición
            arlItem.add(x, adView);
        }

        //Enviamos el combo al RecyclerView
        rcvaAdapter = new rcvImageFilesAdapter(ImageFilesActivity.this, arlItem);
        rcvnImageFiles.setAdapter(rcvaAdapter);
    }
}
