/*
 * Reads and writes the general sales-order settings in a parameter store, one key under
 * "pedido.geral." per property. Most accessors go through getBo(), which comes from
 * SimplePojoConfigurationService; getters replace a missing stored value with a fixed default or
 * false. The sales and ECF operations are not stored here but are passed through to an
 * OperacaoSaidaConfigurationService. The delivery-module flag uses a separately injected
 * ParameterBO scoped by the filial id, which is read from AcessoService. All three dependencies
 * are set through setters, and their getters throw ConfigurationException when a dependency is
 * still null, so wiring must finish before the first call that needs it.
 */
package com.ats.venda.service.config.impl;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

/**
 * Pojo is bounded by PedidoGeralConfiguration so the inherited generic machinery works on that
 * bean type, while every property accessor is overridden to go to storage instead of the bean's
 * fields.
 */
public class PedidoGeralConfigurationServiceImpl<Pojo extends PedidoGeralConfiguration> extends
		SimplePojoConfigurationService<Pojo> implements PedidoGeralConfigurationService<Pojo> {

	private static final long serialVersionUID = 4971962855051623215L;

	/**
	 * Stays null until setOperacaoSaidaConfigurationService is called; only the operation getters
	 * and setters depend on it.
	 */
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;

	/**
	 * Used only for the filial-scoped delivery flag; the other settings go through the inherited
	 * getBo().
	 */
	private ParameterBO<Parametro> parameterBO;

	private AcessoService<Permissao> acessoService;

	/**
	 * @return the operacaoSaidaConfigurationService
	 */
	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		// Failing here with a ConfigurationException that names the missing service makes a wiring
		// mistake visible at first use rather than as a NullPointerException deeper in a call.
		if (this.operacaoSaidaConfigurationService == null) {
			throw new ConfigurationException("O serviço de operações de saida do ecf não foi configurado corretamente.");
		}

		return this.operacaoSaidaConfigurationService;
	}

	/**
	 * @param operacaoSaidaECFService
	 *            the operacaoSaidaConfigurationService to set
	 */
	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaECFService) {
		this.operacaoSaidaConfigurationService = operacaoSaidaECFService;
	}

	public ParameterBO<Parametro> getParameterBO() {

		if (parameterBO == null) {
			throw new ConfigurationException("O BO de parâmetros não foi configurado corretamente.");
		}

		return parameterBO;
	}

	public void setParameterBO(ParameterBO<Parametro> parameterBO) {
		this.parameterBO = parameterBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O servico de acesso não foi configurado corretamente.");
		}

		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Resolves the filial of the current access and returns its id, or null when AcessoService
	 * reports no filial. Because it goes through getAcessoService, it throws
	 * ConfigurationException if that service was never set.
	 */
	private Long getIdFilial() {
		if (getAcessoService().getFilial() == null) {
			return null;
		}

		return getAcessoService().getFilial().getId();
	}

	@Override
	protected Pojo criaPojo() {
		// Instantiates the base bean and casts it to Pojo; the cast is unchecked because of
		// erasure, so no type check happens at this point.
		return (Pojo) new PedidoGeralConfiguration();
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getAcaoCancelamentoPDV() {
		// getParametroEnumerado returns null when no enum value is stored under the key; in that
		// case PEDE_SENHA is used.
		PermiteBloqueiaAvisaPedeSenha retorno = getBo().getParametroEnumerado("pedido.geral.acaoCancelamentoPDV",
				PermiteBloqueiaAvisaPedeSenha.class);

		if (retorno == null) {
			retorno = PermiteBloqueiaAvisaPedeSenha.PEDE_SENHA;
		}

		return retorno;
	}

	@Override
	public Boolean getAlterarNumeroViasImpressao() {
		// The storage key "alteraViasImpressao" does not match the property name; the setter
		// writes the same key, and each getter/setter pair must keep its key identical or values
		// written are never read back.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.alteraViasImpressao"));
	}

	@Override
	public OrientacaoRelatorioPedido getOrientacaoRelatorio() {
		OrientacaoRelatorioPedido retorno = getBo().getParametroEnumerado("pedido.geral.orientacaoRelatorio",
				OrientacaoRelatorioPedido.class);
		if (retorno == null) {
			retorno = OrientacaoRelatorioPedido.PAISAGEM;
		}

		return retorno;
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		DataPedidoFaturamentoEntrega retorno = getBo().getParametroEnumerado("pedido.geral.dataBaixaEstoque",
				DataPedidoFaturamentoEntrega.class);
		if (retorno == null) {
			retorno = DataPedidoFaturamentoEntrega.DATA_FATURAMENTO;
		}

		return retorno;
	}

	@Override
	public Boolean getHabilitaOperacaoVenda() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.habilitaOpVenda"));
	}

	@Override
	public Boolean getInformaObservacaoAoFinal() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.observacaoAoFinal"));
	}

	@Override
	public Integer getNumeroViasImpressao() {
		// An absent parameter gives 1, so printing has a copy count even before anyone has saved
		// this setting.
		Integer retorno = getBo().getParametroInteiro("pedido.geral.numeroViasImpressao");

		if (retorno == null) {
			retorno = 1;
		}

		return retorno;
	}

	@Override
	public OperacaoSaida getOperacaoVenda() {
		// This key has no storage of its own; the value lives in, and is defaulted by,
		// OperacaoSaidaConfigurationService.
		return getOperacaoSaidaConfigurationService().getOperacaoVenda();
	}

	@Override
	public Boolean getPedeConfirmacaoItem() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.pedeConfirmacaoItem"));
	}

	@Override
	public Boolean getPermiteAlterarData() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.permiteAlterarData"));
	}

	@Override
	public NuncaSempreOpcional getSolicitaPedidoCliente() {
		NuncaSempreOpcional retorno = getBo().getParametroEnumerado("pedido.geral.usaPedidoCliente",
				NuncaSempreOpcional.class);
		if (retorno == null) {
			retorno = NuncaSempreOpcional.NUNCA;
		}

		return retorno;
	}

	@Override
	public Boolean getSolicitaTransportadora() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.usaTransportadora"));
	}

	@Override
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		PedidoSolicitacaoDataEntrega retorno = getBo().getParametroEnumerado(
				"pedido.geral.solicitaDataEntrega", PedidoSolicitacaoDataEntrega.class);

		if (retorno == null) {
			retorno = PedidoSolicitacaoDataEntrega.NAO_SOLICITAR;
		}

		return retorno;
	}

	@Override
	public Integer getNumeroDiasPesquisa() {
		Integer dias = getBo().getParametroInteiro("pedido.geral.numeroDiasPesquisa");
		// Any value that is not greater than zero after NullUtil.integerNotNull is replaced by 3;
		// for example a stored 0 or -2 gives 3, and a stored 7 gives 7.
		return NullUtil.integerNotNull(dias) > 0 ? dias : 3;
	}

	@Override
	public void setAcaoCancelamentoPDV(PermiteBloqueiaAvisaPedeSenha acaoCancelamentoPDV) {
		// Each setter writes the raw argument under the same key its getter reads; the defaults
		// applied by the getters are never written back here.
		getBo().setParametro("pedido.geral.acaoCancelamentoPDV", acaoCancelamentoPDV);
	}

	@Override
	public void setAlterarNumeroViasImpressao(Boolean alterarNumeroViasImpressao) {
		getBo().setParametro("pedido.geral.alteraViasImpressao", alterarNumeroViasImpressao);
	}

	@Override
	public void setOrientacaoRelatorio(OrientacaoRelatorioPedido orientacaoRelatorio) {
		getBo().setParametro("pedido.geral.orientacaoRelatorio", orientacaoRelatorio);
	}

	@Override
	public void setDataBaixaEstoque(DataPedidoFaturamentoEntrega dataBaixaEstoque) {
		getBo().setParametro("pedido.geral.dataBaixaEstoque", dataBaixaEstoque);
	}

	@Override
	public void setHabilitaOperacaoVenda(Boolean habilitaOperacaoVenda) {
		getBo().setParametro("pedido.geral.habilitaOpVenda", habilitaOperacaoVenda);
	}

	@Override
	public void setInformaObservacaoAoFinal(Boolean informaObservacaoAoFinal) {
		getBo().setParametro("pedido.geral.observacaoAoFinal", informaObservacaoAoFinal);
	}

	@Override
	public void setNumeroViasImpressao(Integer numeroViasImpressao) {
		getBo().setParametro("pedido.geral.numeroViasImpressao", numeroViasImpressao);
	}

	@Override
	public void setOperacaoVenda(OperacaoSaida operacaoVenda) {
		getOperacaoSaidaConfigurationService().setOperacaoVenda(operacaoVenda);
	}

	@Override
	public void setPedeConfirmacaoItem(Boolean pedeConfirmacaoItem) {
		getBo().setParametro("pedido.geral.pedeConfirmacaoItem", pedeConfirmacaoItem);
	}

	@Override
	public void setPermiteAlterarData(Boolean permiteAlterarData) {
		getBo().setParametro("pedido.geral.permiteAlterarData", permiteAlterarData);
	}

	@Override
	public void setSolicitaPedidoCliente(NuncaSempreOpcional solicitaPedidoCliente) {
		getBo().setParametro("pedido.geral.usaPedidoCliente", solicitaPedidoCliente);
	}

	@Override
	public void setSolicitaTransportadora(Boolean solicitaTransportadora) {
		getBo().setParametro("pedido.geral.usaTransportadora", solicitaTransportadora);
	}

	@Override
	public void setSolicitarDataEntrega(PedidoSolicitacaoDataEntrega solicitarDataEntrega) {
		getBo().setParametro("pedido.geral.solicitaDataEntrega", solicitarDataEntrega);
	}

	@Override
	public void setNumeroDiasPesquisa(Integer numeroDiasPesquisa) {
		getBo().setParametro("pedido.geral.numeroDiasPesquisa", numeroDiasPesquisa);
	}

	@Override
	public Boolean getHabilitaOperacaoImpECF() {
		// The ECF enable flags and operations handled from here have no field in
		// PedidoGeralConfiguration; they exist only through this service's accessors.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.habilitaOpImpECF"));
	}

	@Override
	public void setHabilitaOperacaoImpECF(Boolean habilitaOperacaoImpECF) {
		getBo().setParametro("pedido.geral.habilitaOpImpECF", habilitaOperacaoImpECF);
	}

	@Override
	public OperacaoSaida getOperacaoImpECF() {
		return getOperacaoSaidaConfigurationService().getOperacaoImpECF();
	}

	@Override
	public void setOperacaoImpECF(OperacaoSaida operacaoImpECF) {
		getOperacaoSaidaConfigurationService().setOperacaoImpECF(operacaoImpECF);
	}

	@Override
	public Boolean getHabilitaOperacaoVendaDiretaECF() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.habilitaOpVdDirECF"));
	}

	@Override
	public void setHabilitaOperacaoVendaDiretaECF(Boolean habilitaOperacaoVendaDiretaECF) {
		getBo().setParametro("pedido.geral.habilitaOpVdDirECF", habilitaOperacaoVendaDiretaECF);
	}

	@Override
	public OperacaoSaida getOperacaoVendaDiretaECF() {
		return getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF();
	}

	@Override
	public void setOperacaoVendaDiretaECF(OperacaoSaida operacaoVendaDiretaECF) {
		getOperacaoSaidaConfigurationService().setOperacaoVendaDiretaECF(operacaoVendaDiretaECF);
	}

	@Override
	public TabelaPrecoParamPDV getTabPrecoParamPDV() {
		// An absent value falls back to NAOUTILIZAR; the single-statement if without braces covers
		// only the assignment.
		TabelaPrecoParamPDV retorno = getBo().getParametroEnumerado("pedido.geral.tabPrecoParamPDV",
				TabelaPrecoParamPDV.class);

		if (retorno == null)
			retorno = TabelaPrecoParamPDV.NAOUTILIZAR;

		return retorno;
	}

	@Override
	public void setTabPrecoParamPDV(TabelaPrecoParamPDV tabelaPrecoParamPDV) {
		getBo().setParametro("pedido.geral.tabPrecoParamPDV", tabelaPrecoParamPDV);
	}

	@Override
	public LocalizacaoTabelaPrecoPDV getLocTabelaPrecoPDV() {
		// An absent value falls back to CABECALHO.
		LocalizacaoTabelaPrecoPDV retorno = getBo().getParametroEnumerado("pedido.geral.locTabelaPrecoPDV",
				LocalizacaoTabelaPrecoPDV.class);

		if (retorno == null)
			retorno = LocalizacaoTabelaPrecoPDV.CABECALHO;

		return retorno;
	}

	@Override
	public void setLocTabelaPrecoPDV(LocalizacaoTabelaPrecoPDV localizacaoTabelaPrecoPDV) {
		getBo().setParametro("pedido.geral.locTabelaPrecoPDV", localizacaoTabelaPrecoPDV);
	}

	@Override
	public Boolean getPermAlterarTabela() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.permAlterarTabela"));
	}

	@Override
	public void setPermAlterarTabela(Boolean permiteAlterarTabela) {
		getBo().setParametro("pedido.geral.permAlterarTabela", permiteAlterarTabela);
	}

	@Override
	public boolean getSenhAlcReimpr() {
		// The key is spelled "senhaAlcReimpr", unlike the property name, and the setter uses the
		// same spelling; the result is unboxed to a primitive boolean.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.senhaAlcReimpr"));
	}

	@Override
	public void setSenhAlcReimpr(boolean senhAlcReimpr) {
		getBo().setParametro("pedido.geral.senhaAlcReimpr", senhAlcReimpr);
	}

	@Override
	public boolean getTipoVenda() {
		// The three tipo flags use separate keys, and nothing here makes them mutually exclusive,
		// so any combination can be stored and read.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.tipoVenda"));
	}

	@Override
	public void setTipoVenda(boolean tipoVenda) {
		getBo().setParametro("pedido.geral.tipoVenda", tipoVenda);
	}

	@Override
	public boolean getTipoDav() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.tipoDav"));
	}

	@Override
	public void setTipoDav(boolean tipoDav) {
		getBo().setParametro("pedido.geral.tipoDav", tipoDav);
	}

	@Override
	public boolean getTipoPreVenda() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.geral.tipoPreVenda"));
	}

	@Override
	public void setTipoPreVenda(boolean tipoPreVenda) {
		getBo().setParametro("pedido.geral.tipoPreVenda", tipoPreVenda);
	}

	@Override
	public boolean getUtilizaModuloEntregas() {
		// Unlike the other settings, this value goes through getParameterBO() with the filial id,
		// so each filial can hold its own value; the id is null when there is no filial.
		Long idFilial = getIdFilial();

		Boolean utilizaModuloEntregas = getParameterBO().getParametroLogico("pedido.geral.utilizaEntregas", idFilial);

		// A missing parameter becomes false before the implicit unboxing on return, which would
		// otherwise throw on null.
		if (utilizaModuloEntregas == null)
			utilizaModuloEntregas = false;

		return utilizaModuloEntregas;
	}

	@Override
	public void setUtilizaModuloEntregas(boolean utilizaModuloEntregas) {
		// Resolves the filial the same way as the getter, so a write and a later read made in the
		// same access context target the same filial-scoped entry.
		Long idFilial = getIdFilial();

		getParameterBO().setParametroLogico("pedido.geral.utilizaEntregas", idFilial, utilizaModuloEntregas);
	}
}
