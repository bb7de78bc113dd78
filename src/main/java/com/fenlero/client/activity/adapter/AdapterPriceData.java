/*
 * Shows a list of mixed beans (cost centres or commission clients) in one row layout and
 * highlights the selected row. onBindViewHolder picks the text by checking the item's type. For
 * clients it shows either the raw code or, when either Client check is true, a shortened form
 * built by ListClienteEncargo. A tap records the position, rebinds every row and passes the bound
 * object to the listener given to the constructor. swap copies new data in and clears the
 * selection.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;

public class AdapterPriceData extends RecyclerView.Adapter{

    /**
     * Holds items of any type; only BeanCentroCosto and BeanClienteEncargo rows get their text
     * set.
     */
    private List<?> beanList;
    private Context context;
    public int selected_item = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterPriceData(final List<?> beanList, final Context context, final OnItemSelectedListener onItemSelectedListener){
        this.beanList = beanList;
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return this.beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        Object bean =  beanList.get(position);

        // If an item is of neither type, its text is not set and a recycled row keeps the text
        // from its earlier item.
        if (bean instanceof  BeanCentroCosto ) {
            BeanCentroCosto beanCentroCosto = (BeanCentroCosto) bean;
            rowViewHolder.iccDescripcion.setText(beanCentroCosto.getDescripcion());
        }else if (bean instanceof  BeanClienteEncargo) {
            BeanClienteEncargo beanCentroCosto = (BeanClienteEncargo) bean;

            // The shortened form is used only when at least one Client check on the context is
            // true; otherwise the full code string is shown.
            if (Client.isLevelTaxi(context) || Client.isMaggyTaxi(context)){
                rowViewHolder.iccDescripcion.setText(ListClienteEncargo(beanCentroCosto));
            } else {
                rowViewHolder.iccDescripcion.setText(beanCentroCosto.getCodigo());
            }

        }

        // Both branches set colours, because recycled holders keep whatever colours they last had.
        if (position == selected_item) {
            rowViewHolder.iccImagen.setTint(R.color.colorPrimary);
            rowViewHolder.iccDescripcion.setTextColor(SDUtil.getColor(context, R.color.colorPrimary));
        } else {
            rowViewHolder.iccImagen.setTint(R.color.md_black_1000);
            rowViewHolder.iccDescripcion.setTextColor(SDUtil.getColor(context, R.color.md_black_1000));
        }

        rowViewHolder.bean = bean;
    }

    /**
     * Splits the code on literal '|' characters, keeps at most the first four pieces, trims each
     * one and joins them with " || ". For example "A | B|C |D|E" becomes "A || B || C || D". A
     * code with no '|' comes back trimmed, and an empty code gives an empty string.
     */
    public String ListClienteEncargo(BeanClienteEncargo beanCentroCosto)
    {
        String []listnombre = beanCentroCosto.getCodigo().split("\\|");

        ArrayList<String> list = new ArrayList<>(Arrays.asList(listnombre));

        // Math.min keeps the start index within range, so lists of four pieces or fewer are left
        // unchanged.
        list.subList(Math.min(list.size(), 4), list.size()).clear();

        for (int i = 0; i < list.size(); i++) {
            list.set(i, list.get(i).trim());
        }

        String joinCampo = String.join(" || ", list);

        return joinCampo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_centro_costo, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public SDImageViewCompat iccImagen;
        public TextView iccDescripcion;
        public EditText dcc_edtCentroCosto;

        public Object bean;

        public RowViewHolder(View itemView) {
            super(itemView);

            iccImagen = itemView.findViewById(R.id.item_icc_imagen);
            iccDescripcion = itemView.findViewById(R.id.item_icc_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    selected_item = getAdapterPosition();
                    notifyDataSetChanged();

                    // The listener receives the raw Object, so it must check whether the item is a
                    // cost centre or a client.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    public void swap(final List<?> beanCentroCostos) {
        // Copies the argument, so later changes to the caller's list do not reach the adapter.
        this.beanList = new ArrayList<>(beanCentroCostos);
        this.selected_item = -1;
        notifyDataSetChanged();
    }
}
