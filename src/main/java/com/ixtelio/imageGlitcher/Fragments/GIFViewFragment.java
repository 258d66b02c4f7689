package com.ixtelio.ImageGlitcher.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtelio.ImageGlitcher.GlitchApp;
import com.ixtelio.imageGlitcher.R;
import com.ixtelio.ImageGlitcher.widget.GlitchGifDrawable;

public class GIFViewFragment extends m {

    private ImageView imageView;
    Activity activity;
    GlitchGifDrawable animation;
    private final Handler handler = new Handler();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gif_view, container, false);
        imageView = (ImageView) v.findViewById(R.id.gifView);

        return v;
    }

    /**
     * Needs activity stored by a(Activity) and imageView found by a(LayoutInflater, ...)
     * beforehand. Does nothing if the app holds no GIF drawable.
     */
    public void loadGif()
    {
        GlitchApp app = ((GlitchApp) activity.getApplicationContext());
        animation = app.getGifDrawable();

        if(animation != null)
        {
            imageView.setImageDrawable(animation);
            // start the animation a second after it was set on the view
            handler.postDelayed(new GifStartTask(), 1000);
        }
    }

    @Override
    public void a(Activity a) {
        super.a(a);
        activity = a;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void o() {
        super.o();
    }

    @Override
    public void p() {
        super.p();
    }

    @Override
    public void q() {
        super.q();
        // animation is null if loadGif never ran or found no drawable.
        if(animation != null)animation.stopAnimation();
        // A start task still pending would restart the stopped animation.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Reads the animation field when it runs, not when posted, so a later loadGif call decides
     * which drawable starts; none if that call found no drawable.
     */
    class GifStartTask implements Runnable {
        @Override
        public void run() {
            if (animation != null) animation.start();
        }
    }

}
