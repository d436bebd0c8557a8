/*
 * Narrows ConfiguracaoFacade to Pojo types extending AgrupamentoComisTelefoniaFaturamento and adds
 * no methods; the type-level annotation sets read-write SUPPORTS propagation.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaFaturamento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * SUPPORTS joins a caller's transaction when one exists and otherwise runs without one.
 */
@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public interface ComissaoTelefoniaFaturamentoFacade<Pojo extends AgrupamentoComisTelefoniaFaturamento> extends ConfiguracaoFacade<Pojo> {

}
