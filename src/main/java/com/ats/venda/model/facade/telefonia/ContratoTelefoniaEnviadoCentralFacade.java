/*
 * Declares a facade that lists contracts for sending and then sends or returns the selected ones
 * by id.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

public interface ContratoTelefoniaEnviadoCentralFacade<POJO extends ContratoTelefonia> {
  public Collection<POJO> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

  /**
   * A read-write transaction with the default REQUIRED propagation.
   */
  @Transactional(readOnly=false)
  public void enviarContratosPorId(Collection<Long> ids);

  @Transactional(readOnly=false)
  public void retornarContratosPorId(Collection<Long> idsSelecionados);
  
}
