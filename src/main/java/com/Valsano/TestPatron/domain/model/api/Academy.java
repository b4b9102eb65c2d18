/*
 * Holds one academy's contact details, social links, map position and optional server id, and
 * moves it between Android components as a Parcelable. The has checks treat null and empty strings
 * alike as absent, and hasValidLatLng() rejects a zero coordinate, so callers can test a value
 * before using getLatLong() or a link. A per-instance distance, set by the caller, is what
 * EUCLIDEAN_DISTANCE_COMPARATOR sorts by, nearest first. Parcel reading and writing must keep the
 * same field order, with serverId written as a presence flag followed by its value.
 */
package com.Valsano.TestPatron.domain.model.api;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;

public class Academy implements Parcelable {

    public int id;
    public String name;
    public String background_color;
    public String web;
    public String address;
    public String contact_email;
    public String telephone;
    public String logo_url;
    public String facebook;
    public String twitter;
    public String instagram;
    public String youtube;
    public Double latitude;
    public Double longitude;
    public String code;
    public Integer serverId;

    /**
     * Not set by the constructor and not written to the parcel, so it starts at 0 and is lost
     * after a parcel round trip; set it on every academy before sorting with the comparator.
     */
    private float euclideanDistance;

    public Academy(int id, String name, String backgroundColor, String web, String address, String contactEmail, String telephone, String logoUrl, String facebook, String twitter, String instagram, String youtube, Double latitude, Double longitude, String code, Integer serverId) {
        this.id = id;
        this.name = name;
        this.background_color = backgroundColor;
        this.web = web;
        this.address = address;
        this.contact_email = contactEmail;
        this.telephone = telephone;
        this.logo_url = logoUrl;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
        this.youtube = youtube;
        this.latitude = latitude;
        this.longitude = longitude;
        this.code = code;
        this.serverId = serverId;
    }

    public int getId() {
        return id;
    }

    public String getIdWithFromat() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public String getBackgroundColor() {
        return background_color;
    }

    /**
     * Returns 0 for a missing or empty colour; otherwise Color.parseColor decides, and it throws
     * IllegalArgumentException on a string it cannot parse, while "#FF0000" gives opaque red.
     */
    public int getIntColor() {
        if (getBackgroundColor() != null && !getBackgroundColor().isEmpty()) {
            return Color.parseColor(getBackgroundColor());
        } else {
            return 0;
        }
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public String getWeb() {
        return web;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Both coordinates are unboxed, so a null latitude or longitude throws NullPointerException;
     * check hasValidLatLng() first.
     */
    public LatLng getLatLong() {
        return new LatLng(latitude, longitude);
    }

    public String getCode() {
        return code;
    }

    public Integer getServerId() {
        return serverId;
    }

    /**
     * A coordinate of exactly 0 counts as missing, so a point on the equator or the prime meridian
     * is reported as invalid.
     */
    public boolean hasValidLatLng() {
        return (getLatitude() != null && getLatitude() != 0) && (getLongitude() != null && getLongitude() != 0);
    }

    /**
     * Only null and the empty string count as absent; a string of spaces counts as present. The
     * other has checks below follow the same rule.
     */
    public boolean hasTlf() {
        return (telephone != null && !telephone.equalsIgnoreCase(""));
    }

    public boolean hasAddress() {
        return (address != null && !address.equalsIgnoreCase(""));
    }

    public boolean hasWeb() {
        return (web != null && !web.equalsIgnoreCase(""));
    }

    public boolean hasEmail() {
        return (contact_email != null && !contact_email.equalsIgnoreCase(""));
    }

    public boolean hasFacebook() {
        return (facebook != null && !facebook.equalsIgnoreCase(""));
    }

    public boolean hasTwitter() {
        return (twitter != null && !twitter.equalsIgnoreCase(""));
    }

    public boolean hasInstagram() {
        return (instagram != null && !instagram.equalsIgnoreCase(""));
    }

    public boolean hasYoutube() {
        return (youtube != null && !youtube.equalsIgnoreCase(""));
    }

    public void setEuclideanDistance(float euclideanDistance) {
        this.euclideanDistance = euclideanDistance;
    }

    public float getEuclideanDistance() {
        return euclideanDistance;
    }

    /**
     * Orders by ascending distance: a lhs of 1.5 against a rhs of 3.0 returns -1, and equal
     * distances return 0.
     */
    public static Comparator<Academy> EUCLIDEAN_DISTANCE_COMPARATOR = new Comparator<Academy>() {
        @Override
        public int compare(Academy lhs, Academy rhs) {
            return lhs.euclideanDistance > rhs.euclideanDistance ? 1 : (lhs.euclideanDistance == rhs.euclideanDistance ? 0 : -1);
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; readValue restores each Double
     * box, including null.
     */
    protected Academy(Parcel in) {
        id = in.readInt();
        name = in.readString();
        background_color = in.readString();
        web = in.readString();
        address = in.readString();
        contact_email = in.readString();
        telephone = in.readString();
        logo_url = in.readString();
        facebook = in.readString();
        twitter = in.readString();
        instagram = in.readString();
        youtube = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        code = in.readString();
        // A leading 0 means no id was written; otherwise the next int is the id.
        if(in.readInt()==0){
            serverId = null;
        }else{
            serverId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(background_color);
        parcel.writeString(web);
        parcel.writeString(address);
        parcel.writeString(contact_email);
        parcel.writeString(telephone);
        parcel.writeString(logo_url);
        parcel.writeString(facebook);
        parcel.writeString(twitter);
        parcel.writeString(instagram);
        parcel.writeString(youtube);
        // writeValue rather than writeDouble, so a null coordinate survives the round trip.
        parcel.writeValue(latitude);
        parcel.writeValue(longitude);
        parcel.writeString(code);
        // Presence flag first, then the value, as the reading constructor expects
        if(serverId==null){
            parcel.writeInt(0);
        }else{
            parcel.writeInt(1);
            parcel.writeInt(serverId);
        }
    }

    /**
     * Lets Android rebuild instances from a parcel through the protected reading constructor.
     */
    public static final Creator<Academy> CREATOR = new Creator<Academy>() {
        @Override
        public Academy createFromParcel(Parcel in) {
            return new Academy(in);
        }

        @Override
        public Academy[] newArray(int size) {
            return new Academy[size];
        }
    };
}
