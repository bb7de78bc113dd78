/*
 * Shows booking history rows in a ListView with origin address, destination address, a date-time
 * text and a coloured status dot. The dot's visibility and tint are chosen from
 * getEstadoReserva(), and the service date-time is rewritten so the time comes before the date.
 * Row ids come from each booking's service id. positionSelected is only stored and returned.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;

public class ReservasAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeanHistorialCarreraDet> items;
    /**
     * Set only by the three-argument constructor or the setter; otherwise it stays 0.
     */
    private int positionSelected;

    public ReservasAdapter(Activity activity, List<BeanHistorialCarreraDet> items) {
        this.activity = activity;
        this.items = items;
    }
    public ReservasAdapter(Activity activity, List<BeanHistorialCarreraDet> items, int position) {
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
        // Row id is the service id, not the list position.
        return items.get(position).getIdServicio();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            vi = inflater.inflate(R.layout.item_reservas, null);
        }

        TextView vReservaOrigen;
        TextView vReservaDestino;
        TextView vReservaFecha;
        CircleImageView vEstadoReserva;

        BeanHistorialCarreraDet bean = items.get(position);
        vReservaOrigen = (TextView) vi.findViewById(R.id.item_reservas_origen);
        vReservaOrigen.setText(bean.getDirOrigen());

        vReservaDestino = (TextView) vi.findViewById(R.id.item_reservas_destino);
        vReservaDestino.setText(bean.getDirDestino());

        vReservaFecha = (TextView) vi.findViewById(R.id.item_reservas_fecha);

        vEstadoReserva= (CircleImageView) vi.findViewById(R.id.item_estado_reserva);

        int color;
        // State 0 hides the dot; states 1, 2 and 3 show it tinted grey, green or red.
        switch (bean.getEstadoReserva()){
            case 0:
                vEstadoReserva.setVisibility(View.GONE);
                break;
            case 1:
                color = SDUtil.getColor(activity, R.color.md_grey_700);
                vEstadoReserva.setVisibility(View.VISIBLE);
                vEstadoReserva.setColorFilter(color);
                break;
            case 2:
                color = SDUtil.getColor(activity, R.color.md_green_700);
                vEstadoReserva.setVisibility(View.VISIBLE);
                vEstadoReserva.setColorFilter(color);
                break;
            case 3:
                color = SDUtil.getColor(activity, R.color.md_red_700);
                vEstadoReserva.setVisibility(View.VISIBLE);
                vEstadoReserva.setColorFilter(color);
                break;
            // Any other state leaves the dot's visibility and tint as a recycled row last set
            // them.
            default:
                break;
        }
        try {
            // Expects a date part, a space and then a time part of at least five characters.
            String dtFecha = String.valueOf(bean.getDtfechaServicio());
            String[] separadorFecha = dtFecha.split(" ");
            // The first five characters of the time keep hours and minutes, so a time shaped
            // HH:mm:ss becomes HH:mm, and the result reads 'HH:mm <date>'.
            String hora = separadorFecha[1].substring(0, 5);
            String fecha = separadorFecha[0];
            String dgFecha = hora + " " + fecha;

            Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + dgFecha);
            vReservaFecha.setText(dgFecha);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
            vReservaFecha.setText(bean.getDtfechaServicio());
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
