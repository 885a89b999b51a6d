package com.valmetra.rps;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreenRPS extends AppCompatActivity {

    Animation
            rotate_anim,
            fade_in_anim;

    private ImageView imageview_rps_splash;

    private TextView rps_banner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rps_splash);

        //Getting RPS Logo to put on the Splash Screen
        imageview_rps_splash = (ImageView)findViewById(R.id.rps_logo);
        rps_banner = (TextView)findViewById(R.id.rps_splash_banner);

        //Setting up Logo Animation
        rotate_anim = AnimationUtils.loadAnimation(this, R.anim.intro_anim);
        fade_in_anim = AnimationUtils.loadAnimation(this, R.anim.intro_fade_in_anim);

        imageview_rps_splash.setVisibility(View.VISIBLE);
        imageview_rps_splash.startAnimation(rotate_anim);

        rps_banner.startAnimation(fade_in_anim);

        //Background thread that opens the Main Activity after the splash delay
        Thread nextActivity = new Thread(){
            @Override
            public void run() {
                try{
                    // 10000 ms, so the splash stays up for 10 seconds before MainActivity opens.
                    sleep(10000);
                    // Back during the delay finishes the splash, and then the menu is not opened.
                    if (isFinishing()) {
                        return;
                    }
                    Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(startMainActivity);

                    // Finishing the splash keeps Back from returning to it.
                    finish();

                }catch (InterruptedException e){
                    // If the sleep is interrupted, MainActivity is never started and the splash
                    // stays on screen.
                    e.printStackTrace();
                }
            }
        };

        //Start the Thread
        nextActivity.start();
    }
}
