/*
 * Supplies the options of a dynamic combo field to an adapter view, one row per item showing its
 * name. Rows are reused when the framework passes a convertView, and each row id is the item's
 * combo id. A selected position can be stored and read back but is not used when building rows.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanCamposXMLComboItems;

public class CampoDinamicoComboAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeanCamposXMLComboItems> items;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int positionSelected;

    public CampoDinamicoComboAdapter(Activity activity, List<BeanCamposXMLComboItems> items) {
        this.activity = activity;
        this.items = items;
    }

    public CampoDinamicoComboAdapter(Activity activity, List<BeanCamposXMLComboItems>items, int positionSelected) {
        this.activity = activity;
        this.items = items;
        setPositionSelected(positionSelected);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's combo id as the row id instead of its position.
        return items.get(position).getIdCombo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A row is inflated only when no view is offered for reuse; a reused view just gets its
        // text replaced.
        if (convertView == null) {
            LayoutInflater inf = activity.getLayoutInflater();
            v = inf.inflate(R.layout.item_campo_dinamico, null);
        }

        BeanCamposXMLComboItems dir = items.get(position);

        TextView title = (TextView) v.findViewById(R.id.itm_tsh_descripcion);
        title.setText(dir.getNombre());

        return v;
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }
}
