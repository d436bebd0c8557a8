/*
 * Declares the DocumentoFiscalEntrada settings of one Filial as getter/setter pairs whose only
 * behaviour lives in annotations. Each getter's @ParameterProperty gives the key, the value kind
 * (PERSISTENT entity, ENUM, BOOLEAN or DOUBLE) and sometimes a default, and each setter takes the
 * new value and the same Filial. The first block holds NF and CTR TipoDocumento and ContaCaixa
 * values, then liquidation and DiferencaDadosFechamento options. Four withholding groups (ISS,
 * IRRF, INSS, PisCofCsll) repeat one shape: a BOOLEAN flag defaulting to "false", then a
 * TipoDocumento, ContaCaixa, Fornecedor and CondicaoPagamento.
 */
package com.ats.documentofiscal.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every getter below takes a Filial and is local = true, and every setter takes its getter's type
 * first and the Filial last.
 */
@ParameterInterface(nome = "docFisEntrada")
public interface ParametroDocumentoFiscalEntrada {

	/**
	 * valorDefault "7" is a string attached to a PERSISTENT property, not a TipoDocumento object;
	 * tipoDocumentoCTR declares the same "7".
	 */
	@ParameterProperty(nome = "tipoDocumentoNF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", valorDefault = "7")
	@Transactional
	TipoDocumento getTipoDocumentoNF(Filial escopo);

	@Transactional
	void setTipoDocumentoNF(TipoDocumento tipoDocumentoNF, Filial escopo);

	/**
	 * No valorDefault here, unlike tipoDocumentoNF, so nothing in this interface supplies a
	 * fallback ContaCaixa; contaCaixaCTR is the same.
	 */
	@ParameterProperty(nome = "contaCaixaNF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCaixaNF(Filial escopo);

	@Transactional
	void setContaCaixaNF(ContaCaixa contaCaixaNF, Filial escopo);

	@ParameterProperty(nome = "tipoDocumentoCTR", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", valorDefault = "7")
	@Transactional
	TipoDocumento getTipoDocumentoCTR(Filial escopo);

	@Transactional
	void setTipoDocumentoCTR(TipoDocumento tipoDocumentoCTR, Filial escopo);

	@ParameterProperty(nome = "contaCaixaCTR", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCaixaCTR(Filial escopo);

	@Transactional
	void setContaCaixaCTR(ContaCaixa contaCaixaCTR, Filial escopo);

	/**
	 * The nome is the shorter tipoLiquidacao. Enum defaults such as "GERAR_E_LIQUIDAR" are not
	 * checked by the compiler, so renaming that constant in TipoLiquidacaoDocumentoFiscal leaves
	 * this default stale.
	 */
	@ParameterProperty(nome = "tipoLiquidacao", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "GERAR_E_LIQUIDAR")
	@Transactional
	TipoLiquidacaoDocumentoFiscal getTipoLiquidacaoDocumentoFiscal(Filial escopo);

	@Transactional
	void setTipoLiquidacaoDocumentoFiscal(TipoLiquidacaoDocumentoFiscal tipoLiquidacaoDocumentoFiscal, Filial escopo);

	/**
	 * The three DiferencaDadosFechamento properties use the short keys acaoDifFechamento,
	 * solicSenhaDifFech and toleraDifFech. Search by these exact strings, not by the getter names,
	 * when tracing them.
	 */
	@ParameterProperty(nome = "acaoDifFechamento", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "IGNORA")
	@Transactional
	AcaoDiferencaDadosFechamento getAcaoDiferencaDadosFechamento(Filial escopo);

	@Transactional
	void setAcaoDiferencaDadosFechamento(AcaoDiferencaDadosFechamento acaoDiferencaDadosFechamento, Filial escopo);

	/**
	 * The default "CALCULADO" must remain a constant name of ValorConsideradoCalculoNotaImportada,
	 * for the same reason as the liquidation default.
	 */
	@ParameterProperty(nome = "calculoNotaImp", local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "CALCULADO")
	@Transactional
	ValorConsideradoCalculoNotaImportada getValorConsideradoCalculoNotaImportada(Filial escopo);

	@Transactional
	void setValorConsideradoCalculoNotaImportada(ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada, Filial escopo);

	/**
	 * BOOLEAN defaults are written as the strings "false" or "true". The Boolean wrapper return
	 * type still admits null, and unboxing a null Boolean throws NullPointerException.
	 */
	@ParameterProperty(nome = "solicSenhaDifFech", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	@Transactional
	Boolean getSolicitaSenhaDiferencaDadosFechamento(Filial escopo);

	@Transactional
	void setSolicitaSenhaDiferencaDadosFechamento(Boolean solicitaSenhaDiferencaDadosFechamento, Filial escopo);

	/**
	 * This is the only DOUBLE property and declares no valorDefault. Its Double return type admits
	 * null, so unboxing it straight to double throws NullPointerException when no value comes
	 * back.
	 */
	@ParameterProperty(nome = "toleraDifFech", local = true, tipo = ParameterPropertyType.DOUBLE)
	@Transactional
	Double getToleranciaDiferencaDadosFechamento(Filial escopo);

	@Transactional
	void setToleranciaDiferencaDadosFechamento(Double toleranciaDiferencaDadosFechamento, Filial escopo);

	@ParameterProperty(nome = "integraImpoXmlOC", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getIntegraImportacaoXmlOC(Filial escopo);

	@Transactional
	void setIntegraImportacaoXmlOC(Boolean integraImportacaoXmlOC, Filial escopo);

	@ParameterProperty(nome = "stXmlVerdadeiros", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getStXmlVerdadeiros(Filial escopo);

	@Transactional
	void setStXmlVerdadeiros(Boolean stXmlVerdadeiros, Filial escopo);

	/**
	 * This is the flag of the ISS group and, like the other group flags, sits before its banner;
	 * only the flag declares a valorDefault, while the four PERSISTENT properties after the banner
	 * declare none.
	 */
	@ParameterProperty(nome = "gerarPagarISS", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getGerarPagarISS(Filial escopo);

	@Transactional
	void setGerarPagarISS(Boolean gerarPagarISS, Filial escopo);

// ***********************RETENCOES DE NOTAS DE PRESTACAO DE SERVICO**********************************************
	@ParameterProperty(nome = "tipoDocISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
	@Transactional
	TipoDocumento getTipoDocISS(Filial escopo);

	@Transactional
	void setTipoDocISS(TipoDocumento tipoDocISS, Filial escopo);

	@ParameterProperty(nome = "contaCxISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
	@Transactional
	ContaCaixa getContaCxISS(Filial escopo);

	@Transactional
	void setContaCxISS(ContaCaixa contaCxISS, Filial escopo);

	/**
	 * Fornecedor and CondicaoPagamento appear only in the four retention groups; the nome suffixes
	 * ISS, IRRF, INSS and PisCofCsll keep the four fornecedorBO keys distinct.
	 */
	@ParameterProperty(nome = "fornecISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
	@Transactional
	Fornecedor getFornecISS(Filial escopo);

	@Transactional
	void setFornecISS(Fornecedor fornecISS, Filial escopo);

	@ParameterProperty(nome = "condPagISS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
	@Transactional
	CondicaoPagamento getCondPagISS(Filial escopo);

	@Transactional
	void setCondPagISS(CondicaoPagamento condPagISS, Filial escopo);

	/**
	 * Flag of the IRRF group; the keys that follow swap the ISS suffix for IRRF and otherwise
	 * match the ISS group one for one.
	 */
	@ParameterProperty(nome = "gerarPagarIRRF", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getGerarPagarIRRF(Filial escopo);

	@Transactional
	void setGerarPagarIRRF(Boolean gerarPagarIRRF, Filial escopo);

// ***********************RETENCOES DE NOTAS DE PRESTACAO DE SERVICO IRRF**********************************************
	@ParameterProperty(nome = "tipoDocIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
	@Transactional
	TipoDocumento getTipoDocIRRF(Filial escopo);

	@Transactional
	void setTipoDocIRRF(TipoDocumento tipoDocIRRF, Filial escopo);

	@ParameterProperty(nome = "contaCxIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
	@Transactional
	ContaCaixa getContaCxIRRF(Filial escopo);

	@Transactional
	void setContaCxIRRF(ContaCaixa contaCxIRRF, Filial escopo);

	@ParameterProperty(nome = "fornecIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
	@Transactional
	Fornecedor getFornecIRRF(Filial escopo);

	@Transactional
	void setFornecIRRF(Fornecedor fornecIRRF, Filial escopo);

	@ParameterProperty(nome = "condPagIRRF", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
	@Transactional
	CondicaoPagamento getCondPagIRRF(Filial escopo);

	@Transactional
	void setCondPagIRRF(CondicaoPagamento condPagIRRF, Filial escopo);

	/**
	 * Flag of the INSS group, followed after its banner by tipoDocINSS, contaCxINSS, fornecINSS
	 * and condPagINSS in the usual order.
	 */
	@ParameterProperty(nome = "gerarPagarINSS", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getGerarPagarINSS(Filial escopo);

	@Transactional
	void setGerarPagarINSS(Boolean gerarPagarINSS, Filial escopo);

// ***********************RETENCOES DE NOTAS DE PRESTACAO DE SERVICO INSS**********************************************
	@ParameterProperty(nome = "tipoDocINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
	@Transactional
	TipoDocumento getTipoDocINSS(Filial escopo);

	@Transactional
	void setTipoDocINSS(TipoDocumento tipoDocINSS, Filial escopo);

	@ParameterProperty(nome = "contaCxINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
	@Transactional
	ContaCaixa getContaCxINSS(Filial escopo);

	@Transactional
	void setContaCxINSS(ContaCaixa contaCxINSS, Filial escopo);

	@ParameterProperty(nome = "fornecINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
	@Transactional
	Fornecedor getFornecINSS(Filial escopo);

	@Transactional
	void setFornecINSS(Fornecedor fornecINSS, Filial escopo);

	@ParameterProperty(nome = "condPagINSS", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
	@Transactional
	CondicaoPagamento getCondPagINSS(Filial escopo);

	@Transactional
	void setCondPagINSS(CondicaoPagamento condPagINSS, Filial escopo);

	/**
	 * The nome geraPagPisCofCsll starts with geraPag, where the other three flags use gerarPagar,
	 * so a search for gerarPagar misses this key.
	 */
	@ParameterProperty(nome = "geraPagPisCofCsll", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getGeraPagPisCofCsll(Filial escopo);

	@Transactional
	void setGeraPagPisCofCsll(Boolean geraPagPisCofCsll, Filial escopo);

// ***********************RETENCOES DE NOTAS DE PRESTACAO DE SERVICO PIS/COF/CSL**********************************************
	@ParameterProperty(nome = "tipoDocPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "tipoDocumentoBO", criarSeNaoExistir = true)
	@Transactional
	TipoDocumento getTipoDocPisCofCsll(Filial escopo);

	@Transactional
	void setTipoDocPisCofCsll(TipoDocumento tipoDocPisCofCsll, Filial escopo);

	@ParameterProperty(nome = "contaCxPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO", criarSeNaoExistir = true)
	@Transactional
	ContaCaixa getContaCxPisCofCsll(Filial escopo);

	@Transactional
	void setContaCxPisCofCsll(ContaCaixa contaCxPisCofCsll, Filial escopo);

	@ParameterProperty(nome = "fornecPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "fornecedorBO", criarSeNaoExistir = true)
	@Transactional
	Fornecedor getFornecPisCofCsll(Filial escopo);

	@Transactional
	void setFornecPisCofCsll(Fornecedor fornecPisCofCsll, Filial escopo);

	/**
	 * This is the last property of the PisCofCsll group; the retention groups end here.
	 */
	@ParameterProperty(nome = "condPagPisCofCsll", local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "condicaoPagamentoBO", criarSeNaoExistir = true)
	@Transactional
	CondicaoPagamento getCondPagPisCofCsll(Filial escopo);

	@Transactional
	void setCondPagPisCofCsll(CondicaoPagamento condPagPisCofCsll, Filial escopo);

	/**
	 * This flag belongs to no retention group. Its nome is spelled exigeConferencCega, shorter
	 * than the method name, so look it up by that exact string; it defaults to "false".
	 */
	@ParameterProperty(nome = "exigeConferencCega", local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false", criarSeNaoExistir = true)
	@Transactional
	Boolean getExigeConferenciaCega(Filial escopo);

	@Transactional
	void setExigeConferenciaCega(Boolean exigeConferenciaCega, Filial escopo);

}
