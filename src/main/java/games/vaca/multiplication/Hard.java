/*
 * Runs the same timed multiplication drill at a harder level, with factors from 0 to 1000 and a
 * wider spread of wrong choices. randomangka hides one term of the equation, puts the answer in
 * one of four slots among three distinct distractors and starts a 90-second countdown. The choice
 * handlers check the tapped value against angkadicari. A hit scores 10 points and may store a new
 * best under "Hard"; a miss keeps the question and cuts the remaining time by ten seconds. Ads
 * load on creation, and the interstitial is shown on the way back to MainActivity.
 */
package games.vaca.multiplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Hard extends AppCompatActivity {
    int min = 0;
    /**
     * With both factors up to 1000, the largest product is 1,000,000, which fits in an int.
     */
    int max= 1000;
    int pilihan1;
    int pilihan2;
    int pilihan3;
    int pilihan4;
    int angka1;
    int angka2;
    int angka3;
    int angkatanya;
    /**
     * Holds the value that the four choice handlers accept as correct.
     */
    int angkadicari;
    /**
     * Slots 1 to 3 take the answer when this is 1 to 3, and slot 4 takes it when it is 0.
     */
    int posisipilihan;
    TextView Soalnya;
    TextView Pilihan1;
    TextView Pilihan2;
    TextView Pilihan3;
    TextView Pilihan4;
    TextView Timernya;
    TextView Scorenya;
    TextView BestScorenya;
    CountDownTimer timer;
    /**
     * Updated each second by onTick; a wrong answer starts the new timer from this value minus
     * 10000.
     */
    long countdownPeriod;
    long score;
    /**
     * Starts from the stored "Hard" row and is written back whenever the running score beats it.
     */
    long bestscore;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard);

        // Mobile Ads initialization
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        //Interstitial Ads Request
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next interstitial as soon as one closes, so later exits may
                // show another.
                requestNewInterstitial();

            }
        });
        requestNewInterstitial();

        Soalnya = findViewById(R.id.soaltambah);
        Pilihan1 = findViewById(R.id.pilih1);
        Pilihan2 = findViewById(R.id.pilih2);
        Pilihan3 = findViewById(R.id.pilih3);
        Pilihan4 = findViewById(R.id.pilih4);
        Timernya = findViewById(R.id.timernya);
        Scorenya = findViewById(R.id.scorenya);
        BestScorenya = findViewById(R.id.bestscorenya);
        score=0;
        // Reads only the row whose text is exactly "Hard"; the same key is used for every update
        // in this activity.
        bestscore = new DBScore(this).getScore("Hard");


        Timernya.setClickable(false);

        randomangka();


    }

    private void requestNewInterstitial() {
        interstitial.loadAd(getAdRequest());
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void randomangka(){
        angka1 = new Random().nextInt((max - min) +1 ) +min;
        angka2 = new Random().nextInt((max - min) +1 ) +min;
        angkatanya = new Random().nextInt((3));
        angka3 = angka1 * angka2;
        // "? × 0 = 0" would accept any number, so a hidden factor needs the other factor to be
        // non-zero; otherwise, as with angkatanya 0, the product is hidden. Example: 250 and 4
        // with angkatanya 2 show "250 × ? = 1000", with answer 4.
        if (angkatanya==1 && angka2!=0){
            Soalnya.setText("? \u00D7 "+ String.valueOf(angka2)+" = " + String.valueOf(angka3));
            angkadicari = angka1;
        }else if(angkatanya==2 && angka1!=0){
            Soalnya.setText(String.valueOf(angka1)+" \u00D7 ? = " + String.valueOf(angka3));
            angkadicari = angka2;
        }else{
            Soalnya.setText(String.valueOf(angka1)+" \u00D7 "+ String.valueOf(angka2)+" = ?");
            angkadicari = angka3;
        }

        posisipilihan = new Random().nextInt((4));
        if (posisipilihan==1){
            pilihan1=angkadicari;
            pilihan2=angkapilihan(angkadicari);
            pilihan3=angkapilihan(angkadicari);
            // Each loop redraws until the new wrong value differs from those already placed; with
            // 105 candidates besides the answer, it ends quickly.
            while (pilihan2 == pilihan3){
                pilihan3=angkapilihan(angkadicari);
            }
            pilihan4=angkapilihan(angkadicari);
            while (pilihan2 == pilihan4 || pilihan3 == pilihan4){
                pilihan4=angkapilihan(angkadicari);
            }

        }else if (posisipilihan==2){
            pilihan2=angkadicari;
            pilihan1=angkapilihan(angkadicari);
            pilihan3=angkapilihan(angkadicari);
            while (pilihan1 == pilihan3){
                pilihan3=angkapilihan(angkadicari);
            }
            pilihan4=angkapilihan(angkadicari);
            while (pilihan1 == pilihan4 || pilihan3 == pilihan4){
                pilihan4=angkapilihan(angkadicari);
            }
        }else if (posisipilihan==3){
            pilihan3=angkadicari;
            pilihan1=angkapilihan(angkadicari);
            pilihan2=angkapilihan(angkadicari);
            while (pilihan1 == pilihan2){
                pilihan2=angkapilihan(angkadicari);
            }
            pilihan4=angkapilihan(angkadicari);
            while (pilihan1 == pilihan4 || pilihan2 == pilihan4){
                pilihan4=angkapilihan(angkadicari);
            }
        }else{
            pilihan4=angkadicari;
            pilihan1=angkapilihan(angkadicari);
            pilihan2=angkapilihan(angkadicari);
            while (pilihan1 == pilihan2){
                pilihan2=angkapilihan(angkadicari);
            }
            pilihan3=angkapilihan(angkadicari);
            while (pilihan1 == pilihan3 || pilihan2 == pilihan3){
                pilihan3=angkapilihan(angkadicari);
            }
        }

        Pilihan1.setText(String.valueOf(pilihan1));
        Pilihan2.setText(String.valueOf(pilihan2));
        Pilihan3.setText(String.valueOf(pilihan3));
        Pilihan4.setText(String.valueOf(pilihan4));

        // A new question always restores the full 90 seconds, whatever time was left before.
        countdownPeriod = 90000;
        cekwaktu(countdownPeriod);
        Scorenya.setText("Your score: "+String.valueOf(score));
        BestScorenya.setText("Best score: "+String.valueOf(bestscore));

    }

    // Random wrong answer between angka-5 and angka+100, never equal to angka
    private int angkapilihan(int angka){
        int angkapilih = angka;
        while (angkapilih == angka){
            // 106 values from angka-5 to angka+100 inclusive, so distractors cluster mostly above
            // the answer. For an answer of 0 they range from -5 to 100.
            angkapilih = new Random().nextInt(angka+100 - (angka-5) +1 ) +(angka-5);
        }
        return angkapilih;
    }


    private void cekwaktu (long waktu){

        // Counts down in one-second steps. Running out makes the timer text clickable and the four
        // choices unclickable.
        timer = new CountDownTimer(waktu,1000) {

            public void onTick(long millisUntilFinished) {
                Timernya.setText("seconds remaining: " + millisUntilFinished / 1000);
                countdownPeriod=millisUntilFinished;
            }

            public void onFinish() {
                Timernya.setText("Time is up. << Click here >>");
                Timernya.setClickable(true);
                Pilihan1.setClickable(false);
                Pilihan2.setClickable(false);
                Pilihan3.setClickable(false);
                Pilihan4.setClickable(false);
            }
        }.start();
    }



    public void TombolPilih1 (View view){
        // Reading the value back from the choice text works because randomangka wrote it with
        // String.valueOf.
        if (Integer.parseInt(Pilihan1.getText().toString()) == angkadicari){
            // Cancelling first means the timer from randomangka is the only countdown left
            // running.
            timer.cancel();
            score+=10;
            if (score>bestscore){
                bestscore=score;
                // Persisted at every new best rather than at the end of the run.
                new DBScore(this).updateScore("Hard", bestscore);
            }

            Scorenya.setText("Your score: "+String.valueOf(score));
            BestScorenya.setText("Best score: "+String.valueOf(bestscore));
            randomangka();
        }else{
            timer.cancel();
            // Example: with 45000 ms recorded at the last tick, the restarted countdown has 35000
            // ms.
            cekwaktu(countdownPeriod-10000);
            Toast toast = Toast.makeText(getApplicationContext(),"Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void TombolPilih2 (View view){
        if (Integer.parseInt(Pilihan2.getText().toString()) == angkadicari){
            timer.cancel();
            score+=10;
            if (score>bestscore){
                bestscore=score;
                new DBScore(this).updateScore("Hard", bestscore);
            }
            Scorenya.setText("Your score: "+String.valueOf(score));
            BestScorenya.setText("Best score: "+String.valueOf(bestscore));
            randomangka();
        }else{
            timer.cancel();
            cekwaktu(countdownPeriod-10000);
            Toast toast = Toast.makeText(getApplicationContext(),"Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void TombolPilih3 (View view){
        if (Integer.parseInt(Pilihan3.getText().toString()) == angkadicari){
            timer.cancel();
            score+=10;
            if (score>bestscore){
                bestscore=score;
                new DBScore(this).updateScore("Hard", bestscore);
            }
            Scorenya.setText("Your score: "+String.valueOf(score));
            BestScorenya.setText("Best score: "+String.valueOf(bestscore));
            randomangka();
        }else{
            timer.cancel();
            cekwaktu(countdownPeriod-10000);
            Toast toast = Toast.makeText(getApplicationContext(),"Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void TombolPilih4 (View view){
        if (Integer.parseInt(Pilihan4.getText().toString()) == angkadicari){
            timer.cancel();
            score+=10;
            if (score>bestscore){
                bestscore=score;
                new DBScore(this).updateScore("Hard", bestscore);
            }
            Scorenya.setText("Your score: "+String.valueOf(score));
            BestScorenya.setText("Best score: "+String.valueOf(bestscore));
            randomangka();
        }else{
            timer.cancel();
            cekwaktu(countdownPeriod-10000);
            Toast toast = Toast.makeText(getApplicationContext(),"Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void TombolStop (View view){
        startActivity(new Intent(this, MainActivity.class));
        // Shows the interstitial only when loaded; otherwise the menu opens with no ad.
        displayInterstitial();
        finish();
    }

    public void TombolMenu (View view){
        startActivity(new Intent(this, MainActivity.class));
        displayInterstitial();
        // Stops the countdown before leaving so its callbacks no longer update this screen.
        timer.cancel();
        finish();
    }

}
