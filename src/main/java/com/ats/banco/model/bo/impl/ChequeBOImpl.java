/*
 * Business rules for cheques on top of GenericBO: reads go to the ChequeDAO obtained by casting
 * getDao(), while valida, exclui and altera add steps before handing over to the generic parent.
 * Validation fills a missing filial from the access service, runs the injected
 * ChequeValidationService, adds a date rule and then lets the parent validate. Deletion takes the
 * cheque returned by busca(pojo) and allows it only while it is open. Collaborators are set
 * through setters, and each getter throws ConfigurationException when its field was never set, so
 * missing wiring fails at first use.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.OcorrenciaCheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoOcorrenciaCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.banco.service.validation.ChequeValidationService;
import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ChequeBOImpl<Pojo extends Cheque> extends GenericBO<Pojo, Long> implements ChequeBO<Pojo> {

	private static final long serialVersionUID = -6195832239176612132L;

	private static final Logger logger = Logger.getLogger(ChequeBOImpl.class);

	private AcessoService<Permissao> acessoService;
	private ChequeValidationService<Pojo> validationService;
	private BancoBO<Banco> bancoBO;
	private AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	@Override
	public Pojo busca(String banco, String agencia, String conta, Integer numero) {
		logger.debug("Entrando em busca(" + banco + ", " + agencia + ", " + conta + ", " + numero + ")");
		return getChequeDAO().buscaCheque(banco, agencia, conta, numero);
	}

	@Override
	public Collection<Pojo> listaChequePeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte,
			Collection<SituacaoCheque> colecaoSituacaoCheque) {
		// Null, not an empty collection, comes back when the period is missing or no filial is
		// given, so callers must check; dataCorte and the situation set are passed on unchecked.
		if (periodo != null && filiais != null && filiais.length > 0) {
			return getChequeDAO().listaChequePeriodoFilial(periodo, filiais, dataCorte, colecaoSituacaoCheque);
		}
		return null;
	}

	@Override
	public double saldoChequeAnterior(Periodo periodo, Filial[] filiais, Date dataCorte,
			Collection<SituacaoCheque> colecaoSituacaoCheque) {
		// Unlike the listing above, no guard is applied here: null or empty arguments go straight
		// to the DAO.
		return getChequeDAO().saldoChequeAnterior(periodo, filiais, dataCorte, colecaoSituacaoCheque);
	}

	@Override
	public void altera(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em altera(" + pojo + ")");
		}

		super.altera(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em exclui(" + pojo + ")");
		}

		// The cheque is replaced by what busca(pojo) returns, so the exclusion rules read that
		// object's situation and occurrences rather than only what the caller passed in.
		pojo = busca(pojo);

		validaExclusao(pojo);
		return super.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em valida(" + pojo + ")");

		// A cheque with no filial takes the filial of the current access session before any rule
		// runs.
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}

		ListaMensagens msg = new ListaMensagens();
		getValidationService().valida(pojo, null, msg);
		// Both dates must be present; e.g. emission on the 10th and entry on the 5th adds the
		// error, while equal dates pass because before() is strict.
		if (pojo.getDataEntrada() != null && pojo.getDataEmissao() != null
				&& pojo.getDataEntrada().before(pojo.getDataEmissao())) {
			msg.adicionarErro("A data de entrada do cheque não pode ser menor que sua data de emissão.");
		}
		// Messages from the validation service and the date rule are handled together here, before
		// the generic parent validation runs.
		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	@Override
	public Collection<Pojo> busca(DepositoChequeFilter filtro) {
		// The search is limited to the filial of the current access session.
		return getChequeDAO().buscaCheques(filtro, getAcessoService().getFilial());
	}

	/**
	 * getDao() must hold a ChequeDAO, otherwise every cheque query fails with ClassCastException
	 * on first use.
	 */
	protected ChequeDAO<Pojo> getChequeDAO() {
		return (ChequeDAO<Pojo>) getDao();
	}

	@Override
	public Collection<Pojo> busca(Collection<Long> ids) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em busca(" + ids + ")");
		}

		// This goes through the generic DAO's listaPorChaves rather than a cheque-specific query.
		return getDao().listaPorChaves(ids);
	}

	protected void validaAlteracao(Pojo pojo) {
	}

	/**
	 * Verifica se o cheque informado pode ser excluído.
	 * 
	 * @param pojo
	 *            cheque.
	 */
	protected void validaExclusao(Pojo pojo) {
		// A null situation counts as open, as do ABERTO and DEVOLUCAO_DEFINITIVA; any other
		// situation makes the cheque not open.
		boolean chequeEmAberto = ObjectUtil.estaDentre(pojo.getSituacao(), null, SituacaoCheque.ABERTO,
				SituacaoCheque.DEVOLUCAO_DEFINITIVA);
		OcorrenciaCheque ultimaOcorrencia = CollectionUtil.ultimo(pojo.getOcorrenciaCheque());

		// The deposit rule has its own valida() call ahead of the open rule; it can fail only for
		// a cheque that is not open and whose last occurrence exists and is a DEPOSITO, while
		// every other not-open cheque fails the second rule.
		new ValidationDSL()
				.falso("Não é possível excluir o cheque, pois ele já foi depositado.",
						!chequeEmAberto && ultimaOcorrencia != null
								&& ultimaOcorrencia.getTipoOcorrenciaCheque() == TipoOcorrenciaCheque.DEPOSITO)
				.valida()
				.verdadeiro("Não é possível excluir o cheque, pois ele não está em aberto.",
						chequeEmAberto)
				.valida();
	}

	/**
	 * Descreve de forma humanamente legível um cheque.
	 * 
	 * @param cheque
	 *            cheque.
	 * @return string.
	 */
	protected String descreveCheque(Pojo cheque) {
		// For a post-dated cheque with bank 001, agency 1234, account 5678 and number 42 this
		// gives "cheque pré 001 1234 5678 42"; MessageFormat formats numeric arguments with the
		// default locale, so large numbers may show grouping separators.
		return MessageFormat.format("cheque{0} {1} {2} {3} {4}", isPreDatado(cheque) ? " pré" : "",
				cheque.getBanco(), cheque.getAgencia(), cheque.getConta(), cheque.getNumeroCheque());
	}

	public boolean isPreDatado(Pojo pojo) {
		// True only when both dates are set and the issue date is before the entry date, as the
		// PRE_DATADO filter of ChequeDAO reads it. A null cheque or a missing date gives false.
		if (pojo != null && pojo.getDataEmissao() != null && pojo.getDataEntrada() != null
				&& pojo.getDataEmissao().before(pojo.getDataEntrada())) {
			return true;
		}
		return false;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Pessoa and the occurrence list are passed to PersistentUtil.inicializa before display;
		// the occurrence list is also what validaExclusao reads.
		PersistentUtil.inicializa(pojo.getPessoa());
		PersistentUtil.inicializa(pojo.getOcorrenciaCheque());
	}

	@Override
	public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro) {
		// Unlike busca(DepositoChequeFilter), no filial from the access session is added; the
		// filter alone decides.
		return getChequeDAO().buscaCheques(filtro);
	}

	@Override
	public Paginator<MestreDetalhe<MestreCheques, DetalheCheques>> paginadorConsultaMovimentacaoCheques(
			final MovimentacaoChequesFilter filtro) {
		// Each master row is turned into a MestreDetalhe by one extra DAO query for that master's
		// movements.
		Function<MestreCheques, MestreDetalhe<MestreCheques, DetalheCheques>> montaMestreDetalhe = new Function<MestreCheques, MestreDetalhe<MestreCheques, DetalheCheques>>() {

			@Override
			public MestreDetalhe<MestreCheques, DetalheCheques> apply(MestreCheques mestre) {
				MestreDetalhe<MestreCheques, DetalheCheques> md = new MestreDetalhe<MestreCheques, DetalheCheques>();
				md.setMestre(mestre);
				md.setDetalhes(getChequeDAO().buscasMovimentosCheque(mestre));
				return md;
			}
		};
		return new Paginator<MestreDetalhe<MestreCheques, DetalheCheques>>() {

			@Override
			public Iterator<MestreDetalhe<MestreCheques, DetalheCheques>> page(int posicaoInicial, int tamanhoPagina) {
				// Each page call runs the query with the given start and size; Iterators.transform
				// is lazy, so a master's detail query runs only when the caller advances to that
				// row.
				Iterator<MestreCheques> it = getChequeDAO()
						.consultaMovimentacaoCheques(filtro, posicaoInicial, tamanhoPagina).iterator();
				return Iterators.transform(it, montaMestreDetalhe);
			}

			// -1 is returned instead of a row count; no total is ever queried.
			public int size() {
				return -1;
			}
		};
	}

	/**
	 * valida and busca(DepositoChequeFilter) both reach the access service through this getter, so
	 * subclasses that override it change where they get the filial.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ChequeValidationService<Pojo> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação de cheques não configurado.");
		}
		return validationService;
	}

	public void setValidationService(ChequeValidationService<Pojo> validationService) {
		this.validationService = validationService;
	}

	/**
	 * ChequeEmitidoBOImpl uses the bank, agency and account lookups in its validation and deposit.
	 */
	public BancoBO<Banco> getBancoBO() {
		if (bancoBO == null) {
			throw new ConfigurationException("BO de banco não configurado.");
		}
		return bancoBO;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	public AgenciaBancariaBO<AgenciaBancaria> getAgenciaBancariaBO() {
		if (agenciaBancariaBO == null) {
			throw new ConfigurationException("BO de agencia não configurado.");
		}
		return agenciaBancariaBO;
	}

	public void setAgenciaBancariaBO(AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO) {
		this.agenciaBancariaBO = agenciaBancariaBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta não configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
}
