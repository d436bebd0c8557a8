/*
 * Holds the NF-e settings for sales orders as one serializable object. Every field is a nullable
 * wrapper, enum or entity reference with a plain getter and setter, so nothing is validated or
 * derived here, and an option that was never set reads back as null.
 * PedidoNfeConfigurationServiceImpl.criaPojo creates new instances of this type. Other code reads
 * and changes the options only through these accessors.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.ReferenciaEANNFe;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.util.enumeration.OrientacaoPagina;

import java.io.Serializable;

/**
 * Serializable, so any non-null entity this object references must itself be serializable, or
 * writing the object fails with NotSerializableException.
 */
public class PedidoNfeConfiguration implements Serializable {

	/**
	 * Fixed stream version id; changing it makes instances serialized earlier fail to read back
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3819777577346133562L;
	
	/**
	 * Boolean rather than boolean, so there are three states: true, false, and null when never
	 * configured. Code that unboxes a null value into a condition throws NullPointerException.
	 */
	private Boolean utilizaNFe;

	private AmbienteNFe ambienteNFe;
	
	private OrientacaoPagina orientacaoPagina;
	
	private Boolean modoScan;
	
	/**
	 * The two series numbers are independent Longs. Nothing in this class advances or range-checks
	 * them, and setting one leaves the other untouched.
	 */
	private Long numeroNotaSerieUm;
	
	private Long numeroNotaSerieScan;
	
	/**
	 * The closing sub-cash and the closing account are separate references; either may be null
	 * without the other.
	 */
	private SubCaixa subCaixaEncerramento;
	
	private ContaCaixa contaCaixaEncerramento;
	
	/**
	 * The receivables document type and the receivables account are likewise independent and
	 * nullable.
	 */
	private TipoDocumento tipoDocumentoReceber;
	
	private ContaCaixa contaCaixaReceber;
	
	/**
	 * Holds a ParametroCobranca. The service's getBancoModalidade instead reads a Banco under its
	 * own parameter key, so the two values are kept separately.
	 */
	private ParametroCobranca bancoModalidadeBoleto;
	
	private Boolean permiteSelecionarBancoBoleto;
	
	/**
	 * SimNaoPerguntar carries a three-way choice instead of a Boolean, so readers see one of its
	 * constants or null. The same applies to enviaEmailBoleto.
	 */
	private SimNaoPerguntar emiteAoFaturarBoleto;
	
	private SimNaoPerguntar enviaEmailBoleto;
	
	private ReferenciaEANNFe referenciaEANNFe;
	
	/**
	 * The field has the same name as its lowercase-initial enum type. In the accessors below, Java
	 * resolves the name by position: in a type position it names the enum, and in an expression it
	 * names the field.
	 */
	private impressaoDANFE impressaoDANFE;
	
	private Boolean geraCaixa;
	
	public Boolean getUtilizaNFe() {
		return utilizaNFe;
	}

	public void setUtilizaNFe(Boolean utilizaNFe) {
		this.utilizaNFe = utilizaNFe;
	}
	
	public AmbienteNFe getAmbienteNFe() {
		return ambienteNFe;
	}

	public void setAmbienteNFe(AmbienteNFe ambienteNFe) {
		this.ambienteNFe = ambienteNFe;
	}

	public OrientacaoPagina getOrientacaoPagina() {
		return orientacaoPagina;
	}

	public void setOrientacaoPagina(OrientacaoPagina orientacaoPagina) {
		this.orientacaoPagina = orientacaoPagina;
	}

	public Boolean getModoScan() {
		return modoScan;
	}

	public void setModoScan(Boolean modoScan) {
		this.modoScan = modoScan;
	}

	public Long getNumeroNotaSerieUm() {
		return numeroNotaSerieUm;
	}

	public void setNumeroNotaSerieUm(Long numeroNotaSerieUm) {
		this.numeroNotaSerieUm = numeroNotaSerieUm;
	}

	public Long getNumeroNotaSerieScan() {
		return numeroNotaSerieScan;
	}

	public void setNumeroNotaSerieScan(Long numeroNotaSerieScan) {
		this.numeroNotaSerieScan = numeroNotaSerieScan;
	}

	public SubCaixa getSubCaixaEncerramento() {
		return subCaixaEncerramento;
	}

	public void setSubCaixaEncerramento(SubCaixa subCaixaEncerramento) {
		this.subCaixaEncerramento = subCaixaEncerramento;
	}

	public ContaCaixa getContaCaixaEncerramento() {
		return contaCaixaEncerramento;
	}

	public void setContaCaixaEncerramento(ContaCaixa contaCaixaEncerramento) {
		this.contaCaixaEncerramento = contaCaixaEncerramento;
	}

	public ParametroCobranca getBancoModalidadeBoleto() {
		return bancoModalidadeBoleto;
	}

	public void setBancoModalidadeBoleto(ParametroCobranca bancoModalidadeBoleto) {
		this.bancoModalidadeBoleto = bancoModalidadeBoleto;
	}

	public Boolean getPermiteSelecionarBancoBoleto() {
		return permiteSelecionarBancoBoleto;
	}

	public void setPermiteSelecionarBancoBoleto(Boolean permiteSelecionarBancoBoleto) {
		this.permiteSelecionarBancoBoleto = permiteSelecionarBancoBoleto;
	}

	public SimNaoPerguntar getEmiteAoFaturarBoleto() {
		return emiteAoFaturarBoleto;
	}

	public void setEmiteAoFaturarBoleto(SimNaoPerguntar emiteAoFaturarBoleto) {
		this.emiteAoFaturarBoleto = emiteAoFaturarBoleto;
	}

	public SimNaoPerguntar getEnviaEmailBoleto() {
		return enviaEmailBoleto;
	}

	public void setEnviaEmailBoleto(SimNaoPerguntar enviaEmailBoleto) {
		this.enviaEmailBoleto = enviaEmailBoleto;
	}

	public TipoDocumento getTipoDocumentoReceber() {
		return tipoDocumentoReceber;
	}

	public void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber) {
		this.tipoDocumentoReceber = tipoDocumentoReceber;
	}
	
	public ContaCaixa getContaCaixaReceber() {
		return contaCaixaReceber;
	}

	public void setContaCaixaReceber(ContaCaixa contaCaixaReceber) {
		this.contaCaixaReceber = contaCaixaReceber;
	}

	public Boolean getGeraCaixa() {
		return geraCaixa;
	}

	public void setGeraCaixa(Boolean geraCaixa) {
		this.geraCaixa = geraCaixa;
	}

	public ReferenciaEANNFe getReferenciaEANNFe() {
		return referenciaEANNFe;
	}

	public void setReferenciaEANNFe(ReferenciaEANNFe referenciaEANNFe) {
		this.referenciaEANNFe = referenciaEANNFe;
	}

	public impressaoDANFE getImpressaoDANFE() {
		return impressaoDANFE;
	}

	public void setImpressaoDANFE(impressaoDANFE impressaoDANFE) {
		this.impressaoDANFE = impressaoDANFE;
	}
	
}
