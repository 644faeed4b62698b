package com.jalvivik.to.earn.online.money.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The colour of the image's pixel at the given fractions of its size. */
    static int Pixel(ImageView view, double x, double y) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
    }

    @Test
    public void LauncherOpensSignInWithItsArt() throws Exception {
        LoginWith activity = (LoginWith) Start.Launch();
        Start.Idle(() -> activity.btnGoogle.getDrawable() != null, 100);

        // Each bound view shows its own placeholder: the orange logo, the blue Facebook and the red Google button.
        assertEquals(activity.findViewById(R.id.imgLogo), activity.imgLogo);
        assertEquals(Color.rgb(0xFF, 0xA0, 0x00), Pixel(activity.imgLogo, 0.5, 0.5));
        assertEquals(Color.rgb(0x3B, 0x59, 0x98), Pixel(activity.btnFacebook, 0.05, 0.5));
        assertEquals(Color.rgb(0xDB, 0x44, 0x37), Pixel(activity.btnGoogle, 0.05, 0.5));
    }
}
