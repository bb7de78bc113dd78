/*
 * Shows cancellation reasons as radio-button rows in which at most one row is checked and
 * highlighted. Checking a radio records its position, tells the listener and rebinds every row, so
 * the other radios are unchecked by onBindViewHolder. Binding itself calls setChecked, which fires
 * the change listener, so the onBind flag separates those calls from real taps. Tapping the row
 * body records the position and tells the listener, but does not rebind.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterMotivoCancel extends RecyclerView.Adapter {

    private List<BeanMotivoCancelacion> beanPlacesList;
    private SDCompactActivity context;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Position of the checked row; -1 means no row matches at first.
     */
    public int selected_item = -1;
    // true while binding, so the radio listener ignores programmatic setChecked calls
    private boolean onBind;

    public AdapterMotivoCancel(final List<BeanMotivoCancelacion> beanPlacesList, final OnItemSelectedListener onItemSelectedListener, final SDCompactActivity context) {
        this.beanPlacesList = beanPlacesList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beanPlacesList.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        final BeanMotivoCancelacion bean = beanPlacesList.get(position);

        // setChecked below fires onCheckedChanged at once, so the flag must be raised before it
        // and lowered after it.
        onBind = true;

        if (position == selected_item) {
            rowViewHolder.imc_radio.setChecked(true);
            rowViewHolder.imc_title.setTextColor(context.getColor(context, R.color.colorPrimary));
        } else {
            rowViewHolder.imc_radio.setChecked(false);
            rowViewHolder.imc_title.setTextColor(context.getColor(context, R.color.md_black_1000_50));
        }

        // The flag is lowered before the end of binding so that the user's next check change is
        // handled.
        onBind = false;

        // The title text is set outside the flag window because setting the text does not fire the
        // radio listener.
        rowViewHolder.imc_title.setText(bean.getDescripcion());

        rowViewHolder.bean = bean;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivo_cancel, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public RadioButton imc_radio;
        public TextView imc_title;
        public BeanMotivoCancelacion bean;

        public RowViewHolder(final View itemView) {
            super(itemView);

            imc_radio = (RadioButton) itemView.findViewById(R.id.imc_radio);
            imc_title = (TextView) itemView.findViewById(R.id.imc_title);

            imc_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Without this guard each bind would record a selection and call
                    // notifyDataSetChanged, which would bind again over and over.
                    if (!onBind) {
                        selected_item = getAdapterPosition();
                        onItemSelectedListener.onItemSelected(bean);
                        // The rebind unchecks the previous radio, because only selected_item is
                        // bound as checked.
                        notifyDataSetChanged();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    /**
     * Clears and refills the list given to the constructor, so the caller holding that list sees
     * the new reasons; selected_item is kept, so the same position stays selected.
     */
    public void swap(final ArrayList<BeanMotivoCancelacion> federWallets) {
        beanPlacesList.clear();
        beanPlacesList.addAll(federWallets);
        notifyDataSetChanged();
    }
}
