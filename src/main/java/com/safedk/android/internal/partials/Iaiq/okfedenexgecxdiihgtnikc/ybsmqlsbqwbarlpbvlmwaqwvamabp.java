/*
 * Holds seven public static final int constants and no methods, serving only as a container of
 * fixed numeric values.
 */
package com.safedk.android.internal.partials.Iaiq.okfedenexgecxdiihgtnikc;

public final class ybsmqlsbqwbarlpbvlmwaqwvamabp {
    /**
     * Compile-time constants like these are inlined into classes that read them, so changing one
     * requires recompiling those classes.
     */
    public static final int CEIOLNAMDI = 1128219454;
    public static final int XTDMGHNAPL = -2129555335;
    public static final int VALBJUDGNY = -852250240;
    public static final int FQFRFOJKZP = -1233426917;
    public static final int ETOLOOBRJU = -2130612545;
    public static final int ZTKXQQINKE = -1314488622;
       public static final int PSLAUTEUDL = 1730785688;
}
