/*
 * Debug screen that shows the service progress layout and, when the base class delivers an HTTP
 * response tagged with PROCESS_GET_PLACES, logs its BeanGeneric body as JSON. Nothing in this
 * class starts a request itself.
 */
package com.fenlero.client.activity.fragments;

import android.os.Bundle;
import android.util.Log;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.BeanGeneric;

public class DebugFragment extends SDFragment {
    private int PROCESS_GET_PLACES = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_progress);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void subSetControles() {

    }

    @Override
    protected void subAccDesMensaje(long inMilliSegundo) {
        if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_GET_PLACES) {
            subFillListPLaces(inMilliSegundo);
        }
    }

    private void subFillListPLaces(long inMilliSegundo) {
        try {

            // The cast assumes the response body is a BeanGeneric; any other type throws a
            // ClassCastException, which the catch below prints and logs.
            BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(inMilliSegundo).getHttpResponseObject();

            Log.i(getClass().getSimpleName(), "ioBeanGeneric [" + BeanMapper.toJson(ioBeanGeneric) + "]");

        }catch (Exception ioE){
            ioE.printStackTrace();
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION [" + ioE.getMessage() + "]");
        }
    }
}
