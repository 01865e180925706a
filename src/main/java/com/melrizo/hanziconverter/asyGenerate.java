package com.melrizo.hanziconverter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Runs WordSound2ImageFragment.fncGenerateProcess() off the UI thread, then opens the folder list
 * straight on the folder it returns.
 */
public class asyGenerate extends AsyncTask<Void, Void, String> {
    private Context cntContext;
    private WordSound2ImageFragment frgWordSound2Image;

    public asyGenerate(Context cntContext, WordSound2ImageFragment frgWordSound2Image) {
        this.cntContext = cntContext;
        this.frgWordSound2Image = frgWordSound2Image;
    }

    // 產生圖片
    @Override
    protected String doInBackground(Void... voids) {
        return frgWordSound2Image.fncGenerateProcess();
    }

    // 開啟圖片資料夾; "" means nothing was generated
    @Override
    protected void onPostExecute(String strFolder) {
        if (!TextUtils.isEmpty(strFolder))
            clsFunction.fncOpenDirectoryList(cntContext, ImageDirectoryActivity.class, strFolder, true);
    }
}
