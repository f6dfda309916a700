/*
 * Lists network kinds and maps integer codes to them through a SparseArray that is filled once
 * when the enum class initializes.
 */
package network;

import android.util.SparseArray;

public enum NetworkType {

    MOBILE,

    WIFI,

    MOBILE_MMS,

    MOBILE_SUPL,

    MOBILE_DUN,

    MOBILE_HIPRI,

    WIMAX,

    BLUETOOTH,

    DUMMY,

    ETHERNET,

    MOBILE_FOTA,

    MOBILE_IMS,

    MOBILE_CBS,

    WIFI_P2P,

    MOBILE_IA,

    MOBILE_EMERGENCY,

    PROXY,

    VPN,

    NONE;

    /** Array for quick conversion from an int code to a NetworkType. */
    public static final SparseArray<NetworkType> typesByCode = new SparseArray<>();

    static {
        // Codes 0 to 17 follow declaration order, so the code equals the ordinal for those; for
        // example, typesByCode.get(9) gives ETHERNET. An unmapped code such as 42 yields null from
        // SparseArray.get.
        typesByCode.put(0, MOBILE);
        typesByCode.put(1, WIFI);
        typesByCode.put(2, MOBILE_MMS);
        typesByCode.put(3, MOBILE_SUPL);
        typesByCode.put(4, MOBILE_DUN);
        typesByCode.put(5, MOBILE_HIPRI);
        typesByCode.put(6, WIMAX);
        typesByCode.put(7, BLUETOOTH);
        typesByCode.put(8, DUMMY);
        typesByCode.put(9, ETHERNET);
        typesByCode.put(10, MOBILE_FOTA);
        typesByCode.put(11, MOBILE_IMS);
        typesByCode.put(12, MOBILE_CBS);
        typesByCode.put(13, WIFI_P2P);
        typesByCode.put(14, MOBILE_IA);
        typesByCode.put(15, MOBILE_EMERGENCY);
        typesByCode.put(16, PROXY);
        typesByCode.put(17, VPN);
        // NONE maps from -1, not from its ordinal 18, so ordinal() cannot stand in for the code.
        typesByCode.put(-1, NONE);
    }

}
