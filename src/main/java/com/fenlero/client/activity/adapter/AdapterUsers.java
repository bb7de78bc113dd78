/*
 * Shows client users with name, email, avatar and an active or inactive check icon, and reports
 * taps through one multi-action listener. A tap on the row sends ITEM with that row's user, and a
 * tap on the check icon sends DELETE, so the listener tells the actions apart by that code. swap
 * replaces the list contents in place and redraws all rows.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.util.SDUtilImage;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

public class AdapterUsers extends RecyclerView.Adapter {

    //region OBJECTS
    private List<BeanClienteUsuario> beanList;
    /**
     * Reassigned on every bind, so it holds only the last user bound; the click handlers read each
     * holder's own beanHolder instead.
     */
    private BeanClienteUsuario bean;
    private OnItemSelectedMultiListener OnItemSelectedMultiListener;

    public Context context;
    //endregion

    //region ATTRIBUTES
    public final static int ITEM = 1;
    /**
     * Action codes passed as the first argument of onItemSelected: ITEM for a row tap, DELETE for
     * a tap on the check icon.
     */
    public final static int DELETE = 2;

    //end region

    // INITIALIZE COMPONENENTS
    public AdapterUsers(Context cx, OnItemSelectedMultiListener OnItemSelectedMultiListener, List<BeanClienteUsuario> lst) {
        beanList = lst;
        context = cx;
        this.OnItemSelectedMultiListener = OnItemSelectedMultiListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bean = (BeanClienteUsuario) beanList.get(position);
        MessageViewHolder rowHolder = (MessageViewHolder) holder;
        rowHolder.vpr_name.setText(bean.getNombreCompleto());
        rowHolder.vpr_desc.setText(bean.getEmail());
        // The avatar is looked up by client id, with vector_client_holder passed as the
        // placeholder drawable.
        rowHolder.vpr_avatar.setImageBitmap(SDUtilImage.getImageClient(context,
                bean.getIdCliente(),
                R.drawable.vector_client_holder));

        // Both branches set the divider, icon and tint, so a recycled row never keeps the look of
        // its previous user.
        if(bean.getActivo()){
            rowHolder.vpr_divider.setVisibility(View.VISIBLE);
            rowHolder.vpr_check.setImageResource(R.drawable.vector_ic_check_circle);
            rowHolder.vpr_check.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
        }else{
            rowHolder.vpr_divider.setVisibility(View.GONE);
            rowHolder.vpr_check.setImageResource(R.drawable.vector_ic_cancel);
            rowHolder.vpr_check.setColorFilter(context.getResources().getColor(R.color.colorImageGray));
        }

        // Must be set on every bind, since both click handlers report this reference.
        rowHolder.beanHolder = bean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_user, parent, false);
        RecyclerView.ViewHolder holder = new MessageViewHolder(view, context);


        return holder;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView vpr_avatar;
        public TextView vpr_name;
        public TextView vpr_desc;
        public View vpr_divider;
        public ImageView vpr_check;
        public BeanClienteUsuario beanHolder;

        public MessageViewHolder(View rowView, final Context context) {
            super(rowView);

            vpr_avatar = rowView.findViewById(R.id.iu_avatar);
            vpr_name = rowView.findViewById(R.id.iu_name);
            vpr_desc = rowView.findViewById(R.id.iu_desc);
            vpr_divider = rowView.findViewById(R.id.iu_divider);
            vpr_check = rowView.findViewById(R.id.iu_check);
            // The icon handles its own taps, so these send DELETE instead of reaching the row
            // listener that sends ITEM.
            vpr_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnItemSelectedMultiListener.onItemSelected(DELETE,beanHolder);
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnItemSelectedMultiListener.onItemSelected(ITEM, beanHolder);
                }
            });

        }
    }

    // REPLACE THE LIST CONTENTS AND REFRESH
    public void swap(ArrayList<BeanClienteUsuario> lista) {
        // Clears and refills the list received by the constructor, so the caller's list object
        // changes too. Passing that same list here would empty it before addAll copies anything.
        beanList.clear();
        beanList.addAll(lista);
        notifyDataSetChanged();
    }

}
