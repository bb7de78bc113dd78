/*
 * Places an order from the detail screen under client code NXVTAXI24HORAS, lets the driver search
 * find no one, then takes the booking button of the no-driver dialog and books through
 * reservarA45Minutos.
 */
package com.fenlero.client;

import static com.fenlero.client.ServiceDetailTest.*;

import com.fenlero.client.activity.ActServiceDetailNewV2;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Taxi24Horas offers to book instead when no driver took the order. */
@RunWith(ClientCodeRunner.class)
@ClientCodeRunner.Code("NXVTAXI24HORAS")
public class Taxi24HorasTest extends AppTestBase {

    @Test
    public void noDriverFoundOffersABookingInstead() {
        var d = detalleDe(signIn(chooserFromLauncher()), ActServiceDetailNewV2.class);
        pedirAhora(d);
        buscarConductor(d);
        // The dialog can exist before its booking button is laid out, so the wait needs the button
        // to be both found and shown.
        waitFor("the no-driver choices", () -> dialogo().findViewById(R.id.dlg_no_movil_btn_reserva) != null
                && dialogo().findViewById(R.id.dlg_no_movil_btn_reserva).isShown());
        click(dialogo().findViewById(R.id.dlg_no_movil_btn_reserva));
        reservarA45Minutos(d, dialogo());
    }
}
