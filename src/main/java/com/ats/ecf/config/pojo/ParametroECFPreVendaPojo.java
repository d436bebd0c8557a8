/*
 * Holds the pre-sale import settings in two plain fields behind the ParametroECFPreVenda getters
 * and setters, matching the DAV import pojo field for field, and extends PersistentImpl. Nothing
 * is defaulted or checked: the fields start as null and the setters store their arguments
 * unchanged.
 */
package com.ats.ecf.config.pojo;

import com.ats.ecf.config.ParametroECFPreVenda;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ParametroECFPreVendaPojo extends PersistentImpl implements ParametroECFPreVenda {

  private static final long serialVersionUID = 7263055586671487049L;

  private Boolean habilitaImportacao;

  private OperacaoSaida operacaoImportacao;

  @Override
  public Boolean getHabilitaImportacao() {
    return habilitaImportacao;
  }

  @Override
  public void setHabilitaImportacao(Boolean habilitaImportacao) {
    this.habilitaImportacao = habilitaImportacao;
  }

  @Override
  public OperacaoSaida getOperacaoImportacao() {
    return operacaoImportacao;
  }

  @Override
  public void setOperacaoImportacao(OperacaoSaida operacaoImportacao) {
    this.operacaoImportacao = operacaoImportacao;
  }

}
