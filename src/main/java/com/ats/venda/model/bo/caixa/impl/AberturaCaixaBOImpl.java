/*
 * Applies the business rules for opening a cash register session (caixa) for an operator user. It
 * validates the opening before saving, creates a supply entry for the opening amount, and gathers
 * what was recorded during the session. A session's window runs from its opening date and hour up
 * to the next opening that the DAO returns. Orders, fiscal coupons and loose cash movements are
 * fetched inside that window; settlements end at the closing date when one exists. The hooks that
 * run after inclusion and alteration create or replace the initial supply record, and deletion
 * detaches and removes it first. Collaborators are injected through setters and checked by their
 * getters.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.dao.caixa.AberturaCaixaDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.framework.exception.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Generic over the opening type. The DAO held by GenericBO must be an AberturaCaixaDAO, because
 * getAberturaCaixaDAO casts to it.
 */
public class AberturaCaixaBOImpl<Pojo extends AberturaCaixa> extends GenericBO<Pojo, Long> implements AberturaCaixaBO<Pojo> {

	private static final long serialVersionUID = 5875626799382317254L;

	/**
	 * Each collaborator below is set through its setter. Its getter throws ConfigurationException
	 * while the field is still null, so a missing dependency surfaces at first use rather than at
	 * startup.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private AcessoService<Permissao> acessoService;
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;
	private ParametroCaixa parametroCaixa;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;

	@Override
	public boolean valida(Pojo pojo) {
		// First batch: required date, user and subcaixa, a non-negative amount, a treasury
		// subcaixa configured in the parameters, and at least one shift.
		ValidationDSL validation = new ValidationDSL()
				.naoNulo("Data", pojo.getDataAbertura())
				.maiorIgualAZero("Valor suprimento", pojo.getValor())
				.naoNulo("Usuário", pojo.getUsuario())
				.naoNulo("Subcaixa", pojo.getSubCaixa())
				.verdadeiro("Subcaixa da tesouraria não foi informado. Favor, conferir os parâmetros.", getParametroAberturaCaixa().getSubCaixaTesouraria() != null)
				.falso("Nenhum turno informado. Informe um ou mais turnos, e tente novamente.", NullUtil.isEmpty(pojo.getTurnos()));
		if(isSeparadoPorUsuario()) {
			validation.naoNulo("Subcaixa", pojo.getSubCaixa());
		}
		// These checks run before anything else because the rules further down call methods on the
		// opening date and on the user.
		validation.valida();
		// The amount is normalized to currency before it is stored or copied into the supply
		// record.
		pojo.setValor(BigDecimalUtil.currency(pojo.getValor()));
		// A null closed flag becomes false, so the later checks and the stored record always see a
		// definite value.
		pojo.setFechado(NullUtil.booleanNotNull(pojo.getFechado()));
		// A missing branch falls back to the branch of the current access. The rules that follow
		// require the opening date to equal the access date exactly unless the record is closed:
		// with access date the 10th, an open caixa dated the 9th or the 11th is rejected, while a
		// closed one passes. They also reject a user with a later opening, a user not flagged as
		// operator, a blocked user, and a subcaixa equal to the treasury one.
		if(pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		//Regras para datas da movimentação
		validation.verdadeiro(new StringBuilder("A data de abertura do caixa ")
						.append("(").append(DateUtil.dataParaString(pojo.getDataAbertura())).append(") não pode ser anterior")
						.append(" a data de movimentação (")
						.append(DateUtil.dataParaString(getAcessoService().getDataAcesso())).append(").").toString(), 
							(!pojo.getDataAbertura().before(getAcessoService().getDataAcesso()))|| NullUtil.booleanNotNull(pojo.getFechado()))
				 .verdadeiro(new StringBuilder("A data de abertura do caixa ")
		 					.append("(").append(DateUtil.dataParaString(pojo.getDataAbertura())).append(") não pode ser posterior")
		 					.append(" a data de movimentação (")
		 					.append(DateUtil.dataParaString(getAcessoService().getDataAcesso())).append(").").toString(), 
		 						(!pojo.getDataAbertura().after(getAcessoService().getDataAcesso())) || NullUtil.booleanNotNull(pojo.getFechado()))
				 .falso("Não será possível abrir caixa para o usuário informado, pois o mesmo já "
				 		+ "abriu caixa com data posterior.", existeCaixaPosterior(pojo))
				 .verdadeiro("Não será possível abrir caixa para o usuário informado, pois o mesmo "
						+ "não está marcado como operador de caixa em seu cadastro.", NullUtil.booleanNotNull(pojo.getUsuario().getOperadorCaixa()))
				 .falso("Não será possível abrir caixa para o usuário informado, pois este está bloqueado.",
						NullUtil.booleanNotNull(pojo.getUsuario().getBloqueado()))
				 .falso("O subcaixa da abertura não pode ser o mesmo da tesouraria. "
				 		+ "Troque o subcaixa selecionado e tente novamente.",
				 		pojo.getSubCaixa() != null && 
				 		pojo.getSubCaixa().equals(getParametroAberturaCaixa().getSubCaixaTesouraria()))
				 .valida();
		// Only open records get these checks, so saving a record that is already closed skips
		// them.
		if(!NullUtil.booleanNotNull(pojo.getFechado())) {
			// An existing record can no longer be edited once it has movement (see
			// possuiMovimentacao).
			if(pojo.getId() != null) {
				new ValidationDSL()
						.falso("Este caixa já foi movimentado após sua abertura, "
								+ "portanto não será permitido alterar este registro.", possuiMovimentacao(pojo))
						.valida();
			} else {
				// A new opening is refused while the user has any open session, found by user
				// alone. The message names the branch of that pending session so the operator
				// knows where to close it.
				AberturaCaixa aberturaCaixa = getAberturaCaixaDAO()
									.buscaCaixaAberto(pojo.getUsuario());
				new ValidationDSL().falso(MessageFormat.format(
						"O usuário informado possui um caixa pendente de fechamento{0}."
						+ " Faça o fechamento do(s) caixa(s) em aberto e tente novamente.", 
						(aberturaCaixa == null) ? "" : new StringBuilder(" na filial ")
													.append(aberturaCaixa.getFilial().getNome()).toString()),
											aberturaCaixa != null)
							.valida();	
			}
		}
		return super.valida(pojo);
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Loads the user, subcaixa and shifts before the object is handed to the view.
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getSubCaixa());
		PersistentUtil.inicializa(pojo.getTurnos());
		// The shifts are replaced by a plain insertion-ordered copy, or by a new empty set when
		// there are none, so the view always gets a set it can edit.
		if(NullUtil.isEmpty(pojo.getTurnos())) {
			pojo.setTurnos(new LinkedHashSet<>());
		} else {
			pojo.setTurnos(new LinkedHashSet<>(pojo.getTurnos()));
		}
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// Only new records without an hour get the current time. An edited record keeps its stored
		// opening hour, which the session windows depend on.
		if(pojo.getHoraAbertura() == null && pojo.getId() == null) {
			pojo.setHoraAbertura(new Date());
		}
		super.preparaGravacao(pojo);
	}

	@Override
	public AberturaCaixa buscaCaixaAberto(Usuario usuario) {
		// A null user or a user not flagged as operator returns null without querying.
		if(usuario != null && NullUtil.booleanNotNull(usuario.getOperadorCaixa())) {
			return getAberturaCaixaDAO().buscaCaixaAberto(usuario);
		}
		return null;
	}
	
	@Override
	public boolean possuiCaixaAberto(Usuario usuario, Filial filial) {
		// The DAO looks up by user only, and the branch is compared here: an open session in
		// another branch gives false.
		AberturaCaixa aberturaCaixa = getAberturaCaixaDAO().buscaCaixaAberto(usuario);
		if(aberturaCaixa != null && aberturaCaixa.getFilial().equals(filial)) {
			return true;
		} else {
			return false;
		}		
	}
	
	@Override
	public boolean isCaixaAberto(SubCaixa subCaixa) {
		// A null answer from the DAO counts as closed.
		return NullUtil.booleanNotNull(getAberturaCaixaDAO().isCaixaAberto(subCaixa));
	}

	@Override
	public AberturaCaixa buscaCaixaAbertoObrigatorio(Usuario usuario) {
		// The valida() between the two checks stops before getOperadorCaixa is called on a null
		// user.
		new ValidationDSL()
			.verdadeiro("Usuário não informado.", usuario != null)
			.valida()
			.verdadeiro("Este usuário não é um operador de caixa.", NullUtil.booleanNotNull(usuario.getOperadorCaixa()))
			.valida();

		AberturaCaixa abertura = this.buscaCaixaAberto(usuario);

		new ValidationDSL()
			.verdadeiro("Este usuário não possui caixa em aberto. Realize a abertura de caixa para o mesmo, ou selecione outro usuário.", abertura != null)
			.valida();

		return abertura;
	}

	@Override
	public Date ultimoMovimento(Pojo pojo) {
		// Takes the latest of the opening date and the last supply/withdrawal, order and coupon
		// times of this session.
		return ObjectUtil.max(
				pojo.getDataAbertura(),
				ultimoMovimento(getSangriaSuprimentoCaixaBO(), pojo),
				ultimoMovimento(getPedidoBO(), pojo),
				ultimoMovimento(getCupomFiscalBO(), pojo));
	}
	
	private Date ultimoMovimento(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaBO, Pojo pojo) {
		return getSangriaSuprimentoCaixaBO().ultimaMovimentacao(pojo);
	}
	
	private Date ultimoMovimento(DoctoPedidoDevolucaoBO<? extends DoctoPedidoDevolucao> doctoPedidoDevolucaoBO, Pojo pojo) {
		// The search starts at the opening date (without the hour) and ends at the next opening.
		// The found document's date is combined with its version value as the time part.
		DoctoPedidoDevolucao ultimoPedido = doctoPedidoDevolucaoBO.ultimaMovimentacao(pojo.getUsuario(), pojo.getDataAbertura(), dataFinalAbertura(pojo));
		return ultimoPedido == null ? 
				null : DateUtil.combinaDataHora(ultimoPedido.getDataPedido(), ultimoPedido.getVersion());

	}
	
	@Override
	public List<DoctoPedidoDevolucao> pedidos(Pojo pojo) {
		// A raw list lets orders and coupons share one result, with orders first and then coupons.
		List lista = new ArrayList();
		lista.addAll(pedidos(getPedidoBO(), pojo));
		lista.addAll(pedidos(getCupomFiscalBO(), pojo));
		return lista;
	}

	private List<DoctoPedidoDevolucao> pedidos(DoctoPedidoDevolucaoBO<? extends DoctoPedidoDevolucao> bo, Pojo pojo) {
		if(pojo == null) {
			return Collections.emptyList();
		}
		// Window from the opening date plus hour up to the next opening. The branch comes from the
		// current access, not from the opening record.
		List pedidos = bo.listaMovimentacoes(pojo.getUsuario(), getAcessoService().getFilial(), DateUtil.combinaDataHora(pojo.getDataAbertura(), pojo.getHoraAbertura()), dataFinalAbertura(pojo));
		return pedidos;
	}
	
	@Override
	public Collection<LiquidacaoDocumento> liquidacoes(Pojo pojo) {
		if(pojo != null) {
			// This instant is the lower bound both for the query and for the filter below.
			Date dataHoraAberturaCaixa = DateUtil.combinaDataHora(pojo.getDataAbertura(), pojo.getHoraAbertura());
			Collection<LiquidacaoDocumento> liquidacoesProcessadas = new ArrayList<>();
			Collection<LiquidacaoDocumento> liquidacoes = getLiquidacaoDocumentoBO()
						.buscaLiquidacoesCaixa(pojo.getUsuario(), 
											getAcessoService().getFilial(), 
											dataHoraAberturaCaixa,
											dataFinalLiq(pojo)
											);
			for(LiquidacaoDocumento liq : liquidacoes) {
				// The date on each loaded settlement is overwritten with its date plus its version
				// value as the time. Only those strictly after the opening are kept: with an
				// opening at 08:00 on the 10th, a settlement at 07:59 or at exactly 08:00 is
				// dropped.
				liq.setDataMovimento(DateUtil.combinaDataHora(liq.getDataMovimento(), liq.getVersion()));
				if(liq.getDataMovimento().after(dataHoraAberturaCaixa)) {
					liquidacoesProcessadas.add(liq);
				}	
			}
			return liquidacoesProcessadas;
		}
		return new ArrayList<>();
	}
	
	@Override
	public Collection<MovimentoCaixa> movimentosAvulsos(Pojo pojo) {
		if(pojo != null) {
			// Loose movements are matched by subcaixa, not by user, within the same window as
			// orders.
			return getMovimentoCaixaBO().buscaMovimentosAvulsosCaixa(
					pojo.getSubCaixa(), 
					getAcessoService().getFilial(), 
					DateUtil.combinaDataHora(pojo.getDataAbertura(), pojo.getHoraAbertura()), 
					dataFinalAbertura(pojo));
		}
		return new ArrayList<>();
	}

	/**
	 * @param pojo
	 * @return < Data de abertura > x < Data de abertura > proxima ou < null >
	 */
	private Date dataFinalAbertura(Pojo pojo) {
		// Returns null when there is no later opening, and callers pass that null on as the end
		// bound.
		Pojo proxima = getAberturaCaixaDAO().proximaAbertura(pojo);
		return proxima == null ? null : DateUtil.combinaDataHora(proxima.getDataAbertura(), proxima.getHoraAbertura());
	}

	/**
	 * @param pojo
	 * @return < Data final Fechamento > x < Data de abertura > proxima 
	 */
	private Date dataFinalLiq(Pojo pojo) {
		// The closing date wins when a closing with a date exists. Otherwise the next opening is
		// used: a session closed on the 12th ends its settlements on the 12th even if the next
		// opening is on the 15th.
		Date dataFinalProximaDefault = dataFinalAbertura(pojo);
		FechamentoCaixa fechamento = getFechamentoCaixaBO().buscaFechamentoAbertura(pojo);
		if(fechamento != null ) {
			return  (fechamento.getDataFechamento() != null) ? fechamento.getDataFechamento() : dataFinalProximaDefault;
		}
		return dataFinalProximaDefault;
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		// Deletion follows the same movement rule as editing.
		new ValidationDSL()
				.falso("Este caixa já foi movimentado após a sua abertura, portanto não será permitido excluir este registro.", possuiMovimentacao(pojo))
				.valida();
		// The link is cleared and written first, then the supply is deleted, each followed by a
		// flush, so the opening no longer points at the supply when the supply's row is removed.
		if(pojo.getSuprimentoInicial() != null) {
			SangriaSuprimentoCaixa suprimentoInicial = pojo.getSuprimentoInicial();
			pojo.setSuprimentoInicial(null);
			getDao().altera(pojo);
			flush();
			getSangriaSuprimentoCaixaBO().exclui(suprimentoInicial);
			flush();
		}
		super.preparaExclusao(pojo);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Validation allows zero, and a zero amount creates no supply entry.
		if(BigDecimalUtil.isPositive(pojo.getValor())){
			//Gera suprimento para o valor inical no caixa
			SangriaSuprimentoCaixa suprimento = new SangriaSuprimentoCaixa();
			suprimento.setAberturaCaixa(pojo);
			suprimento.setTipoMovimento(TipoSangriaSuprimentoCaixa.SUPRIMENTO);
			// The supply carries the opening date with the current time of day.
			suprimento.setDataHora(DateUtil.alterarParaHoraCorrente(pojo.getDataAbertura()));
			suprimento.setMotivo("Abertura de caixa.");
			suprimento.setValor(pojo.getValor());
			getSangriaSuprimentoCaixaBO().inclui(suprimento);		
			pojo.setSuprimentoInicial(suprimento);
			// Flushes so the new supply is written along with the opening.
			this.flush();
		}
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		// Runs only for an open session with a positive amount; otherwise the existing supply link
		// is left as it is.
		if(BigDecimalUtil.isPositive(pojo.getValor()) && !NullUtil.booleanNotNull(pojo.getFechado())) {
			SangriaSuprimentoCaixa sup = pojo.getSuprimentoInicial();
			if(sup != null){
				//Apaga o suprimento gerado pelo valor inical no caixa
				sup = getSangriaSuprimentoCaixaBO().busca(sup);
				sup = PersistentUtil.deproxy(sup, SangriaSuprimentoCaixa.class);
				getSangriaSuprimentoCaixaBO().apagaSuprimentoInicialAbertucaCaixa(sup);
				pojo.setSuprimentoInicial(null);
				// The cleared link is written before a replacement supply is created.
				getDao().altera(pojo);
			}
			// From here on, pojo is the reloaded stored record, so the new supply takes its date
			// and amount from that record.
			pojo = busca(pojo);
			//Gera suprimento para o valor inical no caixa
			SangriaSuprimentoCaixa suprimento = new SangriaSuprimentoCaixa();
			suprimento.setTipoMovimento(TipoSangriaSuprimentoCaixa.SUPRIMENTO);
			suprimento.setDataHora(DateUtil.alterarParaHoraCorrente(pojo.getDataAbertura()));
			suprimento.setMotivo("Abertura de caixa.");
			suprimento.setValor(pojo.getValor());
			suprimento.setAberturaCaixa(pojo);
			getSangriaSuprimentoCaixaBO().inclui(suprimento);
			pojo.setSuprimentoInicial(suprimento);
			// Links the new supply and writes the opening again, then flushes.
			getDao().altera(pojo);
			flush();
		}
	}
	
	@Override
	public void fechaCaixa(Pojo pojo) {
		// Reloads first, so only the closed flag changes on the stored record, and saves through
		// this BO's altera.
		pojo = busca(pojo);
		pojo.setFechado(true);
		altera(pojo);
	}

	@Override
	public void desfazFechamentoCaixa(Pojo pojo) {
		pojo = busca(pojo);
		pojo.setFechado(false);
		// Reopening writes through the DAO directly instead of through this BO's altera.
		getDao().altera(pojo);
	}

	@Override
	public void possuiMovimento(Pojo pojo) {
		// Public form of the movement check, for callers that must refuse editing or deletion.
		new ValidationDSL()
			.falso("Este caixa já foi movimentado após sua abertura, portanto não será permitido alterar ou excluir este registro.", possuiMovimentacao(pojo))
			.valida();		
	}
	
	private boolean possuiMovimentacao(Pojo pojo) {
		// Any order or coupon in the window counts as movement. For supplies and withdrawals, the
		// threshold depends on whether an initial supply may exist. A saved record without an
		// initial supply counts one entry as movement; otherwise two are needed, since one may be
		// the opening's own supply. Example: an opening with amount 100 has 1 entry and is
		// unmoved, and one later withdrawal makes 2.
		boolean retorno = !NullUtil.isEmpty(this.pedidos(pojo));
		return (pojo != null && pojo.getId() != null && pojo.getSuprimentoInicial() == null) ?
									(retorno) || getSangriaSuprimentoCaixaBO().lista(pojo).size() >= 1 :
									(retorno) || getSangriaSuprimentoCaixaBO().lista(pojo).size() >= 2;
	}
	
	private boolean isSeparadoPorUsuario() {
		// Both financial flags must be true. A null flag counts as false.
		PedidoFinanceiroConfigurationService paramFinanceiro = getPedidoConfigurationService().getFinanceiro();
		if(NullUtil.booleanNotNull(paramFinanceiro.getUtFechCaixa()) && 
				NullUtil.booleanNotNull(paramFinanceiro.getGeraCxVendaUsOp())) {
			return true;
		}
		return false;
	}

	@Override
	public Pojo proximaAbertura(Pojo pojo) {
		return getAberturaCaixaDAO().proximaAbertura(pojo);
	}

	private AberturaCaixaDAO<Pojo> getAberturaCaixaDAO() {
		// Unchecked cast of the DAO that GenericBO holds.
		return (AberturaCaixaDAO<Pojo>)getDao();
	}

	@Override
	public boolean existeCaixaPosterior(Pojo pojo) {
		// Used by valida to refuse an opening when the user already has a later one.
		return getAberturaCaixaDAO().existeCaixaPosterior(pojo);
	}
	
	/**
	 * Retorna o BO de pedido
	 * @return BO de pedido a ser utilizado pela classe
	 */

	public PedidoBO<Pedido> getPedidoBO() {
		// Fails fast with ConfigurationException when no order BO was injected, instead of failing
		// later inside a query.
		if(pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	/**
	 * Configura o BO de pedido a ser utilizado pela classe
	 * @param pedidoBO
	 */
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	/**
	 * Retorna o serviço de controle de acesso
	 * @return Serviço de controle de acesso a ser utilizado pela classe
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * Configura o serviço de controle de acesso a ser utilizado pela classe
	 * @param acessoService
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Retorna o BO de sangria e suprimento de caixa
	 * @return BO de sangria e suprimento de caixa a ser utilizado pela classe
	 */
	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if(sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	/**
	 * Configura o BO de sangria e suprimento de caixa a ser utilizado pela classe
	 * @param sangriaSuprimentoCaixaBO
	 */
	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	/**
	 * Retorna o BO de cupom fiscal
	 * @return BO de cupom fiscal a ser utilizado pela classe
	 */
	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if(cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal não informado.");
		}
		return cupomFiscalBO;
	}

	/**
	 * Configura o BO de cupom fiscal a ser utilizado pela classe
	 * @param cupomFiscalBO
	 */
	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	/**
	 * Retorna o serviço de parâmetros da abertura de caixa
	 * @return Serviço de parâmetros da abertura de caixa a ser utilizado pela classe
	 */
	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if(parametroAberturaCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
		}
		return parametroAberturaCaixa;
	}

	/**
	 * Configura o serviço de parâmetros da abertura de caixa a ser utilizado pela classe
	 * @param parametroAberturaCaixa
	 */
	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

	/**
	 * Retorna o serviço de configuração de pedidos
	 * @return Serviço de configuração de pedidos a ser utilizado pela BO
	 */
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {
		if(pedidoConfigurationService == null) {
			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
		}
		return pedidoConfigurationService;
	}

	/**
	 * Configura o serviço de configuração de pedidos a ser utilizado pela classe
	 * @param pedidoConfigurationService
	 */
	public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService) {
		this.pedidoConfigurationService = pedidoConfigurationService;
	}

	/**
	 * Retorna o BO de liquidação de documentos
	 * @return BO de liquidação de documentos a ser utilizado pela classe
	 */
	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		// Needed only by liquidacoes.
		if(liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("LiquidacaoDocumentoBO não foi configurado.");
		}
		return liquidacaoDocumentoBO;
	}

	/**
	 * Configura o BO de liquidação de documentos a ser utilizado pela classe
	 * @param liquidacaoDocumentoBO
	 */
	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	/**
	 * Retorna os parâmetros de conta caixa
	 * @return Parâmetros de conta caixa a serem utilizados pela classe
	 */
	public ParametroCaixa getParametroCaixa() {
		if(parametroCaixa == null) {
			throw new ConfigurationException("Parâmetros de conta caixa não informados.");
		}
		return parametroCaixa;
	}

	/**
	 * Configura os parâmetros de conta caixa a ser utilizados pela classe
	 * @param parametroCaixa
	 */
	public void setParametroCaixa(ParametroCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}

	/**
	 * Retorna o BO de Movimento Avulso de caixa
	 * @return BO de Movimento Avulso de caixa a ser utilizado pela classe
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		// Needed only by movimentosAvulsos.
		if(movimentoCaixaBO == null) {
			throw new ConfigurationException("MovimentoCaixaBO não foi configurado.");
		}
		return movimentoCaixaBO;
	}

	/**
	 * Configura o BO de Movimento Avulso de caixa a ser utilizado pela classe
	 * @param movimentoCaixaBO
	 */
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	/**
	 * Retorna o {@link FechamentoCaixaBO}
	 * @return {@link FechamentoCaixaBO}
	 */
	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		// Needed only to find the closing that bounds the settlement window.
		if(fechamentoCaixaBO == null) {
			throw new ConfigurationException("FechamentoCaixaBo não configurado corretamente.");
		}
		return fechamentoCaixaBO;
	}

	/**
	 * Configura o {@link FechamentoCaixaBO}
	 * @param fechamentoCaixaBO the fechamentoCaixaBO to set
	 */
	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

}
