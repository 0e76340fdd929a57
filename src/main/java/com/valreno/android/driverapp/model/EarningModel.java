/*
 * Earning and trip summary model that is both a ModelBaseResponse and a Parcelable. Only its own
 * ten fields are parceled, in a fixed order shared by the Parcel constructor and writeToParcel.
 * Inherited response fields such as the error code are not written, so a rebuilt copy has them at
 * their defaults.
 */
package com.valreno.android.driverapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EarningModel extends ModelBaseResponse implements Parcelable {
    /**
     * The earning is a whole number. tripId and trip_count are ints too and travel with writeInt,
     * while the other fields travel as strings.
     */
    int earning;
    private String pickupAddress;
    private String dropLocation;
    int tripId;
    private String tripTime;
    private String name;
    private String image;
    private String distance;
    int trip_count;
    private String crn;

    /**
     * Protected, so code outside the package and its subclasses gets instances from CREATOR or the
     * no-argument constructor. Each read must use the same type as the matching write: calling
     * readString where writeInt wrote an int would misread every later value.
     */
    protected EarningModel(Parcel in) {
        earning = in.readInt();
        pickupAddress = in.readString();
        dropLocation = in.readString();
        tripId = in.readInt();
        tripTime = in.readString();
        name = in.readString();
        image = in.readString();
        distance = in.readString();
        trip_count = in.readInt();
        crn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(earning);
        dest.writeString(pickupAddress);
        dest.writeString(dropLocation);
        dest.writeInt(tripId);
        dest.writeString(tripTime);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(distance);
        dest.writeInt(trip_count);
        dest.writeString(crn);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public static final Creator<EarningModel> CREATOR = new Creator<EarningModel>() {
        @Override
        public EarningModel createFromParcel(Parcel in) {
            return new EarningModel(in);
        }

        @Override
        public EarningModel[] newArray(int size) {
            return new EarningModel[size];
        }
    };

    /**
     * Leaves the ints at zero and the strings null until setters run.
     */
    public EarningModel() {
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCrn() {
        return crn;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    public int getEarning() {
        return earning;
    }

    public void setEarning(int earning) {
        this.earning = earning;
    }

    public int getTrip_count() {
        return trip_count;
    }

    public void setTrip_count(int trip_count) {
        this.trip_count = trip_count;
    }
}
