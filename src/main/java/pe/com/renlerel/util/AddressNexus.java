/*
 * Copies an android.location.Address into plain fields at construction, with no getters or
 * setters, so the copy is read only by serialising it. The address lines go into a list in index
 * order, and every other field is copied as the geocoder gave it.
 */
package pe.com.renlerel.util;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain copy of the readable fields of an android.location.Address. Address itself holds a
 * Locale and a Bundle of extras, so it does not turn into clean JSON; this copy does (it is
 * serialised with Gson, field by field, for the geocoder log). Fields the geocoder did not fill stay null, and
 * latitude and longitude stay 0 when the address has none.
 */
public class AddressNexus {

    /**
     * Starts empty and only the constructor fills it; an address with no lines leaves it empty,
     * not null.
     */
    private List<String> addressLines = new ArrayList<>();
    private String featureName;
    private String thoroughfare;
    private String subThoroughfare;
    private String locality;
    private String subLocality;
    private String adminArea;
    private String subAdminArea;
    private String postalCode;
    private String countryCode;
    private String countryName;
    private String premises;
    private String phone;
    private String url;
    private double latitude;
    private double longitude;

    public AddressNexus(Address address) {
        // getMaxAddressLineIndex is -1 when there are no lines, so the loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            // A line at a valid index may still be null, and it is added as is.
            this.addressLines.add(address.getAddressLine(i));
        }
        this.featureName = address.getFeatureName();
        this.thoroughfare = address.getThoroughfare();
        this.subThoroughfare = address.getSubThoroughfare();
        this.locality = address.getLocality();
        this.subLocality = address.getSubLocality();
        this.adminArea = address.getAdminArea();
        this.subAdminArea = address.getSubAdminArea();
        this.postalCode = address.getPostalCode();
        this.countryCode = address.getCountryCode();
        this.countryName = address.getCountryName();
        this.premises = address.getPremises();
        this.phone = address.getPhone();
        this.url = address.getUrl();
        // Checked first because getLatitude throws when the address has no latitude; the field
        // then keeps 0.
        if (address.hasLatitude()) {
            this.latitude = address.getLatitude();
        }
        // Same guard for longitude, checked on its own, so an address may copy one coordinate and
        // not the other.
        if (address.hasLongitude()) {
            this.longitude = address.getLongitude();
        }
    }
}
