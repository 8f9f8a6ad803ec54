/*
 * Runs a timed multiplication quiz. Each question multiplies two random numbers from 0 to 100,
 * hides one of the three values, and shows four unique choices with the answer in a random slot.
 * Each question starts a 90-second countdown. A right tap adds 10 points, saves a new best score
 * under the key "Medium" and starts the next question. A wrong tap restarts the countdown with 10
 * seconds less. When time runs out, the choices stop responding and the timer text becomes
 * clickable.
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

public class Medium extends AppCompatActivity {
    private InterstitialAd interstitial;
    TextView Soalnya, Pilihan1, Pilihan2, Pilihan3, Pilihan4, Timernya, Scorenya, BestScorenya;
    CountDownTimer timer;
    int min = 0;
    int max = 100;
    int angka1, angka2, angka3, angkatanya, posisipilihan, angkadicari, pilihan1, pilihan2, pilihan3, pilihan4;
    /**
     * countdownPeriod holds the milliseconds left, copied in on every tick. A wrong answer reads
     * it to restart the timer with a penalty.
     */
    long countdownPeriod, score, bestscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium);

        // Load an ad into the AdMob banner view.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Prepare an interstitial ad, and immediately start loading it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Reloading when the ad is closed means a later displayInterstitial call can find a fresh
        // ad loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
        score = 0;
        // The best score is read once here. After that it is only written back when the running
        // score passes it.
        bestscore = new DBScore(this).getScore("Medium");
        // The timer text only accepts taps after the countdown finishes.
        Timernya.setClickable(false);
        randomangka();
    }

    private void requestNewInterstitial() {
        interstitial.loadAd(getAdRequest());
    }

    public AdRequest getAdRequest () {
        return new AdRequest.Builder().build();
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void randomangka(){
        // nextInt(101) + 0 gives 0 to 100 inclusive, so a product is at most 10000.
        angka1 = new Random().nextInt((max - min) + 1) + min;
        angka2 = new Random().nextInt((max - min) + 1) + min;
        // Gives 0, 1 or 2. 1 hides the first factor, 2 hides the second, and 0 falls to the else
        // branch and hides the product. A factor is hidden only beside a shown factor other than 0,
        // else every choice would be right, so the product is asked a little more often.
        angkatanya = new Random().nextInt(3);
        angka3 = angka1 * angka2;
        if (angkatanya == 1 && angka2 != 0) {
            Soalnya.setText("? × " + String.valueOf(angka2) + " = " + String.valueOf(angka3));
            angkadicari = angka1;}
        else if(angkatanya == 2 && angka1 != 0) {
            Soalnya.setText(String.valueOf(angka1) + " × ? = " + String.valueOf(angka3));
            angkadicari = angka2;}
        else {
            Soalnya.setText(String.valueOf(angka1) + " × " + String.valueOf(angka2) + " = ?");
            angkadicari = angka3;}
        // Gives 0 to 3. Values 1, 2 and 3 put the answer in that slot, and 0 falls to the else
        // branch and puts it in slot 4, so each slot is equally likely.
        posisipilihan = new Random().nextInt(4);
        if(posisipilihan == 1){
            pilihan1 = angkadicari;
            // The other three slots get wrong answers. Each later one is redrawn until it differs
            // from the earlier ones, so all four choices are different.
            pilihan2 = angkapilihan(angkadicari);
            pilihan3 = angkapilihan(angkadicari);
            while (pilihan2 == pilihan3) {
                pilihan3 = angkapilihan(angkadicari);}
            pilihan4 = angkapilihan(angkadicari);
            while (pilihan2 == pilihan4 || pilihan3 == pilihan4) {
                pilihan4 = angkapilihan(angkadicari);}}
        else if(posisipilihan == 2){
            pilihan2 = angkadicari;
            pilihan1 = angkapilihan(angkadicari);
            pilihan3 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan3) {
                pilihan3 = angkapilihan(angkadicari);}
            pilihan4 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan4 || pilihan3 == pilihan4) {
                pilihan4 = angkapilihan(angkadicari);}}
        else if(posisipilihan == 3){
            pilihan3 = angkadicari;
            pilihan1 = angkapilihan(angkadicari);
            pilihan2 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan2) {
                pilihan2 = angkapilihan(angkadicari);}
            pilihan4 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan4 || pilihan2 == pilihan4) {
                pilihan4 = angkapilihan(angkadicari);}}
        else {
            pilihan4 = angkadicari;
            pilihan1 = angkapilihan(angkadicari);
            pilihan2 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan2) {
                pilihan2 = angkapilihan(angkadicari);}
            pilihan3 = angkapilihan(angkadicari);
            while (pilihan1 == pilihan3 || pilihan2 == pilihan3) {
                pilihan3 = angkapilihan(angkadicari);}}
        Pilihan1.setText(String.valueOf(pilihan1));
        Pilihan2.setText(String.valueOf(pilihan2));
        Pilihan3.setText(String.valueOf(pilihan3));
        Pilihan4.setText(String.valueOf(pilihan4));
        // Every new question resets the clock to a full 90 seconds, whatever was left on the
        // previous one.
        countdownPeriod = 90000;
        cekwaktu(countdownPeriod);
        Scorenya.setText("Your score: " + String.valueOf(score));
        BestScorenya.setText("Best score: " + String.valueOf(bestscore));
    }

    // Picks a wrong answer between angka - 5 and angka + 20, never equal to angka.
    private int angkapilihan(int angka) {
        int angkabaru = angka;
        while(angkabaru == angka ){
            // The bound is always 26, so the result runs from angka - 5 to angka + 20. For angka
            // 12 that is 7 to 32, and for angka 0 it is -5 to 20, so a choice can be negative.
            angkabaru = new Random().nextInt(angka + 20 - (angka - 5) + 1) + (angka - 5);}
        return angkabaru;}

    private void cekwaktu(long waktu) {
        // Ticks every 1000 ms. Only one timer should run at a time, so callers cancel the old one
        // before calling this.
        timer =new CountDownTimer(waktu, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Timernya.setText( "seconds remaining: " + millisUntilFinished / 1000);
                // Written only on ticks, so the stored value can be up to a second older than the
                // real time left.
                Medium.this.countdownPeriod = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Disabling the four choices ends play. The clickable timer text becomes the way
                // forward.
                Timernya.setText("Time is up. << Click here >>");
                Timernya.setClickable(true);
                Pilihan1.setClickable(false);
                Pilihan2.setClickable(false);
                Pilihan3.setClickable(false);
                Pilihan4.setClickable(false);}

        }.start();
    }

    public void TombolPilih1(View view) {
        // The shown text was set from the choice value, so parsing it back gives that number to
        // compare with angkadicari.
        if (Integer.parseInt(Pilihan1.getText().toString()) == angkadicari) {
            // Cancelled before randomangka starts a new timer. Otherwise the old timer would keep
            // overwriting countdownPeriod and could lock the choices when it finishes.
            timer.cancel();
            score = score + 10;
            if(score > bestscore) {
                bestscore = score;
                // Writes to storage only when the record is beaten, not on every correct answer.
                new DBScore(this).updateScore("Medium", bestscore);
            }
            Scorenya.setText("Your score: " + String.valueOf(score));
            BestScorenya.setText("Best score: " + String.valueOf(bestscore));
            randomangka();}
        else {
            timer.cancel();
            // Restarts from the last ticked value minus 10 seconds. For example, 42000 ms left
            // restarts the clock at 32000 ms.
            cekwaktu(countdownPeriod - 10000);
            Toast toast = Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }

    public void TombolPilih2(View view) {
        // Same flow as TombolPilih1 but for the second choice.
        if (Integer.parseInt(Pilihan2.getText().toString()) == angkadicari) {
            timer.cancel();
            score = score + 10;
            if(score > bestscore){
                bestscore = score;
                new DBScore(this).updateScore("Medium", bestscore);
            }
            Scorenya.setText("Your score: " + String.valueOf(score));
            BestScorenya.setText("Best score: " + String.valueOf(bestscore));
            randomangka();}
        else {
            timer.cancel();
            cekwaktu(countdownPeriod - 10000);
            Toast toast = Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }

    public void TombolPilih3(View view) {
        // Same flow as TombolPilih1 but for the third choice.
        if (Integer.parseInt(Pilihan3.getText().toString()) == angkadicari) {
            timer.cancel();
            score = score + 10;
            if(score > bestscore){
                bestscore = score;
                new DBScore(this).updateScore("Medium", bestscore);
            }
            Scorenya.setText("Your score: " + String.valueOf(score));
            BestScorenya.setText("Best score: " + String.valueOf(bestscore));
            randomangka();}
        else {
            timer.cancel();
            cekwaktu(countdownPeriod - 10000);
            Toast toast = Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }

    public void TombolPilih4(View view) {
        // Same flow as TombolPilih1 but for the fourth choice.
        if (Integer.parseInt(Pilihan4.getText().toString()) == angkadicari) {
            timer.cancel();
            score = score + 10;
            if(score > bestscore){
                bestscore = score;
                new DBScore(this).updateScore("Medium", bestscore);
            }
            Scorenya.setText("Your score: " + String.valueOf(score));
            BestScorenya.setText("Best score: " + String.valueOf(bestscore));
            randomangka();}
        else {
            timer.cancel();
            cekwaktu(countdownPeriod - 10000);
            Toast toast = Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();}
    }

    public void TombolStop(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // The ad shows only if one has finished loading. If not, the user just goes back to the
        // menu.
        displayInterstitial();
        finish();}

    public void TombolMenu(View view) {
        startActivity(new Intent(this, MainActivity.class));
        displayInterstitial();
        // Unlike TombolStop, this cancels the countdown before finishing the activity.
        timer.cancel();
        finish();}}
