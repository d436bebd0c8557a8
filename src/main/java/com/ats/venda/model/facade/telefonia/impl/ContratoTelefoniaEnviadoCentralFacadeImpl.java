/*
 * Implements the sending flow for telephony contracts. filtraContratos returns what
 * buscaContratosEnviar finds for a filter and the ids already selected, and enviarContratosPorId
 * and retornarContratosPorId act on the chosen ids. Each method logs its entry at debug level and
 * delegates to the single ContratoTelefoniaBO, which is injected through its setter. Its getter
 * throws ConfigurationException while the BO is unset.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaEnviadoCentralFacade;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ContratoTelefoniaEnviadoCentralFacadeImpl<POJO extends ContratoTelefonia> implements ContratoTelefoniaEnviadoCentralFacade<POJO> {

  private static final Logger logger = Logger.getLogger(ContratoTelefoniaEnviadoCentralFacadeImpl.class);

  private ContratoTelefoniaBO<POJO> contratoTelefoniaBO;

  public Collection<POJO> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados) {

    // Only the filter is logged; the selected ids are passed on without being logged.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em filtraContratos(").append(filtro).append(")").toString());
    }

    // idsSelecionados goes to the BO unchanged, and the BO alone decides how it shapes the result.
    return this.getContratoTelefoniaBO().buscaContratosEnviar(filtro, idsSelecionados);

  }

  public void enviarContratosPorId(Collection<Long> ids) {

    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em enviarContratosPorId(").append(ids).append(")").toString());
    }

    // The ids are forwarded as given; the per-contract sending is done entirely in the BO.
    this.getContratoTelefoniaBO().enviarContratosPorId(ids);

  }

  public void retornarContratosPorId(Collection<Long> idsSelecionados) {

    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em retornarContratosPorId(").append(idsSelecionados).append(")").toString());
    }

    // Mirrors enviarContratosPorId but calls the BO's retornarContratosPorId.
    this.getContratoTelefoniaBO().retornarContratosPorId(idsSelecionados);

  }

  /**
   * Checked on every call, so a missing injection fails with a clear ConfigurationException.
   */
  public ContratoTelefoniaBO<POJO> getContratoTelefoniaBO() {
    if (contratoTelefoniaBO == null) {
      throw new ConfigurationException("BO de contrato de telefonia não informado.");
    }
    return contratoTelefoniaBO;
  }

  public void setContratoTelefoniaBO(ContratoTelefoniaBO<POJO> contratoTelefoniaBO) {
    this.contratoTelefoniaBO = contratoTelefoniaBO;
  }
}
