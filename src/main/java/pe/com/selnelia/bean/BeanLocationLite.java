/*
 * Plain data holder with getters and setters. BeanMapper turns it into JSON and back, using the
 * field names as keys. Fields the JSON lacks keep the Java defaults of 0, 0.0 and null.
 */
package pe.com.selnelia.bean;

/**
 * The part of an android.location.Location that SDUtilGPS keeps as JSON in the preferences.
 */
public class BeanLocationLite {

    private long time;
    private float accuracy;
    private String provider;
    private double latitude;
    private double longitude;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
