/*
 * Exposes bulk price updates. It lists the default price tables and forwards a set of
 * classification criteria, a decimal setting and per-table values to the item BO, which applies
 * them. The only state is the injected item BO, reached through a getter that throws when it is
 * unset. No exception translation happens here; BO failures reach the caller unchanged.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemPrecoGeralFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.LogUtil;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ItemPrecoGeralFacadeImpl implements ItemPrecoGeralFacade {

    private static final Logger logger = Logger.getLogger(ItemPrecoGeralFacadeImpl.class);

    private ItemBO<Item> itemBO;

    @SuppressWarnings("unchecked")
    @Override
    public Collection<TabelaPreco> getTabelasPadrao() {
        // The unchecked warning covers treating the BO's result as a List of TabelaPreco; the list
        // itself is returned without copying.
        List<TabelaPreco> tabelas = this.getItemBO().getTabelasPadrao();
        return tabelas;
    }

    @Override
    public void alteraPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer decimal, ChaveValor<TabelaPreco, Double>... precos) {

        // Checking isDebugEnabled first avoids building the message and formatting the varargs
        // array when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em alteraPrecos(")
                    .append(fornecedor).append(", ")
                    .append(fabricante).append(", ")
                    .append(grupo).append(", ")
                    .append(subGrupo).append(", ")
                    .append(familia).append(", ")
                    .append(marca).append(", ")
                    .append(decimal).append(", ")
                    .append(LogUtil.toString(precos)).append(")"));
        }

        // All nine arguments go straight to the BO in the same order.
        this.getItemBO().atualizaPrecos(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao, decimal, precos);
    }

    /*------------------------------------------------------------------------
     DEPENDÊNCIAS
    ------------------------------------------------------------------------*/
    public ItemBO<Item> getItemBO() {
        // Fails with a ConfigurationException instead of a NullPointerException when the BO was
        // never injected.
        if(itemBO==null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return this.itemBO;
    }
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
