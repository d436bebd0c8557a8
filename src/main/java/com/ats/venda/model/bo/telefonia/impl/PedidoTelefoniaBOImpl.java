/*
 * Telephony order business object built on the general order logic in PedidoBOImpl. Save
 * preparation logs its entry at debug level and then hands over to the parent preparation. A
 * contract business object is injected by setter and read through a getter that checks it was
 * configured.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.impl.PedidoBOImpl;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.bo.telefonia.PedidoTelefoniaBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import org.apache.log4j.Logger;

/**
 * Implementação de pedido de telefonia.
 *
 * @param <Pojo> pedido de vendas sendo tratado.
 */
public class PedidoTelefoniaBOImpl<Pojo extends Pedido> extends PedidoBOImpl<Pojo> implements PedidoTelefoniaBO<Pojo> {

    /**
     * Logger desta classe.
     */
    private static final Logger logger = Logger.getLogger(PedidoTelefoniaBOImpl.class);

    /**
     * BO de contrato de telefonia.
     */
    private ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO;

    @Override
    public void selecionaTabelaPreco(PedidoItemTelefonia item, TabelaPreco tabelaPreco, OperacaoTelefonia operacaoTelefonia, PrecoEspecialTelefonia precoEspecialTelefonia) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em selecionaTabelaPreco(" + item + ", " + tabelaPreco + ", " + operacaoTelefonia + ", " + precoEspecialTelefonia + ")");
        }
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em preparaGravacao(" + pojo + ")");
        }

        super.preparaGravacao(pojo);
    }

    /**
     * @return the contratoTelefoniaBO
     */
    public ContratoTelefoniaBO<ContratoTelefonia> getContratoTelefoniaBO() {
        // Throws ConfigurationException when no contract BO was injected, so a caller gets a
        // configuration error instead of a null reference.
        if (contratoTelefoniaBO == null) {
            throw new ConfigurationException("BO de contrato de telefonia não informado.");
        }
        return contratoTelefoniaBO;
    }

    /**
     * @param contratoTelefoniaBO the contratoTelefoniaBO to set
     */
    public void setContratoTelefoniaBO(ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO) {
        this.contratoTelefoniaBO = contratoTelefoniaBO;
    }

}
