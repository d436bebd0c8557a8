/*
 * Narrows ConfiguracaoFiltravelFacade to Pojo types extending AgrupamentoComisTelefoniaProduto,
 * filtered by a Grupo subtype, and adds no methods.
 */
package com.ats.telefonia.facade;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaProduto;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * SUPPORTS at type level joins a caller's transaction when one exists and otherwise runs without
 * one, with readOnly false.
 */
@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public interface ComissaoTelefoniaProdutoFacade<Pojo extends AgrupamentoComisTelefoniaProduto, Filtro extends Grupo> extends ConfiguracaoFiltravelFacade<Pojo, Filtro> {

}
