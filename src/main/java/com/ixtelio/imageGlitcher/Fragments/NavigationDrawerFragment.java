/*
 * Hosts an effect picker inside a navigation drawer. It inflates a two-column grid filled with
 * effects parsed from a bundled JSON resource, then forwards selection, apply, refresh and clear
 * requests to the adapter behind that grid. After the view exists, the host calls setUp to wire
 * the drawer, toggle and toolbar, and to open the drawer on a fresh start until a flag in default
 * shared preferences records that it has been shown. The selected position is carried across
 * recreation through the instance bundle.
 */
package com.ixtelio.ImageGlitcher.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixtelio.imageGlitcher.R;
import com.ixtelio.ImageGlitcher.effects.Effect;
import com.ixtelio.ImageGlitcher.effects.EffectAdapter;
import com.ixtelio.ImageGlitcher.library.Effects;
import com.ixtelio.ImageGlitcher.library.ResourceReader;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key under which e stores mCurrentSelectedPosition and a reads it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Default shared preferences key, set to true once setUp has opened the drawer on a fresh
     * start.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private NavigationCallbacks mCallbacks;
    /**
     * Created only in setUp, so syncDrawerToggle and onConfigurationChanged need setUp to have run
     * first.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecycleView;
    private View mFragmentContainerView;
    /**
     * Starts at 0, is read back in a from a saved bundle and is written again in e, so the value
     * survives recreation.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Set in a when a saved bundle is present, which makes setUp skip the automatic drawer
     * opening.
     */
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;
    /**
     * Built in onCreateView, and each effect method below dereferences it, so those methods need
     * the view to exist.
     */
    private EffectAdapter adapter;


    private ActionBar getActionBar() {
        return ((AppCompatActivity) k()).i();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRecycleView = (RecyclerView) inflater.inflate(
                R.layout.recycler_view_menu, container, false);


        // The raw resource holds a JSON array, and Gson maps each array element to one Effect.
        String json = ResourceReader.readRawResource(i(), R.raw.effects);
        Effect[] labels = new Gson().fromJson(json, Effect[].class);


        // Two spans per row, so the effects are laid out in pairs.
        GridLayoutManager mLayoutManager = new GridLayoutManager(i(), 2);
        mLayoutManager.b(1);
        mRecycleView.setLayoutManager(mLayoutManager);

        // Tells the RecyclerView that its size does not depend on adapter contents, so it can skip
        // a full relayout when items change.
        mRecycleView.setHasFixedSize(true);

        adapter = new EffectAdapter(i(), labels);
        mRecycleView.setAdapter(adapter);

        return mRecycleView;
    }

    /**
     * Call this after the view exists. The toggle is bound to the drawer_layout view found by id,
     * while closeDrawer acts on the drawerLayout passed in here.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = k().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.a(R.drawable.drawer_shadow,Gravity.START);

        // set a custom shadow that overlays the main content when the drawer opens

        ActionBar actionBar = getActionBar();
        actionBar.b(true);
        actionBar.d(true);

        Toolbar mToolbar = (Toolbar) k().findViewById(R.id.action_bar);

        // Set the drawer toggle as the DrawerListener
        DrawerLayout mDrawerLayout2 = (DrawerLayout) k().findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(
                k(),                    /* host Activity */
                mDrawerLayout2,           /* DrawerLayout object */
                mToolbar,                     /* Toolbar object */
                R.string.navigation_drawer_open,    /* "open drawer" description */
                R.string.navigation_drawer_close);  /* "close drawer" description */

        mDrawerLayout2.a(mDrawerToggle);
        mDrawerToggle.a();

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer,
        // per the navigation drawer design guidelines.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout2.h(mFragmentContainerView);
            // Shown once, so later fresh starts leave the drawer closed.
            mUserLearnedDrawer = true;
            // apply writes the flag asynchronously, so this call does not wait on disk.
            PreferenceManager.getDefaultSharedPreferences(k()).edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }


        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout2.post(new Runnable() {
            @Override
            public void run() {
                syncDrawerToggle();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes mCallbacks only when it implements NavigationCallbacks; otherwise the
        // field stays null.
        if (context instanceof NavigationCallbacks) {
            mCallbacks = (NavigationCallbacks) context;
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(k());
        // Defaults to false when the key was never written, so on a first install setUp opens the
        // drawer.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    public void updateEffect(Effects.EffectType eT){
        // Only an enabled effect is touched: it is removed and then refreshed through the adapter,
        // and a disabled one is left as is.
        if(adapter.isEffectEnabled(eT)) {
            adapter.removeEffect(eT);
            adapter.refreshEffect(eT);
        }
    }

    public void closeDrawer() {
        mDrawerLayout.i(mFragmentContainerView);

    }

    public void resetToGlitch() {
        // notifyDataSetChanged rebinds every visible item so the new selection shows.
        adapter.selectEffect(Effects.EffectType.GLITCH);
        adapter.notifyDataSetChanged();
    }

    public void clearEffects() {
        adapter.clearEffects();
    }

    final void syncDrawerToggle() {
        mDrawerToggle.a();
    }

    public EffectAdapter getAdapter() {
        return adapter;
    }

    public void applyEffect(Effects.EffectType eT){
        adapter.applyEffect(eT);
    }

    @Override
    public void c() {
        super.c();
        // Clears the host reference that onAttach set.
        mCallbacks = null;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        d(true);
    }


    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Saves the position so that a can restore it and mark the fragment as recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle's indicator follows the new configuration; this fails if setUp
        // has not yet created mDrawerToggle.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public static interface NavigationCallbacks {

    }
}
