/*
 * Shows the client's in-progress trips and reservations as two tabs, and chooses which tab to open
 * from two server requests started when the screen is built. Both replies arrive in
 * subAccDesMensaje, keyed by process number. The index field records which list had data, so
 * in-progress trips win over reservations whatever order the replies come in. The tab order set in
 * setupViewPager must match the indices 0 and 1 used there.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.ViewPagerAdapter;
import com.fenlero.client.activity.fragments.FragEnCurso;
import com.fenlero.client.activity.fragments.FragReservas;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;

public class ActMisReservas extends SDCompactActivity  {

    @SDBindView(R.id.amv_viewPager)
    ViewPager viewPager;

    @SDBindView(R.id.amv_tabs )
    TabLayout tabLayout;
    private FragEnCurso FragCurso;
    private FragReservas tabReserva;

    private final int PROCESS_LISTAR_SERVICIOS = 1;
    private final int PROCESS_LISTAR_RESERVAS = 2;

    /**
     * -1 means no list with data has been seen yet; 0 means in-progress trips had data; 1 means
     * only reservations did so far.
     */
    private int index=-1;

    @Override
    protected void subAccDesMensaje(long iiProcess) {
        // The base handler runs first, then the tab choice is made here.
        super.subAccDesMensaje(iiProcess);
        switch (getIdHttpResultado(iiProcess)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(iiProcess).getIiProcessKey()) {
                    case PROCESS_LISTAR_SERVICIOS:

                        ArrayList<BeanServicioEnCurso> list = UtilArray.objectToArrayList(getHttpConexion(iiProcess).getHttpResponseObject(), BeanServicioEnCurso.class);
                        // Suppose reservations arrive first with items: index becomes 1 and tab 1
                        // shows. If services then arrive non-empty, index becomes 0 and tab 0
                        // shows. If services arrive first, index 0 blocks the switch below.
                        if (!list.isEmpty() ){
                            index = 0;
                            viewPager.setCurrentItem(index);
                        }

                        break;


                    case PROCESS_LISTAR_RESERVAS:

                        BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpConexion(iiProcess).getHttpResponseObject();

                        // A null bean, a null list and an empty list are all treated as no
                        // reservations and leave the tab unchanged.
                        if (beanHistorialCarrera != null && beanHistorialCarrera.getListHistorialCarrera() != null && beanHistorialCarrera.getListHistorialCarrera().size() != 0) {
                            if (index != 0) {
                                index = 1;
                                viewPager.setCurrentItem(index);

                            }


                        }


                        break;

                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                break;
            default:
                return;
        }
        getHttpConexion(iiProcess).getIiProcessKey();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void subSetControles() {

        setContentView(R.layout.activity_mis_reservas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);

        subHttpViajesEnCurso();
        subHttpListarReservas();

        // Keeps both pages alive so that switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


    }


    private void setupViewPager(ViewPager viewPager) {

        FragCurso = new FragEnCurso();
        tabReserva = new FragReservas();


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Added first, so it is page 0 and Reservas is page 1, matching the index values used in
        // subAccDesMensaje.
        adapter.addFragment(FragCurso, "En Curso");

        adapter.addFragment(tabReserva,"Reservas");

        viewPager.setAdapter(adapter);
    }


    private void subHttpViajesEnCurso() {

        // Both requests use the id of the current user held by the application object.
        String sIdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        try {
            HttpObtenerServicios httpObtenerServicios = new HttpObtenerServicios(this, sIdCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_SERVICIOS);
            httpObtenerServicios.execute();
        } catch (Exception ex) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + ex.getMessage());
        }
    }

    public void subHttpListarReservas() {

        String sIdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            // The reply comes back to subAccDesMensaje under PROCESS_LISTAR_RESERVAS, which
            // expects a BeanHistorialCarrera.
            WSServiciosCliente onWebServiceServicioCliente = new WSServiciosCliente(this, PROCESS_LISTAR_RESERVAS);
            onWebServiceServicioCliente.subListarReservas(sIdCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception ex) {
            Log.e("FragReservas", "ERROR <subHttpListarReservas>: " + ex.getMessage());
        }
    }


}
