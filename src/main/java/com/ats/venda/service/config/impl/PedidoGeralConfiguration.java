/*
 * Holds the general sales-order settings as plain values: sales and ECF operations, date and
 * delivery prompts, printing, PDV price-table options and the delivery-module flag. It has no
 * logic of its own; each field has only a getter and a setter that read and write it directly.
 * PedidoGeralConfigurationServiceImpl creates instances of it through criaPojo and exposes getters
 * and setters with the same property names, but those read a parameter store and apply defaults
 * instead of using these fields. Boxed fields start as null and primitive ones start as false.
 */
package com.ats.venda.service.config.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

import java.io.Serializable;

/**
 * Serializable bean with no constructor logic and no validation: any value, including null for the
 * boxed and enum fields, is stored as given.
 */
public class PedidoGeralConfiguration implements Serializable {

	/**
	 * Fixed version id that Java serialization checks on read; changing it makes instances
	 * serialized with the old id fail to deserialize.
	 */
	private static final long serialVersionUID = 6311106213829943194L;

	/**
	 * Boolean here is boxed, so a fresh instance returns null rather than false from its getter;
	 * callers that unbox it without a check get a NullPointerException.
	 */
	private Boolean habilitaOperacaoVenda;
	private OperacaoSaida operacaoVenda;

	private Boolean permiteAlterarData;

	/**
	 * Null until set; the service's matching getter falls back to NuncaSempreOpcional.NUNCA when
	 * nothing is stored.
	 */
	private NuncaSempreOpcional solicitaPedidoCliente;

	/**
	 * Null until set; the service's getter falls back to
	 * PedidoSolicitacaoDataEntrega.NAO_SOLICITAR.
	 */
	private PedidoSolicitacaoDataEntrega solicitarDataEntrega;

	// Solicita a seleção da transportadora;
	private Boolean solicitaTransportadora;

	private Boolean informaObservacaoAoFinal;

	/**
	 * Null until set; the service's getter falls back to
	 * DataPedidoFaturamentoEntrega.DATA_FATURAMENTO.
	 */
	private DataPedidoFaturamentoEntrega dataBaixaEstoque;

	/**
	 * Null until set, and no range is enforced here; the service's getter returns 1 when nothing
	 * is stored.
	 */
	private Integer numeroViasImpressao;

	// Se true, permite alterar o número de vias a serem impressas.
	private Boolean alterarNumeroViasImpressao;

	/**
	 * Null until set; the service's getter falls back to OrientacaoRelatorioPedido.PAISAGEM.
	 */
	private OrientacaoRelatorioPedido orientacaoRelatorio;

	/**
	 * Null until set; the service's getter falls back to PermiteBloqueiaAvisaPedeSenha.PEDE_SENHA.
	 */
	private PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV;

	private Boolean pedeConfirmacaoItem;

	/**
	 * Accepts any Integer here, while the service's getter turns a stored value that is not above
	 * zero into 3.
	 */
	private Integer numeroDiasPesquisa;

	/**
	 * Null until set; the service's getters fall back to TabelaPrecoParamPDV.NAOUTILIZAR and
	 * LocalizacaoTabelaPrecoPDV.CABECALHO.
	 */
	private TabelaPrecoParamPDV tabPrecoParamPDV;
	private LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV;
	/**
	 * From here on the flags are primitive booleans, so an unset flag reads as false and cannot be
	 * told apart from one explicitly set to false.
	 */
	private boolean permAlterarTabela;
	private boolean senhAlcReimpr;
	private boolean tipoVenda;
	private boolean tipoDav;
	private boolean tipoPreVenda;

	/**
	 * In the service, this flag is stored per filial of the current access rather than under a
	 * single global key.
	 */
	private boolean utilizaModuloEntregas;

	/**
	 * @return the habilitaOperacaoVenda
	 */
	public Boolean getHabilitaOperacaoVenda() {
		// Returns the raw field, so a caller gets null when the setter was never called.
		return habilitaOperacaoVenda;
	}

	/**
	 * @param habilitaOperacaoVenda
	 *            the habilitaOperacaoVenda to set
	 */
	public void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda) {
		this.habilitaOperacaoVenda = habilitaOperacaoVenda;
	}

	/**
	 * @return the operacaoVenda
	 */
	public OperacaoSaida getOperacaoVenda() {
		return operacaoVenda;
	}

	/**
	 * @param operacaoVenda
	 *            the operacaoVenda to set
	 */
	public void setOperacaoVenda(OperacaoSaida operacaoVenda) {
		this.operacaoVenda = operacaoVenda;
	}

	/**
	 * @return the solicitaPedidoCliente
	 */
	public NuncaSempreOpcional getSolicitaPedidoCliente() {
		return solicitaPedidoCliente;
	}

	/**
	 * @param solicitaPedidoCliente
	 *            the solicitaPedidoCliente to set
	 */
	public void setSolicitaPedidoCliente(NuncaSempreOpcional solicitaPedidoCliente) {
		this.solicitaPedidoCliente = solicitaPedidoCliente;
	}

	/**
	 * @return the solicitaTransportadora
	 */
	public Boolean getSolicitaTransportadora() {
		return solicitaTransportadora;
	}

	/**
	 * @param solicitaTransportadora
	 *            the solicitaTransportadora to set
	 */
	public void setSolicitaTransportadora(Boolean solicitaTransportadora) {
		this.solicitaTransportadora = solicitaTransportadora;
	}

	/**
	 * @return the permiteAlterarData
	 */
	public Boolean getPermiteAlterarData() {
		return permiteAlterarData;
	}

	/**
	 * @param permiteAlterarData
	 *            the permiteAlterarData to set
	 */
	public void setPermiteAlterarData(Boolean permiteAlterarData) {
		this.permiteAlterarData = permiteAlterarData;
	}

	/**
	 * @return the informaObservacaoAoFinal
	 */
	public Boolean getInformaObservacaoAoFinal() {
		return informaObservacaoAoFinal;
	}

	/**
	 * @param informaObservacaoAoFinal
	 *            the informaObservacaoAoFinal to set
	 */
	public void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal) {
		this.informaObservacaoAoFinal = informaObservacaoAoFinal;
	}

	/**
	 * @return the dataBaixaEstoque
	 */
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		return dataBaixaEstoque;
	}

	/**
	 * @param dataBaixaEstoque
	 *            the dataBaixaEstoque to set
	 */
	public void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque) {
		this.dataBaixaEstoque = dataBaixaEstoque;
	}

	/**
	 * @return the numeroViasImpressao
	 */
	public Integer getNumeroViasImpressao() {
		return numeroViasImpressao;
	}

	/**
	 * @param numeroViasImpressao
	 *            the numeroViasImpressao to set
	 */
	public void setNumeroViasImpressao(Integer numeroViasImpressao) {
		this.numeroViasImpressao = numeroViasImpressao;
	}

	/**
	 * @return the alterarNumeroViasImpressao
	 */
	public Boolean getAlterarNumeroViasImpressao() {
		return alterarNumeroViasImpressao;
	}

	/**
	 * @param alterarNumeroViasImpressao
	 *            the alterarNumeroViasImpressao to set
	 */
	public void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao) {
		this.alterarNumeroViasImpressao = alterarNumeroViasImpressao;
	}

	/**
	 * @return the orientacaoRelatorio
	 */
	public OrientacaoRelatorioPedido getOrientacaoRelatorio() {
		return orientacaoRelatorio;
	}

	/**
	 * @param orientacaoRelatorio
	 *            the orientacaoRelatorio to set
	 */
	public void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio) {
		this.orientacaoRelatorio = orientacaoRelatorio;
	}

	/**
	 * @return the acaoCancelamentoPDV
	 */
	public PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV() {
		return acaoCancelamentoPDV;
	}

	/**
	 * @param acaoCancelamentoPDV
	 *            the acaoCancelamentoPDV to set
	 */
	public void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV) {
		this.acaoCancelamentoPDV = acaoCancelamentoPDV;
	}

	/**
	 * @return the pedeConfirmacaoItem
	 */
	public Boolean getPedeConfirmacaoItem() {
		return pedeConfirmacaoItem;
	}

	/**
	 * @param pedeConfirmacaoItem
	 *            the pedeConfirmacaoItem to set
	 */
	public void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem) {
		this.pedeConfirmacaoItem = pedeConfirmacaoItem;
	}

	/**
	 * @return the solicitarDataEntrega
	 */
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		return solicitarDataEntrega;
	}

	/**
	 * @param solicitarDataEntrega
	 *            the solicitarDataEntrega to set
	 */
	public void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega) {
		this.solicitarDataEntrega = solicitarDataEntrega;
	}

	/**
	 * @return the numeroDiasPesquisa
	 */
	public Integer getNumeroDiasPesquisa() {
		return numeroDiasPesquisa;
	}

	/**
	 * @param numeroDiasPesquisa
	 *            the numeroDiasPesquisa to set
	 */
	public void setNumeroDiasPesquisa(Integer numeroDiasPesquisa) {
		this.numeroDiasPesquisa = numeroDiasPesquisa;
	}

	public LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV() {
		return locTabelaPrecoPDV;
	}

	public void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV locTabelaPrecoPDV) {
		this.locTabelaPrecoPDV = locTabelaPrecoPDV;
	}

	public TabelaPrecoParamPDV getTabPrecoParamPDV() {
		return tabPrecoParamPDV;
	}

	public void setTabPrecoParamPDV(TabelaPrecoParamPDV tabPrecoParamPDV) {
		this.tabPrecoParamPDV = tabPrecoParamPDV;
	}

	/**
	 * A get prefix on a primitive boolean is still recognized as a read method by
	 * java.beans.Introspector, as are the is-prefixed accessors below.
	 */
	public boolean getPermAlterarTabela() {
		return permAlterarTabela;
	}

	public void setPermAlterarTabela(boolean permAlterarTabela) {
		this.permAlterarTabela = permAlterarTabela;
	}

	public boolean getSenhAlcReimpr() {
		return senhAlcReimpr;
	}

	public void setSenhAlcReimpr(boolean senhAlcReimpr) {
		this.senhAlcReimpr = senhAlcReimpr;
	}

	/**
	 * The is prefix is the usual JavaBeans form for a primitive boolean; it and the get-prefixed
	 * accessors above map to properties the same way.
	 */
	public boolean isTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(boolean tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public boolean isTipoDav() {
		return tipoDav;
	}

	public void setTipoDav(boolean tipoDav) {
		this.tipoDav = tipoDav;
	}

	public boolean isTipoPreVenda() {
		return tipoPreVenda;
	}

	public void setTipoPreVenda(boolean tipoPreVenda) {
		this.tipoPreVenda = tipoPreVenda;
	}

	public boolean isUtilizaModuloEntregas() {
		return utilizaModuloEntregas;
	}

	public void setUtilizaModuloEntregas(boolean utilizaModuloEntregas) {
		this.utilizaModuloEntregas = utilizaModuloEntregas;
	}

}
