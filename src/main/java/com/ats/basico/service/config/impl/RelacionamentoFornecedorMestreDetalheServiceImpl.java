/*
 * Validates a supplier relationship for a master-detail screen. It accepts the object only when a
 * supplier is set; otherwise it adds an error message and returns false. No default values are
 * filled.
 */
package com.ats.basico.service.config.impl;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.service.config.RelacionamentoFornecedorMestreDetalheService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

/**
 *
 * @see RelacionamentoFornecedorMestreDetalheService
 */
public class RelacionamentoFornecedorMestreDetalheServiceImpl<Pojo extends RelacionamentoFornecedor>
    extends AbstractValidationService<Pojo>
    implements
    RelacionamentoFornecedorMestreDetalheService<Pojo> {

  @Override
  public void preencheValoresDefault(Pojo pojo) {
    // Não preenche valores default.
  }

  @Override
  public boolean valida(Pojo pojo, String operacao, ListaMensagens msg) {
    // Only the supplier's presence is checked; none of its own fields are inspected.
    if (pojo.getFornecedor() != null) {
      return true;
    } else {
      msg.adicionarErro("O fornecedor informado não é válido");
      return false;
    }
  }
}
