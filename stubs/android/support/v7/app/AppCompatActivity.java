// Stand-in for the support library's AppCompatActivity, which is served only as AARs that Maven
// puts on no class path. The levels use no more of it than android.app.Activity gives.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the real class, which also requires an AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
