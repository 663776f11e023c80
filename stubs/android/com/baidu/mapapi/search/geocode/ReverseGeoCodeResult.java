// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point, parcelable.
package com.baidu.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Only the error, the address and the point travel in this result; the SDK's ReverseGeoCodeResult
 * also carries address details and nearby POIs, which this stub lacks.
 */
public class ReverseGeoCodeResult extends SearchResult implements Parcelable {
    private String address;
    private LatLng location;

    public ReverseGeoCodeResult() {
    }

    protected ReverseGeoCodeResult(Parcel in) {
        error = ERRORNO.values()[in.readInt()];
        address = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error.ordinal());
        dest.writeString(address);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel source) {
            return new ReverseGeoCodeResult(source);
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {
            return new ReverseGeoCodeResult[size];
        }
    };
}
