/*
 * Carries a service status reply, extending BeanHTTP, with a state code, driver id, tracking data,
 * route waypoints and the in-progress service. Beyond accessors its logic is
 * getRouteOverviewDistance: when status reads OK, it takes one waypoint's distance, duration and
 * encoded polyline, keys them by distance, and returns the polyline picked for the requested
 * DirectionOverview. setWayPoints must run before that call, since with no list it returns null.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanStatusService extends BeanHTTP {
	
	/**
	 * Starts as OK, so a fresh instance passes the status check in getRouteOverviewDistance.
	 */
	private String status = "OK";
	
	private String URL_DIRECTION_SERVICE;
	
	private String notificacion;
	
	private int estado;
	
	private String idConductor;
	
	private BeanTracking tracking;

	private List<BeanWayPoints> wayPoints;
	
	private BeanServicioEnCurso servicio;

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public String getIdConductor() {
		return idConductor;
	}

	public void setIdConductor(String idConductor) {
		this.idConductor = idConductor;
	}

	public String getNotificacion() {
		return notificacion;
	}

	public void setNotificacion(String notificacion) {
		this.notificacion = notificacion;
	}

	public BeanServicioEnCurso getServicio() {
		return servicio;
	}

	public void setServicio(BeanServicioEnCurso servicio) {
		this.servicio = servicio;
	}

	public BeanTracking getTracking() {
		return tracking;
	}

	public void setTracking(BeanTracking tracking) {
		this.tracking = tracking;
	}

	public String getURL_DIRECTION_SERVICE() {
		return URL_DIRECTION_SERVICE;
	}

	public void setURL_DIRECTION_SERVICE(String uRL_DIRECTION_SERVICE) {
		URL_DIRECTION_SERVICE = uRL_DIRECTION_SERVICE;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<BeanWayPoints> getWayPoints() {
		return wayPoints;
	}

	public void setWayPoints(List<BeanWayPoints> wayPoints) {
		this.wayPoints = wayPoints;
	}


	/**
	 * Chooses the leg by distance: MAJOR sorts descending and takes the first, MINOR sorts
	 * ascending and takes the first.
	 */
	public static enum DirectionOverview{
		MINOR, MAJOR;
	}

	/**
	 * posiciOnWayPointsConduc must be a valid index into wayPoints; otherwise List.get throws
	 * IndexOutOfBoundsException. With two waypoints, passing 1 reads the second.
	 */
	public String getRouteOverviewDistance(DirectionOverview directionOverview, int posiciOnWayPointsConduc) {

		// Case is ignored, so ok also passes; a null status throws here, and any other text
		// returns null before wayPoints is read.
		if (!status.toUpperCase().equals("OK")){
			return null;
		}

		List<Double> distanceList = new ArrayList<Double>();
		Map<Double,Double> durationMap = new HashMap<Double,Double>();
		Map<Double,String> polylineMap = new HashMap<Double,String>();

		String temp = null;
		Double duracion = 0d;

		if(this.wayPoints != null) {
			//region Se agregan los valores del waypoint indicado al mapa y a la lista
			Double distancia 	= (Double) this.wayPoints.get(posiciOnWayPointsConduc).legs.distance.value;
			Double duracionTemp = (Double) this.wayPoints.get(posiciOnWayPointsConduc).legs.duration.value;
			String polyline 	= (String) this.wayPoints.get(posiciOnWayPointsConduc).polyline;
					
			distanceList.add(distancia);
			durationMap.put(distancia, duracionTemp);
			polylineMap.put(distancia, polyline);
			//endregion

			temp      = polylineMap.get(0.0);
			duracion  = durationMap.get(distanceList.get(0));

			// The list holds only the one distance, so after sorting both MAJOR and MINOR pick
			// that entry: a leg of 1500.0 returns the polyline stored under 1500.0.
			switch (directionOverview) {
				case MAJOR:
					//region se miden todas las distancias y se guarda la mayor distancia + el encodedpoint de la polyline respectiva
					Collections.sort(distanceList);
					Collections.reverse(distanceList);
					temp      = polylineMap.get(distanceList.get(0));
					duracion  = durationMap.get(distanceList.get(0));
					//endregion
					break;
				case MINOR:
					//region se miden todas las distancias y se guarda la minimo distancia + el encodedpoint de la polyline respectiva
					Collections.sort(distanceList);
					temp      = polylineMap.get(distanceList.get(0));
					duracion  = durationMap.get(distanceList.get(0));
					//endregion
					break;
			}
		}

		// Null when wayPoints is null, since temp is assigned only inside that block.
		return temp;
	}


}
