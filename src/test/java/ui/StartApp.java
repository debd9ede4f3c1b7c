/*
 * Uses native graphics mode so that drawing produces real pixels. The qualifiers fix a 360 by 640
 * dp extra-high-density window, whose size becomes the bitmap size. The test asserts nothing: it
 * fails only if no launcher activity resolves, its class cannot load, or drawing or writing fails.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as the launcher would (mvn test -Dtest=StartApp): the activity
 * found by MAIN/LAUNCHER, its window saved as target/unlock_main.png and its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void Start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match, and with no launcher activity get(0) throws and the test fails.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Setting the class name makes the built activity receive an explicit intent like the one
        // the launcher sends.
        launch.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();

        View root = activity.getWindow().getDecorView();
        // The decor view's size after setup gives the bitmap size, and ARGB_8888 keeps full colour
        // and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/unlock_main.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.activityInfo.name + ", saved target/unlock_main.png");
        PrintTexts(root);
    }

    private static void PrintTexts(View view) {
        // A TextView is printed only when it and all its parents are visible. Groups are walked
        // depth first in child order, and views of any other kind are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PrintTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
