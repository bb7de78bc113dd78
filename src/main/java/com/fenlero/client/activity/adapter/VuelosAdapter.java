/*
 * Shows flight rows in a ListView: date, flight code, destination city, scheduled and estimated
 * times, airline and status, each copied straight from a BeanVueloDet into item_vuelos. A flight
 * icon is rotated by the record's operation type, 225 degrees for "L" and 45 for "S". getItemId
 * derives a numeric id from the flight code text. positionSelected is only stored and returned.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanVueloDet;

public class VuelosAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeanVueloDet> items;
    /**
     * Set only by the three-argument constructor or the setter; otherwise it stays 0.
     */
    private int positionSelected;

    public VuelosAdapter(Activity activity, List<BeanVueloDet> items) {
        this.activity = activity;
        this.items = items;
    }
    public VuelosAdapter(Activity activity, List<BeanVueloDet> items, int position) {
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
        // Drops the first two and last two characters of the code, so "AB1234CD" leaves "1234"; a
        // code shorter than four characters throws in substring.
        String dgCodVuelo = items.get(position).getCodvuelo().toString().substring(2, (items.get(position).getCodvuelo().toString().length()-2));
        // The middle part must be all digits, or Long.valueOf throws NumberFormatException.
        return Long.valueOf(dgCodVuelo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            vi = inflater.inflate(R.layout.item_vuelos, null);
        }

        ImageView vVueloIcon;
        TextView vVueloFecha;
        TextView vVueloCodigo;
        TextView vVueloCiudad;
        TextView vVueloHProgramada;
        TextView vVueloAerolinea;
        TextView vVueloEstado;
        TextView vVueloHEstimada;

        BeanVueloDet bean = items.get(position);

        vVueloIcon = vi.findViewById(R.id.item_vuelo_imv_icon);
        vVueloFecha = (TextView) vi.findViewById(R.id.item_vuelo_txv_fecha);
        vVueloCodigo = (TextView) vi.findViewById(R.id.item_vuelo_txv_vuelo);
        vVueloCiudad = (TextView) vi.findViewById(R.id.item_vuelo_txv_ciudad);
        vVueloHProgramada = (TextView) vi.findViewById(R.id.item_vuelo_txv_programada);
        vVueloAerolinea = (TextView) vi.findViewById(R.id.item_vuelo_txv_aerolinea);
        vVueloEstado = (TextView) vi.findViewById(R.id.item_vuelo_txv_estado);
        vVueloHEstimada = (TextView) vi.findViewById(R.id.item_vuelo_txv_estimada);

        vVueloFecha.setText(bean.getFechaprogramada());
        vVueloCodigo.setText(bean.getCodvuelo());
        vVueloCiudad.setText(bean.getDestino());
        vVueloHProgramada.setText(bean.getHoraprogramada());
        vVueloAerolinea.setText(bean.getAerolinea());
        vVueloEstado.setText(bean.getEstado());

        // Set on every call, so a recycled row's icon is reset, though its rotation is not.
        vVueloIcon.setImageResource(R.drawable.vector_ic_flight);
        vVueloHEstimada.setText(bean.getHoraestimada());

        // getTipope() must not be null; for any value other than "L" or "S" the icon keeps the
        // rotation a recycled row last set.
        if (bean.getTipope().equals("L")) {
            vVueloIcon.setRotation(225F);
        } else if (bean.getTipope().equals("S")){
            vVueloIcon.setRotation(45F);
        }

        return vi;
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }


}
