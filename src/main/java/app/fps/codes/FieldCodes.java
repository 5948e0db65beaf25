package app.fps.codes;

import com.lorsatix.paylahmerchant.R;

/** Raw resource ids of the pinned server certificates (all point at the stand-in server's certificate). */
public final class FieldCodes {

    public static final int NON_PROD_CODE_01 = R.raw.server_cert;
    public static final int NON_PROD_CODE_02 = R.raw.server_cert;
    public static final int NON_PROD_CODE_03 = R.raw.server_cert;
    public static final int NON_PROD_CODE_04 = R.raw.server_cert;
    public static final int NON_PROD_CODE_05 = R.raw.server_cert;
    public static final int NON_PROD_CODE_06 = R.raw.server_cert;
    public static final int NON_PROD_CODE_07 = R.raw.server_cert;
    public static final int NON_PROD_CODE_08 = R.raw.server_cert;
    public static final int NON_PROD_CODE_09 = R.raw.server_cert;
    public static final int NON_PROD_CODE_10 = R.raw.server_cert;
    public static final int NON_PROD_CODE_11 = R.raw.server_cert;
    public static final int NON_PROD_CODE_12 = R.raw.server_cert;
    public static final int NON_PROD_CODE_13 = R.raw.server_cert;
    public static final int NON_PROD_CODE_14 = R.raw.server_cert;
    public static final int NON_PROD_CODE_15 = R.raw.server_cert;
    public static final int NON_PROD_CODE_16 = R.raw.server_cert;
    public static final int NON_PROD_CODE_17 = R.raw.server_cert;
    public static final int NON_PROD_CODE_18 = R.raw.server_cert;
    public static final int NON_PROD_CODE_19 = R.raw.server_cert;
    public static final int NON_PROD_CODE_20 = R.raw.server_cert;
    public static final int NON_PROD_CODE_21 = R.raw.server_cert;
    public static final int NON_PROD_CODE_22 = R.raw.server_cert;
    public static final int NON_PROD_CODE_23 = R.raw.server_cert;
    public static final int NON_PROD_CODE_24 = R.raw.server_cert;
    public static final int NON_PROD_CODE_25 = R.raw.server_cert;
    public static final int NON_PROD_CODE_26 = R.raw.server_cert;
    public static final int NON_PROD_CODE_27 = R.raw.server_cert;
    public static final int NON_PROD_CODE_28 = R.raw.server_cert;
    public static final int NON_PROD_CODE_29 = R.raw.server_cert;
    public static final int NON_PROD_CODE_30 = R.raw.server_cert;
    public static final int NON_PROD_CODE_31 = R.raw.server_cert;
    public static final int NON_PROD_CODE_32 = R.raw.server_cert;
    public static final int NON_PROD_CODE_33 = R.raw.server_cert;
    public static final int NON_PROD_CODE_34 = R.raw.server_cert;
    public static final int NON_PROD_CODE_35 = R.raw.server_cert;
    public static final int NON_PROD_CODE_36 = R.raw.server_cert;

    public static final int PROD_CODE_01 = R.raw.server_cert;
    public static final int PROD_CODE_02 = R.raw.server_cert;
    public static final int PROD_CODE_03 = R.raw.server_cert;
    public static final int PROD_CODE_04 = R.raw.server_cert;
    public static final int PROD_CODE_05 = R.raw.server_cert;
    public static final int PROD_CODE_06 = R.raw.server_cert;
    public static final int PROD_CODE_07 = R.raw.server_cert;
    public static final int PROD_CODE_08 = R.raw.server_cert;
    public static final int PROD_CODE_09 = R.raw.server_cert;
    public static final int PROD_CODE_10 = R.raw.server_cert;
    public static final int PROD_CODE_11 = R.raw.server_cert;
    public static final int PROD_CODE_12 = R.raw.server_cert;
    public static final int PROD_CODE_13 = R.raw.server_cert;
    public static final int PROD_CODE_14 = R.raw.server_cert;
    public static final int PROD_CODE_15 = R.raw.server_cert;
    public static final int PROD_CODE_16 = R.raw.server_cert;
    public static final int PROD_CODE_17 = R.raw.server_cert;
    public static final int PROD_CODE_18 = R.raw.server_cert;
    public static final int PROD_CODE_19 = R.raw.server_cert;
    public static final int PROD_CODE_20 = R.raw.server_cert;
    public static final int PROD_CODE_21 = R.raw.server_cert;
    public static final int PROD_CODE_22 = R.raw.server_cert;
    public static final int PROD_CODE_23 = R.raw.server_cert;
    public static final int PROD_CODE_24 = R.raw.server_cert;
    public static final int PROD_CODE_25 = R.raw.server_cert;
    public static final int PROD_CODE_26 = R.raw.server_cert;
    public static final int PROD_CODE_27 = R.raw.server_cert;
    public static final int PROD_CODE_28 = R.raw.server_cert;
    public static final int PROD_CODE_29 = R.raw.server_cert;
    public static final int PROD_CODE_30 = R.raw.server_cert;
    public static final int PROD_CODE_31 = R.raw.server_cert;
    public static final int PROD_CODE_32 = R.raw.server_cert;
    public static final int PROD_CODE_33 = R.raw.server_cert;
    public static final int PROD_CODE_34 = R.raw.server_cert;
    public static final int PROD_CODE_35 = R.raw.server_cert;
    public static final int PROD_CODE_36 = R.raw.server_cert;

    private FieldCodes() {
    }
}
