/*
 * Narrows ConfiguracaoFiltravelFacade to Pojo types extending AgrupamentoComisTelefoniaOperPlano,
 * filtered by an OperacaoTelefonia subtype, and adds no methods.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * SUPPORTS at type level joins a caller's transaction when one exists and otherwise runs without
 * one, with readOnly left false.
 */
@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public interface ComissaoTelefoniaOperacaoPlanoFacade<Pojo extends AgrupamentoComisTelefoniaOperPlano, Filtro extends OperacaoTelefonia> extends ConfiguracaoFiltravelFacade<Pojo, Filtro> {

}
