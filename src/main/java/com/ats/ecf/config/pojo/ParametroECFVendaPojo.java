/*
 * Holds a set of sale settings as a bean that extends PersistentImpl and implements
 * ParametroECFVenda. It keeps one private field per setting behind a plain getter and setter, with
 * no checks, defaults or conversions. Two entity-typed properties, filial and subCaixa, are routed
 * through XML adapters on their getters for JAXB binding; no other member here carries an adapter.
 */
package com.ats.ecf.config.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.service.impl.SubCaixaXmlAdapter;
import com.ats.ecf.config.ParametroECFVenda;
import com.ats.ecf.model.pojo.enumeration.ChequeNenhumVistaAmbos;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The fifteen fields declared here are boxed types, a String, an enum or entity references, so a
 * new instance starts with all of them null.
 */
public class ParametroECFVendaPojo extends PersistentImpl implements ParametroECFVenda{

	/**
	 * Changing this value breaks deserialization of instances serialized under the old one.
	 */
	private static final long serialVersionUID = -4099914611571418709L;
	
	private Filial filial;
	/**
	 * Unlike filial and subCaixa, this getter has no adapter, so JAXB binds OperacaoSaida by that
	 * type's own mapping; tipoDocumentoReceberPadrao is handled the same way.
	 */
	private OperacaoSaida	tipoOperacao;
	private TipoDocumento tipoDocumentoReceberPadrao;
	private SubCaixa subCaixa;
	private Boolean posicionarCursorQuantidade;
	private Boolean usarCat52;
	private Boolean abrirGavetaAposVenda;
	private Boolean imprimirNumeroPDVCupom;
	private ChequeNenhumVistaAmbos gerarCaixaCheques;
	/**
	 * Stored as given, with no length limit, trimming or null check applied.
	 */
	private String mensagemFixa;
	/**
	 * Both decimal-count fields accept any Integer, including negative values or null, and nothing
	 * in this class bounds them.
	 */
	private Integer decimaisQuantidade;
	private Integer decimaisValor;
	private Boolean truncarTotalItens;
	private Boolean usarMinasLegal;
	private Boolean usarCupomMania;

	/**
	 * JAXB needs this no-argument constructor to create the object before it calls the setters;
	 * every field starts null.
	 */
	public ParametroECFVendaPojo() {
		super();
	}

	
	/**
	 * Placed on the getter, the annotation makes JAXB convert the whole filial property through
	 * FilialXmlAdapter on both output and input, so setFilial needs none.
	 */
	@Override	
	@XmlJavaTypeAdapter(value=FilialXmlAdapter.class)
	public Filial getFilial() {
		return filial;
	}

	@Override
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Override
	public OperacaoSaida getTipoOperacao() {
		return tipoOperacao;
	}

	@Override
	public void setTipoOperacao(OperacaoSaida tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	@Override
	public TipoDocumento getTipoDocumentoReceberPadrao() {
		return tipoDocumentoReceberPadrao;
	}

	@Override
	public void setTipoDocumentoReceberPadrao(TipoDocumento tipoDocumentoReceberPadrao) {
		this.tipoDocumentoReceberPadrao = tipoDocumentoReceberPadrao;
	}
	/**
	 * Follows the same pattern as filial: SubCaixaXmlAdapter governs how subCaixa is written to
	 * and read from XML.
	 */
	@Override
	@XmlJavaTypeAdapter(value=SubCaixaXmlAdapter.class)
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}


	@Override
	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	@Override
	public Boolean getPosicionarCursorQuantidade() {
		return posicionarCursorQuantidade;
	}

	@Override
	public void setPosicionarCursorQuantidade(Boolean posicionarCursorQuantidade) {
		this.posicionarCursorQuantidade = posicionarCursorQuantidade;
	}

	@Override
	public Boolean getUsarCat52() {
		return usarCat52;
	}

	@Override
	public void setUsarCat52(Boolean usarCat52) {
		this.usarCat52 = usarCat52;
	}

	@Override
	public Boolean getAbrirGavetaAposVenda() {
		return abrirGavetaAposVenda;
	}

	@Override
	public void setAbrirGavetaAposVenda(Boolean abrirGavetaAposVenda) {
		this.abrirGavetaAposVenda = abrirGavetaAposVenda;
	}

	@Override
	public Boolean getImprimirNumeroPDVCupom() {
		return imprimirNumeroPDVCupom;
	}

	@Override
	public void setImprimirNumeroPDVCupom(Boolean imprimirNumeroPDVCupom) {
		this.imprimirNumeroPDVCupom = imprimirNumeroPDVCupom;
	}

	@Override
	public ChequeNenhumVistaAmbos getGerarCaixaCheques() {
		return gerarCaixaCheques;
	}

	@Override
	public void setGerarCaixaCheques(ChequeNenhumVistaAmbos gerarCaixaCheques) {
		this.gerarCaixaCheques = gerarCaixaCheques;
	}

	@Override
	public String getMensagemFixa() {
		return mensagemFixa;
	}

	@Override
	public void setMensagemFixa(String mensagemFixa) {
		this.mensagemFixa = mensagemFixa;
	}

	@Override
	public Integer getDecimaisQuantidade() {
		return decimaisQuantidade;
	}

	@Override
	public void setDecimaisQuantidade(Integer decimaisQuantidade) {
		this.decimaisQuantidade = decimaisQuantidade;
	}

	@Override
	public Integer getDecimaisValor() {
		return decimaisValor;
	}

	@Override
	public void setDecimaisValor(Integer decimaisValor) {
		this.decimaisValor = decimaisValor;
	}

	@Override
	public Boolean getTruncarTotalItens() {
		return truncarTotalItens;
	}

	@Override
	public void setTruncarTotalItens(Boolean truncarTotalItens) {
		this.truncarTotalItens = truncarTotalItens;
	}

	@Override
	public Boolean getUsarMinasLegal() {
		return usarMinasLegal;
	}

	@Override
	public void setUsarMinasLegal(Boolean usarMinasLegal) {
		this.usarMinasLegal = usarMinasLegal;
	}

	@Override
	public Boolean getUsarCupomMania() {
		return usarCupomMania;
	}

	@Override
	public void setUsarCupomMania(Boolean usarCupomMania) {
		this.usarCupomMania = usarCupomMania;
	}

}
