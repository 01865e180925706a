package com.melrizo.hanziconverter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoundDictionaryFragment extends Fragment
{
    View viwRoot;
    EditText edtnText;
    ImageButton imbnClear;
    ImageButton imbnPaste;
    Button btnnSearch;
    ImageView imvnChineseTraditional;
    ImageView imvnChineseSimplified;
    TextView txvnRadical;
    TextView txvnNoneRadicalCount;
    TextView txvnTotalCount;

    RecyclerView rcvnPhoneticPinYin;
    RecyclerView.Adapter rcvaAdapter;
    RecyclerView.LayoutManager rcvmLayoutManager;
    ArrayList<Object> arlItem = new ArrayList<>();
    String[] strChineseTS;
    String[] strChineseTSSimplified;
    String[] strChinese;
    String[] strChineseSimplified;
    String[] strChineseData;
    String[] strChineseRadical;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        viwRoot = inflater.inflate(R.layout.fragment_sound_dictionary,container,false);
        setHasOptionsMenu(true);

        // Esto es para ponerle color a la barra de navegacion
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackGroundShadow));
        }

        //Referencia des objetos creados en el Fragment
        edtnText = viwRoot.findViewById(R.id.edtText);
        imbnClear = viwRoot.findViewById(R.id.imbClear);
        imbnPaste = viwRoot.findViewById(R.id.imbPaste);
        btnnSearch = viwRoot.findViewById(R.id.btnSearch);
        imvnChineseTraditional = viwRoot.findViewById(R.id.imvChineseTraditional);
        imvnChineseSimplified = viwRoot.findViewById(R.id.imvChineseSimplified);
        txvnRadical = viwRoot.findViewById(R.id.txvRadical);
        txvnNoneRadicalCount = viwRoot.findViewById(R.id.txvNoneRadicalCount);
        txvnTotalCount = viwRoot.findViewById(R.id.txvTotalCount);

        //Funcion para asignar el RecyclerView
        fncDeclareRecyclerView();

        // Clears any IME action set in the layout, so the keyboard shows no special action key.
        edtnText.setImeOptions(0);

        //Eventos de la de los botones
        imbnClear.setOnClickListener(lvwnOnClick);
        imbnPaste.setOnClickListener(lvwnOnClick);
        imvnChineseTraditional.setOnClickListener(lvwnOnClick);
        imvnChineseSimplified.setOnClickListener(lvwnOnClick);
        btnnSearch.setOnClickListener(lvwnOnClick);

        //Reset de los hanzi y del ScaleType de los ImageView
        fncResetImage();

        //Function para mostrar el softkeyboard
        clsFunction.fncShowSoftKeyboard(getContext(),edtnText);

        return viwRoot;
    }

    @Override
    public void onResume()
    {
        //Function para mostrar el softkeyboard
        clsFunction.fncShowSoftKeyboard(getContext(),edtnText);
        ShowAds();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.widget_menu,menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int intIdSelect = item.getItemId();
        if (intIdSelect == R.id.itmWidget)
        {
            clsFunction.fncCreateMainScreenAccess(getContext(),clsComun.strSoundDictionaryShortcutID,"400",getResources().getString(R.string.frase_sounddictionary),R.drawable.ic_sounddictionary);
        }
        return super.onOptionsItemSelected(item);
    }

    private void ShowAds() {
        // Any failure while loading the banner is ignored, so ads cannot break the screen. This
        // runs on every resume.
        try {
            AdView adsBanner = viwRoot.findViewById(R.id.adsBanner);
            MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            AdRequest adsRequest = new AdRequest.Builder().build();
            adsBanner.loadAd(adsRequest);
        }
        catch (Exception ex){}
    }

    private void fncDeclareRecyclerView()
    {
        //Inicializacion de lo Recyclerview
        rcvnPhoneticPinYin = viwRoot.findViewById(R.id.rcvPhoneticPinYin);
        rcvmLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rcvnPhoneticPinYin.setLayoutManager(rcvmLayoutManager);

        //Desencriptar los pares de hanzi tradicionales y simplificados
        int intRow;
        String[] strTemp = getResources().getStringArray(R.array.array_MDChineseTraditionalSimplified);
        ArrayList<String> arlChineseTS = new ArrayList<>();
        ArrayList<String> arlChineseTSSimplified = new ArrayList<>();
        for (intRow = 0;intRow < strTemp.length;intRow++)
        {
            try
            {
                String strDataDecrypt = clsAESUtilsS.decrypt(strTemp[intRow]);
                // The pattern is non-greedy, so in "[a,b]" the split happens at the first comma,
                // and any later comma stays in the second item. Both lists are added to in the
                // same iteration, which keeps them the same length and index-aligned. A row that
                // fails to decrypt is skipped whole, and the remaining rows are still read.
                Pattern ptnRegex = Pattern.compile("\\[(.*?),(.*?)\\]");
                Matcher mthMatch = ptnRegex.matcher(strDataDecrypt);
                while (mthMatch.find())
                {
                    arlChineseTS.add(mthMatch.group(1));
                    arlChineseTSSimplified.add(mthMatch.group(2));
                }
            }
            catch (Exception ex) {continue;}
        }
        // toArray fills the pre-sized array when it fits, keeping the element type String.
        strChineseTS = arlChineseTS.toArray(new String[arlChineseTS.size()]);
        strChineseTSSimplified = arlChineseTSSimplified.toArray(new String[arlChineseTSSimplified.size()]);

        //Todas las bases de datos que se usaran para buscar los hanzi
        strChinese = getResources().getStringArray(R.array.array_MDChinese);
        strChineseSimplified = getResources().getStringArray(R.array.array_MDChineseSimplified);
        strChineseData = getResources().getStringArray(R.array.array_MDChineseData);
        strChineseRadical = getResources().getStringArray(R.array.array_MDChineseRadical);
    }

    private void fncResetImage()
    {
        //Led define la imagen en la que se mostrarán los hanzi
        Bitmap bttShowImage = clsFunction.fncDrawable2Bitmap(getContext(),R.drawable.img_cuadrob,150,150);
        imvnChineseTraditional.setImageBitmap(bttShowImage);
        imvnChineseSimplified.setImageBitmap(bttShowImage);

        //Se define el tipo de escala del ImageView
        fncChangeImageViewScale(true);
    }

    private void fncClearTextAndRecyclerView()
    {
        //Function para Clear el EditText
        clsFunction.fncClearText(getContext(),edtnText);

        //Reset de la imagen y del tipo de escala de los ImageView
        fncResetImage();

        //Led se borran todos los datos
        txvnRadical.setText("");
        txvnNoneRadicalCount.setText("");
        txvnTotalCount.setText("");
        
        //Led borra todos los datos de los objetos del RecyclerView
        int listSize = arlItem.size();
        arlItem.clear();
        if (rcvaAdapter != null)
        {
            // Nothing is notified before the first successful search, because no adapter exists
            // yet.
            rcvaAdapter.notifyItemRangeRemoved(0, listSize);
        }
    }

    private void fncPasteText()
    {
        //Pega el texto del portapapeles y ejecuta la busqueda
        clsFunction.fncPasteText(getContext(),edtnText);
        // Pasting triggers the same click path as the search button, so a paste always runs a
        // search.
        btnnSearch.performClick();
    }

    private void fncShowAskMessage(String pstrTitle, String pstrMsg, final int pintType)
    {
        DialogInterface.OnClickListener lisDialogButton = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Type 1 clears and type 2 pastes. "No", or any other type, does nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        switch (pintType) {
                            case 1:
                                fncClearTextAndRecyclerView();
                                break;
                            case 2:
                                fncPasteText();
                                break;
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(pstrTitle);
        builder.setMessage(pstrMsg);
        builder.setPositiveButton(getResources().getString(R.string.char_yes), lisDialogButton);
        builder.setNegativeButton(getResources().getString(R.string.char_no), lisDialogButton);
        builder.show();
    }

    private void fncSetRadicalStroke(String pstrRadicalStroke)
    {
        Pattern ptnRegex = Pattern.compile("\\[(.*?)\\]\\|\\[(.*?)\\]\\|\\[(.*?)\\]");
        Matcher mthMatch = ptnRegex.matcher(pstrRadicalStroke);
        // The result of find() is not checked. If the text lacks the three bracket fields, group()
        // throws IllegalStateException. On the search path that exception lands in the catch
        // below, so the list and adapter are not refreshed.
        mthMatch.find();
        txvnRadical.setText(mthMatch.group(1));
        txvnNoneRadicalCount.setText(mthMatch.group(2));
        txvnTotalCount.setText(mthMatch.group(3));
    }

    private void fncCombineImageText(String pstrText, ImageView pimvImage)
    {
        //Led define la imagen en la que se mostrarán los hanzi
        Bitmap bttShowImage = clsFunction.fncDrawable2Bitmap(getContext(),R.drawable.img_cuadrob,150,150);
        Canvas cnvDraw = new Canvas(bttShowImage);
        Paint pntDraw = new Paint();
        //Se asigna la fuente desde los assets
        Typeface tfChineseTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/kaiu.ttf");
        pntDraw.setColor(getContext().getResources().getColor(R.color.colorGreen));
        // The text size equals the 150 requested for the bitmap, so a single glyph fills roughly
        // the whole square.
        pntDraw.setTextSize(150);
        pntDraw.setTypeface(tfChineseTypeFace);
        //Position del texto centrado en la imagen
        int intPositionX = (int)(cnvDraw.getWidth() / 2 - pntDraw.measureText(pstrText) / 2);
        int intPositionY = (int) (cnvDraw.getHeight() / 2 - (pntDraw.descent() + pntDraw.ascent()) / 2);
        cnvDraw.drawText(pstrText, intPositionX, intPositionY, pntDraw);
        pimvImage.setImageBitmap(bttShowImage);
    }

    private void fncChangeImageViewScale(boolean pblnIsTraditionalHanziImage)
    {
        // The selected box is drawn at full size and the other at half size. The two calls animate
        // toward opposite values.
        float fltLarge = (pblnIsTraditionalHanziImage? 1:0.5f);

        //Se define el tipo de escala del ImageView
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(imvnChineseTraditional, "scaleX", fltLarge);
        ObjectAnimator scaleY1= ObjectAnimator.ofFloat(imvnChineseTraditional, "scaleY", fltLarge);
        AnimatorSet scaleDown1 = new AnimatorSet();
        scaleDown1.play(scaleX1).with(scaleY1);
        scaleDown1.start();

        //Se define el tipo de escala del ImageView
        fltLarge = (pblnIsTraditionalHanziImage? 0.5f:1);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(imvnChineseSimplified, "scaleX", fltLarge);
        ObjectAnimator scaleY2= ObjectAnimator.ofFloat(imvnChineseSimplified, "scaleY", fltLarge);
        AnimatorSet scaleDown2 = new AnimatorSet();
        scaleDown2.play(scaleX2).with(scaleY2);
        scaleDown2.start();
    }

    private void fncWriteArray(String pstrPhonetic, String pstrPinYin)
    {
        //Si las dos deben exitir
        if (!TextUtils.isEmpty(pstrPhonetic) && !TextUtils.isEmpty(pstrPinYin))
        {
            arlItem.add(new objPhoneticPinYin(pstrPhonetic,pstrPinYin));
        }
    }

    //Clic de los botones
    View.OnClickListener lvwnOnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.imbClear:
                    //Si el EditText no esta vacio
                    if (!TextUtils.isEmpty(edtnText.getText()))
                    {
                        //Function para Clear el EditText
                        fncShowAskMessage(getResources().getString(R.string.char_ask),getResources().getString(R.string.para_clear_text_ask),1);
                    }
                    break;

                case R.id.imbPaste:
                    // Pasting into an empty field replaces nothing, so the question is asked only
                    // when text would be overwritten.
                    if (TextUtils.isEmpty(edtnText.getText()))
                    {
                        //Function para Pegar Texto
                        fncPasteText();
                    }
                    else
                    {
                        fncShowAskMessage(getResources().getString(R.string.char_ask),getResources().getString(R.string.para_replace_text_ask),2);
                    }
                    break;

                case R.id.imvChineseTraditional:
                    //Se define el tipo de escala del ImageView
                    fncChangeImageViewScale(true);
                    break;

                case R.id.imvChineseSimplified:
                    //Se define el tipo de escala del ImageView
                    fncChangeImageViewScale(false);
                    break;

                case R.id.btnSearch:
                    //Cadena donde se almacenara lo encontrado
                    String strDataDecrypt = "";
                    String strDataDecryptRadical = "";

                    //Lo que se escribio en el texto
                    String strText = edtnText.getText().toString();

                    //Se busca el texto en los pares tradicional/simplificado
                    int intTSIndex = Arrays.asList(strChineseTS).indexOf(strText);
                    //Si no se encontro en la database tradicional
                    if (intTSIndex < 0)
                    {
                        //Se busca en la database Simplificada
                        intTSIndex = Arrays.asList(strChineseTSSimplified).indexOf(strText);
                    }
                    //No se encontro en ninguna database
                    if (intTSIndex < 0)
                    {
                        //Asignando el texto como imagen
                        fncCombineImageText(strText, imvnChineseTraditional);
                        fncCombineImageText(strText, imvnChineseSimplified);
                    }
                    else
                    {
                        //Asignando el texto conseguido de las databases
                        fncCombineImageText(strChineseTS[intTSIndex], imvnChineseTraditional);
                        fncCombineImageText(strChineseTSSimplified[intTSIndex], imvnChineseSimplified);
                    }
                    //Led se selecciona los hanzi encontrado en base a su posicion
                    int intIndex = Arrays.asList(strChinese).indexOf(strText);
                    //Si no se encontro, se busca en la database Simplificada
                    if (intIndex < 0)
                    {
                        intIndex = Arrays.asList(strChineseSimplified).indexOf(strText);
                    }
                    //Define la imagen y la propiedad ScaleType de los ImageView
                    fncChangeImageViewScale(true);
                    //El hanzi no esta en el diccionario: se borran los datos de la busqueda anterior
                    if (intIndex < 0)
                    {
                        txvnRadical.setText("");
                        txvnNoneRadicalCount.setText("");
                        txvnTotalCount.setText("");
                        arlItem.clear();
                        if (rcvaAdapter != null) rcvaAdapter.notifyDataSetChanged();
                        break;
                    }
                    //Datos encriptados de la Radical y del hanzi
                    String strRadical = strChineseRadical[intIndex];
                    String strData = strChineseData[intIndex];
                    // Any decryption or parse failure leaves the screen as it is, with the
                    // keyboard still up.
                    try
                    {
                        //Desencriptacion de la String de la Radical
                        strDataDecryptRadical = clsAESUtilsS.decrypt(strRadical);
                        //Led se separan los datos de la Radical
                        fncSetRadicalStroke(strDataDecryptRadical);
                        //Desencriptada de las data encriptados
                        strDataDecrypt = clsAESUtilsS.decrypt(strData);
                        //Led Los caracteres se almacenan en un Array
                        arlItem = new ArrayList<Object>();
                        // The decrypted record is read as seven-field bracket groups. The first
                        // group found fills the seven phonetic slots and every later group
                        // overwrites the pinyin slots, so with more than two groups only the last
                        // one supplies pinyin. Slot N of the phonetic group pairs with slot N of
                        // the pinyin group.
                        Pattern ptnRegex = Pattern.compile("\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]");
                        Matcher mthMatch = ptnRegex.matcher(strDataDecrypt);
                        // This is cleared after the first pass, so only the first match is taken
                        // as phonetic.
                        boolean blnIsFirstToFill = true;

                        //Declaraciones de las Variables
                        String strPinYin1 = "";
                        String strPinYin2 = "";
                        String strPinYin3 = "";
                        String strPinYin4 = "";
                        String strPinYin5 = "";
                        String strPinYin6 = "";
                        String strPinYin7 = "";
                        String strPhonetic1 = "";
                        String strPhonetic2 = "";
                        String strPhonetic3 = "";
                        String strPhonetic4 = "";
                        String strPhonetic5 = "";
                        String strPhonetic6 = "";
                        String strPhonetic7 = "";
                        //La function se encarga de asignar los valores a las variables y saber a cual pertenece osea a la primera o a la segunda
                        while (mthMatch.find())
                        {
                            if (blnIsFirstToFill)
                            {
                                strPhonetic1 = mthMatch.group(1);
                                strPhonetic2 = mthMatch.group(2);
                                strPhonetic3 = mthMatch.group(3);
                                strPhonetic4 = mthMatch.group(4);
                                strPhonetic5 = mthMatch.group(5);
                                strPhonetic6 = mthMatch.group(6);
                                strPhonetic7 = mthMatch.group(7);
                            }
                            else
                            {
                                strPinYin1 = mthMatch.group(1);
                                strPinYin2 = mthMatch.group(2);
                                strPinYin3 = mthMatch.group(3);
                                strPinYin4 = mthMatch.group(4);
                                strPinYin5 = mthMatch.group(5);
                                strPinYin6 = mthMatch.group(6);
                                strPinYin7 = mthMatch.group(7);
                            }
                            blnIsFirstToFill = false;
                        }

                        //Function para escribir en el Array de datos del RecyclerView
                        fncWriteArray(strPhonetic1, strPinYin1);
                        fncWriteArray(strPhonetic2, strPinYin2);
                        fncWriteArray(strPhonetic3, strPinYin3);
                        fncWriteArray(strPhonetic4, strPinYin4);
                        fncWriteArray(strPhonetic5, strPinYin5);
                        fncWriteArray(strPhonetic6, strPinYin6);
                        fncWriteArray(strPhonetic7, strPinYin7);

                        //Ledse encarga de colocar los valores en el RecyclerView
                        rcvaAdapter = new rcvPhoneticPinYinAdapter(getContext(),arlItem);
                        rcvnPhoneticPinYin.setAdapter(rcvaAdapter);
                        clsFunction.fncHideSoftKeyboard(getContext(),edtnText);
                    }
                    catch (Exception e) /*catch the exception */
                    {
                        //Si hay error se ignora
                    }
                    break;
            }
        }
    };
}
