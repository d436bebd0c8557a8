/*
 * Reads and writes the financial settings of sales orders as named parameters under the
 * "pedido.finan." prefix, exposing them through the PedidoFinanceiroConfigurationService getters
 * and setters. Each setter stores its argument through the inherited getBo() under a fixed key,
 * and the matching getter reads the same key back, so a key string must stay identical in both
 * methods. Flags are read as logical parameters and the discount percentage as a numeric one.
 * Entity settings are rebuilt through the BO injected for that entity type. A few settings are
 * scoped to the current branch, whose id comes from the injected access service.
 */
package com.ats.venda.service.config.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

/**
 * Pojo is bound to PedidoFinanceiroConfiguration or a subtype; every collaborator is injected
 * through the public setters below and is checked only when first used, not at construction.
 */
public class PedidoFinanceiroConfigurationServiceImpl<Pojo extends PedidoFinanceiroConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoFinanceiroConfigurationService<Pojo> {
	/**
	 * Kept constant so that serialized instances remain readable; changing it makes previously
	 * serialized forms incompatible.
	 */
	private static final long serialVersionUID = 7940075473535552183L;
	
	/**
	 * Lookup BOs that getParametroPersistent uses to turn a stored parameter back into an entity;
	 * each stays null until its setter is called, and reading it before then throws
	 * ConfigurationException.
	 */
	private BO<ContaCaixa> contaCaixaBO;
	private BO<SubCaixa> subCaixaBO;
	private BO<OperacaoSaida> operacaoSaidaBO;
	private BO<TipoDocumento> tipoDocumentoBO;
	private BO<TipoLancamentoBanco> tipoLancamentoBancoBO;
	
	/**
	 * Used only by the branch-scoped cheque-release flag, which reads and writes through this BO
	 * instead of getBo().
	 */
	private ParameterBO<Parametro> parameterBO;
	/**
	 * Supplies the current branch to getIdFilial; branch-scoped settings can be neither read nor
	 * written without it.
	 */
	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	protected Pojo criaPojo() {
		// The cast is unchecked, so whatever Pojo is bound to, the object created here is always a
		// plain PedidoFinanceiroConfiguration.
		return (Pojo) new PedidoFinanceiroConfiguration();
	}

	@Override
	public ContaCaixa getContaCaixaTroca() {
		// The ContaCaixa BO argument is evaluated before getParametroPersistent runs, so a missing
		// BO fails with ConfigurationException even when the parameter itself is unset.
		return getBo().getParametroPersistent("pedido.finan.contaCaixaTroca", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataContasReceber() {
		// Returns the constant DATA_FATURAMENTO without consulting the parameter store.
		return DataPedidoFaturamentoEntrega.DATA_FATURAMENTO;
	}

	@Override
	public Boolean getEncerramentoRapido() {
		// The raw logical parameter is passed through NullUtil.booleanNotNull before being
		// returned; every Boolean flag getter of this class uses the same wrapping except
		// getPermiteTroca.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.encRapido"));
	}

	@Override
	public Boolean getGeraCaixaCheques() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaCheques"));
	}

	@Override
	public Boolean getGeraCaixaTroca() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaTroca"));
	}

	@Override
	public Boolean getGeraCaixaVenda() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaVenda"));
	}

	@Override
	public Boolean getGeraCxVendaUsOp() {
		// The key uses the abbreviated form "geraCxVendaUsOp", and setGeraCxVendaUsOp must write
		// exactly the same string for the value to be read back.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCxVendaUsOp"));
	}

	@Override
	public Boolean getPermiteVendaSemOp() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.permiteVendaSemOp"));
	}

	@Override
	public Boolean getUtFechCaixa() { 
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.utFechCaixa"));
	}

	@Override
	public Boolean getGeraCaixaVista() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaVista"));
	}

	@Override
	public Boolean getImprimeCarne() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.imprimeCarne"));
	}

	@Override
	public Boolean getImprimePromissorias() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.imprimePromissorias"));
	}

	@Override
	public Boolean getImprimeTodasParcelasPromissoria() {
		// The key is "impTodasParcelas", shorter than the method name;
		// setImprimeTodasParcelasPromissoria writes the same key.
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.impTodasParcelas"));
	}

	@Override
	public OperacaoSaida getOperacaoTroca() {
		return getBo().getParametroPersistent("pedido.finan.operacaoTroca", OperacaoSaida.class, getOperacaoSaidaBO());
	}

	@Override
	public Boolean getPermiteTroca() {
		// Unlike the other flags, this one is read raw and defaulted here: a null parameter
		// becomes true, while a stored false is returned as false.
		Boolean retorno = getBo().getParametroLogico("pedido.finan.troca");
		if (retorno == null) {
			retorno = true;
		}
		return retorno;
	}

	@Override
	public Boolean getRequerAutorizacaoEncerramento() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.autorizEnc"));
	}

	@Override
	public void setContaCaixaTroca(ContaCaixa contaCaixaTroca) {
		// Setters need no entity BO because the entity goes to setParametro as is; only the read
		// path needs a BO to rebuild it from the stored parameter.
		getBo().setParametro("pedido.finan.contaCaixaTroca", contaCaixaTroca);
	}

	@Override
	public void setDataContasReceber(DataPedidoFaturamentoEntrega dataContasReceber) {
		getBo().setParametro("pedido.finan.dataReceber", dataContasReceber);
	}

	@Override
	public void setEncerramentoRapido(Boolean encerramentoRapido) {
		getBo().setParametro("pedido.finan.encRapido", encerramentoRapido);
	}

	@Override
	public void setGeraCaixaCheques(Boolean geraCaixaCheques) {
		getBo().setParametro("pedido.finan.geraCaixaCheques", geraCaixaCheques);
	}

	@Override
	public void setGeraCaixaTroca(Boolean geraCaixaTroca) {
		getBo().setParametro("pedido.finan.geraCaixaTroca", geraCaixaTroca);
	}

	@Override
	public void setGeraCaixaVenda(Boolean geraCaixaVenda) {
		getBo().setParametro("pedido.finan.geraCaixaVenda", geraCaixaVenda);
	}

	@Override
	public void setGeraCaixaVista(Boolean geraCaixaVista) {
		getBo().setParametro("pedido.finan.geraCaixaVista", geraCaixaVista);
	}

	@Override
	public void setImprimeCarne(Boolean imprimeCarne) {
		getBo().setParametro("pedido.finan.imprimeCarne", imprimeCarne);
	}

	@Override
	public void setImprimePromissorias(Boolean imprimePromissorias) {
		getBo().setParametro("pedido.finan.imprimePromissorias", imprimePromissorias);
	}

	@Override
	public void setImprimeTodasParcelasPromissoria(Boolean imprimeTodasParcelasPromissoria) {
		getBo().setParametro("pedido.finan.impTodasParcelas", imprimeTodasParcelasPromissoria);
	}

	@Override
	public void setOperacaoTroca(OperacaoSaida operacaoTroca) {
		getBo().setParametro("pedido.finan.operacaoTroca", operacaoTroca);
	}

	@Override
	public void setPermiteTroca(Boolean permiteTroca) {
		getBo().setParametro("pedido.finan.troca", permiteTroca);
	}

	@Override
	public void setRequerAutorizacaoEncerramento(Boolean requerAutorizacaoEncerramento) {
		getBo().setParametro("pedido.finan.autorizEnc", requerAutorizacaoEncerramento);
	}

	@Override
	public ContaCaixa getContaCaixaCheques() {
		// The cheque, sale and cash-sale accounts each have their own key but share the ContaCaixa
		// BO, so one missing BO breaks all three reads.
		return getBo().getParametroPersistent("pedido.finan.contaCaixaCheques", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public ContaCaixa getContaCaixaVenda() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaVenda", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public ContaCaixa getContaCaixaVista() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaVista", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCheques(ContaCaixa contaCaixaCheques) {
		getBo().setParametro("pedido.finan.contaCaixaCheques", contaCaixaCheques);
	}

	@Override
	public void setContaCaixaVenda(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaVenda", contaCaixaVenda);
	}

	@Override
	public void setContaCaixaVista(ContaCaixa contaCaixaVista) {
		getBo().setParametro("pedido.finan.contaCaixaVista", contaCaixaVista);
	}

	@Override
	public TipoDocumento getTipoDocumentoReceber() {
		// Resolved through the TipoDocumento BO, which the agreement, financing and card
		// document-type getters also use.
		return getBo().getParametroPersistent("pedido.finan.tipoDocReceber", TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoReceber(TipoDocumento tipoDocumentoReceber) {
		getBo().setParametro("pedido.finan.tipoDocReceber", tipoDocumentoReceber);
	}

	@Override
	public TipoDocumento getTipoDocumentoConvenio() {
		return getBo().getParametroPersistent("pedido.finan.tipoDocConvenio", TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoConvenio(TipoDocumento tipoDocumentoConvenio) {
		getBo().setParametro("pedido.finan.tipoDocConvenio", tipoDocumentoConvenio);
	}

	@Override
	public TipoDocumento getTipoDocumentoFinanciamento() {
		return getBo().getParametroPersistent("pedido.finan.tipoDocFinan", TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocumentoFinanciamento(TipoDocumento tipoDocumentoFinanciamento) {
		getBo().setParametro("pedido.finan.tipoDocFinan", tipoDocumentoFinanciamento);
	}

	@Override
	public TipoLancamentoBanco getTipoLancamentoDeposito() {
		// Resolved through the TipoLancamentoBanco BO shared with getTipoLancamentoFinanciamento;
		// the deposit and financing entries differ only in their keys.
		return getBo().getParametroPersistent("pedido.finan.tipoLancDepos", TipoLancamentoBanco.class, getTipoLancamentoBancoBO());
	}

	@Override
	public void setTipoLancamentoDeposito(TipoLancamentoBanco tipoLancamentoBanco) {
		getBo().setParametro("pedido.finan.tipoLancDepos", tipoLancamentoBanco);
	}

	@Override
	public TipoLancamentoBanco getTipoLancamentoFinanciamento() {
		return getBo().getParametroPersistent("pedido.finan.tipoLancFinan", TipoLancamentoBanco.class, getTipoLancamentoBancoBO());
	}

	@Override
	public void setTipoLancamentoFinanciamento(TipoLancamentoBanco tipoLancamentoBanco) {
		getBo().setParametro("pedido.finan.tipoLancFinan", tipoLancamentoBanco);
	}

	@Override
	public SubCaixa getSubCaixaVenda() {
		// Scoped to the current branch: getIdFilial is passed first, so each branch keeps its own
		// SubCaixa, and a missing access service raises ConfigurationException before any lookup.
		return getBo().getParametroPersistent(getIdFilial(), "pedido.finan.subCaixaVenda", SubCaixa.class, getSubCaixaBO());
	}

	@Override
	public void setSubCaixaVenda(SubCaixa subCaixa) {
		// Must pass the same branch id as getSubCaixaVenda so that the stored value can be read
		// back in the same branch.
		getBo().setParametro(getIdFilial(), "pedido.finan.subCaixaVenda", subCaixa);
	}

	/**
	 * Throws ConfigurationException when the BO was not injected, so a missing dependency surfaces
	 * on the first entity read that needs it rather than at startup.
	 */
	public BO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de Conta Caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(BO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	/**
	 * Needed only by getSubCaixaVenda.
	 */
	public BO<SubCaixa> getSubCaixaBO() {
		if (subCaixaBO == null) {
			throw new ConfigurationException("BO de Subcaixa não configurado.");
		}
		return subCaixaBO;
	}

	public void setSubCaixaBO(BO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	/**
	 * Needed only by getOperacaoTroca.
	 */
	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null) {
			throw new ConfigurationException("BO de Operação de Venda não configurado.");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}

	/**
	 * Shared by the receivable, agreement, financing and card document-type getters.
	 */
	public BO<TipoDocumento> getTipoDocumentoBO() {
		if (tipoDocumentoBO == null) {
			throw new ConfigurationException("BO de tipo de documento não configurado.");
		}
		return tipoDocumentoBO;
	}

	public void setTipoDocumentoBO(BO<TipoDocumento> tipoDocumentoBO) {
		this.tipoDocumentoBO = tipoDocumentoBO;
	}

	/**
	 * Shared by the deposit and financing bank-entry getters.
	 */
	public BO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
		if (tipoLancamentoBancoBO == null) {
			throw new ConfigurationException("BO de tipo de lançamento bancário não configurado.");
		}
		return tipoLancamentoBancoBO;
	}

	public void setTipoLancamentoBancoBO(BO<TipoLancamentoBanco> tipoLancamentoBancoBO) {
		this.tipoLancamentoBancoBO = tipoLancamentoBancoBO;
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null, so the branch-scoped
	 * cheque flag cannot silently run without its BO.
	 */
	public ParameterBO<Parametro> getParameterBO() {
		if (this.parameterBO == null) {
			throw new ConfigurationException("O BO de parâmetros não foi configurado corretamente.");
		}
		return parameterBO;
	}

	public void setParameterBO(ParameterBO<Parametro> parameterBO) {
		this.parameterBO = parameterBO;
	}

	/**
	 * Every getIdFilial call goes through here, so the SubCaixa and cheque-release settings throw
	 * ConfigurationException when this service is missing.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("O servico de acesso não foi configurado corretamente.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public void setUtFechCaixa(Boolean utFechCaixa) {
		getBo().setParametro("pedido.finan.utFechCaixa", utFechCaixa);
	}

	@Override
	public void setGeraCxVendaUsOp(Boolean geraCaixaVendaUsuarioOperador) {
		getBo().setParametro("pedido.finan.geraCxVendaUsOp", geraCaixaVendaUsuarioOperador);
		
	}

	@Override
	public void setPermiteVendaSemOp(Boolean permiteVendaSemOp) {
		getBo().setParametro("pedido.finan.permiteVendaSemOp", permiteVendaSemOp);
		
	}

	@Override
	public TipoDocumento getTipoDocCartao() {
		return getBo().getParametroPersistent("pedido.finan.tipoDocCartao", TipoDocumento.class, getTipoDocumentoBO());
	}

	@Override
	public void setTipoDocCartao(TipoDocumento tipoDocumentoReceber) {
		getBo().setParametro("pedido.finan.tipoDocCartao", tipoDocumentoReceber);
	}

	@Override
	public Double getPercMaxDescFinPDV() {
		// Returned as read, with no default or range check; callers must handle whatever
		// getParametroNumerico yields for an unset key.
		return getBo().getParametroNumerico("pedido.finan.percMaxDescFinPDV");
	}

	@Override
	public void setPercMaxDescFinPDV(Double percMaxDescFinPDV) {
		getBo().setParametro("pedido.finan.percMaxDescFinPDV", percMaxDescFinPDV);
	}
	
	@Override
	public boolean getGeraCxTodaVen() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCxTodaVen"));
	}

	@Override
	public void setGeraCxTodaVen(boolean geraCxTodaVen) {
		getBo().setParametro("pedido.finan.geraCxTodaVen", geraCxTodaVen);
	}

	/**
	 * Declared with primitive boolean like the other cash-generation flags below, so its setter
	 * can never be handed null, unlike the Boolean setters above.
	 */
	@Override
	public boolean getGeraCaixaCartao() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaCartao"));
	}

	@Override
	public void setGeraCaixaCartao(boolean geraCaixaCartao) {
		getBo().setParametro("pedido.finan.geraCaixaCartao", geraCaixaCartao);
	}

	@Override
	public ContaCaixa getContaCaixaCartao() {
		// Each cash-generation flag from here on has a ContaCaixa counterpart with the matching
		// suffix, stored under its own key and resolved through the shared ContaCaixa BO.
		return getBo().getParametroPersistent("pedido.finan.contaCaixaCartao", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCartao(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaCartao", contaCaixaVenda);
	}

	@Override
	public boolean getGeraCaixaReceber() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaReceber"));
	}

	@Override
	public void setGeraCaixaReceber(boolean geraCaixaReceber) {
		getBo().setParametro("pedido.finan.geraCaixaReceber", geraCaixaReceber);
	}

	@Override
	public ContaCaixa getContaCaixaReceber() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaReceber", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaReceber(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaReceber", contaCaixaVenda);
	}

	@Override
	public boolean getGeraCaixaCredito() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaCredito"));
	}

	@Override
	public void setGeraCaixaCredito(boolean geraCaixaCredito) {
		getBo().setParametro("pedido.finan.geraCaixaCredito", geraCaixaCredito);
	}

	@Override
	public ContaCaixa getContaCaixaCredito() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaCredito", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaCredito(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaCredito", contaCaixaVenda);
	}

	@Override
	public boolean getGeraCaixaConvenio() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaConvenio"));
	}

	@Override
	public void setGeraCaixaConvenio(boolean geraCaixaConvenio) {
		getBo().setParametro("pedido.finan.geraCaixaConvenio", geraCaixaConvenio);
	}

	@Override
	public ContaCaixa getContaCaixaConvenio() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaConvenio", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaConvenio(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaConvenio", contaCaixaVenda);
	}

	@Override
	public boolean getGeraCaixaDeposito() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaDeposito"));
	}

	@Override
	public void setGeraCaixaDeposito(boolean geraCaixaConvenio) {
		getBo().setParametro("pedido.finan.geraCaixaDeposito", geraCaixaConvenio);
	}

	@Override
	public ContaCaixa getContaCaixaDeposito() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaDeposito", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDeposito(ContaCaixa contaCaixaConvenio) {
		getBo().setParametro("pedido.finan.contaCaixaDeposito", contaCaixaConvenio);
	}

	@Override
	public boolean getGeraCaixaFinancia() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.finan.geraCaixaFinancia"));
	}

	@Override
	public void setGeraCaixaFinancia(boolean geraCaixaFinancia) {
		getBo().setParametro("pedido.finan.geraCaixaFinancia", geraCaixaFinancia);
	}

	@Override
	public ContaCaixa getContaCaixaFinancia() {
		return getBo().getParametroPersistent("pedido.finan.contaCaixaFinancia", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaFinancia(ContaCaixa contaCaixaVenda) {
		getBo().setParametro("pedido.finan.contaCaixaFinancia", contaCaixaVenda);
	}

	@Override
	public Boolean getHabilitaLibPagChequeReceber() {
		Long idFilial = getIdFilial();
		Boolean param = false;
		// Reads through getParameterBO rather than getBo(), with the current branch id, so the
		// flag is kept per branch; the id is passed as is, even when it is null because no branch
		// is selected.
		param = NullUtil.booleanNotNull(getParameterBO().getParametroLogico("pedido.finan.habilitLibCheqReceb", idFilial));
		return param;
	}

	@Override
	public void setHabilitaLibPagChequeReceber(Boolean habilitaLibPagChequeReceber) {
		Long idFilial = getIdFilial();
		// Writes with the same key and branch id as the getter, through setParametroLogico of the
		// parameter BO, so the two must stay in step.
		getParameterBO().setParametroLogico("pedido.finan.habilitLibCheqReceb", idFilial, habilitaLibPagChequeReceber);
	}

	/**
	 * Returns null when the access service has no current branch, otherwise that branch's id;
	 * getFilial is called twice, so both calls must see the same branch for the id to match the
	 * null check.
	 */
	private Long getIdFilial() {
		if (getAcessoService().getFilial() == null) {
			return null;
		} else {
			return getAcessoService().getFilial().getId();
		}
	}

	@Override
	public ContaCaixa getContaCaixaDocReceber() {
		// The contaCxDoc* keys are separate from the contaCaixa* keys above, so the document
		// accounts and the cash-generation accounts are configured independently of one another.
		return getBo().getParametroPersistent("pedido.finan.contaCxDocReceber", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocReceber(ContaCaixa contaCaixaDocReceber) {
		getBo().setParametro("pedido.finan.contaCxDocReceber", contaCaixaDocReceber);
	}

	@Override
	public ContaCaixa getContaCaixaDocConvenio() {
		return getBo().getParametroPersistent("pedido.finan.contaCxDocConvenio", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocConvenio(ContaCaixa contaCaixaDocConvenio) {
		getBo().setParametro("pedido.finan.contaCxDocConvenio", contaCaixaDocConvenio);
	}

	@Override
	public ContaCaixa getContaCaixaDocCartao() {
		return getBo().getParametroPersistent("pedido.finan.contaCxDocCartao", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocCartao(ContaCaixa contaCaixaDocCartao) {
		getBo().setParametro("pedido.finan.contaCxDocCartao", contaCaixaDocCartao);
	}

	@Override
	public ContaCaixa getContaCaixaDocFinanceira() {
		// The key is "contaCxDocFinanc"; setContaCaixaDocFinanceira must keep this exact spelling
		// for the value to round-trip.
		return getBo().getParametroPersistent("pedido.finan.contaCxDocFinanc", ContaCaixa.class, getContaCaixaBO());
	}

	@Override
	public void setContaCaixaDocFinanceira(ContaCaixa contaCaixaDocFinanceira) {
		getBo().setParametro("pedido.finan.contaCxDocFinanc", contaCaixaDocFinanceira);
	}
	
}
