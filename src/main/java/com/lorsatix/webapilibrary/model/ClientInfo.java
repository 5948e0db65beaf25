/*
 * Device and app details that can also be passed between Android components as a Parcelable. Only
 * the eight strings from deviceId through appVersionCode cross the Parcel. trust, appGenId, nonce,
 * skipUpdate, safetyNetPayload and root_beer_count come back at their defaults after unparcelling.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientInfo implements Parcelable {
public String deviceId;
public String vcprmptFlag;
public String location;
public String ip;
public String os;
public String deviceType;
public String appName;
public String appVersionCode;
public String trust;
public String appGenId;
public String nonce;
public boolean skipUpdate;
public String safetyNetPayload;
public int root_beer_count;
/*
 * Parcel Methods
 */
public ClientInfo() {
}
/**
 * Reads the eight strings in exactly the order writeToParcel writes them; a mismatch would shift
 * every later value into the wrong field.
 */
protected ClientInfo(Parcel in) {
    deviceId = in.readString();
    vcprmptFlag = in.readString();
    location = in.readString();
    ip = in.readString();
    os = in.readString();
    deviceType = in.readString();
    appName = in.readString();
    appVersionCode = in.readString();
}
public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
    @Override
    public ClientInfo createFromParcel(Parcel in) {
        return new ClientInfo(in);
    }
    @Override
    public ClientInfo[] newArray(int size) {
        return new ClientInfo [size];
    }
};
@Override
public int describeContents() {
    return 0;
}
/**
 * This order must match the Parcel constructor field for field.
 */
@Override
public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeString(vcprmptFlag);
    dest.writeString(location);
    dest.writeString(ip);
    dest.writeString(os);
    dest.writeString(deviceType);
    dest.writeString(appName);
    dest.writeString(appVersionCode);
}
}
