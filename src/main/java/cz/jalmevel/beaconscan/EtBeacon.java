/*
 * An immutable value holding one beacon's identifiers, passed between components as a Parcelable.
 * writeToParcel and CREATOR define one format together, with the fields in the order uuid, major,
 * minor.
 */
package cz.jalmevel.beaconscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An iBeacon seen by BeaconScanService, passed to the receiving services.
 */
public class EtBeacon implements Parcelable {
    private final String uuid;
    private final int major;
    private final int minor;

    public EtBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    public static final Creator<EtBeacon> CREATOR = new Creator<EtBeacon>() {
        @Override
        public EtBeacon createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order; if a
            // null uuid was written, it comes back null.
            return new EtBeacon(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public EtBeacon[] newArray(int size) {
            return new EtBeacon[size];
        }
    };
}
