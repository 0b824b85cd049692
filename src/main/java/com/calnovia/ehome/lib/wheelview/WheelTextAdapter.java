/*
 * Supplies the rows of a wheel. Subclasses give the item count and each item's text, and getItem
 * builds or reuses a row, finds its TextView and styles it by comparing the index with
 * currentItem. The wheel must call setCurrentItem before asking for rows, because that call sets
 * the highlighted index and empties the list of text views that getItem collects.
 */
package com.calnovia.ehome.lib.wheelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of a wheel: each is the item layout with the item's text; the current item is drawn in
 * the selected size and colour, the others in the normal ones.
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private final int itemLayout;
    private int itemTextResource;
    private int currentItem;
    private final int selectedTextSize;
    private final int normalTextSize;
    /**
     * The selected row defaults to opaque black and the others to grey until setTextColors
     * replaces them.
     */
    private int selectedColor = 0xff000000;
    private int normalColor = 0xff999999;
    /**
     * Gets one entry per getItem call, so it reflects only the rows built since the last
     * setCurrentItem.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemLayout, int itemTextResource, int currentItem,
                               int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The selected and normal text colours, as colour resources. */
    public void setTextColors(int selectedColorRes, int normalColorRes) {
        selectedColor = ContextCompat.getColor(context, selectedColorRes);
        normalColor = ContextCompat.getColor(context, normalColorRes);
    }

    /** The text views of the rows now shown. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Package-private, so only classes in this package, such as WheelView, move the highlight;
     * clearing the list here keeps the text views of earlier rows out of it.
     */
    void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        itemViews.clear();
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            // A layout id of 0 means no layout, so the row is a bare TextView.
            view = itemLayout == 0 ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // A text id of 0 makes the row itself the text view; when the view found is not a
        // TextView, addText supplies one.
        View found = itemTextResource == 0 ? view : view.findViewById(itemTextResource);
        TextView text = found instanceof TextView ? (TextView) found : addText(view);
        text.setText(getItemText(index));
        boolean selected = index == currentItem;
        // setTextSize with a plain number uses scaled pixels (sp).
        text.setTextSize(selected ? selectedTextSize : normalTextSize);
        text.setTextColor(selected ? selectedColor : normalColor);
        itemViews.add(text);
        return view;
    }

    private TextView addText(View row) {
        TextView text = new TextView(context);
        // If the row cannot hold children, the new TextView is returned without being attached to
        // anything shown.
        if (row instanceof ViewGroup) {
            ((ViewGroup) row).addView(text);
        }
        return text;
    }
}
