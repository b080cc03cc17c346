package zzshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmp {
    void shot(Class<? extends Activity> c, String name) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        if (c == com.u.weather.WeatherLiveManagerActivity.class) { android.support.v7.widget.RecyclerView rv = a.findViewById(com.u.weather.R.id.recycler_view); System.out.println("RV h=" + rv.getHeight() + " n=" + rv.getChildCount() + " items=" + rv.getAdapter().getItemCount()); }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void all() throws Exception {
        shot(com.u.weather.WeatherLiveManagerActivity.class, "live"); shot(com.u.weather.WeatherListManagerActivity.class, "list"); shot(com.u.weather.WeatherHourlyManagerActivity.class, "hourly"); shot(com.u.weather.UpdateDialog.class, "upd");

    }
}
