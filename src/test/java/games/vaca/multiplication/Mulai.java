/*
 * Under Robolectric's native graphics mode, which draws real pixels, this finds the launch intent
 * through the package manager and takes the class from its component. It brings that activity to
 * the resumed state with setup(), draws its decor view into an ARGB bitmap and writes the bitmap
 * as PNG.
 */
package games.vaca.multiplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the activity that the launcher names and draws its window to
 * target/screen.png. Run with mvn test -Dtest=Mulai.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Mulai {

    @Test
    public void mulai() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> kelas =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        View layar = Robolectric.buildActivity(kelas, intent).setup().get().getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a width or height of 0, so the decor
        // view must already have a size after setup().
        Bitmap gambar = Bitmap.createBitmap(layar.getWidth(), layar.getHeight(), Bitmap.Config.ARGB_8888);
        layar.draw(new Canvas(gambar));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            gambar.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
