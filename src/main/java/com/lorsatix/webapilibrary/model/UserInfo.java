/*
 * User and request data object that Gson maps to and from JSON and that Android can pass as a
 * Parcelable. Several fields use other JSON keys through SerializedName. writeToParcel and the
 * Parcel constructor carry only the 36 fields listed in writeToParcel, in one fixed order. Every
 * other field, such as merchantQRInfo, role, unReadNotifIdList or canSendToAcc, comes back from a
 * parcel at its default value.
 */
package com.lorsatix.webapilibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {
    public String vpa;
    public String password;
    public String email;
    public String userId;
    public String OTP;
    public String token;
    public String name;
    public String dateOfBirth;
    public String nationality;
    public String mobileNo;
    public String userType;
    public String organisationId;
    public String regBusinessName;
    public String level;
    public String date;

    public String firebaseAuthToken;

    public String fromdate;
    public String todate;
    public String storeId;
    public String shareReportFlag;
    public double amount;
    public String docType;
    public String oldPwd;
    public String newPwd;
    public String loginLogId;
    public boolean tncAccepted;
    public String eodSweepTime;
    public String accountNo;
    public String accountType;
    public String forgotPwdReqFlag;
    public int oldPwdLength;
    public int newPwdLength;
    public String role;
    public int roleId;
    public boolean canSendToAcc;
    public boolean canRefund;
    public boolean changeAccFlag;
    public String countryCode;
    public String currencyCode;
    public String otpLength;
    public String otpType;
    public int passwordLength;
    public String id;
    public String bankId;
    public QRInfo merchantQRInfo;
    public String isReportPasswordSet;
    public String reportPassword;
    public String document1;
    public String document2;
    public String document3;
    public String fcmToken;

    /**
     * Gson writes this field as "acrauen" and on reading accepts either "acrauen" or "uen".
     */
    @SerializedName(alternate = "uen", value = "acrauen")
    public String acrauen;

    /**
     * Written as "blockNo"; "block" is also accepted when reading.
     */
    @SerializedName(alternate = "block", value = "blockNo")
    public String blockNo;
    public String unitNo;
    /**
     * The JSON key is "addresLine1" as spelled here, not the field name; "addrLine" is also
     * accepted when reading.
     */
    @SerializedName(alternate = "addrLine", value = "addresLine1")
    public String addressLine1;
    @SerializedName("addresLine2")
    public String addressLine2;
    /**
     * Mapped to the JSON key "pinCode", not the field name.
     */
    @SerializedName("pinCode")
    public String postalCode;
    public String bank;

    public String randomNo;
    /**
     * Filled from the JSON key "notifIDs"; not carried through a parcel.
     */
    @SerializedName("notifIDs")
    public List<Long> unReadNotifIdList;

    public String language;
    public boolean sellerModeFlag;

    public String residentAddress;
    public String operatingAddress;
    public String userLoginType;
    public String maxLoginType;
    public String ssoType;
    /**
     * Read and written under the JSON key "nric"; in the parcel it follows nationality.
     */
    @SerializedName("nric")
    public String nricFin;
    public String state;
    public String ngEncrypted;
    public String ngEncoding;
    public String keyIndex;
    /**
     * An object created by either constructor starts with true. The parcel does not carry this
     * flag, so a parcelled copy is always true here. A JSON reply without the key also leaves it
     * true, because Gson uses the no-argument constructor.
     */
    public boolean canSendReport = true;
    public boolean isSettlementEnable;

    public UserInfo() {

    }

    /**
     * Reads strictly in writeToParcel's order, which is not declaration order (nricFin right after
     * nationality, acrauen before postalCode and the address lines); a mismatch shifts every later
     * field.
     */
    protected UserInfo(Parcel in) {
        vpa = in.readString();
        password = in.readString();
        email = in.readString();
        userId = in.readString();
        OTP = in.readString();
        token = in.readString();
        name = in.readString();
        dateOfBirth = in.readString();
        nationality = in.readString();
        nricFin = in.readString();
        mobileNo = in.readString();
        userType = in.readString();
        organisationId = in.readString();
        regBusinessName = in.readString();
        acrauen = in.readString();
        postalCode = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        blockNo = in.readString();
        level = in.readString();
        unitNo = in.readString();
        date = in.readString();
        storeId = in.readString();
        fromdate = in.readString();
        todate = in.readString();
        shareReportFlag = in.readString();
        // amount is the only double and tncAccepted the only byte-encoded flag; their read calls
        // must keep their positions too.
        amount = in.readDouble();
        docType = in.readString();
        oldPwd = in.readString();
        newPwd = in.readString();
        loginLogId = in.readString();
        tncAccepted = in.readByte() != 0;
        eodSweepTime = in.readString();
        firebaseAuthToken = in.readString();
        isReportPasswordSet = in.readString();
        reportPassword = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor; fields not
     * written here, such as roleId or bankId, are lost on a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vpa);
        dest.writeString(password);
        dest.writeString(email);
        dest.writeString(userId);
        dest.writeString(OTP);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeString(dateOfBirth);
        dest.writeString(nationality);
        dest.writeString(nricFin);
        dest.writeString(mobileNo);
        dest.writeString(userType);
        dest.writeString(organisationId);
        dest.writeString(regBusinessName);
        dest.writeString(acrauen);
        dest.writeString(postalCode);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(blockNo);
        dest.writeString(level);
        dest.writeString(unitNo);
        dest.writeString(date);
        dest.writeString(storeId);
        dest.writeString(fromdate);
        dest.writeString(todate);
        dest.writeString(shareReportFlag);
        dest.writeDouble(amount);
        dest.writeString(docType);
        dest.writeString(oldPwd);
        dest.writeString(newPwd);
        dest.writeString(loginLogId);
        dest.writeByte((byte) (tncAccepted ? 1 : 0));
        dest.writeString(eodSweepTime);
        dest.writeString(firebaseAuthToken);
        dest.writeString(isReportPasswordSet);
        dest.writeString(reportPassword);
    }
}
