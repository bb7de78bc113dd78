/*
 * Shows device contacts in a RecyclerView, one row per BeanContacto with name, phone number and a
 * photo loaded through Glide from the contact's content URI. onCreateViewHolder inflates
 * item_contacto and records the parent's Context, which onBindViewHolder then hands to Glide, so
 * binding relies on a holder having been created first. Each bind stores its bean on the holder,
 * and a row's onItemClick passes that bean to the OnItemSelectedListener and rebinds every row.
 */
package com.fenlero.client.activity.adapter.Contactos;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.experiment.SDRowViewHolder;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterContactos extends RecyclerView.Adapter {
    private ArrayList<BeanContacto> lstBean;
    /**
     * Set in onCreateViewHolder and stays null until the first holder is created.
     */
    public Context context;
    public OnItemSelectedListener onItemSelectedListener;

    public AdapterContactos(ArrayList<BeanContacto> lstBean, OnItemSelectedListener onItemSelectedListener) {
        this.lstBean = lstBean;
        this.onItemSelectedListener = onItemSelectedListener;
    }
    @Override
    public int getItemCount() {
        return lstBean.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanContacto bean = lstBean.get(position);
        RecyclerView.ViewHolder vh = ((RecyclerView.ViewHolder) holder);
        // Safe only because onCreateViewHolder creates nothing but RowViewHolder instances.
        RowViewHolder rowviewholder = (RowViewHolder) vh;
        rowviewholder.item_nombre.setText(bean.getNombre());
        rowviewholder.item_numero.setText(bean.getTelefono());
        // Appends the contact id to the contacts content URI, for example id 42 gives the contacts
        // URI ending in /42.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bean.getId());
        GlideApp.with(context)
                .load(uri)
                .error(R.drawable.vector_client_holder)
                .placeholder(R.drawable.vector_client_holder)
                .into(rowviewholder.item_foto);
        // Hidden on every bind, so a recycled row cannot show the delete icon.
        rowviewholder.item_delete.setVisibility(View.GONE);
        // Kept on the holder so a click reports the bean bound to this row now, not the one it
        // showed before recycling.
        rowviewholder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacto,parent,false);
        RowViewHolder rowviewholder = new RowViewHolder(view);
        this.context = parent.getContext();
        return rowviewholder;
    }

    private class RowViewHolder extends SDRowViewHolder {
        public BeanContacto bean;
        public TextView item_nombre;
        public TextView item_numero;
        public ImageView item_delete;
        public ImageView item_foto;

        public RowViewHolder(View itemView) {
            super( itemView );
            item_foto = (ImageView) itemView.findViewById(R.id.item_contacto_foto);
            item_delete = (ImageView) itemView.findViewById(R.id.item_contacto_delete);
            item_nombre = (TextView) itemView.findViewById(R.id.item_contacto_nombre);
            item_numero = (TextView) itemView.findViewById(R.id.item_contacto_numero);

        }
        public void onItemClick(int position, View view){
            onItemSelectedListener.onItemSelected(bean);
            // Reports the selection first, then asks every row to rebind.
            notifyDataSetChanged();
        }
    }

}
