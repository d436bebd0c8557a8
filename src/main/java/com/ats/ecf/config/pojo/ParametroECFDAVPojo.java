/*
 * Holds the DAV import settings in two plain fields behind the ParametroECFDAV getters and
 * setters, and extends PersistentImpl. Both fields start as null and each setter stores its
 * argument as given, so an unset Boolean flag that a caller unboxes throws a NullPointerException.
 */
package com.ats.ecf.config.pojo;

import com.ats.ecf.config.ParametroECFDAV;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ParametroECFDAVPojo extends PersistentImpl implements ParametroECFDAV {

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
