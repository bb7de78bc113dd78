/*
 * Lists vehicle types as single-choice radio rows and keeps the chosen row's position in
 * selected_item, which starts at the first row. A user check change stores the new position,
 * reports the row's bean to the OnItemSelectedListener and rebinds all rows, so only the chosen
 * row shows checked and in the accent colour. The onBind flag stops checks made during binding
 * from running that path again. A listener must be set through setOnItemSelectedListener before
 * any row is tapped.
 */
package com.fenlero.client.activity.adapter.place;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Adapter establecido en Recycler View
 */
public class AdapterTipoVehiculo extends RecyclerView.Adapter {


    private List<BeanTipoVehiculo> beanTipoVehiculosList;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Adapter position of the checked row; every bind compares its position against it.
     */
    public int selected_item = 0;
    /**
     * True only while onBindViewHolder sets a radio's checked state.
     */
    private boolean onBind;

    private SDCompactActivity context;

    public AdapterTipoVehiculo(List<BeanTipoVehiculo> beanTipoVehiculos, SDCompactActivity ctx) {
        this.beanTipoVehiculosList = beanTipoVehiculos;
        setOnItemSelectedListener(onItemSelectedListener);
        context = ctx;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    @Override
    public int getItemCount() {
        return beanTipoVehiculosList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RowViewHolder mHolder = (RowViewHolder) holder;

        BeanTipoVehiculo bean = beanTipoVehiculosList.get(position);

        // setChecked can fire the check listener; with the flag raised, those programmatic changes
        // are ignored. For example, rebinding row 2 while selected_item is 0 unchecks it without
        // reporting a selection.
        onBind = true;
        if (position == selected_item) {
            mHolder.imc_radio.setChecked(true);
            mHolder.imc_title.setTextColor(context.getColor(context, R.color.colorAccent));
        } else {
            mHolder.imc_radio.setChecked(false);
            mHolder.imc_title.setTextColor(Color.BLACK);
        }
        onBind = false;

        mHolder.imc_title.setText(bean.getDescripcion());

        mHolder.bean = bean;
    }

    /**
     * Only stores the position; the caller must refresh the adapter for the rows to show it.
     */
    public void setSelectedItem(int pos) {
        selected_item = pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_vehiculo, parent, false);
        return new RowViewHolder(view);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {


        public TextView imc_title;
        public RadioButton imc_radio;
        public BeanTipoVehiculo bean;

        public RowViewHolder(View itemView) {
            super(itemView);
            imc_radio = (RadioButton) itemView.findViewById(R.id.item_tv_imc_radio);
            imc_title = (TextView) itemView.findViewById(R.id.item_tv_imc_title);

            imc_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!onBind) {
                        selected_item = getAdapterPosition();
                        onItemSelectedListener.onItemSelected(bean);
                        // A full rebind is needed so that the previously checked row is unchecked.
                        notifyDataSetChanged();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the row body records and reports the selection without rebinding,
                    // so the radio states change only on the next bind.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    /**
     * Copies into the list the adapter already holds, so passing that same list would clear it
     * before the copy.
     */
    public void swap(ArrayList<BeanTipoVehiculo> data) {
        beanTipoVehiculosList.clear();
        beanTipoVehiculosList.addAll(data);
        notifyDataSetChanged();
    }
}
