/*
 * Backs a filterable list of combo items whose names are matched against typed text. The adapter
 * keeps two lists: items, which ArrayAdapter displays and changes through clear() and add(), and
 * itemsAll, a full snapshot taken at construction that every filter pass searches.
 * performFiltering gathers up to maxResult case-insensitive substring matches into a fresh list
 * off the UI thread, and publishResults swaps them into the displayed rows. getView writes each
 * displayed item's name into the itm_tsh_descripcion view.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;
import pe.com.renlerel.util.UtilArray;

public class CampoDinamicoFiltroComboAdapter extends ArrayAdapter<BeanCamposXMLFiltroComboItems> {
    private ArrayList<BeanCamposXMLFiltroComboItems> items;
    /**
     * Full set of entries that every filter pass searches; unlike items, it is not changed when
     * results are published.
     */
    private ArrayList<BeanCamposXMLFiltroComboItems> itemsAll;
    private int viewResourceId;
    /**
     * Most matches kept per pass; a value of 0 or less still keeps one match, because the size
     * check runs only after an add.
     */
    private int maxResult;

    public CampoDinamicoFiltroComboAdapter(Context context, int viewResourceId, ArrayList<BeanCamposXMLFiltroComboItems> items, int maxResult) {
        super(context, viewResourceId, items);
        this.items = items;
        // Built from a clone so that clearing the displayed list in publishResults does not also
        // empty the search source.
        this.itemsAll = UtilArray.objectToArrayList(items.clone(), BeanCamposXMLFiltroComboItems.class);
        this.viewResourceId = viewResourceId;
        this.maxResult = maxResult;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Filtering runs off the UI thread and publishResults runs on it. Each run builds its own
     * suggestions list.
     */
    private Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            BeanCamposXMLFiltroComboItems item = (BeanCamposXMLFiltroComboItems) resultValue;
            // Text that a chosen result is turned into is the item's name.
            return item.getNombre();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, so publishResults leaves the
            // current rows as they are.
            if (constraint != null) {
                ArrayList<BeanCamposXMLFiltroComboItems> suggestions = new ArrayList<>();
                for (BeanCamposXMLFiltroComboItems items : itemsAll) {
                    // Both sides are lowercased, so "SAN" matches "Santa Rosa" and "Casana"; each
                    // item must have a non-null name.
                    if (items.getNombre().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(items);
                        // With maxResult 10 and 25 matching items, only the first 10 in itemsAll
                        // order are kept.
                        if (suggestions.size() >= maxResult) {
                            break;
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<BeanCamposXMLFiltroComboItems> filterList = (ArrayList<BeanCamposXMLFiltroComboItems>) UtilArray.objectToArrayList(results.values, BeanCamposXMLFiltroComboItems.class);
            // When nothing matches, the previous rows stay shown instead of the list going empty.
            if (results.count > 0) {
                clear();
                for (BeanCamposXMLFiltroComboItems items : filterList) {
                    add(items);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = l.inflate(viewResourceId, null);
        }
        // Reads the same list that clear() and add() change, so position lines up with the
        // filtered rows.
        BeanCamposXMLFiltroComboItems items = this.items.get(position);
        if (items != null) {
            TextView tv = view.findViewById(R.id.itm_tsh_descripcion);
            if (tv != null) {
                tv.setText(items.getNombre());
            }
        }
        return view;
    }

}
