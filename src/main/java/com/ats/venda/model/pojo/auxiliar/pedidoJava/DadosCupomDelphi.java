/*
 * Gathers everything about one fiscal coupon into a single object. It holds identification and
 * printer data, the sale totals and a value for each payment kind. It also holds detail lists for
 * items, loose installments, credits, cards, convenios and cheques, plus a code and description
 * pair for each payment total. Lists are stored and returned by reference, so the caller that sets
 * a list still shares it with this object. Only cupomFinalizado is primitive; every other field
 * starts null.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.List;

/**
 * Dados do cupom fiscal enviados pelo PDV (Delphi) ao web service de importação.
 */
public class DadosCupomDelphi {

	/**
	 * filial and filialEcf are separate fields, and nothing here requires them to match.
	 */
	private String filial;
	/**
	 * coo and ccf are Strings here, while DadosCabecalhoJavaImportacaoECF keeps cooEcf as an
	 * Integer, so converting between them needs parsing and handling of null or non-numeric text.
	 */
	private String coo;
	private String ccf;
	/**
	 * usuario and operador are separate Strings; they may differ, or both may be null.
	 */
	private String usuario;
	/**
	 * cancelado is text rather than a boolean, so it holds whatever string was set and must be
	 * compared as a string.
	 */
	private String cancelado;
	/**
	 * dataHoraCupom and dataEncerramento are kept as text; no date or time format is parsed or
	 * checked in this class.
	 */
	private String dataHoraCupom;
	private String codDav;
	private String pdv;
	/**
	 * cupomFinalizado is the only primitive field. It cannot be null and reads false until
	 * setCupomFinalizado(true) is called, so an absent value cannot be told apart from an explicit
	 * false.
	 */
	private boolean cupomFinalizado;
	private String filialEcf;
	private String obs;
	private String dataEncerramento;
	/**
	 * itens, like the other List fields, may be null as well as empty, so callers iterating it
	 * must check for null first.
	 */
	private List<DadosItemJavaImportacaoECF> itens;
	/**
	 * md5 is stored and returned as given; nothing in this class computes it or checks it against
	 * the other fields.
	 */
	private String md5;
	/**
	 * codigoClie and nome carry the client only by code and name; the full
	 * DadosClienteJavaImportacaoECF record is not part of this class.
	 */
	private String codigoClie;
	private String nome;
	/**
	 * serialImpressoraEncriptado is carried as an opaque String; this class neither encrypts nor
	 * decrypts it.
	 */
	private String serialImpressoraEncriptado;
	private String mfAdicional;
	/**
	 * The fields from marcaECF through versaoSB are all Strings, dataHoraInstalacaoSB included, so
	 * no type or format check applies to them.
	 */
	private String marcaECF;
	private String modeloECF;
	private String tipoECF;
	private String portaECF;
	private String dataHoraInstalacaoSB;
	private String numeroMaquina;
	private String numeroOrdem;
	private String codigoNacional;
	private String versaoSB;
	/**
	 * grandeTotal is a String, unlike the Double totals below, so arithmetic needs parsing first.
	 * For example, Double.valueOf("1234.56") works, but it throws NumberFormatException on text
	 * such as "1234,56".
	 */
	private String grandeTotal;
	/**
	 * Only the seller codes are carried here, without the names and idVendJava values held by the
	 * header class.
	 */
	private String codVendedor;
	private String codVendedor2;
	/**
	 * vlrDesconto, vlrAcrescimo and totalVenda are separate stored values; totalVenda is not
	 * computed from the items or the adjustments here.
	 */
	private Double vlrDesconto;
	private Double vlrAcrescimo;
	private Double totalVenda;
	/**
	 * cnpjCpf holds either document in one String, with no length or digit check.
	 */
	private String cnpjCpf;
	/**
	 * vlrReceber, codCondPag and parcelasAvulsas are set independently, and nothing here checks
	 * that the installment values sum to vlrReceber.
	 */
	private Double vlrReceber;
	private String codCondPag;
	private List<DadosParcelaAvulsaJavaImportacaoECF> parcelasAvulsas;
	private Double vlrFinanceira;
	/**
	 * Each payment kind has a Double total, and credits, cards, convenios and cheques also have a
	 * detail list. Totals and lists are never reconciled here, so a caller relying on vlrCartao
	 * matching the cartoes values must check it, for example cards of 30.0 and 20.0 against a
	 * vlrCartao of 50.0.
	 */
	private Double vlrCredito;
	private List<DadosCreditoJavaSincronizacaoECF> creditos;
	private Double vlrCartao;
	private Double vlrConvenio;
	private List<DadosCartaoJavaImportacaoECF> cartoes;
	private List<DadosConvenioJavaImportacaoECF> convenios;
	/**
	 * vlrCheque and vlrChequePre are two values but share one cheques list; this class does not
	 * split the list between them.
	 */
	private Double vlrCheque;
	private Double vlrChequePre;
	private List<DadosChequesJavaImportacaoECF> cheques;
	private Double vlrDinheiro;
	private Double vlrTicket;
	/**
	 * vlrFinanLiq is independent of vlrFinanceira; neither is derived from the other in this
	 * class.
	 */
	private Double vlrFinanLiq;
	/**
	 * vlrTroco is stored as given; nothing computes it from vlrDinheiro or totalVenda here.
	 */
	private Double vlrTroco;
	/**
	 * From here on, the fields come in codiTot and descTot pairs, one pair per payment kind, each
	 * a code and its description; setting one half of a pair does not set the other.
	 */
	private String codiTotDinheiro;
	private String descTotDinheiro;
	private String codiTotCheque;
	private String descTotCheque;
	private String codiTotCartao;
	private String descTotCartao;
	private String codiTotConvenio;
	private String descTotConvenio;
	private String codiTotCredito;
	private String descTotCredito;
	private String codiTotReceber;
	private String descTotReceber;
	private String codiTotPreDatado;
	private String descTotPreDatado;
	private String codiTotFinanceira;
	private String descTotFinanceira;
	/**
	 * operador sits between the pairs but is not one of them, and it has no matching description
	 * field.
	 */
	private String operador;
	private String codiTotConvenioCred;
	private String descTotConvenioCred;
	private String codiTotTicket;
	private String descTotTicket;
	private String codiTotRecebimento;
	private String descTotRecebimento;
	private String codiTotFarmaciaPopular;
	private String descTotFarmaciaPopular;
	/**
	 * The last pair is spelled codiTotCartafrete and descTotCartaFrete, with different
	 * capitalisation, so any code that maps properties by name must use these exact spellings.
	 */
	private String codiTotCartafrete;
	private String descTotCartaFrete;
	/**
	 * endereco is one free-text String, not the structured address fields used by the client
	 * record.
	 */
	private String endereco;
	/**
	 * geraCredito is a String flag, not a boolean, and is null until set, so compare it by its
	 * string value.
	 */
	private String geraCredito;

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getCoo() {
		return coo;
	}

	public void setCoo(String coo) {
		this.coo = coo;
	}

	public String getCcf() {
		return ccf;
	}

	public void setCcf(String ccf) {
		this.ccf = ccf;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getCancelado() {
		return cancelado;
	}

	public void setCancelado(String cancelado) {
		this.cancelado = cancelado;
	}

	public String getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(String dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	public String getPdv() {
		return pdv;
	}

	public void setPdv(String pdv) {
		this.pdv = pdv;
	}

	/**
	 * Returns the primitive value directly, so it never yields null.
	 */
	public boolean getCupomFinalizado() {
		return cupomFinalizado;
	}

	public void setCupomFinalizado(boolean cupomFinalizado) {
		this.cupomFinalizado = cupomFinalizado;
	}

	public String getFilialEcf() {
		return filialEcf;
	}

	public void setFilialEcf(String filialEcf) {
		this.filialEcf = filialEcf;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public String getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(String dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	public List<DadosItemJavaImportacaoECF> getItens() {
		return itens;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes through either reference show up
	 * in getItens.
	 */
	public void setItens(List<DadosItemJavaImportacaoECF> itens) {
		this.itens = itens;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getCodigoClie() {
		return codigoClie;
	}

	public void setCodigoClie(String codigoClie) {
		this.codigoClie = codigoClie;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSerialImpressoraEncriptado() {
		return serialImpressoraEncriptado;
	}

	public void setSerialImpressoraEncriptado(String serialImpressoraEncriptado) {
		this.serialImpressoraEncriptado = serialImpressoraEncriptado;
	}

	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	public String getMarcaECF() {
		return marcaECF;
	}

	public void setMarcaECF(String marcaECF) {
		this.marcaECF = marcaECF;
	}

	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	public String getTipoECF() {
		return tipoECF;
	}

	public void setTipoECF(String tipoECF) {
		this.tipoECF = tipoECF;
	}

	public String getPortaECF() {
		return portaECF;
	}

	public void setPortaECF(String portaECF) {
		this.portaECF = portaECF;
	}

	public String getDataHoraInstalacaoSB() {
		return dataHoraInstalacaoSB;
	}

	public void setDataHoraInstalacaoSB(String dataHoraInstalacaoSB) {
		this.dataHoraInstalacaoSB = dataHoraInstalacaoSB;
	}

	public String getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(String numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}

	public String getNumeroOrdem() {
		return numeroOrdem;
	}

	public void setNumeroOrdem(String numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}

	public String getCodigoNacional() {
		return codigoNacional;
	}

	public void setCodigoNacional(String codigoNacional) {
		this.codigoNacional = codigoNacional;
	}

	public String getVersaoSB() {
		return versaoSB;
	}

	public void setVersaoSB(String versaoSB) {
		this.versaoSB = versaoSB;
	}

	public String getGrandeTotal() {
		return grandeTotal;
	}

	public void setGrandeTotal(String grandeTotal) {
		this.grandeTotal = grandeTotal;
	}

	public String getCodVendedor() {
		return codVendedor;
	}

	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getCodVendedor2() {
		return codVendedor2;
	}

	public void setCodVendedor2(String codVendedor2) {
		this.codVendedor2 = codVendedor2;
	}

	public Double getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(Double vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public Double getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(Double totalVenda) {
		this.totalVenda = totalVenda;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public Double getVlrReceber() {
		return vlrReceber;
	}

	public void setVlrReceber(Double vlrReceber) {
		this.vlrReceber = vlrReceber;
	}

	public String getCodCondPag() {
		return codCondPag;
	}

	public void setCodCondPag(String codCondPag) {
		this.codCondPag = codCondPag;
	}

	public List<DadosParcelaAvulsaJavaImportacaoECF> getParcelasAvulsas() {
		return parcelasAvulsas;
	}

	/**
	 * Keeps the passed reference without copying; passing null leaves getParcelasAvulsas returning
	 * null.
	 */
	public void setParcelasAvulsas(List<DadosParcelaAvulsaJavaImportacaoECF> parcelasAvulsas) {
		this.parcelasAvulsas = parcelasAvulsas;
	}

	public Double getVlrFinanceira() {
		return vlrFinanceira;
	}

	public void setVlrFinanceira(Double vlrFinanceira) {
		this.vlrFinanceira = vlrFinanceira;
	}

	public Double getVlrCredito() {
		return vlrCredito;
	}

	public void setVlrCredito(Double vlrCredito) {
		this.vlrCredito = vlrCredito;
	}

	public List<DadosCreditoJavaSincronizacaoECF> getCreditos() {
		return creditos;
	}

	/**
	 * Stores the list by reference, so entries added afterwards by the caller appear here too.
	 */
	public void setCreditos(List<DadosCreditoJavaSincronizacaoECF> creditos) {
		this.creditos = creditos;
	}

	public Double getVlrCartao() {
		return vlrCartao;
	}

	public void setVlrCartao(Double vlrCartao) {
		this.vlrCartao = vlrCartao;
	}

	public Double getVlrConvenio() {
		return vlrConvenio;
	}

	public void setVlrConvenio(Double vlrConvenio) {
		this.vlrConvenio = vlrConvenio;
	}

	public List<DadosCartaoJavaImportacaoECF> getCartoes() {
		return cartoes;
	}

	/**
	 * Stores the list by reference; null is accepted and returned as null.
	 */
	public void setCartoes(List<DadosCartaoJavaImportacaoECF> cartoes) {
		this.cartoes = cartoes;
	}

	public List<DadosConvenioJavaImportacaoECF> getConvenios() {
		return convenios;
	}

	/**
	 * Stores the list by reference; null is accepted and returned as null.
	 */
	public void setConvenios(List<DadosConvenioJavaImportacaoECF> convenios) {
		this.convenios = convenios;
	}

	public Double getVlrCheque() {
		return vlrCheque;
	}

	public void setVlrCheque(Double vlrCheque) {
		this.vlrCheque = vlrCheque;
	}

	public Double getVlrChequePre() {
		return vlrChequePre;
	}

	public void setVlrChequePre(Double vlrChequePre) {
		this.vlrChequePre = vlrChequePre;
	}

	public List<DadosChequesJavaImportacaoECF> getCheques() {
		return cheques;
	}

	/**
	 * Stores the list by reference, so the caller and this object share one cheques list.
	 */
	public void setCheques(List<DadosChequesJavaImportacaoECF> cheques) {
		this.cheques = cheques;
	}

	public Double getVlrDinheiro() {
		return vlrDinheiro;
	}

	public void setVlrDinheiro(Double vlrDinheiro) {
		this.vlrDinheiro = vlrDinheiro;
	}

	public Double getVlrTicket() {
		return vlrTicket;
	}

	public void setVlrTicket(Double vlrTicket) {
		this.vlrTicket = vlrTicket;
	}

	public Double getVlrFinanLiq() {
		return vlrFinanLiq;
	}

	public void setVlrFinanLiq(Double vlrFinanLiq) {
		this.vlrFinanLiq = vlrFinanLiq;
	}

	public Double getVlrTroco() {
		return vlrTroco;
	}

	public void setVlrTroco(Double vlrTroco) {
		this.vlrTroco = vlrTroco;
	}

	public String getCodiTotDinheiro() {
		return codiTotDinheiro;
	}

	public void setCodiTotDinheiro(String codiTotDinheiro) {
		this.codiTotDinheiro = codiTotDinheiro;
	}

	public String getDescTotDinheiro() {
		return descTotDinheiro;
	}

	public void setDescTotDinheiro(String descTotDinheiro) {
		this.descTotDinheiro = descTotDinheiro;
	}

	public String getCodiTotCheque() {
		return codiTotCheque;
	}

	public void setCodiTotCheque(String codiTotCheque) {
		this.codiTotCheque = codiTotCheque;
	}

	public String getDescTotCheque() {
		return descTotCheque;
	}

	public void setDescTotCheque(String descTotCheque) {
		this.descTotCheque = descTotCheque;
	}

	public String getCodiTotCartao() {
		return codiTotCartao;
	}

	public void setCodiTotCartao(String codiTotCartao) {
		this.codiTotCartao = codiTotCartao;
	}

	public String getDescTotCartao() {
		return descTotCartao;
	}

	public void setDescTotCartao(String descTotCartao) {
		this.descTotCartao = descTotCartao;
	}

	public String getCodiTotConvenio() {
		return codiTotConvenio;
	}

	public void setCodiTotConvenio(String codiTotConvenio) {
		this.codiTotConvenio = codiTotConvenio;
	}

	public String getDescTotConvenio() {
		return descTotConvenio;
	}

	public void setDescTotConvenio(String descTotConvenio) {
		this.descTotConvenio = descTotConvenio;
	}

	public String getCodiTotCredito() {
		return codiTotCredito;
	}

	public void setCodiTotCredito(String codiTotCredito) {
		this.codiTotCredito = codiTotCredito;
	}

	public String getDescTotCredito() {
		return descTotCredito;
	}

	public void setDescTotCredito(String descTotCredito) {
		this.descTotCredito = descTotCredito;
	}

	public String getCodiTotReceber() {
		return codiTotReceber;
	}

	public void setCodiTotReceber(String codiTotReceber) {
		this.codiTotReceber = codiTotReceber;
	}

	public String getDescTotReceber() {
		return descTotReceber;
	}

	public void setDescTotReceber(String descTotReceber) {
		this.descTotReceber = descTotReceber;
	}

	public String getCodiTotPreDatado() {
		return codiTotPreDatado;
	}

	public void setCodiTotPreDatado(String codiTotPreDatado) {
		this.codiTotPreDatado = codiTotPreDatado;
	}

	public String getDescTotPreDatado() {
		return descTotPreDatado;
	}

	public void setDescTotPreDatado(String descTotPreDatado) {
		this.descTotPreDatado = descTotPreDatado;
	}

	public String getCodiTotFinanceira() {
		return codiTotFinanceira;
	}

	public void setCodiTotFinanceira(String codiTotFinanceira) {
		this.codiTotFinanceira = codiTotFinanceira;
	}

	public String getDescTotFinanceira() {
		return descTotFinanceira;
	}

	public void setDescTotFinanceira(String descTotFinanceira) {
		this.descTotFinanceira = descTotFinanceira;
	}

	public String getOperador() {
		return operador;
	}

	public void setOperador(String operador) {
		this.operador = operador;
	}

	public String getCodiTotConvenioCred() {
		return codiTotConvenioCred;
	}

	public void setCodiTotConvenioCred(String codiTotConvenioCred) {
		this.codiTotConvenioCred = codiTotConvenioCred;
	}

	public String getDescTotConvenioCred() {
		return descTotConvenioCred;
	}

	public void setDescTotConvenioCred(String descTotConvenioCred) {
		this.descTotConvenioCred = descTotConvenioCred;
	}

	public String getCodiTotTicket() {
		return codiTotTicket;
	}

	public void setCodiTotTicket(String codiTotTicket) {
		this.codiTotTicket = codiTotTicket;
	}

	public String getDescTotTicket() {
		return descTotTicket;
	}

	public void setDescTotTicket(String descTotTicket) {
		this.descTotTicket = descTotTicket;
	}

	public String getCodiTotRecebimento() {
		return codiTotRecebimento;
	}

	public void setCodiTotRecebimento(String codiTotRecebimento) {
		this.codiTotRecebimento = codiTotRecebimento;
	}

	public String getDescTotRecebimento() {
		return descTotRecebimento;
	}

	public void setDescTotRecebimento(String descTotRecebimento) {
		this.descTotRecebimento = descTotRecebimento;
	}

	public String getCodiTotFarmaciaPopular() {
		return codiTotFarmaciaPopular;
	}

	public void setCodiTotFarmaciaPopular(String codiTotFarmaciaPopular) {
		this.codiTotFarmaciaPopular = codiTotFarmaciaPopular;
	}

	public String getDescTotFarmaciaPopular() {
		return descTotFarmaciaPopular;
	}

	public void setDescTotFarmaciaPopular(String descTotFarmaciaPopular) {
		this.descTotFarmaciaPopular = descTotFarmaciaPopular;
	}

	public String getCodiTotCartafrete() {
		return codiTotCartafrete;
	}

	public void setCodiTotCartafrete(String codiTotCartafrete) {
		this.codiTotCartafrete = codiTotCartafrete;
	}

	public String getDescTotCartaFrete() {
		return descTotCartaFrete;
	}

	public void setDescTotCartaFrete(String descTotCartaFrete) {
		this.descTotCartaFrete = descTotCartaFrete;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getGeraCredito() {
		return geraCredito;
	}

	public void setGeraCredito(String geraCredito) {
		this.geraCredito = geraCredito;
	}
}
