/*
 * Holds a map point as latitude and longitude, plus optional address, address description and
 * street-number text, and can pass between Android components as a Parcelable. Only the two
 * coordinates are written to and read from the Parcel, so an object rebuilt through CREATOR keeps
 * its coordinates and has "" for the three strings, which come from their field initializers.
 */
package pe.com.renlerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanLocationPlaces implements Parcelable {

    private double mLatitude;
    private double mLongitude;
    private String mAddress = "";
    private String mAddressDesc = "";
    private String mNumber = "";

    public BeanLocationPlaces() {
    }

    public BeanLocationPlaces(double mLatitude, double mLongitude) {
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
    }

    public BeanLocationPlaces(double mLatitude, double mLongitude, String mAddress) {
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
    }

    /**
     * addressNumber goes through setmNumber, so it lands in mNumber exactly as a later setter call
     * would.
     */
    public BeanLocationPlaces(double mLatitude, double mLongitude, String mAddress, String addressNumber) {
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mAddress = mAddress;
        setmNumber(addressNumber);
    }

    /**
     * Cuando el objeto es recibido desde un Parcel; solo se restauran las coordenadas
     *
     * @param in
     */
    private BeanLocationPlaces(Parcel in) {
        // Reads must follow the order writeToParcel uses, latitude then longitude; reversing
        // either side would swap the two values.
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    @Override
    public String toString() {
        // Uses Java's default double-to-text conversion, so latitude -12.05 and longitude -77.04
        // give "-12.05,-77.04".
        return mLatitude + "," + mLongitude;
    }

    @Override
    public int describeContents() {
        // 0 declares no special content, such as file descriptors, in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; newArray only allocates
     * an array of i null slots.
     */
    public static final Creator<BeanLocationPlaces> CREATOR = new Creator<BeanLocationPlaces>() {
        @Override
        public BeanLocationPlaces createFromParcel(Parcel parcel) {
            return new BeanLocationPlaces(parcel);
        }

        @Override
        public BeanLocationPlaces[] newArray(int i) {
            return new BeanLocationPlaces[i];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public String getAddressDesc() {
        return mAddressDesc;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getmNumber() {
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setmAddressDesc(String mAddressDesc) {
        this.mAddressDesc = mAddressDesc;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
}
