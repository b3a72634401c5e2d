/*
 * Backs each dropdown with its OptionItem list, drawn with the platform's one-line list row
 * layout, and shows each item's title as the row text.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import models.OptionItem;

/**
 * List adapter of every dropdown: one row per OptionItem, showing its title.
 */
public class OptionAdapter extends ArrayAdapter<OptionItem> {

    public OptionAdapter(Context context, ArrayList items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a bare TextView, and the text the base
        // adapter set is then replaced by the title.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).title);
        return view;
    }
}
