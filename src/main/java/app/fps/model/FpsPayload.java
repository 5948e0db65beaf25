package app.fps.model;

import app.fps.constants.CurrencyCode;
import app.fps.constants.QrType;

/**
 * The fields of an FPS payment code. FpsPayloadBuilder reads them through the get accessors,
 * PaymentRequestValidator through the short ones; both read the same fields.
 */
public class FpsPayload {
    private String formatIndicator;
    private QrType initiationMethod;
    private String globallyUniqueId;
    private FpsProxy proxy;
    private String bankCode;
    private String accountReference;
    private String merchantCategoryCode;
    private CurrencyCode currency;
    private String amount;
    private String tipIndicator;
    private String fixedFee;
    private String percentageFee;
    private String countryCode;
    private String merchantName;
    private String merchantCity;
    private String postalCode;
    private String merchantLanguageTemplate;
    private String billNumber;
    private String mobileNumber;
    private String storeLabel;
    private String loyaltyNumber;
    private String referenceLabel;
    private String customerLabel;
    private String terminalLabel;
    private String purpose;
    private String consumerDataRequest;

    /**
     * Country, merchant name and city are written into every code but never set by the app, so
     * they start with Hong Kong defaults.
     */
    public FpsPayload(FpsProxy proxy, CurrencyCode currency) {
        this.proxy = proxy;
        this.currency = currency;
        this.countryCode = "HK";
        this.merchantName = "NA";
        this.merchantCity = "HK";
    }

    public void setPayloadFormatIndicator(String formatIndicator) {
        this.formatIndicator = formatIndicator;
    }

    public void setQrType(QrType initiationMethod) {
        this.initiationMethod = initiationMethod;
    }

    public void setGlobalUniqueId(String globallyUniqueId) {
        this.globallyUniqueId = globallyUniqueId;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFormatIndicator() {
        return formatIndicator;
    }

    public QrType getInitiationMethod() {
        return initiationMethod;
    }

    public String getGloballyUniqueId() {
        return globallyUniqueId;
    }

    public FpsProxy getProxy() {
        return proxy;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAccountReference() {
        return accountReference;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public CurrencyCode getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getTipIndicator() {
        return tipIndicator;
    }

    public String getFixedFee() {
        return fixedFee;
    }

    public String getPercentageFee() {
        return percentageFee;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMerchantLanguageTemplate() {
        return merchantLanguageTemplate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getStoreLabel() {
        return storeLabel;
    }

    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }

    public String getReferenceLabel() {
        return referenceLabel;
    }

    public String getCustomerLabel() {
        return customerLabel;
    }

    public String getTerminalLabel() {
        return terminalLabel;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getConsumerDataRequest() {
        return consumerDataRequest;
    }

    public String formatIndicator() {
        return formatIndicator;
    }

    public QrType qrType() {
        return initiationMethod;
    }

    public String merchantId() {
        return globallyUniqueId;
    }

    public FpsProxy proxy() {
        return proxy;
    }

    public String currencyCode() {
        return bankCode;
    }

    public String alias() {
        return accountReference;
    }

    public String sequenceNumber() {
        return merchantCategoryCode;
    }

    public CurrencyCode amountInfo() {
        return currency;
    }

    public String amount() {
        return amount;
    }

    public String typeCode() {
        return tipIndicator;
    }

    public String identifierValue() {
        return fixedFee;
    }

    public String identifierSuffix() {
        return percentageFee;
    }

    public String countryCode() {
        return countryCode;
    }

    public String merchantName() {
        return merchantName;
    }

    public String merchantCity() {
        return merchantCity;
    }

    public String reference() {
        return postalCode;
    }

    public String address1() {
        return billNumber;
    }

    public String phoneNumber() {
        return mobileNumber;
    }

    public String city() {
        return storeLabel;
    }

    public String state() {
        return loyaltyNumber;
    }

    public String address2() {
        return referenceLabel;
    }

    public String district() {
        return customerLabel;
    }

    public String town() {
        return terminalLabel;
    }

    public String region() {
        return purpose;
    }

    public String remarks() {
        return consumerDataRequest;
    }

    /**
     * Trims the tip indicator and fee fields in place.
     */
    public void normalize() {
        tipIndicator = tipIndicator == null ? null : tipIndicator.trim();
        fixedFee = fixedFee == null ? null : fixedFee.trim();
        percentageFee = percentageFee == null ? null : percentageFee.trim();
    }
}
