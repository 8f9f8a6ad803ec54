/*
 * Robolectric tests that play the game as a user would. Each level is reached by starting
 * MainActivity from the launch intent and tapping a button, and the level is then built from the
 * intent that tap recorded. Questions, choices, score and timer are read as TextView text by id.
 * Answers are given as touch events, each followed by idling the main looper, so that clicks,
 * toasts and timer ticks land before the asserts. Each test starts with an empty DBScore store, as
 * mainkan's final check shows.
 */
package games.vaca.multiplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PermainanTest {
    /**
     * The four answer buttons; helpers always scan them in this order, so jawab and pilihanSalah
     * take the first match.
     */
    private static final int[] PILIHAN = {R.id.pilih1, R.id.pilih2, R.id.pilih3, R.id.pilih4};
    /**
     * A question such as "7 × ? = 42": a number or ? on each side of × and =, with single spaces.
     */
    private static final Pattern SOAL = Pattern.compile("(\\d+|\\?) × (\\d+|\\?) = (\\d+|\\?)");
    private static final String WAKTU_HABIS = "Time is up. << Click here >>";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One menu serves all three taps because dibuka takes each started intent off the queue.
     * parseInt throws, and so fails the test, if a choice is not a plain integer.
     */
    @Test
    public void menuMembukaSetiapLevel() {
        Activity menu = mulaiDariLauncher();
        int[] tombol = {R.id.easy, R.id.medium, R.id.hard};
        List<Class<? extends Activity>> level = List.of(Easy.class, Medium.class, Hard.class);
        for (int i = 0; i < tombol.length; i++) {
            Activity dibuka = bukaDari(menu, tombol[i], level.get(i));
            assertTrue(SOAL.matcher(teks(dibuka, R.id.soaltambah)).matches());
            for (int id : PILIHAN) {
                Integer.parseInt(teks(dibuka, id));
            }
        }
    }

    /**
     * maks bounds both factors, and atas bounds how far above the answer a wrong choice may lie:
     * for Easy with answer 12, wrong choices must fall in 7..17.
     */
    @Test
    public void mainEasy() {
        mainkan(R.id.easy, Easy.class, level -> level.angkadicari, "Easy", 10, 5);
    }

    @Test
    public void mainMedium() {
        mainkan(R.id.medium, Medium.class, level -> level.angkadicari, "Medium", 100, 20);
    }

    @Test
    public void mainHard() {
        mainkan(R.id.hard, Hard.class, level -> level.angkadicari, "Hard", 1000, 100);
    }

    /**
     * Starting from a best of 20, one right answer scores 10, which is below 20, so the best and
     * the stored value stay 20. Two more answers make 30, which replaces it, and a new Easy opens
     * at score 0 with a best of 30.
     */
    @Test
    public void skorTerbaikDibacaLagiDanTidakTurun() {
        new DBScore(context).updateScore("Easy", 20);
        Easy easy = buka(R.id.easy, Easy.class);
        assertEquals("Best score: 20", teks(easy, R.id.bestscorenya));
        jawab(easy, easy.angkadicari);
        assertEquals("Your score: 10", teks(easy, R.id.scorenya));
        assertEquals("Best score: 20", teks(easy, R.id.bestscorenya));
        assertEquals(20, new DBScore(context).getScore("Easy"));
        jawab(easy, easy.angkadicari);
        jawab(easy, easy.angkadicari);
        assertEquals(30, new DBScore(context).getScore("Easy"));

        Easy lagi = buka(R.id.easy, Easy.class);
        assertEquals("Your score: 0", teks(lagi, R.id.scorenya));
        assertEquals("Best score: 30", teks(lagi, R.id.bestscorenya));
    }

    /**
     * Tapping the timer while it runs starts nothing. Once 90 s pass, the choices neither score
     * nor toast, and only then does the timer text lead back to the menu.
     */
    @Test
    public void waktuHabis() {
        Hard hard = buka(R.id.hard, Hard.class);
        ketuk(hard.findViewById(R.id.timernya));
        assertNull(shadowOf(hard).getNextStartedActivity());

        // idleFor moves the main looper's clock on by 90 s and runs the tasks that fall due, so
        // the countdown ends without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(WAKTU_HABIS, teks(hard, R.id.timernya));
        for (int id : PILIHAN) {
            ketuk(hard.findViewById(id));
        }
        assertEquals("Your score: 0", teks(hard, R.id.scorenya));
        assertNull(ShadowToast.getLatestToast());
        ketuk(hard.findViewById(R.id.timernya));
        dibuka(hard, MainActivity.class);

        // A wrong answer with less than 10 s left ends the time at once.
        Hard lagi = buka(R.id.hard, Hard.class);
        // About 5 s remain here, fewer than the 10 s a wrong answer costs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(85));
        ketuk(pilihanSalah(lagi, lagi.angkadicari));
        assertEquals(WAKTU_HABIS, teks(lagi, R.id.timernya));
    }

    /**
     * Since the stub fires the listener from show(), the ad being loaded again afterwards means
     * Medium's own listener reloads it. The test then swaps in a counting listener that does not
     * reload, so the first menu tap shows the loaded ad and the second finds none.
     */
    @Test
    public void iklanDanKembaliKeMenu() throws Exception {
        Medium medium = buka(R.id.medium, Medium.class);
        assertTrue(((AdView) medium.findViewById(R.id.adView)).isLoading());
        Field field = Medium.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        InterstitialAd iklan = (InterstitialAd) field.get(medium);
        assertEquals(context.getString(R.string.interstitial_ad_unit_id), iklan.getAdUnitId());
        assertTrue(iklan.isLoaded());
        // Once an ad is closed the level asks for the next one.
        iklan.show();
        assertTrue(iklan.isLoaded());

        int[] ditutup = {0};
        iklan.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ditutup[0]++;
            }
        });
        for (int kali = 0; kali < 2; kali++) {
            ketuk(medium.findViewById(R.id.menu));
            dibuka(medium, MainActivity.class);
            // The second time no ad has loaded, so none is shown.
            assertEquals(1, ditutup[0]);
        }
    }

    @Test
    public void hanyaJawabanYangMembuatSoalBenar() {
        Easy easy = buka(R.id.easy, Easy.class);
        Medium medium = buka(R.id.medium, Medium.class);
        Hard hard = buka(R.id.hard, Hard.class);
        // A shown 0 beside a hidden factor would make every choice right. Hard drew one in about
        // 1500 questions.
        for (int kali = 0; kali < 20000; kali++) {
            satuJawaban(easy, easy.angkadicari);
            satuJawaban(medium, medium.angkadicari);
            satuJawaban(hard, hard.angkadicari);
            easy.timer.cancel();
            medium.timer.cancel();
            hard.timer.cancel();
            // Questions are redrawn by calling randomangka directly, not by tapping a choice.
            easy.randomangka();
            medium.randomangka();
            hard.randomangka();
        }
    }

    /**
     * Plays 20 rounds. In each, a wrong choice must toast, cost 10 s and leave the score as it is,
     * and then the right choice must add 10 to both the score and the best.
     */
    private <T extends Activity> void mainkan(int tombol, Class<T> kelas, ToIntFunction<T> dicari,
                                              String jenis, int maks, int atas) {
        T level = buka(tombol, kelas);
        for (int putaran = 1; putaran <= 20; putaran++) {
            int jawaban = dicari.applyAsInt(level);
            periksaSoal(teks(level, R.id.soaltambah), jawaban, maks);
            Set<Integer> pilihan = new HashSet<>();
            for (int id : PILIHAN) {
                int angka = Integer.parseInt(teks(level, id));
                pilihan.add(angka);
                // Wrong choices lie from 5 below the answer to atas above it; with Medium's atas
                // of 20 and an answer of 30, that is 25..50.
                assertTrue(angka == jawaban || (angka >= jawaban - 5 && angka <= jawaban + atas));
            }
            // With four distinct values that include the answer, exactly one is right, so
            // pilihanSalah always finds a wrong one.
            assertEquals(4, pilihan.size());
            assertTrue(pilihan.contains(jawaban));
            // A full 90 s, less the moments the screen took to come up.
            int detik = detik(level);
            // Checked every round, so each right answer must restart the countdown at full.
            assertTrue(detik == 90 || detik == 89);

            ketuk(pilihanSalah(level, jawaban));
            assertEquals("Try again", ShadowToast.getTextOfLatestToast());
            // The toast count equals the round number, so a right answer shows no toast.
            assertEquals(putaran, ShadowToast.shownToastCount());
            assertEquals(detik - 10, detik(level));
            assertEquals("Your score: " + (putaran - 1) * 10, teks(level, R.id.scorenya));

            jawab(level, jawaban);
            assertEquals("Your score: " + putaran * 10, teks(level, R.id.scorenya));
            assertEquals("Best score: " + putaran * 10, teks(level, R.id.bestscorenya));
        }
        for (String lain : new String[]{"Easy", "Medium", "Hard"}) {
            // 20 rounds of 10 leave 200 stored under jenis and nothing under the other levels.
            assertEquals(lain.equals(jenis) ? 200 : 0, new DBScore(context).getScore(lain));
        }
    }

    // The question has one hidden number, the answer, and the factors lie in 0..maks.
    private static void periksaSoal(String soal, int jawaban, int maks) {
        Matcher m = SOAL.matcher(soal);
        assertTrue(soal, m.matches());
        // Counts the ? marks by length: "7 × ? = 42" is 10 characters and 9 without the ?, so
        // there is one.
        assertEquals(soal, 1, soal.length() - soal.replace("?", "").length());
        int[] angka = angkaSoal(m, jawaban);
        // Only the factors are bounded; the product may reach maks squared.
        assertTrue(soal, angka[0] <= maks && angka[1] <= maks);
        assertEquals(soal, angka[0] * angka[1], angka[2]);
    }

    // Each choice makes the question true if and only if it is the answer.
    private static void satuJawaban(Activity level, int jawaban) {
        String soal = teks(level, R.id.soaltambah);
        Matcher m = SOAL.matcher(soal);
        assertTrue(soal, m.matches());
        for (int id : PILIHAN) {
            int pilihan = Integer.parseInt(teks(level, id));
            int[] angka = angkaSoal(m, pilihan);
            // With "? × 6 = 42", choice 7 gives 42 and must be the answer, while choice 8 gives 48
            // and must not be.
            assertEquals(soal + " " + pilihan, pilihan == jawaban, angka[0] * angka[1] == angka[2]);
        }
    }

    // The question's three numbers, with isi in place of the ?.
    private static int[] angkaSoal(Matcher m, int isi) {
        int[] angka = new int[3];
        for (int i = 0; i < 3; i++) {
            angka[i] = m.group(i + 1).equals("?") ? isi : Integer.parseInt(m.group(i + 1));
        }
        return angka;
    }

    private Activity mulaiDariLauncher() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher must be MainActivity; setup() then takes it through create,
        // start and resume.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private <T extends Activity> T buka(int tombol, Class<T> kelas) {
        return bukaDari(mulaiDariLauncher(), tombol, kelas);
    }

    /**
     * Robolectric records a started activity instead of launching it, so the level is built here
     * from the recorded intent. Idling then runs whatever its creation posted.
     */
    private static <T extends Activity> T bukaDari(Activity menu, int tombol, Class<T> kelas) {
        ketuk(menu.findViewById(tombol));
        T level = Robolectric.buildActivity(kelas, dibuka(menu, kelas)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return level;
    }

    // The activity that the last tap on dari started is kelas.
    private static Intent dibuka(Activity dari, Class<? extends Activity> kelas) {
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // once, and null means the tap started nothing.
        Intent intent = shadowOf(dari).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(kelas.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void jawab(Activity level, int jawaban) {
        for (int id : PILIHAN) {
            if (Integer.parseInt(teks(level, id)) == jawaban) {
                ketuk(level.findViewById(id));
                return;
            }
        }
    }

    private static View pilihanSalah(Activity level, int jawaban) {
        for (int id : PILIHAN) {
            if (Integer.parseInt(teks(level, id)) != jawaban) {
                return level.findViewById(id);
            }
        }
        throw new AssertionError("no wrong choice");
    }

    // A tap as the user gives it: a view that is not clickable does not answer.
    private static void ketuk(View view) {
        // DOWN then UP at (1,1), inside the view, with event times of 0; onTouchEvent clicks only
        // a clickable, enabled view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // View posts the click from ACTION_UP to the message queue, so idling runs the click
        // handler, and what it posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int detik(Activity level) {
        String waktu = teks(level, R.id.timernya);
        assertTrue(waktu, waktu.startsWith("seconds remaining: "));
        // "seconds remaining: 89" gives 89; the time-up text fails the prefix check instead.
        return Integer.parseInt(waktu.substring("seconds remaining: ".length()));
    }

    private static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
