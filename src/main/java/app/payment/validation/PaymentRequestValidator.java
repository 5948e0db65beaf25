/*
 * Validates an FPS payment payload field by field and returns the first failing check as a
 * ValidationResult carrying a numeric code, or a valid result with code 0. The checks run in a
 * fixed order, so a payload with several faults reports only the earliest. Header, proxy,
 * currency, alias, sequence, amount, country, merchant and address fields are always checked.
 * Reference, type-code, contact and location fields are checked only when the event is not
 * PAYEE_PRESENTED. validate is the public entry and relays checkFields' result.
 */
package app.payment.validation;

import app.fps.constants.FpsProxyType;
import app.fps.constants.PayeeEvent;
import app.fps.constants.QrType;
import app.util.FieldFormat;
import app.util.StringUtils;
import app.fps.model.FpsPayload;
import app.fps.model.FpsProxy;

public class PaymentRequestValidator extends ValidationBase {
    /**
     * formatIndicator, merchantId, sequenceNumber, countryCode, merchantName and merchantCity are
     * trimmed without a null test, so they must be non-null; optional fields are tested with
     * isBlank first.
     */
    private ValidationResult checkFields(FpsPayload payload, PayeeEvent event) {
        // Case-insensitive after trimming, so " 01 " passes.
        if (!"01".equalsIgnoreCase(payload.formatIndicator().trim())) {
            return newResult(false, 10001);
        }
        // Exactly 12 characters after trimming; 11 gives 10003 before the character check runs.
        if (payload.merchantId().trim().length() != 12) {
            return newResult(false, 10003);
        }
        if (!FieldFormat.isAlphanumeric(payload.merchantId().trim())) {
            return newResult(false, 10004);
        }
        // A missing proxy and a proxy with no type or a blank value both end with code 20004.
        if (payload.proxy() == null) {
            return newResult(false, 20004);
        }
        FpsProxy proxy = payload.proxy();
        // A proxy with a null type or a blank value skips every remaining check and reaches the
        // 20004 result at the end.
        if (proxy.type() != null && !StringUtils.isBlank(proxy.value())) {
            if (proxy.type() != null && !StringUtils.isBlank(proxy.value())) {
                // An FPS identifier proxy takes up to 34 alphanumeric characters and forbids a
                // currency code: any non-blank currency fails with 20003.
                if (proxy.type() == FpsProxyType.FPS_IDENTIFIER) {
                    if (proxy.value().trim().length() > 34) {
                        return newResult(false, 20005);
                    }
                    if (!FieldFormat.isAlphanumeric(proxy.value().trim())) {
                        return newResult(false, 20006);
                    }
                    if (!StringUtils.isBlank(payload.currencyCode())) {
                        return newResult(false, 20003);
                    }
                } else {
                    // Mobile and email proxies get length and format checks; any other proxy type
                    // skips value checks and goes straight to the currency check.
                    if (proxy.type() == FpsProxyType.FPS_REGISTERED_MOBILE) {
                        if (proxy.value().trim().length() > 34) {
                            return newResult(false, 20007);
                        }
                        if (!FieldFormat.isPhoneNumber(proxy.value().trim())) {
                            return newResult(false, 20008);
                        }
                    } else if (proxy.type() == FpsProxyType.FPS_REGISTERED_EMAIL) {
                        if (proxy.value().trim().length() > 34) {
                            return newResult(false, 20009);
                        }
                        if (!FieldFormat.isEmail(proxy.value().trim())) {
                            return newResult(false, 20010);
                        }
                    }
                    // Currency is optional here; when given, it must be 3 alphanumeric characters
                    // after trimming, so "344" passes and "HK" fails with 20001.
                    if (!StringUtils.isBlank(payload.currencyCode())) {
                        if (payload.currencyCode().trim().length() != 3) {
                            return newResult(false, 20001);
                        }
                        if (!FieldFormat.isAlphanumeric(payload.currencyCode().trim())) {
                            return newResult(false, 20002);
                        }
                    }
                }
            }
            if (!StringUtils.isBlank(payload.alias())) {
                // A missing QR type is reported as 10055 before the static-QR rule, so an alias
                // needs a QR type that is present and not STATIC.
                if (payload.qrType() == null) {
                    return newResult(false, 10055);
                }
                if (payload.qrType() != null && payload.qrType() == QrType.STATIC) {
                    return newResult(false, 20011);
                }
                if (!FieldFormat.isValidAlias(payload.alias().trim())) {
                    return newResult(false, 20012);
                }
            }
            // Exactly 4 digits after trimming, e.g. "0012"; "12" fails with 10005.
            if (payload.sequenceNumber().trim().length() != 4) {
                return newResult(false, 10005);
            }
            if (!FieldFormat.isDigitsOnly(payload.sequenceNumber().trim())) {
                return newResult(false, 10006);
            }
            // The amount info object must exist even though the amount string itself may be blank.
            if (payload.amountInfo() == null) {
                return newResult(false, 10015);
            }
            // When given, the amount is at most 13 characters, numeric and not all zeros; "000"
            // fails with 10054.
            if (!StringUtils.isBlank(payload.amount())) {
                if (payload.amount().trim().length() > 13) {
                    return newResult(false, 10016);
                }
                if (!FieldFormat.isNumeric(payload.amount().trim())) {
                    return newResult(false, 10017);
                }
                if (FieldFormat.isAllZeros(payload.amount().trim())) {
                    return newResult(false, 10054);
                }
            }
            if (payload.countryCode().trim().length() != 2) {
                return newResult(false, 10007);
            }
            if (!FieldFormat.isAlphanumeric(payload.countryCode().trim())) {
                return newResult(false, 10008);
            }
            // Merchant name allows up to 25 characters, merchant city only up to 15.
            if (payload.merchantName().trim().length() > 25) {
                return newResult(false, 10009);
            }
            if (!FieldFormat.isAlphanumeric(payload.merchantName().trim())) {
                return newResult(false, 10010);
            }
            if (payload.merchantCity().trim().length() > 15) {
                return newResult(false, 10011);
            }
            if (!FieldFormat.isAlphanumeric(payload.merchantCity().trim())) {
                return newResult(false, 10012);
            }
            // For PAYEE_PRESENTED, address1 and address2 may not both be filled; either one alone
            // is accepted.
            if (event == PayeeEvent.PAYEE_PRESENTED && !StringUtils.isBlank(payload.address1()) && !StringUtils.isBlank(payload.address2())) {
                return newResult(false, 10053);
            }
            if (!StringUtils.isBlank(payload.address1())) {
                if (payload.address1().trim().length() > 25) {
                    return newResult(false, 10028);
                }
                if (!FieldFormat.isAlphanumeric(payload.address1().trim())) {
                    return newResult(false, 10029);
                }
            }
            if (!StringUtils.isBlank(payload.address2())) {
                if (payload.address2().trim().length() > 25) {
                    return newResult(false, 10036);
                }
                if (!FieldFormat.isAlphanumeric(payload.address2().trim())) {
                    return newResult(false, 10037);
                }
            }
            // For PAYEE_PRESENTED, every field below is ignored whatever it contains.
            if (event != PayeeEvent.PAYEE_PRESENTED) {
                if (!StringUtils.isBlank(payload.reference())) {
                    if (payload.reference().trim().length() > 10) {
                        return newResult(false, 10013);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.reference())) {
                        return newResult(false, 10014);
                    }
                }
                // The type-code checks below read typeCode and the identifier fields only after
                // normalize has been called on the payload itself.
                payload.normalize();
                // "01" allows no identifiers; "02" needs only identifierValue, numeric and at most
                // 13 characters; "03" needs only identifierSuffix, numeric and at most 5; any
                // other non-blank code fails with 10018.
                if (!StringUtils.isBlank(payload.typeCode())) {
                    if (!isValidTypeCode(payload)) {
                        return newResult(false, 10018);
                    }
                    if (payload.typeCode().equals("01")) {
                        if (!StringUtils.isBlank(payload.identifierValue()) || !StringUtils.isBlank(payload.identifierSuffix())) {
                            return newResult(false, 10019);
                        }
                    } else if (payload.typeCode().equals("02")) {
                        if (StringUtils.isBlank(payload.identifierValue())) {
                            return newResult(false, 10020);
                        }
                        if (!StringUtils.isBlank(payload.identifierSuffix())) {
                            return newResult(false, 10021);
                        }
                        if (payload.identifierValue().length() > 13) {
                            return newResult(false, 10022);
                        }
                        if (!FieldFormat.isNumeric(payload.identifierValue())) {
                            return newResult(false, 10023);
                        }
                    } else if (payload.typeCode().equals("03")) {
                        if (StringUtils.isBlank(payload.identifierSuffix())) {
                            return newResult(false, 10024);
                        }
                        if (!StringUtils.isBlank(payload.identifierValue())) {
                            return newResult(false, 10025);
                        }
                        if (payload.identifierSuffix().length() > 5) {
                            return newResult(false, 10026);
                        }
                        if (!FieldFormat.isNumeric(payload.identifierSuffix())) {
                            return newResult(false, 10027);
                        }
                    }
                } else if (StringUtils.isBlank(payload.typeCode()) && (!StringUtils.isBlank(payload.identifierSuffix()) || !StringUtils.isBlank(payload.identifierValue()))) {
                    return newResult(false, 10046);
                }
                // Each optional contact and location field, when given, is limited to 25
                // characters and checked for format.
                if (!StringUtils.isBlank(payload.phoneNumber())) {
                    if (payload.phoneNumber().trim().length() > 25) {
                        return newResult(false, 10030);
                    }
                    if (!FieldFormat.isPhoneNumber(payload.phoneNumber().trim())) {
                        return newResult(false, 10031);
                    }
                }
                if (!StringUtils.isBlank(payload.city())) {
                    if (payload.city().trim().length() > 25) {
                        return newResult(false, 10032);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.city().trim())) {
                        return newResult(false, 10033);
                    }
                }
                if (!StringUtils.isBlank(payload.state())) {
                    if (payload.state().trim().length() > 25) {
                        return newResult(false, 10034);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.state().trim())) {
                        return newResult(false, 10035);
                    }
                }
                if (!StringUtils.isBlank(payload.district())) {
                    if (payload.district().trim().length() > 25) {
                        return newResult(false, 10038);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.district().trim())) {
                        return newResult(false, 10039);
                    }
                }
                if (!StringUtils.isBlank(payload.town())) {
                    if (payload.town().trim().length() > 25) {
                        return newResult(false, 10040);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.town().trim())) {
                        return newResult(false, 10041);
                    }
                }
                if (!StringUtils.isBlank(payload.region())) {
                    if (payload.region().trim().length() > 25) {
                        return newResult(false, 10042);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.region().trim())) {
                        return newResult(false, 10043);
                    }
                }
                if (!StringUtils.isBlank(payload.remarks())) {
                    if (payload.remarks().trim().length() > 25) {
                        return newResult(false, 10044);
                    }
                    if (!FieldFormat.isAlphanumeric(payload.remarks().trim())) {
                        return newResult(false, 10045);
                    }
                }
            }
            return newResult(true, 0);
        }
        return newResult(false, 20004);
    }

    /**
     * Exact, case-sensitive match with no trimming, so " 01" is rejected.
     */
    private boolean isValidTypeCode(FpsPayload fpsPayload) {
        return fpsPayload.typeCode().equals("01") || fpsPayload.typeCode().equals("02") || fpsPayload.typeCode().equals("03");
    }

    /**
     * A passing check yields a new valid result with code 0; a failing one is returned as is,
     * keeping its code.
     */
    public ValidationBase.ValidationResult validate(FpsPayload fpsPayload, PayeeEvent payeeEvent) {
        ValidationBase.ValidationResult checkFields = checkFields(fpsPayload, payeeEvent);
        return checkFields.valid ? newResult(true, 0) : checkFields;
    }
}
