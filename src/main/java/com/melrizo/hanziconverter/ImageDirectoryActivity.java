/*
 * Lists the subfolders of the export path clsComun.strExportJPGPath as RecyclerView rows, with the
 * highest name first and AdView banners mixed in, and hands the mixed list to
 * rcvImageDirectoryAdapter. onCreate sets up the action bar and the layout manager. When the
 * launching intent carries a non-empty FOLDER extra, it also passes that folder to
 * clsFunction.fncOpenDirectoryList with ImageFilesActivity as the target. The rows are rebuilt
 * from disk in onResume, so coming back to this screen shows the current folders.
 */
package com.melrizo.hanziconverter;

import android.os.Build;
import android.os.Bundle;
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

public class ImageDirectoryActivity extends AppCompatActivity
{
    RecyclerView.LayoutManager rcvmLayoutManager;
    RecyclerView.Adapter rcvaAdapter;
    RecyclerView rcvnImageDirectory;
    /**
     * Holds objImageDirectory rows and AdView banners in the same list, which is why it is typed
     * as Object; it is replaced on each rebuild.
     */
    ArrayList<Object> arlItem = new ArrayList<Object>();
    String strAdMob = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_directory);

        //Barra de acciones
        ActionBar abActionBar = getSupportActionBar();
        abActionBar.setLogo(R.mipmap.ic_launcher);
        abActionBar.setDisplayShowHomeEnabled(true);
        abActionBar.setDisplayUseLogoEnabled(true);
        abActionBar.setDisplayShowTitleEnabled(true);
        abActionBar.setDisplayHomeAsUpEnabled(true);
        abActionBar.setSubtitle(getString(R.string.creator_info));
        abActionBar.setTitle(getResources().getString(R.string.frase_image_files));

        //NavigationBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorBackGroundShadow));
        }

        //Declaración del control RecyclerView
        fncDeclareRecyclerView();

        try
        {
            // getStringExtra returns null when FOLDER is absent; isEmpty on null then throws, the
            // catch swallows it, and the screen just shows the list.
            String strFolder = getIntent().getStringExtra("FOLDER");

            if (!strFolder.isEmpty())
            {
                clsFunction.fncOpenDirectoryList(this, ImageFilesActivity.class, strFolder, false);
            }
        }
        catch (Exception ex)
        {
            //Ignored
        }
    }

    @Override
    protected void onResume()
    {
        //Llenamos el listview
        fncGetImageDirectory();

        super.onResume();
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

    //Declaración del control RecyclerView
    private void fncDeclareRecyclerView()
    {
        rcvnImageDirectory = findViewById(R.id.rcvImageDirectory);
        // Vertical and not reversed, so position 0 sits at the top.
        rcvmLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcvnImageDirectory.setLayoutManager(rcvmLayoutManager);
    }

    //Función que llena el RecyclerView
    private void fncGetImageDirectory()
    {
        // A fresh list on every rebuild, so rows from the previous pass are never kept.
        arlItem = new ArrayList<>();
        // list() gives bare names, or null when the export path cannot be listed. Both null and
        // empty clear the list, so folders deleted while away are gone.
        String[] filImagePath = new File(clsComun.strExportJPGPath).list();

        if (filImagePath == null || filImagePath.length < 1)
        {
            rcvnImageDirectory.setAdapter(null);
            return;
        }

        //Sort information
        Arrays.sort(filImagePath, new Comparator<String>()
        {
            public int compare(String strSource, String strDestination)
            {
                return strDestination.compareTo(strSource);
            }
        });

        // List files and directories in the specified directory
        for (int c = 0; c < filImagePath.length; c++)
        {
            File fileDirectory = new File(clsComun.strExportJPGPath, filImagePath[c]);
            // A plain file or an unreadable folder lists nothing, and its row counts no files.
            File[] filFile = fileDirectory.listFiles();
            if (filFile == null) filFile = new File[0];
            String strFolderName = fileDirectory.getName();
            String strFolderPath = fileDirectory.getPath();
            // The row date comes from the folder's own lastModified, formatted by fncCheckDays.
            String strDayFormat = clsFunction.fncCheckDays(this, new Date(fileDirectory.lastModified()));
            String strWaterMark = "";

            // Joins the watermark part of every PNG name, with no separator and with the PNG
            // extension removed; non-PNG entries add nothing here but still count in
            // filFile.length below.
            for (int x = 0; x < filFile.length; x++)
            {
                if (filFile[x].getName().endsWith(clsComun.strExtensionPNG))
                {
                    strWaterMark += clsFunction.fncRemoveFileNameWaterMark(filFile[x].getName()).
                            replace(clsComun.strExtensionPNG, "");
                }
            }

            objImageDirectory objItem = new objImageDirectory(
                    strFolderName,
                    strFolderPath,
                    strDayFormat,
                    strWaterMark,
                    filFile.length);

            arlItem.add(objItem);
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
        rcvaAdapter = new rcvImageDirectoryAdapter(ImageDirectoryActivity.this, arlItem);
        rcvnImageDirectory.setAdapter(rcvaAdapter);
    }
}
