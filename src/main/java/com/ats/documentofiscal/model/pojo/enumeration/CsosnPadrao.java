/*
 * Classifies CSOSN codes by three flags, for ICMS, ST and credit permission, which each constant
 * sets by listing Tem markers. doCSOSN turns a raw code string into a constant by trimming it,
 * cutting it with StringUtil.ultimos to three characters and prefixing "CSOSN_". It returns null
 * for empty or unknown input. The static isSt, isIcms and isPermissaoCredito helpers accept either
 * a constant or a string and answer false when the lookup gives null.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Set;

public enum CsosnPadrao {
    CSOSN_101(Tem.CREDITO),
    CSOSN_102,
    CSOSN_103,
    CSOSN_201(Tem.ST, Tem.CREDITO),
    CSOSN_202(Tem.ST),
    CSOSN_203(Tem.ST),
    CSOSN_300,
    CSOSN_400,
    CSOSN_500,
    CSOSN_900(Tem.ICMS, Tem.ST);

    /**
     * Markers used only to build the three boolean flags; the set of markers a constant lists
     * decides which flags are true.
     */
    private enum Tem {
        ICMS,
        ST,
        CREDITO;
    }

    final boolean icms;
    final boolean st;
    final boolean permissaoCredito;

    /**
     * Constants passing no markers, such as CSOSN_102 or CSOSN_300, get an empty set and so have
     * all three flags false.
     */
    private CsosnPadrao(final Tem... permissoes) {
        final Set<Tem> tem = CollectionUtil.setOf(permissoes);
        this.icms = tem.contains(Tem.ICMS);
        this.st = tem.contains(Tem.ST);
        this.permissaoCredito = tem.contains(Tem.CREDITO);
    }

    /**
     * Flag-based alternative that leaves permissaoCredito false; it delegates to the
     * three-argument constructor.
     */
    private CsosnPadrao(boolean icms, boolean st) {
        this(icms, st, false);
    }

    private CsosnPadrao(boolean icms, boolean st, boolean permissaoCredito) {
        this.icms = icms;
        this.st = st;
        this.permissaoCredito = permissaoCredito;
    }

    public boolean isIcms() {
        return icms;
    }

    public boolean isSt() {
        return st;
    }

    public boolean isPermissaoCredito() {
        return permissaoCredito;
    }

    public static CsosnPadrao doCSOSN(String csosn) {
        if (NullUtil.isEmpty(csosn)) {
            return null;
        }
        // The trimmed code goes through StringUtil.ultimos with 3 before the name is built; a
        // result of "201" looks up CSOSN_201.
        csosn = StringUtil.ultimos(csosn.trim(), 3);
        try {
            return CsosnPadrao.valueOf(new StringBuilder("CSOSN_").append(csosn).toString());
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Accepts null, as returned by doCSOSN for unknown text, and answers false instead of throwing
     * a NullPointerException.
     */
    public static boolean isSt(final CsosnPadrao csosn) {
        if (csosn != null && csosn.isSt()) {
            return true;
        }
        return false;
    }

    public static boolean isSt(final String csosn) {
        // For example "201" maps to CSOSN_201, whose ST flag is set, giving true; unmatched text
        // maps to null, giving false.
        return isSt(doCSOSN(csosn));
    }

    public static boolean isIcms(final CsosnPadrao csosn) {
        if (csosn != null && csosn.isIcms()) {
            return true;
        }
        return false;
    }

    public static boolean isIcms(final String csosn) {
        // Only CSOSN_900 has the ICMS flag, so only a string that resolves to it returns true.
        return isIcms(doCSOSN(csosn));
    }

    public static boolean isPermissaoCredito(final CsosnPadrao csosn) {
        if (csosn != null && csosn.isPermissaoCredito()) {
            return true;
        }
        return false;
    }

    public static boolean isPermissaoCredito(final String csosn) {
        // True only for strings resolving to CSOSN_101 or CSOSN_201, the two constants marked
        // CREDITO.
        return isPermissaoCredito(doCSOSN(csosn));
    }
}
