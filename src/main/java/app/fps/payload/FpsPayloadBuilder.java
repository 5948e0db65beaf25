/*
 * Turns an FpsPayload into one text string of fields, each written as a two-digit tag, a length
 * and the value, ending with a four-hex-digit checksum. encode hands off to buildPayload, which
 * writes the top-level fields in a fixed order. It calls buildProxyField and buildAdditionalData
 * for the nested values of tags 26 and 62, and wraps each in its own tag and length. The
 * PayeeEvent decides which optional fields appear: with PAYEE_PRESENTED, tips, postal code and
 * most additional-data fields are left out. No state is kept between calls.
 */
package app.fps.payload;

import app.fps.constants.FpsProxyType;
import app.fps.constants.PayeeEvent;
import app.fps.model.FpsPayload;
import app.fps.model.FpsProxy;
import app.util.StringUtils;

public class FpsPayloadBuilder extends FieldEncoderBase {

    // Builds the sub-fields of the merchant account information (tag 26).
    private String buildProxyField(FpsPayload payload) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("00");
        buffer.append("12");
        buffer.append(payload.getGloballyUniqueId().trim());

        FpsProxy proxy = payload.getProxy();

        // Bank code sub-field 01 is added only for mobile or email proxies and only when a bank
        // code is set, so an FPS_IDENTIFIER proxy never carries it.
        if ((proxy.getType() == FpsProxyType.FPS_REGISTERED_MOBILE || proxy.getType() == FpsProxyType.FPS_REGISTERED_EMAIL)
                && !StringUtils.isEmpty(payload.getBankCode())) {
            buffer.append("01");
            buffer.append("03");
            buffer.append(payload.getBankCode().trim());
        }

        // At most one of sub-fields 02, 03 or 04 follows, chosen by proxy type, with its length
        // taken from the trimmed value; a type matching none of the three writes none.
        if (proxy.getType() == FpsProxyType.FPS_IDENTIFIER) {
            buffer.append("02");
            buffer.append(lengthPrefix(proxy.getValue().trim().length()));
            buffer.append(proxy.getValue().trim());
        } else if (proxy.getType() == FpsProxyType.FPS_REGISTERED_MOBILE) {
            buffer.append("03");
            buffer.append(lengthPrefix(proxy.getValue().trim().length()));
            buffer.append(proxy.getValue().trim());
        } else if (proxy.getType() == FpsProxyType.FPS_REGISTERED_EMAIL) {
            buffer.append("04");
            buffer.append(lengthPrefix(proxy.getValue().trim().length()));
            buffer.append(proxy.getValue().trim());
        }

        // The optional account reference goes last, as sub-field 05.
        if (!StringUtils.isEmpty(payload.getAccountReference())) {
            buffer.append("05");
            buffer.append("12");
            buffer.append(payload.getAccountReference().trim());
        }

        return buffer.toString();
    }

    /**
     * Fields are appended in ascending tag order, and the order matters because the checksum is
     * computed over this exact text.
     */
    private String buildPayload(FpsPayload payload, PayeeEvent event) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("00");
        buffer.append("02");
        // A one-character format indicator is zero-padded, so "1" becomes "01"; longer values are
        // written trimmed but otherwise as they are.
        buffer.append(payload.getFormatIndicator().trim().length() == 1
                ? "0" + payload.getFormatIndicator().trim()
                : payload.getFormatIndicator().trim());

        // Tag 01 is skipped entirely when no initiation method is set.
        if (payload.getInitiationMethod() != null) {
            buffer.append("01");
            buffer.append("02");
            buffer.append(payload.getInitiationMethod().getValue());
        }

        String proxyField = buildProxyField(payload);
        // Tag 26 is written only when its nested text is non-empty, and its length counts the
        // whole nested string, so 16 characters are preceded by "2616".
        if (!StringUtils.isEmpty(proxyField)) {
            buffer.append("26");
            buffer.append(lengthPrefix(proxyField.length()));
            buffer.append(proxyField);
        }

        // Merchant category code and currency code are always written, with lengths fixed at 4 and
        // 3.
        buffer.append("52");
        buffer.append("04");
        buffer.append(payload.getMerchantCategoryCode());

        buffer.append("53");
        buffer.append("03");
        buffer.append(payload.getCurrency().getCode());

        // Tag 54 appears only when the amount is not empty; for example "12.50" has length 5 and
        // gives "540512.50".
        if (!StringUtils.isEmpty(payload.getAmount())) {
            buffer.append("54");
            buffer.append(lengthPrefix(payload.getAmount().trim().length()));
            buffer.append(payload.getAmount().trim());
        }

        // Tip fields are left out for PAYEE_PRESENTED. Indicator "02" adds a fixed fee under tag
        // 56, "03" adds a percentage under tag 57, and any other indicator adds neither.
        if (event != PayeeEvent.PAYEE_PRESENTED && !StringUtils.isEmpty(payload.getTipIndicator())) {
            buffer.append("55");
            buffer.append("02");
            buffer.append(payload.getTipIndicator().trim());

            if (payload.getTipIndicator().equals("02")) {
                buffer.append("56");
                buffer.append(lengthPrefix(payload.getFixedFee().length()));
                buffer.append(payload.getFixedFee());
            } else if (payload.getTipIndicator().equals("03")) {
                buffer.append("57");
                buffer.append(lengthPrefix(payload.getPercentageFee().length()));
                buffer.append(payload.getPercentageFee());
            }
        }

        // Country code, merchant name and city are always written, and the name and city lengths
        // come from their trimmed text.
        buffer.append("58");
        buffer.append("02");
        buffer.append(payload.getCountryCode().trim());

        buffer.append("59");
        buffer.append(lengthPrefix(payload.getMerchantName().trim().length()));
        buffer.append(payload.getMerchantName().trim());

        buffer.append("60");
        buffer.append(lengthPrefix(payload.getMerchantCity().trim().length()));
        buffer.append(payload.getMerchantCity().trim());

        // Postal code tag 61 appears only for events other than PAYEE_PRESENTED, and only when a
        // postal code is set.
        if (event != PayeeEvent.PAYEE_PRESENTED && !StringUtils.isEmpty(payload.getPostalCode())) {
            buffer.append("61");
            buffer.append(lengthPrefix(payload.getPostalCode().trim().length()));
            buffer.append(payload.getPostalCode().trim());
        }

        String additionalData = buildAdditionalData(payload, event);
        // Tag 62 is omitted when no additional sub-field was written.
        if (!StringUtils.isEmpty(additionalData)) {
            buffer.append("62");
            buffer.append(lengthPrefix(additionalData.length()));
            buffer.append(additionalData);
        }

        if (event != PayeeEvent.PAYEE_PRESENTED) {
            payload.getMerchantLanguageTemplate();
        }

        // The CRC tag and its length are part of the checksummed data.
        buffer.append("63");
        buffer.append("04");

        // The returned string ends with "6304" followed by four hex digits.
        return appendCrc(buffer.toString());
    }

    // Builds the sub-fields of the additional data (tag 62).
    private String buildAdditionalData(FpsPayload payload, PayeeEvent event) {
        StringBuilder buffer = new StringBuilder();

        // Bill number, sub-field 01, is written for every event when it is set.
        if (!StringUtils.isEmpty(payload.getBillNumber())) {
            buffer.append("01");
            buffer.append(lengthPrefix(payload.getBillNumber().trim().length()));
            buffer.append(payload.getBillNumber().trim());
        }

        // Sub-fields 02 to 04 are written only for events other than PAYEE_PRESENTED.
        if (event != PayeeEvent.PAYEE_PRESENTED) {
            if (!StringUtils.isEmpty(payload.getMobileNumber())) {
                buffer.append("02");
                buffer.append(lengthPrefix(payload.getMobileNumber().trim().length()));
                buffer.append(payload.getMobileNumber().trim());
            }

            if (!StringUtils.isEmpty(payload.getStoreLabel())) {
                buffer.append("03");
                buffer.append(lengthPrefix(payload.getStoreLabel().trim().length()));
                buffer.append(payload.getStoreLabel().trim());
            }

            if (!StringUtils.isEmpty(payload.getLoyaltyNumber())) {
                buffer.append("04");
                buffer.append(lengthPrefix(payload.getLoyaltyNumber().trim().length()));
                buffer.append(payload.getLoyaltyNumber().trim());
            }
        }

        // For PAYEE_PRESENTED the reference label 05 is written only when there is no bill number,
        // so at most one of 01 and 05 appears; other events write it whenever it is set.
        if (event == PayeeEvent.PAYEE_PRESENTED) {
            if (StringUtils.isEmpty(payload.getBillNumber())) {
                if (!StringUtils.isEmpty(payload.getReferenceLabel())) {
                    buffer.append("05");
                    buffer.append(lengthPrefix(payload.getReferenceLabel().trim().length()));
                    buffer.append(payload.getReferenceLabel().trim());
                }
            }
        } else if (!StringUtils.isEmpty(payload.getReferenceLabel())) {
            buffer.append("05");
            buffer.append(lengthPrefix(payload.getReferenceLabel().trim().length()));
            buffer.append(payload.getReferenceLabel().trim());
        }

        // Sub-fields 06 to 09 follow the same rule as 02 to 04, which keeps the sub-field numbers
        // ascending in the output.
        if (event != PayeeEvent.PAYEE_PRESENTED) {
            if (!StringUtils.isEmpty(payload.getCustomerLabel())) {
                buffer.append("06");
                buffer.append(lengthPrefix(payload.getCustomerLabel().trim().length()));
                buffer.append(payload.getCustomerLabel().trim());
            }

            if (!StringUtils.isEmpty(payload.getTerminalLabel())) {
                buffer.append("07");
                buffer.append(lengthPrefix(payload.getTerminalLabel().trim().length()));
                buffer.append(payload.getTerminalLabel().trim());
            }

            if (!StringUtils.isEmpty(payload.getPurpose())) {
                buffer.append("08");
                buffer.append(lengthPrefix(payload.getPurpose().trim().length()));
                buffer.append(payload.getPurpose().trim());
            }

            if (!StringUtils.isEmpty(payload.getConsumerDataRequest())) {
                buffer.append("09");
                buffer.append(lengthPrefix(payload.getConsumerDataRequest().trim().length()));
                buffer.append(payload.getConsumerDataRequest().trim());
            }
        }

        return buffer.toString();
    }

    /**
     * Returns the complete text with its checksum. The getters for required fields are
     * dereferenced without checks, so the format indicator, proxy, currency, country code,
     * merchant name and city must be non-null.
     */
    public String encode(FpsPayload payload, PayeeEvent event) {
        return buildPayload(payload, event);
    }
}
