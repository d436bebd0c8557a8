/*
 * Manages daily cash balances (SaldoDiarioCaixa) for each branch (filial) and sub-cash-box
 * (subcaixa): it validates records, looks them up through the DAO, and controls the single opening
 * balance per branch and sub-cash-box. reprocessaSaldo is the main write path. It finds the
 * balance for a movement's day, or creates it from the previous balance, adds the movement amount,
 * rejects a negative result, then adds the same amount to every later balance. Collaborators are
 * injected through setters, and their getters throw ConfigurationException while unset. Inserting
 * or altering an opening balance runs valida first, then validaOperacaoSaldoInicial, which
 * collects every problem before raising them together.
 */
package com.ats.caixa.model.bo.movimento.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SaldoDiarioCaixaDAO;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.service.PermissaoSubCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo is the concrete balance type; getSaldoDAO narrows the generic DAO to SaldoDiarioCaixaDAO so
 * the balance-specific queries can be called.
 */
public class SaldoDiarioCaixaBOImpl<Pojo extends SaldoDiarioCaixa> extends GenericBO<Pojo, Long> 
	implements SaldoDiarioCaixaBO<Pojo>, ExibicaoBO<Pojo> {

	private static final long 	     serialVersionUID 	  = -7193328618576904220L;
	private static final Logger      logger 			  = LoggerFactory.getLogger(SaldoDiarioCaixaBOImpl.class);
	/**
	 * Each collaborator below stays null until its setter runs, and its getter throws
	 * ConfigurationException rather than return null.
	 */
	private        ParametroCaixa    parametroCaixa; 
	private        AcessoService<Permissao>       acessoService;
	private PermissaoSubCaixaService<SubCaixa>    permissaoSubCaixaService;
	private    FilialBO<Filial>       filialBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// The dialog's combos compare the subcaixa and filial when it posts the record back.
		PersistentUtil.inicializa(pojo.getSubCaixa());
		PersistentUtil.inicializa(pojo.getFilial());
	}

	@Override
	public boolean valida(Pojo registro) {
		// The first valida() runs before the negative-value message is built, because Java
		// evaluates that message, which formats the date, only after the chain reaches falso; the
		// value is passed through toFixed with 2 before the sign test.
		new ValidationDSL()
			.naoNulo("Data do Saldo", registro.getDataSaldo())
		.valida().falso("O valor do saldo não pode ser negativo. No dia "
					   		+DateUtil.dataParaString(registro.getDataSaldo())
					   		+" não possui saldo suficiente para realizar esta operação."
					   		,NullUtil.doubleNotNull (
					   				NumberUtil.toFixed(
											registro.getValorSaldo(), 2)) < 0)
			.naoNulo("Subcaixa", registro.getSubCaixa())
		.valida();
		
		// The generic checks from GenericBO run only after the balance-specific rules above.
		return super.valida(registro);
	}
	
	public 	   PermissaoSubCaixaService<SubCaixa> getPermissaoSubCaixaService() {
		if (permissaoSubCaixaService == null)
			throw new ConfigurationException("O serviço de permissões de sub caixa não foi configurado corretamente");
		return permissaoSubCaixaService;
	}
	public void setPermissaoSubCaixaService(PermissaoSubCaixaService<SubCaixa> permissaoSubCaixaService) {
		this.permissaoSubCaixaService = permissaoSubCaixaService;
	}

	
	public    	   AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException("O acessoService não foi configurado corretamente");
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	public    ParametroCaixa getParametroCaixa() {
		if (parametroCaixa == null)
			throw new ConfigurationException("O parâmetro de caixa não foi configurado corretamente");
		return parametroCaixa;
	}
	public 	          void setParametroCaixa(ParametroCaixa   parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public     Pojo getSaldo(Pojo saldo) {

		if (validaCriteriosBusca(saldo)) {

			return getSaldoDAO().buscaSaldo(saldo);
			
		} else {
			throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
		}
	}
	
	@SuppressWarnings("unchecked")
	public SaldoDiarioCaixaDAO<Pojo> getSaldoDAO() {
		// The cast is checked at runtime against the interface, so a configured DAO of another
		// type fails here with ClassCastException.
		return (SaldoDiarioCaixaDAO<Pojo>) getDao();
	}

	@SuppressWarnings("unchecked")
	@Override
	public 	   Pojo getSaldoInicial(Pojo saldo) {
		
		// Unlike getSaldo, no date is required: the opening balance is looked up by branch and
		// sub-cash-box only.
		if (saldo.getFilial() != null && saldo.getFilial().getId() != null 
		&&  saldo.getSubCaixa() != null && saldo.getSubCaixa().getId() != null) {
			
			return getSaldoDAO().buscaSaldoInicial(saldo);
			
		} else {
			throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
		}
		
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getSaldosIniciais() {
		
		return getSaldoDAO().buscaSaldosIniciais();
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> getSaldosPosteriores(Pojo entidade) {
		if (validaCriteriosBusca(entidade)) {
			return getSaldoDAO().buscaSaldosPosteriores(entidade);
		} else {
			throw new ConfigurationException("Os parâmetros informados não satisfazem as condições mínimas de busca");
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public Boolean validaCriteriosBusca(Pojo entidade) {
		// True only when all three criteria are set; getSaldo, getSaldosPosteriores and
		// validaSaldoInicial all depend on this rule.
		if (entidade.getDataSaldo() != null && 
			entidade.getFilial() != null && entidade.getFilial().getId() != null && 
			entidade.getSubCaixa() != null && entidade.getSubCaixa().getId() != null) {
			return true;
		}
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public void reprocessaSaldo(Double valor, Date dataMovimento, Filial filial, SubCaixa subCaixa) {
		// The filter is both the query key and, when the day has no row yet, the new row to
		// insert.
		Pojo filtro = montaPojoFiltro(dataMovimento, filial, subCaixa);

		Pojo pojoTemp = getSaldoDAO().buscaSaldo(filtro);
		if (pojoTemp == null) {
			Pojo saldoAnterior = buscaSaldoAnterior(filtro);
			if (saldoAnterior != null) {
				
				// Cria o saldo do dia a partir do saldo anterior, visto que ele não existe, e trabalha em cima dele.
				filtro.setValorSaldo(NumberUtil.toFixed(saldoAnterior.getValorSaldo(), 2));
				super.inclui(filtro);
				
				// Dá o flush na sessão do hibernate.
				getSaldoDAO().flush();
				
			} else {
				throw new ValidationException(
						MessageFormat.format("Não existe um saldo inicial cadastrado para o sub caixa {0} na filial {1}, ou a data do movimento é anterior à data do saldo inicial.", 
												subCaixa.getDescricao(), filial.getNome()));
			}
		} else {
			// Using the persisted row means the alterations below update it rather than a detached
			// filter object.
			filtro = pojoTemp;
		}

		if (filtro != null) {
			// Later balances are fetched by the day's date, branch and sub-cash-box, which the
			// value change below does not touch.
			Collection<Pojo> elementos = getSaldosPosteriores(filtro);
			
			filtro.setValorSaldo(NumberUtil.toFixed(filtro.getValorSaldo(), 2));
			filtro.setValorSaldo(calculaValor(filtro.getValorSaldo(), valor));
		
			// Only the day's own balance is tested here; continuing the example with valor -30, D
			// becomes 70.00, and -130 would throw before anything is altered.
			if (filtro.getValorSaldo() < 0) {
				throw new ValidationException(
							MessageFormat.format("O saldo do sub caixa {0} na filial {1} no dia {2} não é suficiente para realizar esta ação.",
							subCaixa.getDescricao(), filial.getNome(), DateUtil.dataParaString(filtro.getDataSaldo())));
			}

			super.altera(filtro);
			
			if (elementos != null) {
				// Balances are cumulative, so each later day shifts by the same amount: a later
				// 120.00 becomes 90.00 with valor -30.
				for (Pojo atual : elementos) {
					atual.setValorSaldo(NumberUtil.toFixed(atual.getValorSaldo(), 2));
					atual.setValorSaldo(calculaValor(atual.getValorSaldo(), valor));
					super.altera(atual);
					
					// Dá o flush na sessão do hibernate.
					getSaldoDAO().flush();
				}
			}
		}
	}

	/**
	 * Monta um modelo de Filtro(Pojo) a partir da data, da filial e do subcaixa.
	 * @param data Data do movimento.
	 * @param filial Filial do movimento.
	 * @param subCaixa Subcaixa do movimento.
	 * @return Retorna um filtro (POJO) contendo estas informações preenchidas.
	 */
	@SuppressWarnings("unchecked")
	protected Pojo montaPojoFiltro(Date data, Filial filial, SubCaixa subCaixa) {
		// The unchecked cast means the instance is always the base SaldoDiarioCaixa class, even
		// when Pojo is a subclass.
		Pojo filtro = (Pojo) new SaldoDiarioCaixa();
		filtro.setDataSaldo(data);
		filtro.setFilial(filial);
		filtro.setSubCaixa(subCaixa);
		return filtro;
	}

	/**
	 * Verifica o valor do saldo anterior em relação à data do saldo.
	 * @return Retorna o valor do saldo anterior.
	 * @param saldoDiarioCaixa Pojo que contém todos os parâmetros referentes a um SaldoDiarioCaixa.
	 */ 
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSaldoAnterior(Pojo saldoDiarioCaixa) {
		return getSaldoDAO().buscaSaldoAnterior(saldoDiarioCaixa);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaSaldoAnterior(Date data, Filial filial, SubCaixa subCaixa) {
		return buscaSaldoAnterior(montaPojoFiltro(data, filial, subCaixa));
	}

	/**
	 * Calcula o valor somado.
	 * @param valorAtual Valor atual do saldo.
	 * @param somado Valor adicionado ao valor existente.
	 * @return Soma dos dois valores.
	 */
	protected Double calculaValor(Double valorAtual, Double somado) {
		// Both operands are unboxed, so a null balance or amount throws NullPointerException;
		// subclasses may override how an amount combines with a balance.
		return valorAtual + somado;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public 	   Pojo alteraSaldoInicial(Pojo saldoInicial) {
		// Order matters: basic validation, load the stored opening balance (throws if branch or
		// sub-cash-box is missing), refuse when other balances exist, then evict that loaded copy.
		valida(saldoInicial);
		
		Pojo saldoInicialTemp = getSaldoInicial(saldoInicial);
		
		if (existemOutrosSaldos(saldoInicial)) {
			throw new ValidationException("Existem movimentos posteriores cadastrados para o sub caixa e para a filial informada");
		}
		
		((HibernateGenericDAO) getDao()).evict(saldoInicialTemp);
		
		// Evicting the loaded copy keeps it from clashing in the Hibernate session with
		// saldoInicial when that object is altered below.
		validaOperacaoSaldoInicial(saldoInicial);
		
		super.altera(saldoInicial);
		
		return saldoInicial;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean 	   excluiSaldoInicial(Pojo saldoInicial) {
		
		// An opening balance can be deleted only while no other balances exist for it.
		if (existemOutrosSaldos(saldoInicial)) {
			throw new ValidationException("Existem movimentações de saldo para este saldo inicial. Isto impede que ele seja alterado");
		}
		return super.exclui(saldoInicial);
	}
	
	/**
	 * Valida se o Saldo é um inicial e se pode ser inserido. Nesta rotina é feita a validação da condição
	 * entre a data da transação e o início das transações do caixa na filial.<br/>
	 * As inconsistências encontradas são repassadas para ValidationUtil.trataMensagens. 
	 */
	protected void validaOperacaoSaldoInicial(Pojo saldoInicial) {
		// All problems are gathered in one list; when the basic check fails, the date, permission
		// and movement checks are skipped.
		ListaMensagens msg = new ListaMensagens();
		
		if (!validaSaldoInicial(saldoInicial)) {
			msg.adicionarErro("Confira os campos marcados com '*' e preencha-os corretamente!");
		} else {
			saldoInicial.setSaldoInicial(true);
			// Example: with 5 days allowed, dataInicio is today minus 5, and any balance date on
			// or after it is rejected, so an opening balance must predate the allowed entry
			// window.
			Integer qtdDiasLancAnt = getParametroCaixa().getQtdDiasLancAnt(saldoInicial.getFilial());
			Date    dataInicio     = DateUtil.decrementaDia(DateUtil.getDataAtual(), NullUtil.integerNotNull(qtdDiasLancAnt));
			// Without a start date the window check is skipped and only a warning is logged.
			if (dataInicio == null) {
				logger.warn("Data de início de caixa não informada.");
			} else if (dataInicio.compareTo(saldoInicial.getDataSaldo()) <= 0) {
				msg.adicionarErro("Você não pode informar a abertura de um saldo inicial de caixa com data dentro, ou posterior ao período de vigência do parâmetro de caixa");
			}
			if (!getPermissaoSubCaixaService().podeUtilizarSubCaixa(saldoInicial.getSubCaixa())) {
				msg.adicionarErro("O usuário não está apto a utilizar este sub caixa nesta filial");
			}
			
			// An opening balance is refused once the sub-cash-box already has movements in that
			// branch.
			if (getMovimentoCaixaBO().exiteMovimentosSubCaixa(saldoInicial.getFilial(), saldoInicial.getSubCaixa())) {
				msg.adicionarErro(new StringBuilder()
				.append("Já existe laçamentos para o subcaixa ").append( saldoInicial.getSubCaixa().getDescricao() )
				.append(".").toString());
			}
		}
		
		// Errors are raised here as a ValidationException, which incluiSaldoInicial catches to
		// merge into its own list.
		ValidationUtil.trataMensagens(msg);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public 	Pojo incluiSaldoInicial(Pojo saldoInicial) {
		valida(saldoInicial); // Valida informações básicas como a Data, o valor e o Subcaixa.
		
		ListaMensagens   msg   = new ListaMensagens();
		
		// The branch is replaced by what FilialBO.busca returns for it before the checks that read
		// it, such as the caixa parameter lookup.
		saldoInicial.setFilial(getFilialBO().busca(saldoInicial.getFilial()));
		inicializaPropriedade(saldoInicial, "segmento");
		
		// Catching here lets the duplicate-opening-balance error below be reported together with
		// these errors instead of separately.
		try {
			
			validaOperacaoSaldoInicial(saldoInicial);
			
		} catch(ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}

		if (getSaldoDAO().buscaSaldoInicial(saldoInicial) != null) {
			msg.adicionarErro("Já existe um saldo inicial configurado para a filial e o sub caixa informado");
		} 
		
		// Nothing is inserted if any error was collected above.
		ValidationUtil.trataMensagens(msg);
		
		super.inclui(saldoInicial);
		
		return saldoInicial;
	}
	
	/** 
	 * Confirma se o Saldo é inicial, com base no campo/condição SaldoInicial.
	 * @return boolean SaldoInicial.
	 **/
	@Override
	public Boolean validaSaldoInicial(Pojo saldo) {
		// A balance counts as opening only with full search criteria, the opening flag set and a
		// non-null value.
		if (validaCriteriosBusca(saldo) && 
			saldo.getSaldoInicial() && 
			saldo.getValorSaldo() != null) {
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public 	   Collection<Pojo> getSaldosIniciaisPorFilial() {
		
		// Restricted to the branch that AcessoService reports for the current access.
		return getSaldoDAO().buscaSaldosIniciais(getAcessoService().getFilial());
	}
	
	/**
	 * Verifica se existem outros saldos para o subcaixa e filial informado.
	 * @param subCaixa subcaixa para a verificacao da existencia de outros saldos.
	 */
	public boolean existemOutrosSaldos(Pojo subCaixa) {
		return getSaldoDAO().existemOutrosSaldos(subCaixa);
	}
	
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null)
			throw new ConfigurationException("FiliaBO não foi configurado corretamente");
		return filialBO;
	}
	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	/**
	 * Needed by validaOperacaoSaldoInicial to find existing movements for a sub-cash-box.
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null)
			throw new ConfigurationException("O BO de movimento de caixa não foi configurado.");
		return movimentoCaixaBO;
	}
	
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

}
