/*
 * Shows a grid of glitch effects inside a navigation drawer and ties it to the activity's drawer
 * and toolbar. onCreate reads whether the drawer was shown before and restores the saved
 * selection. onCreateView builds the grid with a MenuAdapter that reports clicks back through the
 * AdapterInterface methods. Those methods forward the clicks to the host activity when it
 * implements DrawerCallbacks. setUp must run after the view exists, because it creates the toggle
 * that syncDrawerState and onConfigurationChanged later use.
 */
package com.ixtelio.imageGlitcher.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import android.widget.GridView;

import com.ixtelio.imageGlitcher.R;
import com.ixtelio.imageGlitcher.interfaces.AdapterInterface;

public class NavigationDrawerFragment extends Fragment implements AdapterInterface {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private MenuAdapter adapter;
    private GridView mGridView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private View mFragmentContainerView;
    private DrawerCallbacks mCallbacks;
    private int mCurrentSelectedPosition = 0;

    public NavigationDrawerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so on a first install setUp opens the drawer once.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            // Marks a recreation, such as after a rotation, so setUp does not open the drawer
            // again automatically.
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the host's options menu, which routes menu calls to
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A 2-column grid of the effects of MenuGlitchItem.items.
        mGridView = (GridView) inflater.inflate(R.layout.recycler_view_menu, container, false);
        adapter = new MenuAdapter(this, MenuGlitchItem.Companion.getItems());
        mGridView.setAdapter(adapter);
        return mGridView;
    }

    /**
     * The activity must be an AppCompatActivity with a support action bar; otherwise the cast or
     * the calls on the action bar throw. The shadow goes on the passed layout, while the toggle
     * and the auto-open use the layout found by R.id.drawer_layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        androidx.appcompat.app.ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Toolbar toolbar = getActivity().findViewById(R.id.action_bar);
        DrawerLayout drawerLayout2 = getActivity().findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout2, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout2.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Opens the drawer only when both flags are false, meaning a fresh start on which the
        // drawer has never been shown.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            drawerLayout2.openDrawer(mFragmentContainerView);
            // Shown once, so later fresh starts leave the drawer closed.
            mUserLearnedDrawer = true;
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }
        // Posting runs syncState again after the pending layout pass, so the toolbar indicator
        // matches the drawer's state after openDrawer.
        drawerLayout2.post(mDrawerToggle::syncState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement DrawerCallbacks, mCallbacks stays null, and grid
        // clicks are ignored by the null checks below.
        if (context instanceof DrawerCallbacks) {
            mCallbacks = (DrawerCallbacks) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onMenuItemClicked(MenuGlitchItem effect, boolean selected) {
        if (mCallbacks != null) mCallbacks.onClickEffect(effect, selected);
    }

    @Override
    public void onPremiumItemClicked(MenuGlitchItem effect) {
        if (mCallbacks != null) mCallbacks.onPremiumItemClicked(effect);
    }

    /**
     * Calls into the adapter, so this needs onCreateView to have run first; before that the
     * adapter is null.
     */
    public void selectItem(int position) {
        adapter.selectItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is read back in onCreate when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    public MenuAdapter getAdapter() {
        return adapter;
    }

    public void clearSelection() {
        adapter.deselectAll();
    }

    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    private androidx.appcompat.app.ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public void syncDrawerState() {
        // Needs setUp to have run, since the toggle is created there.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so its indicator is rebuilt for the new
        // screen state.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops clicks from reaching a detached activity and stops the
        // fragment from holding on to it.
        mCallbacks = null;
    }


    /**
     * Adds no methods; the click callbacks come from DrawerInterface.
     */
    public static interface DrawerCallbacks extends DrawerInterface {
    }

}
