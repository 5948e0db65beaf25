package app.fps.payload;

import app.util.StringUtils;

/**
 * Singapore PayNow payment code: the EMV merchant-presented fields, with the PayNow account
 * template under tag 26, encoded as tag-length-value text ending in a CRC.
 */
public class PayNowPayload extends FieldEncoderBase {
    private String payloadFormatIndicator;
    private String pointOfInitiation;
    private String globalUniqueId;
    private String proxyType;
    private String proxyValue;
    private String editable;
    private String expiryDate;
    private String merchantCategoryCode;
    private String currency;
    private String billNumber;
    private String merchantName;
    private String countryCode;
    private String merchantCity;
    private String amount;

    public void setPayloadFormatIndicator(String payloadFormatIndicator) {
        this.payloadFormatIndicator = payloadFormatIndicator;
    }

    /**
     * "11" for a static code, "12" for a dynamic one.
     */
    public void setPointOfInitiation(String pointOfInitiation) {
        this.pointOfInitiation = pointOfInitiation;
    }

    /**
     * Sub-tag 00 of the account template, "SG.PAYNOW" for PayNow.
     */
    public void setGlobalUniqueId(String globalUniqueId) {
        this.globalUniqueId = globalUniqueId;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public void setProxyValue(String proxyValue) {
        this.proxyValue = proxyValue;
    }

    /**
     * "1" lets the payer change the amount, "0" does not.
     */
    public void setEditable(String editable) {
        this.editable = editable;
    }

    /**
     * yyyyMMdd.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    /**
     * ISO 4217 numeric code, "702" for SGD.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Tags are written in ascending order and blank optional fields are left out. A blank required
     * field throws IllegalStateException naming it.
     */
    public String encode() {
        // Merchant account information: GUID 00, proxy type 01, proxy value 02, editable 03,
        // expiry 04.
        StringBuilder account = new StringBuilder();
        field(account, "00", required("global unique id", globalUniqueId));
        field(account, "01", required("proxy type", proxyType));
        field(account, "02", required("proxy value", proxyValue));
        field(account, "03", editable);
        field(account, "04", expiryDate);

        StringBuilder buffer = new StringBuilder();
        field(buffer, "00", required("payload format indicator", payloadFormatIndicator));
        field(buffer, "01", pointOfInitiation);
        field(buffer, "26", account.toString());
        field(buffer, "52", required("merchant category code", merchantCategoryCode));
        field(buffer, "53", required("currency", currency));
        field(buffer, "54", amount);
        field(buffer, "58", required("country code", countryCode));
        field(buffer, "59", required("merchant name", merchantName));
        field(buffer, "60", required("merchant city", merchantCity));

        // Additional data: the bill number is its only sub-field (01).
        if (!StringUtils.isBlank(billNumber)) {
            StringBuilder additional = new StringBuilder();
            field(additional, "01", billNumber);
            field(buffer, "62", additional.toString());
        }

        // The CRC tag and its length are part of the checksummed data.
        buffer.append("63");
        buffer.append("04");
        return appendCrc(buffer.toString());
    }

    private static String required(String name, String value) {
        if (StringUtils.isBlank(value)) {
            throw new IllegalStateException(name + " is required");
        }
        return value;
    }

    // Tag, two-digit length and trimmed value; a blank value writes nothing.
    private void field(StringBuilder buffer, String tag, String value) {
        if (StringUtils.isBlank(value)) {
            return;
        }
        String trimmed = value.trim();
        buffer.append(tag);
        buffer.append(lengthPrefix(trimmed.length()));
        buffer.append(trimmed);
    }
}
