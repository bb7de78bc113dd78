/*
 * Runs the app under the NXVMITAXI client code, opens the service detail through the launcher's
 * sign-in, picks a vehicle type in its dialog and checks the value the order carries.
 */
package com.fenlero.client;

import static com.fenlero.client.ServiceDetailTest.*;
import static org.junit.Assert.assertEquals;

import com.fenlero.client.activity.ActServiceDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The vehicle type that MiTaxi's detail screen offers. */
@RunWith(ClientCodeRunner.class)
@ClientCodeRunner.Code("NXVMITAXI")
public class MiTaxiTest extends AppTestBase {

    @Test
    public void theVehicleTypeChosenOnTheDetailGoesWithTheOrder() {
        var d = detalleDe(signIn(chooserFromLauncher()), ActServiceDetail.class);
        tocar(d, R.id.det_serv_lyt_tipo_vehiculo);
        var tipos = dialogo();
        // Clicks the row at adapter position 1, the second vehicle type; button id 0 means the
        // whole row is clicked.
        elegirFila(tipos, R.id.dlg_op_tipo_vehiculo, 1, 0);
        aceptarDialogo(tipos);
        assertEquals(7, n(pedirAhora(d), "tipoVehiculo"));
    }
}
