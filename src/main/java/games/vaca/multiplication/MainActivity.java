/*
 * The menu screen: it shows activity_main, and each Tombol method, handed the tapped view, starts
 * one level activity (Easy, Medium or Hard). The tests reach every level by tapping the easy,
 * medium and hard buttons here.
 */
package games.vaca.multiplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void TombolEasy (View view){
        startActivity(new Intent(this, Easy.class));
    }

    public void TombolMedium (View view){
        startActivity(new Intent(this, Medium.class));
    }

    public void TombolHard (View view){
        startActivity(new Intent(this, Hard.class));
    }
}
