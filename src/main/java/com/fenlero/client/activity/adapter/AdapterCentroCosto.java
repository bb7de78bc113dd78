/*
 * Shows cost centers in a RecyclerView with single selection. Binding colors the row whose
 * position equals selected_item in the primary color and every other row black. Tapping a row
 * records its position, rebinds every row and hands that row's bean to the listener. selected_item
 * starts at -1, which matches no position, so nothing is highlighted until a tap, and swap resets
 * it to -1 again.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterCentroCosto extends RecyclerView.Adapter {

    private Context context;
    private List<BeanCentroCosto> beanList;
    /**
     * Index of the highlighted row, or -1 for none; it is public, so outside code can change it,
     * though rows repaint only after a notify call.
     */
    public int selected_item = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterCentroCosto(List<BeanCentroCosto> beanList, Context context, OnItemSelectedListener onItemSelectedListener) {
        this.beanList = beanList;
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        BeanCentroCosto bean = beanList.get(position);
        rowViewHolder.iccDescripcion.setText(bean.getDescripcion());
        if (position == selected_item) {
            rowViewHolder.iccImagen.setTint(R.color.colorPrimary);
            rowViewHolder.iccDescripcion.setTextColor(SDUtil.getColor(context, R.color.colorPrimary));
        } else {
            rowViewHolder.iccImagen.setTint(R.color.md_black_1000);
            rowViewHolder.iccDescripcion.setTextColor(SDUtil.getColor(context, R.color.md_black_1000));
        }
        // Stored on the holder so the click handler passes the bean currently shown in this
        // recycled row.
        rowViewHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_centro_costo, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list do not reach
     * the adapter. It clears the selection because old positions may now point at different items.
     */
    public void swap(List<BeanCentroCosto> dataList) {
        beanList = new ArrayList<>();
        beanList.addAll(dataList);
        selected_item = -1;
        notifyDataSetChanged();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public SDImageViewCompat iccImagen;
        public TextView iccDescripcion;
        public BeanCentroCosto bean;
        public EditText dcc_edtCentroCosto;

        public RowViewHolder(View view) {
            super(view);

            iccImagen = (SDImageViewCompat) view.findViewById(R.id.item_icc_imagen);
            iccDescripcion = (TextView) view.findViewById(R.id.item_icc_descripcion);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding all rows, not only the tapped one, is what clears the highlight on
                    // the previously selected row.
                    selected_item = getAdapterPosition();
                    notifyDataSetChanged();
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
