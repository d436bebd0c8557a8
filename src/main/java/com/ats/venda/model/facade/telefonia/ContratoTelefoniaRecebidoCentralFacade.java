/*
 * Declares a facade that lists contracts for receiving and receives the selected ones by id.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

public interface ContratoTelefoniaRecebidoCentralFacade<POJO extends ContratoTelefonia> {
  /**
   * Has no transaction annotation, so it runs under the caller's transaction, if any.
   */
  public Collection<POJO> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

  /**
   * A read-write transaction with the default propagation.
   */
  @Transactional(readOnly=false)
  public void receberContratosPorId(Collection<Long> ids);

}
