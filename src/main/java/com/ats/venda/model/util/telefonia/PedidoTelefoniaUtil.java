/*
 * Static helpers for telephony order items. dadoOperacao copies an item's operation, plan,
 * contract and phone number into a DadoOperacao value holder. The two calcula methods derive an
 * item's discount from its telephony, percentage and total-level discount fields. The private
 * constructor keeps the class from being instantiated.
 */
package com.ats.venda.model.util.telefonia;

import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

public class PedidoTelefoniaUtil {

    private PedidoTelefoniaUtil() {

    }

    /**
     * Any item that is not a PedidoItemTelefonia yields a DadoOperacao with every field null.
     * Operation and plan are taken only when the operation exists and has an id, so a plan set on
     * an item without a saved operation is ignored. Contract and phone are kept only when
     * NullUtil.isEmpty reports them as not empty.
     */
    public static DadoOperacao dadoOperacao(PedidoItem item) {

        OperacaoTelefonia operacao = null;
        PlanoTelefonia plano = null;
        PrecoEspecialTelefonia precoEspecial = null;
        String telefone = null;
        String contrato = null;

        if (item instanceof PedidoItemTelefonia) {
            PedidoItemTelefonia itemTelefonia = (PedidoItemTelefonia) item;
            if ((itemTelefonia.getOperacaoTelefonia() != null) && (itemTelefonia.getOperacaoTelefonia().getId() != null)) {
                operacao = itemTelefonia.getOperacaoTelefonia();
                plano = itemTelefonia.getPlanoTelefonia();
            }

            if (!NullUtil.isEmpty(itemTelefonia.getContrato())) {
                contrato = itemTelefonia.getContrato();
            }

            if (!NullUtil.isEmpty(itemTelefonia.getNumeroTelefone())) {
                telefone = itemTelefonia.getNumeroTelefone();
            }
        }

        return new DadoOperacao(operacao, plano, precoEspecial, telefone, contrato);
    }

    /**
     * Mutable holder of the extracted values; getPlanoTelefonia and setPlanoTelefonia read and
     * write the field plano.
     */
    public static class DadoOperacao {

        private OperacaoTelefonia operacao;
        private PlanoTelefonia plano;
        private PrecoEspecialTelefonia precoEspecial;
        private String telefone;
        private String contrato;

        public DadoOperacao(OperacaoTelefonia operacao, PlanoTelefonia plano,
                PrecoEspecialTelefonia precoEspecial, String telefone, String contrato
        ) {
            this.operacao = operacao;
            this.plano = plano;
            this.precoEspecial = precoEspecial;
            this.telefone = telefone;
            this.contrato = contrato;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public OperacaoTelefonia getOperacao() {
            return operacao;
        }

        public void setOperacao(OperacaoTelefonia operacao) {
            this.operacao = operacao;
        }

        public PrecoEspecialTelefonia getPrecoEspecial() {
            return precoEspecial;
        }

        public void setPrecoEspecial(PrecoEspecialTelefonia precoEspecial) {
            this.precoEspecial = precoEspecial;
        }

        public PlanoTelefonia getPlanoTelefonia() {
            return plano;
        }

        public void setPlanoTelefonia(PlanoTelefonia plano) {
            this.plano = plano;
        }

        public String getTelefone() {
            return telefone;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

    }

    /**
     * The telephony discounts (desoneracao plus operadora, each passed through
     * BigDecimalUtil.currency) are subtracted from quantity × price before the percentage applies,
     * and then all parts are summed. Example: quantity 2 and price 50 give 100; discounts 5 and 15
     * give 20; 10% of (100 - 20) is 8; with 2 on the total, the result is 20 + 8 + 2 = 30.
     */
    public static Double calculaDescontoItemComDescontosTelefonia(PedidoItemTelefonia pedidoItem) {
        Double descontosTelefonia = BigDecimalUtil.currency(pedidoItem.getDescontoDesoneracao()).doubleValue() + BigDecimalUtil.currency(pedidoItem.getDescontoOperadora()).doubleValue();

        Double preco = NullUtil.doubleNotNull(pedidoItem.getQuantidade()) * NullUtil.doubleNotNull(pedidoItem.getPreco());
        Double descontoPercentual = (preco - descontosTelefonia) / 100 * (NullUtil.doubleNotNull(pedidoItem.getDescontoPerc()));

        return descontosTelefonia + descontoPercentual + BigDecimalUtil.currency(pedidoItem.getDescontoSobreTotalItem()).doubleValue();
    }

    /**
     * Uses the same percentage base as calculaDescontoItemComDescontosTelefonia, but leaves the
     * telephony discounts out of the sum. The example there gives 8 + 2 = 10, exactly 20 less.
     */
    public static Double calculaDescontoItem(PedidoItemTelefonia pedidoItem) {
        Double descontosTelefonia = BigDecimalUtil.currency(pedidoItem.getDescontoDesoneracao()).doubleValue() + BigDecimalUtil.currency(pedidoItem.getDescontoOperadora()).doubleValue();

        Double preco = NullUtil.doubleNotNull(pedidoItem.getQuantidade()) * NullUtil.doubleNotNull(pedidoItem.getPreco());
        Double descontoPercentual = (preco - descontosTelefonia) / 100 * (NullUtil.doubleNotNull(pedidoItem.getDescontoPerc()));

        return descontoPercentual + BigDecimalUtil.currency(pedidoItem.getDescontoSobreTotalItem()).doubleValue();
    }
}
