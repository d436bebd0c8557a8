package com.ats.ecf.config;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

/**
 * Mirrors ParametroECFDAV property for property under the name ecf.preVenda. Keep the two in step
 * when adding fields.
 */
@ParameterInterface(nome = "ecf.preVenda")
@Transactional(readOnly = false)
public interface ParametroECFPreVenda {

  /**
   * Captura a flag que identifica se a importacao de PreVendas eh habilitada.
   */
  @ParameterProperty(nome = "habilitado")
  public Boolean getHabilitaImportacao();

  public void setHabilitaImportacao(Boolean habilitaImportacao);

  /**
   * Captura a operacao de saida a ser utilizada nos movimentos produzidos a partir das importacoes de PreVendas no ECF.
   */
  @ParameterProperty(nome = "operacao", tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
  public OperacaoSaida getOperacaoImportacao();

  /**
   * Takes the OperacaoSaida entity itself, because the getter is declared PERSISTENT through
   * operacaoSaidaBO.
   */
  public void setOperacaoImportacao(OperacaoSaida operacaoImportacao);

}
