/*
 * Per-branch product contract that receives the main product form helper, reports whether minimum
 * and maximum stock may be general, returns a branch's max/min data for a grid and saves grid
 * complements. The nested GradeFilialMaxMin is a serializable holder pairing a grid relationship
 * id and branch code with maximum and minimum stock.
 */
package com.ats.basico.view.helper;

import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;

import java.io.Serializable;

public interface ProdutoPorFilialHelper {

    /**
     * Injeta o helper principal
     */
    public void injetaHelper(ProdutoFormHelper helper);

    /**
     * Verifica se o estoque mínimo e máximo podem ser geral.
     */
    public boolean isPermiteMinMaxGeral();

    /**
     * Retorna os dados para matriz.
     */
    public GradeFilialMaxMin matriz(Long id, String codigoFilial);

    /**
     * Salva os dados complementares da grade
     */
    public void salvaComplementos();

    /**
     * Nested in an interface, so it is implicitly public and static; it can be created without an
     * instance of any implementation.
     */
    class GradeFilialMaxMin implements Serializable {
        
        private static final long serialVersionUID = 5384457733953450297L;
        
        /**
         * Primitive fields: an unset id and stock limits read as 0 and 0.0, never null; only
         * codigoFilial can be null.
         */
        private long relacionamentoGradeId;
        private String codigoFilial;
        private double estoqueMaximo;
        private double estoqueMinimo;

        public long getRelacionamentoGradeId() {
            return relacionamentoGradeId;
        }

        public void setRelacionamentoGradeId(long relacionamentoGradeId) {
            this.relacionamentoGradeId = relacionamentoGradeId;
        }

        public String getCodigoFilial() {
            return codigoFilial;
        }

        public void setCodigoFilial(String codigoFilial) {
            this.codigoFilial = codigoFilial;
        }

        public double getEstoqueMaximo() {
            return estoqueMaximo;
        }

        public void setEstoqueMaximo(double estoqueMaximo) {
            this.estoqueMaximo = estoqueMaximo;
        }

        public double getEstoqueMinimo() {
            return estoqueMinimo;
        }

        public void setEstoqueMinimo(double estoqueMinimo) {
            this.estoqueMinimo = estoqueMinimo;
        }
    }

}
