/*
 * Classifies ICMS CST codes by two rules per constant. A Tributado value decides whether ICMS data
 * is required, refused or optional and whether the base is reduced, and an IcmsST value decides
 * whether ST is required, forbidden or optional. exigeICMS and recusaICMS combine the tributado
 * and requerido flags of Tributado, and the ST methods compare against IcmsST. doCST maps a raw
 * string to a constant from its last two characters and returns null for empty or unmatched input.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.NullUtil;

public enum CstPadrao {
    CST_00(Tributado.EXIGE, IcmsST.PROIBE),
    CST_10(Tributado.EXIGE, IcmsST.EXIGE),
    CST_20(Tributado.REDUZIDO, IcmsST.PROIBE),
    CST_30(Tributado.PROIBE, IcmsST.EXIGE),
    CST_40(Tributado.PROIBE, IcmsST.PROIBE),
    CST_41(Tributado.PROIBE, IcmsST.PROIBE),
    CST_50(Tributado.PROIBE, IcmsST.PROIBE),
    CST_51(Tributado.PROIBE, IcmsST.PROIBE),
    CST_60(Tributado.PROIBE, IcmsST.PROIBE),
    CST_70(Tributado.REDUZIDO, IcmsST.EXIGE),
    CST_90(Tributado.OPCIONAL, IcmsST.OPCIONAL),
    ;

    private enum IcmsST {
        EXIGE,
        PROIBE,
        OPCIONAL;
    }

    /**
     * Each value fixes three flags; requerido is false only for OPCIONAL, which makes ICMS data
     * neither demanded nor refused.
     */
    private static enum Tributado {
        EXIGE(true, true, false),
        PROIBE(false, true, false),
        REDUZIDO(true, true, true),
        OPCIONAL(true, false, false),
        ;

        private final boolean tributado;
        private final boolean requerido;
        private final boolean reduzido;

        private Tributado(final boolean tributado, final boolean requerido, final boolean reduzido) {
            this.tributado = tributado;
            this.requerido = requerido;
            this.reduzido = reduzido;
        }

        public boolean isTributado() {
            return tributado;
        }

        public boolean isRequerido() {
            return requerido;
        }

        /**
         * Indica se há redução de base de cálculo
         */
        public boolean isReduzido() {
            return reduzido;
        }
    };

    private final Tributado tributadoICMS;
    private final IcmsST exigeICMS_ST;

    private CstPadrao(final Tributado tributadoICMS, final IcmsST exigeICMS_ST) {
        this.tributadoICMS = tributadoICMS;
        this.exigeICMS_ST = exigeICMS_ST;
    }

    /**
     * Se há a obrigatoriedade
     * de preenchimento dos dados do ICMS
     * na situação tributária.
     */
    public boolean exigeICMS() {
        // True for EXIGE and REDUZIDO, as in CST_00, CST_20 and CST_70; OPCIONAL fails because
        // requerido is false.
        if (tributadoICMS.isTributado() && tributadoICMS.isRequerido()) {
            return true;
        }
        return false;
    }

    /**
     * Indica se a situação tributária proíbe
     * o preenchimento dos dados do ICMS.
     */
    public boolean recusaICMS() {
        // True only for PROIBE, as in CST_30 or CST_60; CST_90 gets false from both this method
        // and exigeICMS.
        if (!tributadoICMS.isTributado() && tributadoICMS.isRequerido()) {
            return true;
        }
        return false;
    }

    /**
     * Se há redução da base de cálculo
     * do ICMS.
     */
    public boolean reduzidoICMS() {
        // True only for CST_20 and CST_70, whose Tributado is REDUZIDO.
        return tributadoICMS.isReduzido();
    }

    public boolean exigeICMS_ST() {
        // True for CST_10, CST_30 and CST_70.
        if (exigeICMS_ST == IcmsST.EXIGE) {
            return true;
        }
        return false;
    }

    public boolean proibeICMS_ST() {
        // OPCIONAL, used only by CST_90, makes both this method and exigeICMS_ST return false.
        if (exigeICMS_ST == IcmsST.PROIBE) {
            return true;
        }
        return false;
    }

    /**
     * @return A CST padrão, nulo se não for padrão.
     */
    public static CstPadrao doCST(String cst) {
        if (NullUtil.isEmpty(cst)) {
            return null;
        }
        // Example: "010" has length 3, becomes "10" and maps to CST_10; a one-character "0" is
        // kept as is and finds no constant.
        if (cst.length() > 2) {
            cst = cst.substring(cst.length() - 2);
        }
        try {
            return CstPadrao.valueOf(new StringBuilder("CST_").append(cst).toString());
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

}
