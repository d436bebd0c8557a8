/*
 * Pairs one Credito with the set of ParcelaDevolucao entries to settle, each wrapping a Documento
 * and an amount returned against it. The outer bean only stores both references; the nested class
 * carries the per-document amount and reports whether it is partial.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Set;

public class EncerramentoCreditoParcelasDevolucaoAux implements Serializable {

    private static final long serialVersionUID = -578123678208258884L;

    private Credito credito;
    /**
     * ParcelaDevolucao keeps Object's equals and hashCode, so this set tells entries apart by
     * identity: two instances wrapping the same Documento both stay in it.
     */
    private Set<ParcelaDevolucao> parcelasLiquidar;

    public Credito getCredito() {
        return credito;
    }

    public void setCredito(Credito credito) {
        this.credito = credito;
    }

    public Set<ParcelaDevolucao> getParcelasLiquidar() {
        return parcelasLiquidar;
    }

    public void setParcelasLiquidar(Set<ParcelaDevolucao> parcelasLiquidar) {
        this.parcelasLiquidar = parcelasLiquidar;
    }

    public static class ParcelaDevolucao implements Serializable {

        private static final long serialVersionUID = -4752145682672319596L;

        /**
         * Final, so the document is fixed at construction and only the amount can change
         * afterwards.
         */
        private final Documento documento;

        private BigDecimal valorDevolvido;

        public ParcelaDevolucao(Documento documento) {
            super();
            this.documento = documento;
            this.valorDevolvido = BigDecimal.ZERO;
        }

        public ParcelaDevolucao(Documento documento, BigDecimal valorDevolvido) {
            super();
            this.documento = documento;
            this.valorDevolvido = valorDevolvido;
        }

        public Documento getDocumento() {
            return documento;
        }

        public BigDecimal getValorDevolvido() {
            return valorDevolvido;
        }

        public void setValorDevolvido(BigDecimal valorDevolvido) {
            this.valorDevolvido = valorDevolvido;
        }

        /**
         * Delegates to BigDecimalUtil.isPositive; an entry built with the one-argument constructor
         * starts at BigDecimal.ZERO.
         */
        public boolean isParcial() {
            return BigDecimalUtil.isPositive(this.getValorDevolvido());
        }

    }

}
