/*
 * Declares the sale settings of the ECF group as getter and setter pairs, each getter marked by
 * @ParameterProperty. Four getters hold entities (Filial, OperacaoSaida, TipoDocumento, SubCaixa)
 * tied to beans named in boPersistent. The rest are flags, an enum, a text and two decimal counts,
 * some of them with a textual default. The class-level @Transactional(readOnly = false) makes
 * calls made through a Spring proxy run in a read-write transaction.
 */
package com.ats.ecf.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.ecf.model.pojo.enumeration.ChequeNenhumVistaAmbos;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "ecf.venda")
@Transactional(readOnly = false)
public interface ParametroECFVenda {

  /**
   * The first four getters are entity references, and tipoDocRecPadrao is the only one of them
   * with a key given in nome.
   */
  @ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "filialBO")
  public Filial getFilial();

  public void setFilial(Filial filial);

  @ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "operacaoSaidaBO")
  public OperacaoSaida getTipoOperacao();

  public void setTipoOperacao(OperacaoSaida tipoOperacao);

  @ParameterProperty(nome = "tipoDocRecPadrao", tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO")
  public TipoDocumento getTipoDocumentoReceberPadrao();

  public void setTipoDocumentoReceberPadrao(TipoDocumento tipoDocumentoReceberPadrao);

  @ParameterProperty(tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
  public SubCaixa getSubCaixa();

  public void setSubCaixa(SubCaixa subCaixa);

  /**
   * The key cursorNaQuantidade differs from the property name, and the default is the text "true".
   */
  @ParameterProperty(nome = "cursorNaQuantidade", valorDefault = "true")
  public Boolean getPosicionarCursorQuantidade();

  public void setPosicionarCursorQuantidade(Boolean posicionarCursorQuantidade);

  @ParameterProperty
  public Boolean getUsarCat52();

  public void setUsarCat52(Boolean usarCat52);

  @ParameterProperty
  public Boolean getAbrirGavetaAposVenda();

  public void setAbrirGavetaAposVenda(Boolean abrirGavetaAposVenda);

  @ParameterProperty
  public Boolean getImprimirNumeroPDVCupom();

  public void setImprimirNumeroPDVCupom(Boolean imprimirNumeroPDVCupom);

  /**
   * The default NAO is written as the name of a ChequeNenhumVistaAmbos constant.
   */
  @ParameterProperty(valorDefault = "NAO")
  public ChequeNenhumVistaAmbos getGerarCaixaCheques();

  public void setGerarCaixaCheques(ChequeNenhumVistaAmbos gerarCaixaCheques);

  @ParameterProperty(valorDefault = "")
  public String getMensagemFixa();

  public void setMensagemFixa(String mensagemFixa);

  /**
   * Both decimal counts default to the text "2", and neither declares a lower or upper bound here.
   */
  @ParameterProperty(valorDefault = "2")
  public Integer getDecimaisQuantidade();

  public void setDecimaisQuantidade(Integer decimaisQuantidade);

  @ParameterProperty(valorDefault = "2")
  public Integer getDecimaisValor();

  public void setDecimaisValor(Integer decimaisValor);

  @ParameterProperty
  public Boolean getTruncarTotalItens();

  public void setTruncarTotalItens(Boolean truncarTotalItens);
  
  @ParameterProperty
  public Boolean getUsarMinasLegal();
  public void setUsarMinasLegal(Boolean usarMinasLegal);
  
  @ParameterProperty
  public Boolean getUsarCupomMania();
  public void setUsarCupomMania(Boolean usarCupomMania);

}
