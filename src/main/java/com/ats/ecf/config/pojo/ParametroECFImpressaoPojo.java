/*
 * Holds the printing settings in six plain fields behind the ParametroECFImpressao getters and
 * setters, and extends PersistentImpl. No getter transforms its value or supplies a default: each
 * returns the field as last set. Each setter stores its argument without checks, so a null stays
 * null.
 */
package com.ats.ecf.config.pojo;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.ecf.config.ParametroECFImpressao;
import com.ats.ecf.model.pojo.enumeration.AgrupamentoRelatorioGerencial;
import com.ats.ecf.model.pojo.enumeration.PortaECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ParametroECFImpressaoPojo extends PersistentImpl implements ParametroECFImpressao {

  private static final long serialVersionUID = 6934610488712867196L;

  /**
   * The fields are in alphabetical order rather than interface order, and their names match the
   * six getter and setter pairs one to one.
   */
  private AgrupamentoRelatorioGerencial agrupamentoRelatorioGerencial;

  private Boolean impressoraChequeBematech;

  private TipoReferenciaItemEstoque imprimeReferenciaProdutoCupomFiscal;

  private Boolean imprimirDadosCliente;

  /**
   * Boolean wrapper fields start as null, so a caller that unboxes this flag or the other flags
   * before they are set gets a NullPointerException.
   */
  private Boolean imprimirGerencialZX;

  private PortaECF portaSerialImpressoraCheque;

  @Override
  public AgrupamentoRelatorioGerencial getAgrupamentoRelatorioGerencial() {
    return agrupamentoRelatorioGerencial;
  }

  @Override
  public void setAgrupamentoRelatorioGerencial(AgrupamentoRelatorioGerencial agrupamentoRelatorioGerencial) {
    this.agrupamentoRelatorioGerencial = agrupamentoRelatorioGerencial;
  }

  @Override
  public Boolean getImpressoraChequeBematech() {
    return impressoraChequeBematech;
  }

  @Override
  public void setImpressoraChequeBematech(Boolean impressoraChequeBematech) {
    this.impressoraChequeBematech = impressoraChequeBematech;
  }

  @Override
  public TipoReferenciaItemEstoque getImprimeReferenciaProdutoCupomFiscal() {
    return imprimeReferenciaProdutoCupomFiscal;
  }

  /**
   * The parameter here is named after the field, while the interface names it
   * refProdutoCupomFiscal, and only the parameter types matter for the override.
   */
  @Override
  public void setImprimeReferenciaProdutoCupomFiscal(TipoReferenciaItemEstoque imprimeReferenciaProdutoCupomFiscal) {
    this.imprimeReferenciaProdutoCupomFiscal = imprimeReferenciaProdutoCupomFiscal;
  }

  @Override
  public Boolean getImprimirDadosCliente() {
    return imprimirDadosCliente;
  }

  @Override
  public void setImprimirDadosCliente(Boolean imprimirDadosCliente) {
    this.imprimirDadosCliente = imprimirDadosCliente;
  }

  @Override
  public Boolean getImprimirGerencialZX() {
    return imprimirGerencialZX;
  }

  @Override
  public void setImprimirGerencialZX(Boolean imprimirGerencialZX) {
    this.imprimirGerencialZX = imprimirGerencialZX;
  }

  @Override
  public PortaECF getPortaSerialImpressoraCheque() {
    return portaSerialImpressoraCheque;
  }

  @Override
  public void setPortaSerialImpressoraCheque(PortaECF portaSerialImpressoraCheque) {
    this.portaSerialImpressoraCheque = portaSerialImpressoraCheque;
  }

}
