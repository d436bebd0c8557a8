/*
 * Business object for liquidation forms whose only working behaviour is fetching the forms of one
 * liquidation document through its DAO; the filter-default and display hooks do nothing.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.dao.FormaLiquidacaoDAO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.List;

public class FormaLiquidacaoBOImpl<Pojo extends FormaLiquidacao> extends GenericBO<Pojo, Long> implements FormaLiquidacaoBO<Pojo> {

    @Override
    public void preencheDefaultsFiltro(DocumentoFilter filtro) {
    }


    @Override
    public void inicializaParaExibicao(Pojo doc) {

    }

    @Override
    public List<Pojo> recuperaFormasLiquidacao(Long liquidacaoDocumento) {
        // Raw cast of the inherited DAO, needed to reach the liquidation-specific query that the
        // generic DAO type lacks.
        FormaLiquidacaoDAO<Pojo> dao = (FormaLiquidacaoDAO) this.getDao();
        return dao.recuperaFormasLiquidacao(liquidacaoDocumento);
    }
}
