/*
 * Declares the printing settings of the ECF group as getter and setter pairs, with each getter
 * marked by @ParameterProperty and a short key, and each setter taking the same type. The values
 * are booleans or enums, and none declares a default. The class-level @Transactional(readOnly =
 * false) makes calls made through a Spring proxy run in a read-write transaction.
 */
package com.ats.ecf.config;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.ecf.model.pojo.enumeration.AgrupamentoRelatorioGerencial;
import com.ats.ecf.model.pojo.enumeration.PortaECF;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ecf.impressao")
@Transactional(readOnly = false)
public interface ParametroECFImpressao {

  @ParameterProperty(nome = "imprGerenZX")
  public Boolean getImprimirGerencialZX();

  public void setImprimirGerencialZX(Boolean imprimirGerencialZX);

  @ParameterProperty(nome = "agrupRelGeren")
  public AgrupamentoRelatorioGerencial getAgrupamentoRelatorioGerencial();

  public void setAgrupamentoRelatorioGerencial(AgrupamentoRelatorioGerencial agrupamentoRelatorioGerencial);

  @ParameterProperty(nome = "imprDadosCliente")
  public Boolean getImprimirDadosCliente();

  public void setImprimirDadosCliente(Boolean imprimirDadosCliente);

  @ParameterProperty(nome = "imprRefProduto")
  public TipoReferenciaItemEstoque getImprimeReferenciaProdutoCupomFiscal();

  public void setImprimeReferenciaProdutoCupomFiscal(TipoReferenciaItemEstoque refProdutoCupomFiscal);

  @ParameterProperty(nome = "chequeBema")
  public Boolean getImpressoraChequeBematech();

  public void setImpressoraChequeBematech(Boolean impressoraChequeBematech);

  /**
   * This getter is typed as the PortaECF enum, so only that enum's constants can be stored, and
   * its key is serialImprCheque.
   */
  @ParameterProperty(nome = "serialImprCheque")
  public PortaECF getPortaSerialImpressoraCheque();

  public void setPortaSerialImpressoraCheque(PortaECF portaSerialImpressoraCheque);

}
