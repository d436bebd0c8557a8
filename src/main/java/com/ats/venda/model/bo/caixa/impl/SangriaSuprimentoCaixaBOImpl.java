/*
 * Manages cash withdrawals (SANGRIA) and top-ups (any other type, handled as SUPRIMENTO) that
 * belong to a cash opening. valida checks the record and stamps it before saving. After each
 * insert or update, the record is flushed, its opening is reloaded, any movements generated
 * earlier are deleted, and a new debit/credit pair of cash movements is created between the user's
 * sub-cash and the treasury sub-cash and linked back to the record. Deletion applies the same
 * future-date rule and removes the generated movements first. Collaborators are injected through
 * setters, and their getters throw ConfigurationException while unset.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.dao.caixa.SangriaSuprimentoCaixaDAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;
import com.ats.framework.exception.ConfigurationException;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SangriaSuprimentoCaixaBOImpl<Pojo extends SangriaSuprimentoCaixa> extends GenericBO<Pojo, Long>
		implements SangriaSuprimentoCaixaBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long serialVersionUID = -6819144558791068689L;

	/**
	 * Placeholders are the type description, the opening user's name, the responsible user's name
	 * and the date-time, e.g. "Sangria Usuário Ana, Tesoureiro Rui, 05/03/2024 14:30"; it is
	 * cloned on each use because MessageFormat instances are not thread-safe.
	 */
	private static final MessageFormat FORMATO_HISTORICO = new MessageFormat(
			"{0} Usuário {1}, Tesoureiro {2}, {3,date,dd/MM/yyyy HH:mm}");

	private AcessoService<Permissao> acessoService;
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;
	private ParametroFechamentoCaixa parametroFechamentoCaixa;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	@Override
	public boolean valida(Pojo pojo) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		// The checks run in stages separated by valida(), so the blocked-user check, which
		// dereferences the opening and its user, comes only after the opening has been checked for
		// null; the date must not be earlier than the session's access date.
		new ValidationDSL() //
				.naoNulo("Tipo de movimento", pojo.getTipoMovimento()) //
				.maiorQueZero("Valor", pojo.getValor()) //
				.naoNulo("Data", pojo.getDataHora()) //
				.maiorIgualA(pojo.getDataHora(), dataAcesso, null, "A data da sangria/suprimento",
						"data de movimentação") //
				.naoVazio("Motivo", pojo.getMotivo()) //
				.tamanhoMaximo("Motivo", pojo.getMotivo(), 100) //
				.valida() //
				.naoNulo("Abertura de caixa", pojo.getAberturaCaixa()) //
				.valida() //
				.falso("Não é possível realizar sangrias/suprimentos para usuários bloqueados.", //
						pojo.getAberturaCaixa().getUsuario().getBloqueado()) //
				.valida();

		// Rejects changing an already saved record (id not null) whose day is later than the
		// access date; new records always pass this check.
		validaPermissaoAlteracao(pojo);

		// Runs after validation, so the stored time of day is replaced by the current time while
		// the chosen date is kept; the logged user set next becomes the "Tesoureiro" in the
		// movement history text.
		pojo.setDataHora(DateUtil.alterarParaHoraCorrente(pojo.getDataHora()));
		pojo.setUsuarioResponsavel(getAcessoService().getUsuario());
		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// valida reads the opening's user after the dialog posts the record back.
		PersistentUtil.inicializa(pojo.getAberturaCaixa());
		// Guarded so a record with no opening does not fail here.
		PersistentUtil.inicializa(pojo.getAberturaCaixa() == null ? null : pojo.getAberturaCaixa().getUsuario());
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// Flushes the saved record before movements are generated for it and linked back.
		flush();
		geraMovimentoCaixa(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		flush();
		// Updates also regenerate the movements, so editing value, date or type replaces the old
		// pair instead of adding another.
		geraMovimentoCaixa(pojo);
	}

	private void geraMovimentoCaixa(Pojo pojo) {
		// Recarrega a abertura de caixa antes de gerar os movimentos
		pojo.setAberturaCaixa(getAberturaCaixaBO().busca(pojo.getAberturaCaixa()));

		// Removing the previous pair first keeps exactly one pair per record after repeated saves.
		apagaMovimentosCaixa(pojo);

		SubCaixa subCaixaUsuario = PersistentUtil.deproxy(pojo.getAberturaCaixa().getSubCaixa(),
				SubCaixa.class);
		SubCaixa subCaixaTesouraria = PersistentUtil.deproxy(getParametroAberturaCaixa()
				.getSubCaixaTesouraria(), SubCaixa.class);

		// When the opening has no sub-cash of its own, both movements of the pair land in the
		// treasury sub-cash.
		if (subCaixaUsuario == null) {
			subCaixaUsuario = subCaixaTesouraria;
		}

		Set<MovimentoCaixa> movimentosGerados;

		// A withdrawal of 50 yields two 50.0 movements: the closing parameters' debit account on
		// the user's sub-cash and their credit account on the treasury; a top-up uses the opening
		// parameters with the sides reversed.
		if (pojo.getTipoMovimento() == TipoSangriaSuprimentoCaixa.SANGRIA) {
			movimentosGerados = CollectionUtil.setOf(geraMovimentoCaixa(pojo, //
					getParametroFechamentoCaixa().getContaDebitoSangria(), subCaixaUsuario), // origem da sangria
					geraMovimentoCaixa(pojo, //
							getParametroFechamentoCaixa().getContaCreditoSangria(), subCaixaTesouraria));  // destino da sangria 
		} else { //no caso do suprimento
			movimentosGerados = CollectionUtil.setOf(geraMovimentoCaixa(pojo, //
					getParametroAberturaCaixa().getContaDebitoSuprimento(), subCaixaTesouraria), //
					geraMovimentoCaixa(pojo, //
							getParametroAberturaCaixa().getContaCreditoSuprimento(), subCaixaUsuario));
		}
		flush();
		pojo.setCaixasGerados(movimentosGerados);
		// Saves the new link between record and movements directly through the DAO, without
		// running valida again.
		getDao().altera(pojo);
		flush();
	}

	private void apagaMovimentosCaixa(Pojo pojo) {
		if (!NullUtil.isEmpty(pojo.getCaixasGerados())) {
			// The copy keeps the movements to delete after the owned collection is cleared and
			// flushed; a null or empty collection skips the whole step.
			Set<MovimentoCaixa> movimentos = new LinkedHashSet<>(pojo.getCaixasGerados());
			pojo.getCaixasGerados().clear();
			flush();
			for (MovimentoCaixa mov : movimentos) {
				getMovimentoCaixaBO().exclui(mov);
			}
			flush();
		}
	}

	@Override
	public void apagaSuprimentoInicialAbertucaCaixa(Pojo pojo) {
		// Only top-ups are removed, movements first and then the record through the DAO directly,
		// bypassing preparaExclusao and its date check; any other type is left untouched.
		if (pojo.getTipoMovimento().equals(TipoSangriaSuprimentoCaixa.SUPRIMENTO)) {
			apagaMovimentosCaixa(pojo);
			getDao().exclui(pojo);
		}
	}

	/**
	 * Builds and persists one movement: non-manual, debit/credit side taken from the account, date
	 * without time, branch from the opening, and value converted to double.
	 */
	private MovimentoCaixa geraMovimentoCaixa(Pojo pojo, ContaCaixa contaCaixa, SubCaixa subCaixa) {
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setLancamentoAvulso(false);
		mov.setDebitoCredito(contaCaixa.getDebitoCredito());
		mov.setDataMovimento(DateUtil.somenteData(pojo.getDataHora()));
		mov.setContaCaixa(contaCaixa);
		mov.setSubCaixa(subCaixa);
		mov.setFilial(pojo.getAberturaCaixa().getFilial());
		mov.setValorMovimento(pojo.getValor().doubleValue());
		mov.setHistorico(((MessageFormat) FORMATO_HISTORICO.clone()).format(new Object[] { EnumUtil.descreve(pojo.getTipoMovimento()),
				pojo.getAberturaCaixa().getUsuario().getNome(), pojo.getUsuarioResponsavel().getNome(),
				pojo.getDataHora() }));
		getMovimentoCaixaBO().inclui(mov);
		return mov;
	}

	@Override
	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter) {
		return getSangriaSuprimentoCaixaDAO().listaControleCaixa(filter);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		// Same future-date rule as for changes: unsaved records pass, and a saved one dated after
		// the access date cannot be deleted.
		new ValidationDSL() //
				.falso("Não é possível excluir uma sangria ou suprimento de uma data futura. Logue no sistema com uma data igual ou posterior para conseguir excluir esta sangria/suprimento.",
						pojo.getId() != null && DateUtil.somenteData(pojo.getDataHora()).after(dataAcesso)) //
				.valida();

		// Generated movements are removed before the base deletion runs.
		apagaMovimentosCaixa(pojo);
		super.preparaExclusao(pojo);
	}

	@SuppressWarnings("unchecked")
	private SangriaSuprimentoCaixaDAO<Pojo> getSangriaSuprimentoCaixaDAO() {
		// The unchecked cast relies on the injected DAO being a SangriaSuprimentoCaixaDAO.
		return (SangriaSuprimentoCaixaDAO<Pojo>) getDao();
	}

	@Override
	public AberturaCaixa buscaCaixaSeAberto(Usuario usuario) {
		// Delegates to the opening BO, whose method name marks the open cash as mandatory for the
		// user.
		return getAberturaCaixaBO().buscaCaixaAbertoObrigatorio(usuario);
	}

	@Override
	public List<Pojo> lista(AberturaCaixa abertura) {
		// A null opening yields an immutable empty list without querying the DAO.
		if (abertura == null) {
			return Collections.emptyList();
		}
		return getSangriaSuprimentoCaixaDAO().lista(abertura);
	}

	@Override
	public Pojo buscaRecibo(ReciboSangriaSuprimentoFilter filter) {
		// At least one of the opening id or the record id must be given; the DAO then selects the
		// receipt record from the filter.
		new ValidationDSL().verdadeiro("Nem a abertura nem a sangria/suprimento foram informados.", //
				filter.getAberturaId() != null //
						|| filter.getSangriaSuprimentoId() != null) //
				.valida();
		if (filter.getAberturaId() == null && filter.getSangriaSuprimentoId() == null) {
			return null;
		}
		return getSangriaSuprimentoCaixaDAO().buscaRecibo(filter);
	}

	@Override
	public Date ultimaMovimentacao(AberturaCaixa abertura) {
		Pojo pojo = getSangriaSuprimentoCaixaDAO().ultimaMovimentacao(abertura);
		// Returns null when the opening has no records, otherwise the date-time of the one the DAO
		// reports as latest.
		return pojo == null ? null : pojo.getDataHora();
	}

	@Override
	public void validaPermissaoAlteracao(Pojo pojo) {
		Date dataAcesso = getAcessoService().getDataAcesso();
		new ValidationDSL().falso(
				"Não é possível alterar uma sangria ou suprimento de uma data futura. Logue no sistema com uma data igual ou posterior para conseguir alterar esta sangria/suprimento.",
				pojo.getId() != null && DateUtil.somenteData(pojo.getDataHora()).after(dataAcesso)).valida();

	}

	// ****************************************************************************
	// setter's e getter's
	// ****************************************************************************

	public AcessoService<Permissao> getAcessoService() {
		// Each collaborator getter fails fast with ConfigurationException when its setter was
		// never called, instead of returning null.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("DAO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaDAO) {
		this.aberturaCaixaBO = aberturaCaixaDAO;
	}

	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if (parametroAberturaCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
		}
		return parametroAberturaCaixa;
	}

	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

	public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
		if (parametroFechamentoCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de fechamento de caixa não informado.");
		}
		return parametroFechamentoCaixa;
	}

	public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
		this.parametroFechamentoCaixa = parametroFechamentoCaixa;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}
}
