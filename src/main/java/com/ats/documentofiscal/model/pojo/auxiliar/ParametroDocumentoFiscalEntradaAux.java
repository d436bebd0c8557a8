/*
 * Serializable set of settings read and written through direct accessors. It holds Boolean
 * switches and four parallel groups, for ISS, IRRF, INSS and PisCofCsll, each pairing a switch
 * with a TipoDocumento, ContaCaixa, Fornecedor and CondicaoPagamento. It also holds NF and CTR
 * pairs of ContaCaixa and TipoDocumento, a TipoLiquidacaoDocumentoFiscal, and an
 * AcaoDiferencaDadosFechamento with a Double tolerance. Nothing links a switch to its companion
 * fields, so a switch can be true while those fields are still null.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.model.pojo.TipoLiquidacaoDocumentoFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;

import java.io.Serializable;

public class ParametroDocumentoFiscalEntradaAux implements Serializable{

	/**
	 * Java serialization checks this number on read. Changing it makes instances serialized under
	 * the old number fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4103924375038466849L;

	/**
	 * Every flag in this class is a boxed Boolean with three states: null, true and false. Null is
	 * the starting value, and unboxing it throws NullPointerException.
	 */
	private Boolean solicitaSenhaDiferencaDadosFechamento;
	
	private ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada;
	
	/**
	 * ISS group: this switch and the four fields after it form one unit. The same five-field
	 * layout repeats below for IRRF, INSS and PisCofCsll.
	 */
	private Boolean gerarPagarISS;
	
	private TipoDocumento tipoDocISS;
	
	private ContaCaixa contaCxISS;

	private Fornecedor fornecISS;
	
	private CondicaoPagamento condPagISS;
	
	private Boolean gerarPagarIRRF;
	
	private TipoDocumento tipoDocIRRF;
	
	private ContaCaixa contaCxIRRF;
	
	private Fornecedor fornecIRRF;
	
	private CondicaoPagamento condPagIRRF;
	
	private Boolean gerarPagarINSS;
	
	private TipoDocumento tipoDocINSS;
	
	private ContaCaixa contaCxINSS;

	private Fornecedor fornecINSS;
	
	private CondicaoPagamento condPagINSS;
	
	/**
	 * This switch is spelled geraPagPisCofCsll, unlike the gerarPagar prefix of the other three
	 * groups. Its accessors are therefore getGeraPagPisCofCsll and setGeraPagPisCofCsll, and any
	 * name-based lookup must use that spelling.
	 */
	private Boolean geraPagPisCofCsll;
	
	private TipoDocumento tipoDocPisCofCsll;
	
	private ContaCaixa contaCxPisCofCsll;
	
	private Fornecedor fornecPisCofCsll;
	
	private CondicaoPagamento condPagPisCofCsll;
	
	/**
	 * Pairs with tipoDocumentoNF below, as contaCaixaCTR pairs with tipoDocumentoCTR. The class
	 * keeps no link between the members of either pair.
	 */
	private ContaCaixa contaCaixaNF;
	
	private ContaCaixa contaCaixaCTR;
	
	private Boolean exigeConferenciaCega;

	private TipoDocumento tipoDocumentoNF;

	private TipoDocumento tipoDocumentoCTR;

	private TipoLiquidacaoDocumentoFiscal tipoLiquidacaoDocumentoFiscal;

	private AcaoDiferencaDadosFechamento acaoDiferencaDadosFechamento;

	/**
	 * Boxed Double, so null until set. No range or sign is enforced, and code that compares a
	 * difference against it must handle null.
	 */
	private Double toleranciaDiferencaDadosFechamento;

	private Boolean integraImportacaoXmlOC;

	private Boolean stXmlVerdadeiros;

	
	/**
	 * Returns the stored Boolean as is, possibly null. Testing with Boolean.TRUE.equals on the
	 * result avoids the unboxing NullPointerException that a plain if would raise.
	 */
	public Boolean getSolicitaSenhaDiferencaDadosFechamento() {
		return solicitaSenhaDiferencaDadosFechamento;
	}

	public void setSolicitaSenhaDiferencaDadosFechamento(Boolean solicitaSenhaDiferencaDadosFechamento) {
		this.solicitaSenhaDiferencaDadosFechamento = solicitaSenhaDiferencaDadosFechamento;
	}

	public ValorConsideradoCalculoNotaImportada getValorConsideradoCalculoNotaImportada() {
		return valorConsideradoCalculoNotaImportada;
	}

	public void setValorConsideradoCalculoNotaImportada(ValorConsideradoCalculoNotaImportada valorConsideradoCalculoNotaImportada) {
		this.valorConsideradoCalculoNotaImportada = valorConsideradoCalculoNotaImportada;
	}

	public Boolean getGerarPagarISS() {
		return gerarPagarISS;
	}

	public void setGerarPagarISS(Boolean gerarPagarISS) {
		this.gerarPagarISS = gerarPagarISS;
	}

	public TipoDocumento getTipoDocISS() {
		return tipoDocISS;
	}

	public void setTipoDocISS(TipoDocumento tipoDocISS) {
		this.tipoDocISS = tipoDocISS;
	}

	public ContaCaixa getContaCxISS() {
		return contaCxISS;
	}

	public void setContaCxISS(ContaCaixa contaCxISS) {
		this.contaCxISS = contaCxISS;
	}

	public Fornecedor getFornecISS() {
		return fornecISS;
	}

	public void setFornecISS(Fornecedor fornecISS) {
		this.fornecISS = fornecISS;
	}

	public CondicaoPagamento getCondPagISS() {
		return condPagISS;
	}

	public void setCondPagISS(CondicaoPagamento condPagISS) {
		this.condPagISS = condPagISS;
	}

	public Boolean getGerarPagarIRRF() {
		return gerarPagarIRRF;
	}

	public void setGerarPagarIRRF(Boolean gerarPagarIRRF) {
		this.gerarPagarIRRF = gerarPagarIRRF;
	}

	public TipoDocumento getTipoDocIRRF() {
		return tipoDocIRRF;
	}

	public void setTipoDocIRRF(TipoDocumento tipoDocIRRF) {
		this.tipoDocIRRF = tipoDocIRRF;
	}

	public ContaCaixa getContaCxIRRF() {
		return contaCxIRRF;
	}

	public void setContaCxIRRF(ContaCaixa contaCxIRRF) {
		this.contaCxIRRF = contaCxIRRF;
	}

	public Fornecedor getFornecIRRF() {
		return fornecIRRF;
	}

	public void setFornecIRRF(Fornecedor fornecIRRF) {
		this.fornecIRRF = fornecIRRF;
	}

	public CondicaoPagamento getCondPagIRRF() {
		return condPagIRRF;
	}

	public void setCondPagIRRF(CondicaoPagamento condPagIRRF) {
		this.condPagIRRF = condPagIRRF;
	}

	public Boolean getGerarPagarINSS() {
		return gerarPagarINSS;
	}

	public void setGerarPagarINSS(Boolean gerarPagarINSS) {
		this.gerarPagarINSS = gerarPagarINSS;
	}

	public TipoDocumento getTipoDocINSS() {
		return tipoDocINSS;
	}

	public void setTipoDocINSS(TipoDocumento tipoDocINSS) {
		this.tipoDocINSS = tipoDocINSS;
	}

	public ContaCaixa getContaCxINSS() {
		return contaCxINSS;
	}

	public void setContaCxINSS(ContaCaixa contaCxINSS) {
		this.contaCxINSS = contaCxINSS;
	}

	public Fornecedor getFornecINSS() {
		return fornecINSS;
	}

	public void setFornecINSS(Fornecedor fornecINSS) {
		this.fornecINSS = fornecINSS;
	}

	public CondicaoPagamento getCondPagINSS() {
		return condPagINSS;
	}

	public void setCondPagINSS(CondicaoPagamento condPagINSS) {
		this.condPagINSS = condPagINSS;
	}

	/**
	 * Accessor names follow the field spelling geraPag, not gerarPagar.
	 */
	public Boolean getGeraPagPisCofCsll() {
		return geraPagPisCofCsll;
	}

	public void setGeraPagPisCofCsll(Boolean geraPagPisCofCsll) {
		this.geraPagPisCofCsll = geraPagPisCofCsll;
	}

	public TipoDocumento getTipoDocPisCofCsll() {
		return tipoDocPisCofCsll;
	}

	public void setTipoDocPisCofCsll(TipoDocumento tipoDocPisCofCsll) {
		this.tipoDocPisCofCsll = tipoDocPisCofCsll;
	}

	public ContaCaixa getContaCxPisCofCsll() {
		return contaCxPisCofCsll;
	}

	public void setContaCxPisCofCsll(ContaCaixa contaCxPisCofCsll) {
		this.contaCxPisCofCsll = contaCxPisCofCsll;
	}

	public Fornecedor getFornecPisCofCsll() {
		return fornecPisCofCsll;
	}

	public void setFornecPisCofCsll(Fornecedor fornecPisCofCsll) {
		this.fornecPisCofCsll = fornecPisCofCsll;
	}

	public CondicaoPagamento getCondPagPisCofCsll() {
		return condPagPisCofCsll;
	}

	public void setCondPagPisCofCsll(CondicaoPagamento condPagPisCofCsll) {
		this.condPagPisCofCsll = condPagPisCofCsll;
	}

	public Boolean getExigeConferenciaCega() {
		return exigeConferenciaCega;
	}

	public void setExigeConferenciaCega(Boolean exigeConferenciaCega) {
		this.exigeConferenciaCega = exigeConferenciaCega;
	}

	public ContaCaixa getContaCaixaNF() {
		return contaCaixaNF;
	}

	public void setContaCaixaNF(ContaCaixa contaCaixaNF) {
		this.contaCaixaNF = contaCaixaNF;
	}

	public ContaCaixa getContaCaixaCTR() {
		return contaCaixaCTR;
	}

	public void setContaCaixaCTR(ContaCaixa contaCaixaCTR) {
		this.contaCaixaCTR = contaCaixaCTR;
	}

	public TipoDocumento getTipoDocumentoNF() {
		return tipoDocumentoNF;
	}

	public void setTipoDocumentoNF(TipoDocumento tipoDocumentoNF) {
		this.tipoDocumentoNF = tipoDocumentoNF;
	}

	public TipoDocumento getTipoDocumentoCTR() {
		return tipoDocumentoCTR;
	}

	public void setTipoDocumentoCTR(TipoDocumento tipoDocumentoCTR) {
		this.tipoDocumentoCTR = tipoDocumentoCTR;
	}

	public TipoLiquidacaoDocumentoFiscal getTipoLiquidacaoDocumentoFiscal() {
		return tipoLiquidacaoDocumentoFiscal;
	}

	public void setTipoLiquidacaoDocumentoFiscal(TipoLiquidacaoDocumentoFiscal tipoLiquidacaoDocumentoFiscal) {
		this.tipoLiquidacaoDocumentoFiscal = tipoLiquidacaoDocumentoFiscal;
	}

	public AcaoDiferencaDadosFechamento getAcaoDiferencaDadosFechamento() {
		return acaoDiferencaDadosFechamento;
	}

	public void setAcaoDiferencaDadosFechamento(AcaoDiferencaDadosFechamento acaoDiferencaDadosFechamento) {
		this.acaoDiferencaDadosFechamento = acaoDiferencaDadosFechamento;
	}

	/**
	 * Returned as stored. A null result means it was never set or was set to null; it is not
	 * turned into zero.
	 */
	public Double getToleranciaDiferencaDadosFechamento() {
		return toleranciaDiferencaDadosFechamento;
	}

	public void setToleranciaDiferencaDadosFechamento(Double toleranciaDiferencaDadosFechamento) {
		this.toleranciaDiferencaDadosFechamento = toleranciaDiferencaDadosFechamento;
	}

	public Boolean getIntegraImportacaoXmlOC() {
		return integraImportacaoXmlOC;
	}

	public void setIntegraImportacaoXmlOC(Boolean integraImportacaoXmlOC) {
		this.integraImportacaoXmlOC = integraImportacaoXmlOC;
	}

	/**
	 * Like the other Boolean getters here, this may return null.
	 */
	public Boolean getStXmlVerdadeiros() {
		return stXmlVerdadeiros;
	}

	/**
	 * Every setter accepts null, which puts the field back in the unset state of a fresh instance.
	 */
	public void setStXmlVerdadeiros(Boolean stXmlVerdadeiros) {
		this.stXmlVerdadeiros = stXmlVerdadeiros;
	}
	
	
}
