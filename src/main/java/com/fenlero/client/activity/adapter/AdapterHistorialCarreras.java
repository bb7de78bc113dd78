/*
 * Shows the customer's trip history as cards and supports endless scrolling, where a null entry in
 * the list stands for a loading row bound to a spinner instead of a card. A scroll listener
 * attached in the constructor calls the load-more listener near the end of the list. It then sets
 * a loading flag that blocks further calls until setLoaded is called. The adapter never adds or
 * removes entries itself, so spinner rows appear only where callers put nulls. Each card loads the
 * driver photo from urlPhoto plus the driver id, and a static map preview from the bean's URL.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnLoadMoreListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilDatetime;

public class AdapterHistorialCarreras extends RecyclerView.Adapter {

    /**
     * These are the two view types: onCreateViewHolder inflates a trip card for VIEW_ITEM and the
     * loading layout for anything else.
     */
    private final int   VIEW_ITEM=1;
    private final int   VIEW_PROG=0;

    /**
     * Set in onCreateViewHolder rather than the constructor; RecyclerView creates a holder before
     * binding it, so binding and getMoney can rely on it.
     */
    private Context                      context;
    private ArrayList<BeanHistorialCarreraDet> listBean;
    private String                       urlPhoto;

    private OnLoadMoreListener           onLoadMoreListener;
    private boolean loading;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    public OnItemSelectedListener onItemSelectedListener;

    public AdapterHistorialCarreras(ArrayList<BeanHistorialCarreraDet> listBean, OnItemSelectedListener onItemSelectedListener,  String urlPhoto, RecyclerView recyclerView) {
        this.listBean = listBean;
        this.onItemSelectedListener = onItemSelectedListener;
        this.urlPhoto = urlPhoto;

        // Paging only works with a LinearLayoutManager; with any other manager no scroll listener
        // is added. A reloaded list replaces the listener of the adapter it had before.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // With 10 rows and row 8 as the last visible one, 10 <= 8 + 2 triggers a load.
                    // loading is set even without a listener, so nothing more fires until
                    // setLoaded.
                    if(!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)){
                        if(onLoadMoreListener!=null){
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }

                }
            });
        }

    }



    @Override
    public int getItemCount() {
        return listBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become loading rows, so list positions count any spinner rows as well.
        return ( listBean.get( position) != null?VIEW_ITEM:VIEW_PROG );
    }

    /**
     * Falls back to the ms_money string when the bean has no currency symbol; a null symbol would
     * throw here instead.
     */
    private String getMoney(String money){
        if(!money.isEmpty()){
            return money;
        }else{
            return context.getString(R.string.ms_money);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof RowViewHolder){
            BeanHistorialCarreraDet bean = (BeanHistorialCarreraDet) listBean.get(position);

            // setDefaults runs on the list's own bean object before any of its fields are read.
            bean.setDefaults();

            RowViewHolder rowViewHolder = (RowViewHolder) holder;

            rowViewHolder.hs_origen.setText( bean.getDirOrigen() );
            rowViewHolder.hs_destino.setText( bean.getDirDestino() );
            rowViewHolder.hs_tipo_pago.setText( TipoPago.subMetodoPagoName( context, bean.getTipoPago() ) );
            Log.e("HistorialCarreras", "item.getDtfechaServicio() = "+ bean.getDtfechaServicio());
            // The service date is passed to UtilDatetime together with the pattern dd/MM/yyyy
            // HH:mm:ss that describes its text.
            rowViewHolder.hs_fecha.setText(  UtilDatetime.getTime( context,bean.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss" ) );

            // The currency symbol is joined directly to the total, which is formatted to 2
            // decimals, with no space between them.
            rowViewHolder.hs_precio.setText( getMoney( bean.getCurrencySymbol() ).concat( String.valueOf(  Utilitario.fnFormatDecimal(bean.getTotalServicio(), 2)   )   ) );

            // Clearing first keeps a recycled card from showing the previous trip's driver while
            // Glide loads.
            rowViewHolder.hs_icon.setImageBitmap( null );
            Log.i( this.getClass().getSimpleName(), "IDSERVICIO:["+bean.getIdServicio()+"] URL DE FOTOGRAFIA CONDUCTOR:["+urlPhoto+bean.getIdConductor()+".jpg]" );

            // The photo URL is urlPhoto + driver id + ".jpg"; both the wait and a failed load show
            // the driver placeholder.
            GlideApp.with(context)
                    .load(urlPhoto + bean.getIdConductor() + ".jpg")
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(rowViewHolder.hs_icon);

            // For the Go506 client the price block is hidden; otherwise its visibility is left
            // untouched. Recycled cards stay consistent because the check depends only on the
            // context.
            String lytPrecio = Client.isGo506(context) ?"lytPrecio":"";
            switch (lytPrecio) {
                case "lytPrecio":
                    rowViewHolder.lytPrecio.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // When star summaries are enabled, rated trips show their rating and unrated ones the
            // not-rated label. When they are disabled, the whole stars card is hidden.
            if( Parameters.verEstrellasResumen( context ) ){
                if( bean.isCalificado() ){
                    rowViewHolder.hs_estrellas.setRating( (float) bean.getRatingServicio() );
                    rowViewHolder.hs_sin_calificar.setVisibility( View.GONE );
                    rowViewHolder.hs_estrellas.setVisibility( View.VISIBLE );
                }else{
                    rowViewHolder.hs_sin_calificar.setVisibility( View.VISIBLE );
                    rowViewHolder.hs_estrellas.setVisibility( View.GONE );
                }
            }else{
                rowViewHolder.hs_cardEstrella.setVisibility( View.GONE );
            }

            try {
                String urlG = Util.fnGetUrlServer(context, Enums.ParamProperties.URL_SERVER) + bean.getUrlPreview();


                // The preview URL carries @alto and @ancho placeholders, which are filled with a
                // fixed 237 and 640 before the whole URL is decoded.
                urlG = urlG.replace("@alto", "237");
                urlG = urlG.replace("@ancho", "640");

                urlG = URLDecoder.decode(urlG, "UTF-8");


                Log.e("HistorialCarreras", "URL_FOTO_MAPA:["+ urlG+"]");

                GlideApp.with(context)
                        .load(urlG)
                        .error(R.drawable.map_placeholder)
                        .placeholder(R.drawable.map_placeholder)
                        .into(rowViewHolder.hs_map);
            }catch (Exception e){
                // A failure while building or decoding the URL is only printed, and no map load is
                // started for this card.
                e.printStackTrace();
            }

            // Kept on the holder so a tap reports the trip currently bound to this card.
            rowViewHolder.bean = bean;

        }else{
            final ProgressViewHolder progress = (ProgressViewHolder) holder;
            progress.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Marks every trip with the same service id as rated and copies the new rating, skipping null
     * loading entries. It does not notify, so cards repaint only after the caller signals a
     * change.
     */
    public void revalue(BeanHistorialCarreraDet beanPar){

        for(BeanHistorialCarreraDet bean: listBean){
            if(bean != null && bean.getIdServicio() == beanPar.getIdServicio()){
                bean.setCalificado( true );
                bean.setRatingServicio( beanPar.getRatingServicio() );
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == VIEW_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_carreras, parent, false);
            viewHolder = new RowViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_carreras_loading, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Re-arms the scroll listener once a page has finished loading.
     */
    public void setLoaded(){
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    private class RowViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView  hs_icon;
        public TextView         hs_tipo_pago;
        public TextView         hs_origen;
        public TextView         hs_destino;
        public TextView         hs_fecha;
        public TextView         hs_precio;
        public ImageView        hs_map;
        public RatingBar        hs_estrellas;
        public TextView         hs_sin_calificar;
        public CardView         hs_cardEstrella;
        public LinearLayout lytPrecio;
        public BeanHistorialCarreraDet bean;

        public RowViewHolder(View view) {
            super(view);

            hs_origen   = (TextView) view.findViewById(R.id.item_hs_origen);
            hs_destino  = (TextView) view.findViewById(R.id.item_hs_destino);
            hs_fecha    = (TextView) view.findViewById(R.id.item_hs_fecha);
            hs_precio   = (TextView) view.findViewById(R.id.item_hs_precio);
            hs_map      = (ImageView) view.findViewById(R.id.item_hs_map);
            hs_icon     = (CircleImageView) view.findViewById(R.id.item_hs_icon);
            hs_tipo_pago    = (TextView) view.findViewById( R.id.item_hs_tipo_pago );
            hs_estrellas    = (RatingBar) view.findViewById( R.id.item_hs_servicio_calificado );
            hs_sin_calificar = (TextView) view.findViewById( R.id.item_hs_sin_calificar );
            hs_cardEstrella = (CardView) view.findViewById(R.id.item_hs_cv_estrellas);
            lytPrecio = (LinearLayout) view.findViewById(R.id.lyt_precio);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
