package com.ats.ecf.config;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * Uses the same property names as ParametroECFPreVenda, but under the interface name
 * ecf.importaDAV. readOnly = false is Spring's default and is only written out here.
 */
@ParameterInterface(nome = "ecf.importaDAV")
@Transactional(readOnly = false)
public interface ParametroECFDAV {

  /**
   * Captura a flag que identifica se a importacao de DAVs eh habilitada.
   */
  @ParameterProperty(nome = "habilitado")
  public Boolean getHabilitaImportacao();

  public void setHabilitaImportacao(Boolean habilitaImportacao);

  /**
   * Captura a operacao de saida a ser utilizada nos movimentos produzidos a partir das importacoes de DAVs no ECF.
   */
  @ParameterProperty(nome = "operacao", tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
  public OperacaoSaida getOperacaoImportacao();

  /**
   * Takes the OperacaoSaida entity itself, because the getter is declared PERSISTENT through
   * operacaoSaidaBO.
   */
  public void setOperacaoImportacao(OperacaoSaida operacaoImportacao);

}
