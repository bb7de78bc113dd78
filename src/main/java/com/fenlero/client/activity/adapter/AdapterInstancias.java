/*
 * Presents a list of strings as a single-choice radio list, where the chosen row is checked and
 * shown in the accent color and every other row is unchecked and black. Tapping either the row or
 * its radio button makes that position selected_item and rebinds every row. getValue returns the
 * chosen string. The onBind flag tells checks made during binding apart from changes made by the
 * user.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

public class AdapterInstancias extends RecyclerView.Adapter {

    /**
     * Index into the list of the chosen row, set from the constructor; getValue throws if it lies
     * outside the list, for example -1.
     */
    public int selected_item;

    private ArrayList<String> beanPlacesList;

    private boolean onBind;
    private Context context;

    public AdapterInstancias(ArrayList<String> beanPlacesList, int position, Context context) {
        this.beanPlacesList = beanPlacesList;
        this.context = context;
        selected_item = position;
    }

    @Override
    public int getItemCount() {
        return beanPlacesList.size();
    }

    public String getValue(){
        return beanPlacesList.get(selected_item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        String item = beanPlacesList.get(position);

        // setChecked below fires the radio listener. With onBind true that listener ignores the
        // change, so binding neither moves the selection nor requests a full refresh in the middle
        // of a bind.
        onBind = true;
        if(position == selected_item){
            rowViewHolder.imc_radio.setChecked(true);
            rowViewHolder.imc_title.setTextColor( ContextCompat.getColor(context, R.color.colorAccent) );

        }else{
            rowViewHolder.imc_radio.setChecked(false);
            rowViewHolder.imc_title.setTextColor(Color.BLACK);
        }
        onBind = false;
        rowViewHolder.imc_title.setText( item );

        rowViewHolder.bean = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motivo_cancel, parent, false);

        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public RadioButton imc_radio;
        public TextView imc_title;
        public String bean;

        public RowViewHolder(View view) {
            super(view);

            imc_radio = (RadioButton) view.findViewById(R.id.imc_radio);
            imc_title   = (TextView) view.findViewById(R.id.imc_title);

            imc_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!onBind){
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not tied to a current row, such as just
                        // after a data change, so the tap is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        selected_item = position;
                        // A full refresh rebinds every row, so only the new position stays
                        // checked.
                        notifyDataSetChanged();
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps follow the same path as the radio button, so either one selects the
                    // item.
                    if(!onBind){
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        selected_item = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
