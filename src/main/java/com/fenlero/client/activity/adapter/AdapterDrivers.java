/*
 * Backs a list view of available drivers, filling each row from a BeanRptaServicio with the
 * driver's full name, vehicle type and color, plate number and approximate time. Every text value
 * is trimmed before display, so each getter used here must return non-null for the row to bind.
 * The caller's list is kept by reference, and a selected position is only stored for callers.
 */
package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanRptaServicio;

public class AdapterDrivers extends BaseAdapter {

	protected Activity activity;
	protected List<BeanRptaServicio> items;
	private int positionSelected;

	public AdapterDrivers(Activity activity, List<BeanRptaServicio> items) {
		this.activity = activity;
		this.items = items;
	}

	public AdapterDrivers(Activity activity, List<BeanRptaServicio> items, int positionSelected) {
		this.activity = activity;
		this.items = items;
		setPositionSelected(positionSelected);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items before a row are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) vi = activity.getLayoutInflater().inflate(R.layout.item_driver, null);
		BeanRptaServicio item = items.get(position);

		ImageView fotDriver = (ImageView) vi.findViewById(R.id.item_driver_imv_foto);

		TextView nombConductor = (TextView) vi.findViewById(R.id.item_driver_txv_nombre);
		TextView modelo = (TextView) vi.findViewById(R.id.item_driver_txv_modelo_color);
		TextView nroPlaca = (TextView) vi.findViewById(R.id.item_driver_txv_placa);
		TextView minTime = (TextView) vi.findViewById(R.id.item_driver_min_aprox);

		nombConductor.setText(item.getNombreCompleto().trim());
		// The vehicle line is type, a dash, then color; for example, a type of Sedan and a color
		// of Blue give "Sedan - Blue".
		modelo.setText(item.getTipovehiculo().trim() + " - " + item.getColor().trim());
		nroPlaca.setText("PLACA: " + item.getPlaca().trim());
		minTime.setText(String.valueOf(item.getTiempo()).trim());

		// The server comes from the saved preference key_Server only when key_ParameterConnection
		// reads key_pcCompany. Any other value falls back to the SERVER entry read through
		// Utilitario.
		String server = SDPreference.fnRead(activity, "key_ParameterConnection").equals("key_pcCompany")?
				SDPreference.fnRead(activity, "key_Server"):Utilitario.fnReadParamProperty(activity, "SERVER");

		Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server);
		item.getIdConductor();

		return vi;
	}

	public int getPositionSelected() {
		return positionSelected;
	}

	public void setPositionSelected(int positionSelected) {
		this.positionSelected = positionSelected;
	}

}
