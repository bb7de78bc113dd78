/*
 * Shows favourite places in a ListView by reusing the item_reservas row layout: its origin field
 * gets the place name, its destination field the address, and its date field is hidden. Row ids
 * come from each place's id. positionSelected is only stored and returned, whether set by the
 * constructor or the setter.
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

import pe.com.renlerel.bean.BeanLugarFavorito;

public class LugarFavoritoAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeanLugarFavorito> items;
    /**
     * Set only when the three-argument constructor or the setter is used; otherwise it stays 0.
     */
    private int positionSelected;

    public LugarFavoritoAdapter(Activity activity, List<BeanLugarFavorito> items) {
        this.activity = activity;
        this.items = items;
    }
    public LugarFavoritoAdapter(Activity activity, List<BeanLugarFavorito> items, int position) {
        this.activity = activity;
        this.items = items;
        setPositionSelected(position);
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
        // Row id comes from the place's own id rather than its list position.
        return items.get(position).getIdLugarFavorito();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with a null parent, so the row view is created without the ListView's
            // layout parameters.
            vi = inflater.inflate(R.layout.item_reservas, null);
        }

        TextView vReservaOrigen;
        TextView vReservaDestino;
        TextView vReservaFecha;

        BeanLugarFavorito bean = items.get(position);
        vReservaOrigen = (TextView) vi.findViewById(R.id.item_reservas_origen);
        // The layout's origin and destination fields carry the place name and address here.
        vReservaOrigen.setText(bean.getNombre());

        vReservaDestino = (TextView) vi.findViewById(R.id.item_reservas_destino);
        vReservaDestino.setText(bean.getDireccion());

        vReservaFecha = (TextView) vi.findViewById(R.id.item_reservas_fecha);
        // Hidden on every call, since a recycled row could come from another adapter's use of this
        // layout.
        vReservaFecha.setVisibility(View.GONE);


        return vi;
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }


}
