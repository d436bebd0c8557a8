/*
 * Implements the receiving side for telephony contracts. filtraContratos returns what the BO's
 * buscaContratosReceber finds for a filter and the ids already selected, and receberContratosPorId
 * receives the chosen ids. Both methods log their entry at debug level and delegate to one
 * ContratoTelefoniaBO, whose getter throws ConfigurationException while it is unset.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaRecebidoCentralFacade;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ContratoTelefoniaRecebidoCentralFacadeImpl<POJO extends ContratoTelefonia> implements ContratoTelefoniaRecebidoCentralFacade<POJO> {

  private static final Logger logger = Logger.getLogger(ContratoTelefoniaRecebidoCentralFacadeImpl.class);

  private ContratoTelefoniaBO<POJO> contratoTelefoniaBO;

  public Collection<POJO> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados) {

    // Logs only the filter; the selected ids are not written to the log.
    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em filtraContratos(").append(filtro).append(")").toString());
    }

    // The selected ids are passed unchanged, and the BO decides how they affect the list.
    return this.getContratoTelefoniaBO().buscaContratosReceber(filtro, idsSelecionados);
  }

  public void receberContratosPorId(Collection<Long> ids) {

    if (logger.isDebugEnabled()) {
      logger.debug(new StringBuilder("Entrando em receberContratosPorId(").append(ids).append(")").toString());
    }

    // The ids are forwarded as given; all the receiving logic is in the BO.
    this.getContratoTelefoniaBO().receberContratosPorId(ids);

  }

  /**
   * Fails with ConfigurationException on any call made before the setter has supplied the BO.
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
