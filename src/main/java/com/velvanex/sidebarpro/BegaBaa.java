/*
 * Runs a background service that pins a thin handle to the right screen edge as a system overlay
 * and opens a full-screen panel when the handle is swiped right-to-left or tapped. onCreate starts
 * an AsyncTask that shrinks and blurs the wallpaper into blurredWallpaper, then adds the handle
 * window. Both handle listeners hide the button and inflate a panel layout. They pass that panel
 * to Bega along with the window manager, fresh full-screen layout params and the blurred bitmap.
 * onDestroy removes only the handle window.
 */
package com.velvanex.sidebarpro;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BegaBaa extends Service {
    public int lastStartId = 0;
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams panelParams;
    WindowManager wm;
    public static final String MY_PREFS_NAME2 = "Theme";
    private View handle, panel;
    private Button button;
    /**
     * Written on the AsyncTask's worker thread and read by the touch listeners on the main thread;
     * volatile makes the finished bitmap visible to those reads.
     */
    private volatile Bitmap blurredWallpaper;
    public int a = 0;
    private ExecutorService executorService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY;

    }

    @Override
    public void onCreate() {


        // The wallpaper blur runs off the main thread, so blurredWallpaper stays null until
        // doInBackground finishes; a swipe or tap before then passes null to Bega.
        new AsyncCaller().execute();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The panel style "back" is stored by Set1 in its prefs, APCO.
        SharedPreferences prefs = getSharedPreferences(Set1.MY_PREFS_NAME2, MODE_PRIVATE);
        // Read once here and captured by the swipe listener, so a later change to the preference
        // takes effect only when the service is created again; 1 selects begabaa, any other value
        // selects begabaa2.
        int panelStyle = prefs.getInt("back", 1);


        DisplayMetrics dimension = getResources().getDisplayMetrics();
        int display_width = dimension.widthPixels;
        int display_height = dimension.heightPixels;
        executorService = Executors.newSingleThreadExecutor();

        // The handle window takes no focus, so key input stays with the app behind, and touches
        // outside its small area pass through to other windows.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Handle size comes from the screen: on a 1080x1920 display it is 27 px wide (2.5%) and
        // 384 px tall (20%), centered vertically on the right edge.
        params.width = (int) (display_width * 0.025);
        params.height = (int) (display_height * 0.20);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        handle = inflater.inflate(R.layout.test, null);
        button = (Button) handle.findViewById(R.id.vvv);
        wm.addView(handle, params);

        button.setOnTouchListener(new SwipeTouchListner() {

            @Override
            public void onRightToLeftSwipe() {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                button.setVisibility(View.GONE);
                // Unlike the handle, the panel fills the screen and leaves out FLAG_NOT_FOCUSABLE,
                // so it can take input focus.
                panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (panelStyle == 1) panel = inflater.inflate(R.layout.begabaa, null);
                else {
                    panel = inflater.inflate(R.layout.begabaa2, null);
                }
                new Bega().bega(BegaBaa.this, panel, wm, panelParams, blurredWallpaper);

            }
        });
        // A tap always inflates begabaa2, whatever panelStyle holds; only the swipe honours the
        // stored style.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                button.setVisibility(View.GONE);
                panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                panel = inflater.inflate(R.layout.begabaa2, null);

                new Bega().bega(BegaBaa.this, panel, wm, panelParams, blurredWallpaper);

            }
        });
    }

    @Override
    public void onDestroy() {

        // The null check together with clearing handle keeps a second onDestroy from removing the
        // same view twice.
        if (handle != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(handle);
            handle = null;
        }

    }


    @Override
    public void onStart(Intent intent, int startid) {

        // Stores the start id passed to onStart; nothing in this class reads it.
        lastStartId = startid;

    }

    // Doubles the image size and applies a RenderScript blur to it
    public static Bitmap blur(Context context, Bitmap image) {

        // Upscaling without filtering repeats each pixel, and the blur that follows smooths the
        // resulting blocks.
        int width = image.getWidth() * 2;
        int height = image.getHeight() * 2;

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // The output bitmap is taken from the scaled input so the output allocation has the same
        // size as the input allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts a radius above 0 and up to 25, so 20 is close to the
        // strongest blur it allows.
        theIntrinsic.setRadius(20f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result is copied back into outputBitmap before the allocations, the script and the
        // RenderScript context are destroyed to release their native memory.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }


    /**
     * Computes blurredWallpaper off the main thread; the Void result is unused, and the bitmap is
     * handed over through the field instead.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Shrinks the wallpaper to a longest side of 50 px and blurs it
        @Override
        protected Void doInBackground(Void... params) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // Assumes the wallpaper drawable is a BitmapDrawable; any other drawable type makes
            // this cast throw.
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            int maxWidth = 50, maxHeight = 50;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            float bitmapRatio = (float) width / height;
            // The longer side becomes 50 and the other keeps the aspect ratio: 1920x1080 gives
            // ratio 1.78 and 50x28, 1080x1920 gives 0.56 and 28x50, and a square takes the else
            // branch at 50x50.
            if (bitmapRatio > 1) {
                width = maxWidth;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxHeight;
                width = (int) (height * bitmapRatio);
            }


            // Downscaling uses filtering here, unlike the later unfiltered upscale in blur.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The final blurred wallpaper is double the scaled size, for example 56x100.
            blurredWallpaper = blur(getApplicationContext(), small);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


    }

}
