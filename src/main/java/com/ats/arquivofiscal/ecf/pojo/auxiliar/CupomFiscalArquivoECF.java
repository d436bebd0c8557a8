/*
 * Cupom fiscal record of the ECF file: a bean whose annotated getters define one fixed-width line,
 * continuing after the three-column type code from the base class. The field widths run without
 * gaps or overlaps from column 4 to column 191, so the line is 191 columns long; each tamanho
 * equals posicaoFinal minus posicaoInicial plus one. The constructor chain fixes the record type
 * as CUPOM_FISCAL, and the setters only store values.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoDescontoAcrescimoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOrdemAplicacaoDescontoAcrescimoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.SimNaoCampoEncoder;

import java.util.Date;

public class CupomFiscalArquivoECF extends AbstractRegistroArquivoECF
    implements ReferenciaImpressoraRegistroArquivoECF {

  private static final long serialVersionUID = -4414723002467468716L;
  
  /**
   * Fields are declared in the same order as the columns their getters map, so this list reads as
   * the layout.
   */
  private String numeroFabricacao;
  private String mfAdicional;
  private String modeloECF;
  private int numeroUsuario;
  private int contadorDocumento;
  private int coo;
  private Date dataInicioEmissao;
  private double subTotalDocumento;
  private double descontoSubTotal;
  private TipoDescontoAcrescimoECF tipoDescontoSubTotal;
  private double acrescimoSubTotal;
  private TipoDescontoAcrescimoECF tipoAcrescimoSubTotal;
  private double valorTotalLiquido;
  private boolean cancelado;
  private double cancelamentoAcrescimo;
  private TipoOrdemAplicacaoDescontoAcrescimoECF ordemAplicacaoDescontoAcrescimo;
  private String nomeAdquirente;
  private long cnpjCpfAdquirente;
  
  /**
   * Called from the base constructor, so it returns a constant rather than reading any field.
   */
  @Override
  public TipoRegistroArquivoECF tipoRegistro() {
    return TipoRegistroArquivoECF.CUPOM_FISCAL;
  }

  /**
   * Occupies columns 4 to 23: 23 - 4 + 1 = 20, which matches tamanho. Changing any width here
   * means shifting every later posicaoInicial and posicaoFinal.
   */
  @CampoArquivoFiscal(tamanho=20, posicaoInicial=4, posicaoFinal=23)
  public String getNumeroFabricacao() {
    return numeroFabricacao;
  }

  public void setNumeroFabricacao(String numeroFabricacao) {
    this.numeroFabricacao = numeroFabricacao;
  }

  @CampoArquivoFiscal(tamanho=1, posicaoInicial=24, posicaoFinal=24)
  public String getMfAdicional() {
    return mfAdicional;
  }

  public void setMfAdicional(String mfAdicional) {
    this.mfAdicional = mfAdicional;
  }

  @CampoArquivoFiscal(tamanho=20, posicaoInicial=25, posicaoFinal=44)
  public String getModeloECF() {
    return modeloECF;
  }

  public void setModeloECF(String modeloECF) {
    this.modeloECF = modeloECF;
  }

  @CampoArquivoFiscal(tamanho=2, posicaoInicial=45, posicaoFinal=46)
  public int getNumeroUsuario() {
    return numeroUsuario;
  }

  public void setNumeroUsuario(int numeroUsuario) {
    this.numeroUsuario = numeroUsuario;
  }

  @CampoArquivoFiscal(tamanho=6, posicaoInicial=47, posicaoFinal=52)
  public int getContadorDocumento() {
    return contadorDocumento;
  }

  public void setContadorDocumento(int contadorDocumento) {
    this.contadorDocumento = contadorDocumento;
  }

  @CampoArquivoFiscal(tamanho=6, posicaoInicial=53, posicaoFinal=58)
  public int getCoo() {
    return coo;
  }

  public void setCoo(int coo) {
    this.coo = coo;
  }

  /**
   * The Date takes eight columns, 59 to 66, and this annotation names no encoder, unlike the one
   * on isCancelado.
   */
  @CampoArquivoFiscal(tamanho=8, posicaoInicial=59, posicaoFinal=66)
  public Date getDataInicioEmissao() {
    return dataInicioEmissao;
  }

  public void setDataInicioEmissao(Date dataInicioEmissao) {
    this.dataInicioEmissao = dataInicioEmissao;
  }

  /**
   * Monetary values are doubles. The subtotal and the net total get 14 columns; the discount,
   * surcharge and surcharge-cancellation amounts get 13, with one-column type fields between them.
   */
  @CampoArquivoFiscal(tamanho=14, posicaoInicial=67, posicaoFinal=80)
  public double getSubTotalDocumento() {
    return subTotalDocumento;
  }

  public void setSubTotalDocumento(double subTotalDocumento) {
    this.subTotalDocumento = subTotalDocumento;
  }

  @CampoArquivoFiscal(tamanho=13, posicaoInicial=81, posicaoFinal=93)
  public double getDescontoSubTotal() {
    return descontoSubTotal;
  }

  public void setDescontoSubTotal(double descontoSubTotal) {
    this.descontoSubTotal = descontoSubTotal;
  }

  @CampoArquivoFiscal(tamanho=1, posicaoInicial=94, posicaoFinal=94)
  public TipoDescontoAcrescimoECF getTipoDescontoSubTotal() {
    return tipoDescontoSubTotal;
  }

  public void setTipoDescontoSubTotal(TipoDescontoAcrescimoECF tipoDescontoSubTotal) {
    this.tipoDescontoSubTotal = tipoDescontoSubTotal;
  }

  @CampoArquivoFiscal(tamanho=13, posicaoInicial=95, posicaoFinal=107)
  public double getAcrescimoSubTotal() {
    return acrescimoSubTotal;
  }

  public void setAcrescimoSubTotal(double acrescimoSubTotal) {
    this.acrescimoSubTotal = acrescimoSubTotal;
  }

  @CampoArquivoFiscal(tamanho=1, posicaoInicial=108, posicaoFinal=108)
  public TipoDescontoAcrescimoECF getTipoAcrescimoSubTotal() {
    return tipoAcrescimoSubTotal;
  }

  public void setTipoAcrescimoSubTotal(TipoDescontoAcrescimoECF tipoAcrescimoSubTotal) {
    this.tipoAcrescimoSubTotal = tipoAcrescimoSubTotal;
  }

  @CampoArquivoFiscal(tamanho=14, posicaoInicial=109, posicaoFinal=122)
  public double getValorTotalLiquido() {
    return valorTotalLiquido;
  }

  public void setValorTotalLiquido(double valorTotalLiquido) {
    this.valorTotalLiquido = valorTotalLiquido;
  }

  /**
   * The boolean in column 123 is written through SimNaoCampoEncoder instead of the annotation's
   * default encoding.
   */
  @CampoArquivoFiscal(tamanho=1, posicaoInicial=123, posicaoFinal=123, encoder=SimNaoCampoEncoder.class)
  public boolean isCancelado() {
    return cancelado;
  }

  public void setCancelado(boolean cancelado) {
    this.cancelado = cancelado;
  }

  @CampoArquivoFiscal(tamanho=13, posicaoInicial=124, posicaoFinal=136)
  public double getCancelamentoAcrescimo() {
    return cancelamentoAcrescimo;
  }

  public void setCancelamentoAcrescimo(double cancelamentoAcrescimo) {
    this.cancelamentoAcrescimo = cancelamentoAcrescimo;
  }

  /**
   * Column 137 holds, as an enum, the order in which discount and surcharge are applied.
   */
  @CampoArquivoFiscal(tamanho=1, posicaoInicial=137, posicaoFinal=137)
  public TipoOrdemAplicacaoDescontoAcrescimoECF getOrdemAplicacaoDescontoAcrescimo() {
    return ordemAplicacaoDescontoAcrescimo;
  }

  public void setOrdemAplicacaoDescontoAcrescimo(
      TipoOrdemAplicacaoDescontoAcrescimoECF ordemAplicacaoDescontoAcrescimo) {
    this.ordemAplicacaoDescontoAcrescimo = ordemAplicacaoDescontoAcrescimo;
  }

  @CampoArquivoFiscal(tamanho=40, posicaoInicial=138, posicaoFinal=177)
  public String getNomeAdquirente() {
    return nomeAdquirente;
  }

  public void setNomeAdquirente(String nomeAdquirente) {
    this.nomeAdquirente = nomeAdquirente;
  }

  /**
   * Stored as a long, so the bean keeps no leading zeros of a CPF or CNPJ. Its 14 columns, 178 to
   * 191, end the record.
   */
  @CampoArquivoFiscal(tamanho=14, posicaoInicial=178, posicaoFinal=191)
  public long getCnpjCpfAdquirente() {
    return cnpjCpfAdquirente;
  }

  public void setCnpjCpfAdquirente(long cnpjCpfAdquirente) {
    this.cnpjCpfAdquirente = cnpjCpfAdquirente;
  }
}
