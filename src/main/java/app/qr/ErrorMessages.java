/*
 * Maps numeric QR validation codes to English messages through one switch. QrGenerator passes it
 * the code from a failed PaymentRequestValidator result and wraps the code and the text in a
 * ValidationError. Codes from 10001 to 10055 cover the general payload fields: format indicator,
 * merchant details, currency and amount, convenience fees, labels and the language template. Codes
 * from 20001 to 20012 cover the clearing code, the FPS proxy identifiers and the merchant account
 * timeout. Any code not listed returns the generic fallback, so a new validator code needs its own
 * case here or users only see that fallback.
 */
package app.qr;

public abstract class ErrorMessages {
    /**
     * Static and stateless; every case returns directly, so nothing falls through between codes.
     */
    public static String errorMessage(int code) {
        switch (code) {
            case 10001:
                return "Payload Format Indicator is invalid. Must be 01";

            // "must be N" messages state an exact length and "should not exceed N" messages an
            // upper bound; the checks themselves are in the validator, so the wording has to match
            // its limits.
            case 10003:return "Global Unique ID length must be 12";
            case 10004:return "Global Unique ID format must be alphanumeric special";

            case 10005:return "Merchant Category Code length must be 4";
            case 10006:return "Merchant Category Code must be a number";

            case 10007:return "Country code length must be 2";
            case 10008:return "Country code format must be alphanumeric special";
            case 10009:return "Merchant Name length should not exceed 25 chars";
            case 10010:return "Merchant Name format must be alphanumeric special";
            case 10011:return "Merchant city length should not exceed 15 chars";
            case 10012:return "Merchant city format must be alphanumeric special";

            case 10013:return "Postal code length should not exceed 10 chars";
            case 10014:return "Postal code format must be alphanumeric special";

            case 10015:return "Transaction currency cannot be empty";
            case 10016:return "Transaction amount length should not exceed 13 chars";
            case 10017:return "Transaction amount format must be decimal";
            // 10018 names the three allowed convenience indicators. 10019 to 10025 spell out the
            // fee field each one takes: 01 takes neither fee, 02 needs the fixed fee and no
            // percentage, 03 needs the percentage and no fixed fee.
            case 10018:return "Invalid convenience indicator, it must be one of the '01-Mobile app to enter amount' or '02-Convenience fee fixed' or '03-Convenience fee percentage'.";
            case 10019:return "Convenience fee fixed/percentage is not applicable for Convenience indicator - 01";
            case 10020:return "Convenience fee fixed is missing, this is mandatory for Convenience indicator - 02";
            case 10021:return "Convenience fee percentage should be empty for Convenience indicator - 02";
            case 10022:return "Convenience fee fixed value length should not exceed 13 chars";
            case 10023:return "Convenience fee fixed value length format must be alphanumeric special";
            case 10024:return "Convenience fee percentage is missing. this is mandatory for Convenience indicator - 03";
            case 10025:return "Convenience fee fixed should be empty for Convenience indicator - 03";
            case 10026:return "Convenience percentage length should not exceed 5 chars";
            case 10027:return "Convenience percentage format must be alphanumeric special";
            case 10028:return "Bill number length should not exceed 25 chars";
            case 10029:return "Bill number format must be alphanumeric special";
            case 10030:return "Mobile number length should not exceed 25 chars";
            case 10031:return "Mobile number is in invalid format";
            case 10032:return "Store label length should not exceed 25 chars";
            case 10033:return "Store label format must be alphanumeric special";
            case 10034:return "Loyality number length should not exceed 25 chars";
            case 10035:return "Loyality number format must be alphanumeric special";
            case 10036:return "Reference label length should not exceed 25 chars";
            case 10037:return "Reference label format must be alphanumeric special";
            case 10038:return "Customer label length should not exceed 25 chars";
            case 10039:return "Customer label format must be alphanumeric special";
            case 10040:return "Terminal label length should not exceed 25 chars";
            case 10041:return "Terminal label format must be alphanumeric special";
            case 10042:return "Purpose of transaction length should not exceed 25 chars";
            case 10043:return "Purpose of transaction format must be alphanumeric special";
            case 10044:return "Consumer data request length should not exceed 25 chars";
            case 10045:return "Consumer data request format must be alphanumeric special";
            // 10046 to 10055 are cross-field rules: fees without an indicator, the language
            // template fields, bill number against reference label, a zero amount, and a timeout
            // that needs a point of initiation.
            case 10046:return "Convenience fee fixed/percentage cannot be present without a Convenience indicator";
            case 10047:return "Language preference cannot be empty in Merchant Info-Language template";
            case 10048:return "Language preference length must be 2";
            case 10049:return "Language preference format must be alphabetic";
            case 10050:return "Merchant Name-Alternate Language cannot be empty";
            case 10051:return "Merchant Name-Alternate Language length should not exceed 25 chars";
            case 10052:return "Merchant City-Alternate Language length should not exceed 15 chars";
            case 10053:return "Either Bill number or reference label can be put in the same payee-presented QR";
            case 10054:return "Transaction amount cannot be zero";
            case 10055:return "Point of Initiation cannot be empty when merchant time-out is present";

            // The 20000 range covers the FPS account fields. 20003 and 20004 link the clearing
            // code to the chosen proxy, which can be an FPS identifier, a mobile number or an
            // email.
            case 20001:
                return "Clearing code length must be 3";
            case 20002:
                return "Clearing code format must be alphanumeric";
            case 20003:
                return "Clearing code should not be present if FPS Identifier is the proxy";
            case 20004:
                return "One proxy identifier must be present (FPS identifier/Mobile No/Registered email)";
            case 20005:
                return "FPS Identifier length should not exceed 34 chars";

            case 20006:
                return "FPS Identifier format must be alphanumeric special";
            case 20007:
                return "FPS registered phone number length should not exceed 34 chars";
            case 20008:
                return "FPS registered phone number is in invalid format";
            case 20009:
                return "FPS registered email length should not exceed 34 chars";
            case 20010:
                return "FPS registered email is not in valid email format";
            // Timeout rules: it is allowed only for dynamic QR and must be a 12-character
            // yymmddhhmmss value.
            case 20011:
                return "Merchant Account timeout can only be specified for dynamic QR";
            case 20012:
                return "Merchant Account timeout must be in format yymmddhhmmss";

            // Fallback for every unlisted code, so the method never returns null.
            default: return "Unknown error";
        }
    }
}
