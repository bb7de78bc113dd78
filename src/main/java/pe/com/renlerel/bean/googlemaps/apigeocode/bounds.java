/*
 * Package-private northeast and southwest corners, typed as geometry's bounds and viewport.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

class bounds {
    public location northeast;
    public location southwest;
}
