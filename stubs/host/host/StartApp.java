package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import device.NfcTag;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: starts the stub server, then runs one launcher activity of the app under Robolectric
 * (-Dlauncher=DNAMainEntry, NullActivity or IshareActivity), follows the activities it starts (after holding an
 * NFC chip to it with -Dtag=nfcv|mifare), prints the visible texts of the screen that shows and writes a PNG of it to target/start-<launcher>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NfcTag.Tech.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        server.StubServer.start();
        // The app's fixed push server address (192.168.1.98:2222) is a setting: point it at the stub.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit()
                .putString("push_server", "http://127.0.0.1:2222")
                .putString("203.0.113.10", "127.0.0.1").putString("192.168.1.136", "127.0.0.1").commit();
        // A device with its SD card in; LocalActivityManager pages (the guide) past ActivityThread's SDK-sandbox
        // check, which Robolectric cannot answer.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags =
                new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        String name = System.getProperty("launcher", "DNAMainEntry");
        String cls = name.contains(".") ? name : Launchers.className(name);
        Activity activity = follow(Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class)).setup().get());
        // -Dtag=nfcv|mifare: a chip of the seed ("nfcChips") is held to the screen, delivered as Android does.
        String tag = System.getProperty("tag", "");
        if (!tag.isEmpty()) {
            NfcTag chip = tag.equals("mifare") ? NfcTag.mifare("04A1B2C3").setKeyA(1, "E204A55B749D").block(5, "A1B2C3D4E5F60718293A4B5C6D7E8F90")
                    : NfcTag.nfcV("78563412500104E0").block(1, "0A0B0C0D").block(2, "11223344").block(3, "55667788");
            // Only onNewIntent runs here; Android pauses an activity before handing it a new
            // intent and resumes it after, so onPause and onResume do not run around this
            // delivery.
            new android.app.Instrumentation().callActivityOnNewIntent(activity, chip.intent());
            activity = follow(activity);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Follows the activities the screen starts for a while; the one that shows. */
    private static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200); // the app's worker threads (server requests, tag reads) post to the main looper
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The started activity is built and resumed while the one before it stays resumed,
                // and only one started intent is taken each round; on a device the covered
                // activity is paused and stopped, and results of startActivityForResult come back
                // to onActivityResult, which never happens here.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        return activity;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    static final class Launchers {
        static String className(String simple) {
            switch (simple) {
                case "NullActivity": return "com.ralridex.cd99dna.android.chy.guide.NullActivity";
                case "IshareActivity": return "com.ralridex.cd99dna.android.chy.ishare.activity.IshareActivity";
                default: return "com.ralridex.cd99dna.android.chat.activity." + simple;
            }
        }
    }
}
