package com.ats.ecf.facade;

/**
 * <p>
 * Entidade que expoe os totais do ECF no fechamento do cupom
 * </p>
 */
public interface ECFTotalFechamento {
    
    /**
     * recupera o total de dinheiro da venda
     * @return valor total em dinheiro
     */
    double getDinheiro();
    /**
     * recupera o total de cheque da venda
     * @return valor total em cheque
     */    
    double getCheque();    
    /**
     * recupera o total de convenio da venda
     * @return valor total em convenio
     */    
    double getConvenio();    
    /**
     * recupera o total de cartao da venda
     * @return valor total em cartao
     */    
    double getCartao();    
    /**
     * recupera o total de financiamento da venda
     * @return valor total em financiamento
     */    
    double getFinanciamento();
    
    /**
     * recupera o total de credito da venda
     * @return valor total em credito
     */    
    double getCredito();    
    /**
     * recupera o total em conta cliente da venda
     * @return valor total em conta cliente
     */    
    double getContasReceber();
    
    /**
     * recupera o valor total dos descontos dos itens 
     * @return valor total em desconto
     */
    double getDesconto();
    /**
     * recupera o valor total dos acrescimos dos itens
     * @return valor total em acrescimos
     */
    double getAcrescimo();    
    /**
     * recupera o valor total da venda
     * @return valor total da venda
     */
    double getTotalVenda();
    
    /**
     * recupera o valor total pago pelo cliente
     * @return valor total pago
     */
    double getValorPago();
    /**
     * recupera o troco
     * @return troco
     */
    double getTroco();
    /**
     * recupera o valor restante a ser pago pelo cliente
     * @return valor restante
     */
    double getValorRestante();
    
}
