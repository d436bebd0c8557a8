/*
 * Presents cash-register control entries (withdrawals, supplies and closings) as one list of
 * ControleCaixa rows and routes deletes and edit checks back to the stored entity behind each row.
 * Listing normalizes the filter's opening period, converts the rows from the withdrawal/supply BO
 * and the closing BO, fills each row's closing date, then sorts newest first. Deletes and
 * validations resolve a row's id and type to the real entity through instanciaReal before
 * delegating to the matching BO. All three BOs are injected through setters, and their getters
 * throw ConfigurationException if one was never set.
 */
package com.ats.venda.service.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.model.pojo.enumeration.TipoMovimentoFechamentoCaixa;
import com.ats.venda.service.caixa.ControleCaixaService;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.ats.framework.exception.ConfigurationException;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControleCaixaServiceImpl implements ControleCaixaService {

	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;
	
	
	@Override
	public void exclui(ControleCaixa controle) {
		// The row is reloaded by id, so a record that is no longer found comes back null, fails
		// both instanceof tests and ends in the InvalidParameterException branch.
		Persistent instancia = instanciaReal(controle);
		if (instancia instanceof SangriaSuprimentoCaixa) {
			// Checked on the row, not the reloaded entity, so the row must carry its AberturaCaixa
			// for the opening's initial supply to be protected.
			validaSeSuprimentoInicial(controle);
			getSangriaSuprimentoCaixaBO().exclui((SangriaSuprimentoCaixa) instancia);
		} else if (instancia instanceof FechamentoCaixa) {
			getFechamentoCaixaBO().exclui((FechamentoCaixa) instancia);
		} else {
			throw new InvalidParameterException("Tipo de controle de caixa não suportado pela exclusão: " + controle.getTipoMovimento());
		}
	}
	
	@Override
	public List<ControleCaixa> lista(ControleCaixaFilter filter) {
		validaFiltro(filter);
		List<ControleCaixa> retorno = new ArrayList<ControleCaixa>();
		retorno.addAll(dadosSangriaSuprimento(filter));
		retorno.addAll(dadosFechamento(filter));
		// Must run after both converters, because dadosIniciaisAberturaCaixa resets every row's
		// dataFechamento to null.
		preencheDatasFechamento(retorno);
		ordenaDados(retorno);
		return retorno;
	}
	
	@Override
	public void validaPermissaoAlteracao(ControleCaixa pojo) {
		Persistent instancia = instanciaReal(pojo);
		// Only withdrawals and supplies are checked here; closings are checked in
		// validaAlteracaoExclusaoFechamento.
		if (instancia instanceof SangriaSuprimentoCaixa) {
			getSangriaSuprimentoCaixaBO().validaPermissaoAlteracao((SangriaSuprimentoCaixa) instancia);
		}
	}
	
	@Override
	public void validaAlteracaoExclusaoFechamento(PersistentImpl pojo) {
		// Accepts either a list row or an entity; a row is swapped for its stored entity so both
		// kinds reach the FechamentoCaixa checks.
		if (pojo instanceof ControleCaixa) {
			pojo = (PersistentImpl) instanciaReal((ControleCaixa) pojo);
		}
		if (pojo instanceof FechamentoCaixa) {
			FechamentoCaixa fechamento = (FechamentoCaixa) pojo;	
			// Per the message, the closing is rejected when the closing BO reports a next closing,
			// so only the operator's latest closing may be changed or deleted.
			new ValidationDSL().falso("É permitida a alteração/exclusão somente para o último registro de fechamento de caixa do operador.",
					getFechamentoCaixaBO().proximoFechamento(fechamento) != null).valida();
			// Per the message, the closing is also rejected when the opening BO reports a later
			// opening for the operator after this closing's opening.
			new ValidationDSL().falso("Não é permitido alterar/excluir fechamentos de caixa de um operador enquanto o mesmo possuir caixa em aberto.",
					getAberturaCaixaBO().proximaAbertura(fechamento.getAberturaCaixa()) != null).valida();
		}
	}
	
	private Persistent instanciaReal(ControleCaixa controle) {
		// SANGRIA and SUPRIMENTO share one entity and BO; any other type, including ones added to
		// TipoControleCaixa later, throws.
		switch (controle.getTipoMovimento()) {
		case SANGRIA:
		case SUPRIMENTO:
			return getSangriaSuprimentoCaixaBO().buscaPeloId(controle.getId());
		case FECHAMENTO:
			return getFechamentoCaixaBO().buscaPeloId(controle.getId());
		default:
			throw new InvalidParameterException("Tipo de controle de caixa não suportado: " + controle.getTipoMovimento());
		}
	}

	private void preencheDatasFechamento(List<ControleCaixa> retorno) {
		// Caches one lookup per opening, since many rows usually share an opening. containsKey is
		// used rather than a null check so an opening with no closing is cached as null and not
		// queried again.
		Map<AberturaCaixa, Date> datasFechamento = new HashMap<AberturaCaixa, Date>();
		for (ControleCaixa cc : retorno) {
			AberturaCaixa abertura = cc.getAberturaCaixa();
			if (!datasFechamento.containsKey(abertura)) {
				FechamentoCaixa fechamento = getFechamentoCaixaBO().buscaFechamentoAbertura(abertura);
				datasFechamento.put(abertura, fechamento == null ? null : fechamento.getDataFechamento());
			}
			cc.setDataFechamento(datasFechamento.get(abertura));
		}
	}

	/**
	 * Mutates the caller's filter so the opening period is always bounded. Both dates null: start
	 * comes from DateUtil.getInicioMes() and end from getFinalMes(start). Only end given: start
	 * comes from getInicioMes(end). Only start given: end comes from getFinalMes(start). Both
	 * given: unchanged. getPeriodoAbertura() must not be null.
	 */
	private void validaFiltro(ControleCaixaFilter filter) {
		// validação para setar as datas inicial e final do período de movimentação do caixa, filtros obrigatórios na pesquisa
		if (filter.getPeriodoAbertura().getDataInicio() == null) {
			if (filter.getPeriodoAbertura().getDataFinal() == null) {
				filter.getPeriodoAbertura().setDataInicio(DateUtil.getInicioMes());
			} else {
				filter.getPeriodoAbertura().setDataInicio(DateUtil.getInicioMes(filter.getPeriodoAbertura().getDataFinal()));
			}
		}
		if (filter.getPeriodoAbertura().getDataFinal() == null) {
			filter.getPeriodoAbertura().setDataFinal(DateUtil.getFinalMes(filter.getPeriodoAbertura().getDataInicio()));
		}
	}

	private void ordenaDados(List<ControleCaixa> dados) {
		// nullsFirst before reverse means that, after reversing, rows without a date sort last and
		// the latest movement comes first.
		Ordering<ControleCaixa> ordenaPorDataHoraMovimentacao = Ordering.natural().nullsFirst().onResultOf(new Function<ControleCaixa, Date>() {
			@Override
			public Date apply(ControleCaixa cc) {
				return cc.getDataHoraMovimentacao();
			}
		});
		Ordering<ControleCaixa> ordenaPorId = Ordering.natural().nullsFirst().onResultOf(new Function<ControleCaixa, Long>() {
			@Override
			public Long apply(ControleCaixa cc) {
				return cc.getId();
			}
		});
		// Descending by movement date-time, with ties broken by descending id, so for equal times
		// the row with the higher id is listed first.
		Collections.sort(dados, ordenaPorDataHoraMovimentacao.reverse().compound(ordenaPorId.reverse()));
	}

	private List<ControleCaixa> dadosFechamento(ControleCaixaFilter filter) {
		List<FechamentoCaixa> controlesCaixa = getFechamentoCaixaBO().listaControleCaixa(filter);
		List<ControleCaixa> retorno = new ArrayList<ControleCaixa>(controlesCaixa.size());
		for (FechamentoCaixa fc : controlesCaixa) {
			ControleCaixa controle = new ControleCaixa();
			controle.setAberturaCaixa(fc.getAberturaCaixa());
			controle.setId(fc.getId());
			controle.setVersion(fc.getVersion());
			controle.setTipoMovimento(TipoControleCaixa.FECHAMENTO);
			controle.setResponsavel(fc.getUsuarioResponsavel());
			// Called before setting the date-time because dadosIniciaisAberturaCaixa clears
			// dataHoraMovimentacao; swapping these lines would blank it.
			dadosIniciaisAberturaCaixa(controle, fc.getAberturaCaixa());
			// A closing row uses the closing's own date as its movement time, so it sorts among
			// withdrawals and supplies by that moment.
			controle.setDataHoraMovimentacao(fc.getDataFechamento());
			controle.setObservacoes(fc.getObservacao());
			retorno.add(controle);
		}
		return retorno;
	}

	private List<ControleCaixa> dadosSangriaSuprimento(ControleCaixaFilter filter) {
		List<SangriaSuprimentoCaixa> sangriasSuprimentos = getSangriaSuprimentoCaixaBO().listaControleCaixa(filter); 
		List<ControleCaixa> retorno = new ArrayList<ControleCaixa>(sangriasSuprimentos.size());
		for (SangriaSuprimentoCaixa ssc : sangriasSuprimentos) {
			retorno.add(converteParaControleCaixa(ssc));
		}
		return retorno;
	}

	/**
	 * Copies the opening's state, operator and opening date onto the row and clears the movement
	 * time and closing date, which callers and preencheDatasFechamento fill afterwards.
	 */
	private void dadosIniciaisAberturaCaixa(ControleCaixa controle, AberturaCaixa aberturaCaixa) {
		controle.setAberturaCaixa(aberturaCaixa);
		controle.setDataHoraMovimentacao(null);
		controle.setFechado(aberturaCaixa.getFechado());
		controle.setUsuarioCaixa(aberturaCaixa.getUsuario());
		controle.setDataAbertura(aberturaCaixa.getDataAbertura());
		controle.setDataFechamento(null);
	}

	@Override
	public ControleCaixa converteParaControleCaixa(SangriaSuprimentoCaixa ssc) {
		ControleCaixa controle = new ControleCaixa();
		controle.setAberturaCaixa(ssc.getAberturaCaixa());
		controle.setId(ssc.getId());
		controle.setVersion(ssc.getVersion());
		// The type comes from the entity's own movement type mapping, so a withdrawal becomes a
		// SANGRIA row and a supply a SUPRIMENTO row.
		controle.setTipoMovimento(ssc.getTipoMovimento().getTipoControleCaixa());
		controle.setResponsavel(ssc.getUsuarioResponsavel());
		dadosIniciaisAberturaCaixa(controle, ssc.getAberturaCaixa());
		controle.setDataHoraMovimentacao(ssc.getDataHora());
		controle.setObservacoes(ssc.getMotivo());
		return controle;
	}

	@Override
	public void validaSeSuprimentoInicial(ControleCaixa controleCaixa) {
		// Rejects only a SUPRIMENTO row whose id equals the id of its opening's initial supply;
		// any missing id, opening or initial supply lets the row pass.
		if ((controleCaixa.getId() != null) 
				&& (controleCaixa.getAberturaCaixa() != null) 
				&& (controleCaixa.getAberturaCaixa().getSuprimentoInicial() != null) 
				&& (controleCaixa.getId().equals(controleCaixa.getAberturaCaixa().getSuprimentoInicial().getId())) 
				&& (controleCaixa.getTipoMovimento().equals(TipoControleCaixa.SUPRIMENTO))) {
			throw new ValidationException("Este suprimento foi gerado na abertura de caixa, para altera-lo ou exclui-lo acesse: Movimentos > Tesouraria > Controle de caixa checkouts > Abertura de caixa.");
		}
	}
	
	@Override
	public List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa aberturaCaixa) {
		// Merges withdrawals/supplies, settlements and standalone movements of one opening into a
		// single list ordered by time; collectionNotNull lets any source return null.
		List<MovimentoFechamentoCaixa> lista = new ArrayList<MovimentoFechamentoCaixa>();
		Collection<SangriaSuprimentoCaixa> sscList = getSangriaSuprimentoCaixaBO().lista(aberturaCaixa);
		for (SangriaSuprimentoCaixa sangriaSuprimento: NullUtil.collectionNotNull(sscList)) {
			MovimentoFechamentoCaixa movimento = new MovimentoFechamentoCaixa();
			movimento.setDataHora(sangriaSuprimento.getDataHora());
			movimento.setMotivo(sangriaSuprimento.getMotivo());
			// Relies on TipoMovimentoFechamentoCaixa having a constant with the same name as each
			// withdrawal/supply type; valueOf throws IllegalArgumentException otherwise.
			movimento.setTipo(TipoMovimentoFechamentoCaixa.valueOf(sangriaSuprimento.getTipoMovimento().name()));
			movimento.setValor(sangriaSuprimento.getValor());
			lista.add(movimento);
		}
		Collection<LiquidacaoDocumento> liquidacaoList = getAberturaCaixaBO().liquidacoes(aberturaCaixa);
		for (LiquidacaoDocumento documento: NullUtil.collectionNotNull(liquidacaoList)) {
			MovimentoFechamentoCaixa movimento = new MovimentoFechamentoCaixa();
			movimento.setDataHora(documento.getDataMovimento());
			movimento.setTipo(TipoMovimentoFechamentoCaixa.LIQUIDACAO);
			// The settlement value passes through double before becoming a BigDecimal, so it
			// carries that double's precision.
			movimento.setValor(BigDecimal.valueOf(documento.getValorLiquidacao().doubleValue()));
			lista.add(movimento);
		}
		Collection<MovimentoCaixa> movimentoList = getAberturaCaixaBO().movimentosAvulsos(aberturaCaixa);
		for (MovimentoCaixa mov: NullUtil.collectionNotNull(movimentoList)) {
			MovimentoFechamentoCaixa movimento = new MovimentoFechamentoCaixa();
			movimento.setDataHora(mov.getDataHoraMovimento());
			movimento.setMotivo(mov.getHistorico());
			movimento.setValor(BigDecimal.valueOf(mov.getValorMovimento().doubleValue()));
			// A movement whose debit/credit flag matches neither ContaCaixa constant is still
			// added, with its tipo left unset.
			if (mov.getDebitoCredito().equals(ContaCaixa.DEBCRED_CREDITO)) {
				movimento.setTipo(TipoMovimentoFechamentoCaixa.MOVIMENTO_AVULSO_CREDITO);
			} else if (mov.getDebitoCredito().equals(ContaCaixa.DEBCRED_DEBITO)){
				movimento.setTipo(TipoMovimentoFechamentoCaixa.MOVIMENTO_AVULSO_DEBITO);
			}
			lista.add(movimento);
		}
		Collections.sort(lista, new Comparator<MovimentoFechamentoCaixa>() {
			public int compare(MovimentoFechamentoCaixa m1, MovimentoFechamentoCaixa m2) {
				// Ascending by date-time; compareTo is called directly, so every movement needs a
				// non-null dataHora or sorting throws NullPointerException.
				return m1.getDataHora().compareTo(m2.getDataHora());
			};			
		});
		return lista;
	}
	
	/**
	 * Checked at each use rather than at wiring, so a missing injection surfaces on the first call
	 * that needs this BO.
	 */
	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}
	
	/**
	 * Injection point for the withdrawal/supply BO, used by listing, deletion, resolution and the
	 * closing movements list.
	 */
	public void setSangriaSuprimentoCaixaBO( SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}
	
	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if (fechamentoCaixaBO == null) {
			throw new ConfigurationException("BO de fechamento de caixa não informado.");
		}
		return fechamentoCaixaBO;
	}
	
	/**
	 * Injection point for the closing BO, used for listing, deletion, closing-date lookup and the
	 * latest-closing check.
	 */
	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}
	
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}
	
	/**
	 * Injection point for the opening BO, which supplies the later-opening check plus settlements
	 * and standalone movements.
	 */
	public void setAberturaCaixaBO( AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

}
