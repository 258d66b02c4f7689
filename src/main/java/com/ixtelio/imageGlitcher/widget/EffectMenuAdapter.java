package com.ixtelio.ImageGlitcher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtelio.ImageGlitcher.GlitchApp;
import com.ixtelio.ImageGlitcher.Interfaces.AdapterInterface;
import com.ixtelio.imageGlitcher.R;
import com.ixtelio.ImageGlitcher.library.GlitchEnums.GlitchEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection and enabled state live on each MenuGlitchItem. Every change calls notifyDataSetChanged
 * so the rows repaint.
 */
public class EffectMenuAdapter extends BaseAdapter
{
    private final Context mContext;//the context
    private List<MenuGlitchItem> mItems = new ArrayList<MenuGlitchItem>();//list of the menu items

    private LayoutInflater inflater;

    private AdapterInterface mCallback = null;

    public EffectMenuAdapter(Context context, AdapterInterface adapterInterface, List<MenuGlitchItem> items)//constructor
    {
        inflater = LayoutInflater.from(context);
        mCallback = adapterInterface;
        mContext = context;
        // The caller's list is stored as is, not copied.
        mItems = items;
    }

    /**
     * Linear scan: if several items share an effect, the last match wins. Returns null when none
     * matches.
     */
    public MenuGlitchItem getItemByEffect(GlitchEffect effectId)//get item by effect
    {
        MenuGlitchItem returnItem = null;

        for (MenuGlitchItem item : mItems)
            if (item.getEffectId().equals(effectId))
                returnItem = item;

        return returnItem;
    }

    /**
     * Used by the click listener, which only knows the row's text. The last item whose name hash
     * matches wins.
     */
    private MenuGlitchItem getItemByHashCode(int hashcode)//get item by hash Code
    {
        MenuGlitchItem returnItem = null;

        for(MenuGlitchItem item : mItems)
            if(item.getName().hashCode() == hashcode)
                returnItem = item;

        return returnItem;
    }

    public void DeselectItem(GlitchEffect effectId)//deselect item
    {
        MenuGlitchItem i = getItemByEffect(effectId);

        if(i != null)
        {
            i.SetSelected(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the chosen effect is single: every other enabled single item is deselected.
     * Disabled single items keep their selected state.
     */
    private void DeSelectAllSingle(GlitchEffect effectSelected)//deselect all single items
    {
        MenuGlitchItem itemSelected = getItemByEffect(effectSelected);

        if (itemSelected.IsSingle())
            for (MenuGlitchItem item : mItems)
                if (item.IsSingle() && !item.getEffectId().equals(effectSelected) && item.IsEnabled())
                    DeselectItem(item.getEffectId());
    }


    /**
     * Each item without video support gets enabled = !selected. Items with video support are never
     * changed here.
     */
    public void VideoMode(boolean selected)//set to video mode
    {
        for (MenuGlitchItem item : mItems)
            if (!item.IsVideoMode())//if don't support video mode
                item.SetEnabled(!selected);//enable or disable it

        notifyDataSetChanged();
    }


    /**
     * Clearing the other single items before marking this one keeps at most one enabled single
     * item selected.
     */
    public void SelectItem(GlitchEffect effectId)//select an item
    {
        DeSelectAllSingle(effectId);

        getItemByEffect(effectId).SetSelected(true);
        notifyDataSetChanged();
    }

    public boolean isItemSelected(GlitchEffect effectId)//is an item selected
    {
        boolean ret = false;

        MenuGlitchItem i = getItemByEffect(effectId);
        if(i != null)
            ret = getItemByEffect(effectId).IsSelected();

        return ret;
    }

    public boolean isSingleEffect(GlitchEffect effectId)//is an item single
    {
        boolean ret = false;

        MenuGlitchItem i = getItemByEffect(effectId);
        if(i != null)
            ret = getItemByEffect(effectId).IsSingle();

        return ret;
    }

    /**
     * The id comes from the effect's hash, so it does not change across redraws, as hasStableIds
     * promises.
     */
    @Override
    public long getItemId(int i)
    {
        return mItems.get(i).getEffectId().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View v = view;

        if(v == null)//if it doesn't exist, inflate it
        {
            v = inflater.inflate(R.layout.menu_item_layout, viewGroup, false);

            // Child views are cached as tags so later binds skip findViewById.
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.premiumRibbon, v.findViewById(R.id.premiumRibbon));
            v.setTag(R.id.text, v.findViewById(R.id.text));

            // Attached once per inflated view. Recycled views rebind to other items, so it reads
            // the current text rather than capturing i.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)//on click
                {
                    TextView tv = (TextView) v.getTag(R.id.text);//get the text view
                    String txt = tv.getText().toString();//save the text

                    MenuGlitchItem item = getItemByHashCode(txt.hashCode());//get the item from the text

                    mCallback.onMenuItemClicked(item.getEffectId());//callback to the main
                }
            });
        }

        ImageView picture = (ImageView)v.getTag(R.id.picture);//get the image view
        ImageView ribbon = (ImageView)v.getTag(R.id.premiumRibbon);//get the premium ribbon
        TextView name = (TextView)v.getTag(R.id.text);//get the text view

        MenuGlitchItem item = (MenuGlitchItem)getItem(i);//get the item by index

        // A new drawable from the constant state, so each row gets its own instance instead of
        // sharing the item's drawable.
        Drawable d =  item.getDrawable().getConstantState().newDrawable();

        picture.setImageDrawable(d);//set the new drawable

        // Requires mContext to be an Activity whose application is a GlitchApp.
        GlitchApp app = (GlitchApp) ((Activity)mContext).getApplication();//get the glitcher app

        // Premium users never see the ribbon. Otherwise it shows only on premium items.
        if(app.IsPremium())//if user has bought premium
            ribbon.setVisibility(View.GONE);
        else
            ribbon.setVisibility(item.IsPremium() ? View.VISIBLE : View.GONE);//enable/disable the premium ribbon

        name.setText(item.getName());//set the text
        // Selected takes priority over enabled: pressed color, else normal or disabled.
        name.setBackgroundColor(item.IsSelected()
                ? ContextCompat.getColor(mContext,R.color.MenuItemPressed)
                : item.IsEnabled() ? ContextCompat.getColor(mContext,R.color.MenuItemNormal) : ContextCompat.getColor(mContext,R.color.MenuItemDisabled));

        return v;//return the view
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mItems.get(i);
    }

}
