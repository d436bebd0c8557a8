/*
 * Lists the settlement forms of a settlement document identified by its Long id, not by entity.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface FormaLiquidacaoDAO<Pojo extends FormaLiquidacao> extends DAO<Pojo, Long> {

    List<Pojo> recuperaFormasLiquidacao(Long liquidacaoDocumento);
}
