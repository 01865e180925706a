package com.melrizo.hanziconverter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Function para quitar las barras de la parte superior
        //Quitar la barra de estado y la de navegacion
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The sticky immersive flag keeps the bars hidden again after a swipe reveals them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        //Se espera 500 ms antes de abrir la pantalla principal
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Se crea un Intent para Llamar la pantalla principal
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                try
                {
                    //Data para el atajo del acceso directo por nombre de paquete
                    if (!TextUtils.isEmpty(getIntent().getDataString()))
                    {
                        intent.setData(Uri.parse(getIntent().getDataString()));
                    }
                }
                catch (Exception ex) {}
                //Ejecucion del activity
                startActivity(intent);
                //Animacion de transicion
                overridePendingTransition(R.anim.intent_fade_in, R.anim.intent_fade_out);
                //Led se cierra este Activity
                finish();
            }
        }, 500);
    }
}
