/*
 * Read-only queries over stock movements for a consultation screen. They return a total for a
 * filter and the stock balance just before the filter's start date, both computed by the
 * MovimentoEstoqueBO injected through the setter.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.facade.MovimentoEstoqueConsultaFacade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

public class MovimentoEstoqueConsultaFacadeImpl<Filtro extends MovimentoEstoqueFilter> implements MovimentoEstoqueConsultaFacade<Filtro> {

    private static final Logger logger = Logger.getLogger(MovimentoEstoqueConsultaFacadeImpl.class);

    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;


    public TotalMovimentacaoEstoque totalizaMovimentacao(Filtro filtro) {
        // The isDebugEnabled guard means the filter's string is only built when debug logging is
        // on.
        if (logger.isDebugEnabled()) logger.debug("Entrando em totalizaMovimentacao(" + filtro + ")");

        return getMovimentoEstoqueBO().calculaTotal(filtro);
    }


    public Double calculaEstoqueAnterior(Filtro filtro) {
        // Without an item there is no balance to look up, so zero is returned and the BO is not
        // called.
        if (filtro.getItem() == null) {
            return 0d;
        }

        // Only the first branch from the collection's iterator is used, so with several branches
        // selected the rest are ignored; with none, the BO receives null.
        Filial filial = !NullUtil.isEmpty(filtro.getFiliais()) ? filtro.getFiliais().iterator().next() : null;
        MovimentoEstoque pojo = getMovimentoEstoqueBO().buscaMovimentoAnterior(filial, filtro.getItem(), filtro.getRelacionamentoGrade(), filtro.getDataInicio());
        return pojo != null ? pojo.getEstoque().doubleValue() : 0d;
    }


    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            throw new ConfigurationException("BO de movimento de estoque não informado.");
        }

        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

}
