/*
 * Manages customer credit records: validation and save preparation, recording liquidations
 * (amounts drawn from a credit) with valorUtilizado kept equal to their sum, and describing where
 * a credit came from. In the liquidation path, geraLiquidacoes asks sugereLiquidacoes which
 * credits and amounts cover a request. It refuses when more than half a cent stays uncovered, and
 * otherwise calls geraLiquidacao per credit, which builds each item through montaLiquidacao,
 * checked against valorDisponivel, and re-totals the credit. gravaLiquidacoes and
 * excluiLiquidacoes then persist the affected credits through altera. Origin descriptions come
 * from a map of exact origin class to RelacaoCreditoService, filled by registraServicoRelacao, and
 * retornaListaMestreDetalhe folds DAO rows into one master per credit with its usages as details.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoDetalhe;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoMestre;
import com.ats.basico.model.pojo.auxiliar.InformacaoCreditoPessoaAux;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.dao.CreditoDAO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.financeiro.service.RelacaoCreditoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DescricaoObjetoImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generic over the credit subtype so the same liquidation and lookup logic serves any Credito
 * subclass; persistence goes through the DAO inherited from GenericBO, cast to CreditoDAO by
 * getCreditoDAO.
 */
public class CreditoBOImpl <Pojo extends Credito> extends GenericBO<Pojo, Long> implements CreditoBO<Pojo>{

	private static final long serialVersionUID = -5435202475298186771L;

	private static final Logger logger = Logger.getLogger(CreditoBOImpl.class);
	
	/**
	 * Supplies the current user and access date stamped on credits and liquidations; must be
	 * injected through setAcessoService before those paths run, otherwise getAcessoService throws
	 * ConfigurationException.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Used only to turn a branch id found in detail rows into a branch code; getFilialBO throws
	 * ConfigurationException when it is unset.
	 */
	private FilialBO<Filial> filialBO;
	
	/** Mapa de servicos de busca de origens */
	private Map<Class<?>, RelacaoCreditoService<? extends RelacionaCredito, ? extends Persistent>>  
		servicosRelacao = new HashMap<Class<?>, RelacaoCreditoService<? extends RelacionaCredito, ? extends Persistent>>();
	
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		
		// A null total is read as zero through NullUtil.doubleNotNull, so a credit without a value
		// is reported here.
		if(NullUtil.doubleNotNull(pojo.getValorCredito()).doubleValue() == 0.00) {
			msg.adicionarErro("O campo \"Valor total\" deve ser maior que zero.");
		}
		
		if(pojo.getPessoa() == null || pojo.getPessoa().getId() == null){
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório. ");
		}
		if(NullUtil.isEmpty(pojo.getCodigo())) {
			msg.adicionarErro("O preenchimento do campo \"Código\" é obrigatório. ");
		}		
		if(pojo.getFilial() == null){
			msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório. ");
		}
		
		
		// 0.005d is passed as the tolerance for comparing valor utilizado with valor total, the
		// same half-cent margin used throughout this class.
		ValidationDSL validation = new ValidationDSL();
		
		/* Não pode ultrapassar o valor total */
		validation.menorIgualA(pojo.getValorUtilizado(), 
				pojo.getValorCredito(), 0.005d, 
				"crédito", "valor utilizado", "valor total");
		validation.valida();
		
		ValidationUtil.trataMensagens(msg);
		// The inherited validation runs after this class's own checks; the method returns true
		// once both have completed without throwing.
		super.valida(pojo);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// valorUtilizado is recomputed from the liquidations on every save, so a value set
		// directly on the credit is overwritten before persisting.
		totalizaLiquidacoes(pojo);
		
		/* Preenche usuário. */
		if(pojo.getUsuario() == null){
			// A user already present is kept; only a credit without one gets the current user from
			// the access service.
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		
		super.preparaGravacao(pojo);
	}

	/**
	 * Totaliza as liquidações realizadas, atribuindo o valor totalizado 
	 * para o campo {@link Credito#setValorUtilizado(Double)}, do crédito
	 * passado como parâmetro.
	 */
	protected void totalizaLiquidacoes(Pojo pojo) {
		// Null liquidation values count as zero and a null or empty list yields valorUtilizado 0;
		// e.g. liquidations of 30.00 and 20.50 give 50.50.
		double totalLiquidacoes = 0;
		if(!NullUtil.isEmpty(pojo.getLiquidacoes())){
			for (LiquidacaoCredito liq : pojo.getLiquidacoes()) {
				/* Corrige campo se necessário. */
				if(liq.getCredito() == null){
					// Liquidations added without a back-reference are linked to this credit so
					// both sides of the relationship agree when saved.
					liq.setCredito(pojo);
				}
				totalLiquidacoes += NullUtil.doubleNotNull(liq.getValorLiquidacao());
			}
		}
		pojo.setValorUtilizado(totalLiquidacoes);
	}

	@Override
	public LiquidacaoCredito geraLiquidacao(Pojo pojo, double value) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em geraLiquidacao(")
						.append(pojo).append(", ").append(value).append(")")
						.toString());
		}

		// The amount is checked against what is still available inside montaLiquidacao before the
		// credit is touched, so a rejected amount leaves the liquidation list unchanged.
		LiquidacaoCredito liq = montaLiquidacao(pojo, value);

		/* Registra liquidação */
		if(NullUtil.isEmpty(pojo.getLiquidacoes())){
			/* Desanexa para o filho não ser criado órfão */
			desanexa(pojo);
			// Reached only when the list is null or empty, so replacing it drops no existing
			// liquidation; otherwise the new one is appended to the current collection.
			pojo.setLiquidacoes(new ArrayList<LiquidacaoCredito>());
		}
		pojo.getLiquidacoes().add(liq);

		// Re-totals at once so valorUtilizado already includes the new amount, which
		// valorDisponivel relies on if the same credit is liquidated again.
		totalizaLiquidacoes(pojo);
		return liq;
	}

	/**
	 * Monta uma liquidação, associando-a ao crédito
	 * 
	 * @see #geraLiquidacao(Credito, double)
	 */
	protected LiquidacaoCredito montaLiquidacao(Pojo pojo, double value) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em montaLiquidacao(")
						.append(pojo).append(", ").append(value).append(")")
						.toString());
		}

		// The value must be positive and within valorDisponivel under the 0.005 margin; e.g. a
		// credit of 100.00 with 60.00 used accepts 40.00 and rejects 45.00.
		new ValidationDSL()
			.maiorQueZero("liquidação", "valor liquidado", value)
			.menorIgualA(value, valorDisponivel(pojo), 0.005d, "liquidação", "valor liquidado", "valor restante")
			.valida();
		
		LiquidacaoCredito liq = new LiquidacaoCredito();
		liq.setCredito(pojo);
		liq.setValorLiquidacao(value);
		// The date comes from getDataLiquidacao, which prefers the access date over the system
		// clock.
		liq.setDataLiquidacao(getDataLiquidacao());
		liq.setUsuario(getAcessoService().getUsuario());
		return liq;
	}

	private Date getDataLiquidacao() {
		// Falls back to the current date when the access service reports no access date.
		Date data = getAcessoService().getDataAcesso();
		return data != null ? data : DateUtil.getDataAtual();
	}

	@Override
	public Collection<LiquidacaoCredito> geraLiquidacoes(Pessoa pessoa, double value) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em geraLiquidacoes(")
						.append(pessoa).append(", ").append(value).append(")")
						.toString());
		}
		new ValidationDSL()
			.naoNulo("Liquidações: Pessoa", pessoa)
			.maiorQueZero("Liquidações", "Valor Liquidado", value)
			.valida();
		
		/* Primeiro vamos ver se o valor total dos créditos cobre o valor solicitado */
		Map<Credito, Double> sugestoes = new LinkedHashMap<Credito, Double>();
		// sugestoes starts empty, so sugereLiquidacoes picks credits automatically in DAO order;
		// the LinkedHashMap keeps that order for the loop below.
		double restante = sugereLiquidacoes(pessoa, value, sugestoes);
		
		/* Se não foi possível cobrir todos os créditos, deixamos o cliente saber,
		 * sem proceder a nenhuma liquidação */
		if(restante > 0.005d){
			throw new ValidationException("Não há créditos suficientes para completar "
					+ "o valor desejado. Verifique o valor informado, e tente novamente.");
		}
		
		/* Agora que sabemos quais registros e valores liquidam o 
		 * valor solicitado, proceder as liquidações */
		Collection<LiquidacaoCredito> liquidacoes = new ArrayList<LiquidacaoCredito>();
		for (Entry<Credito, Double> entry : sugestoes.entrySet()) {
			
			if(!NullUtil.isEmpty(entry.getKey().getLiquidacoes())){
				/* Força o carregamento das liquidações existentes */
				entry.getKey().getLiquidacoes().iterator().next();
			}
			/* Desanexamos o crédito, para que não tragamos de volta 
			 * liquidações antigas automaticamente */
			desanexa(entry.getKey());
			// The cast holds because every key was put by sugereLiquidacoes from
			// buscaCreditosDisponiveis, which returns Pojo instances.
			LiquidacaoCredito liquidacao = geraLiquidacao((Pojo) entry.getKey(), entry.getValue());
			liquidacoes.add(liquidacao);
		}
		
		return liquidacoes;
	}

	@Override
	public double sugereLiquidacoes(Pessoa pessoa, double value, Map<Credito,Double> sugestoes) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em sugereLiquidacoes(")
						.append(pessoa).append(", ").append(value).append(", ").append(sugestoes).append(")")
						.toString());
		}
		// restante starts at the requested value and is reduced first by caller-supplied
		// suggestions, then by automatic picks; a positive result is the uncovered amount, zero or
		// less means covered.
		double restante = value;
		
		/* Trazemos nossos créditos disponíveis */
		Set<Pojo> creditos = new LinkedHashSet<Pojo>(buscaCreditosDisponiveis(null, pessoa));
		
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder(String.valueOf(creditos.size()))
						.append(" registros de crédito disponíveis, ")
						.append(sugestoes.size()).append(" sugestões disponíveis.").toString());
		}
		
		for (Entry<Credito, Double> entry : sugestoes.entrySet()) {
			// Each caller suggestion must name a credit currently available for the person,
			// matched through Credito equality; otherwise the whole call fails with that credit's
			// code in the message.
			if(!creditos.contains(entry.getKey())){
				throw new ValidationException(new StringBuilder("O crédito ")
								.append(entry.getKey().getCodigo())
								.append(" não consta dos créditos disponíveis")
								.append(" para esta pessoa. Verifique os dados informados,")
								.append(" e tente novamente.").toString());
			}
			// Suggested amounts are subtracted as given, not checked here against the credit's
			// balance, and the credit is then removed from the set so the automatic pass never
			// picks it again.
			restante -= entry.getValue();
			
			/* Removemos o crédito da lista */
			creditos.remove(entry.getKey());
		}
		
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder(String.valueOf(creditos.size()))
					.append(" registros de crédito não usados. Total do valor sugerido: ")
					.append(value - restante).toString());
		}
		
		/* Se as sugestões já cobrem o valor solicitado, não tentaremos
		 * uma sugestão automática, pois entendemos que as sugestões são o primeiro passo
		 * de uma nova liquidação */
		if(restante <= 0.00d){
			return restante;
		}
		
		
		
		/* As sugestões não cobriram o valor desejado. Vamos
		 * tentar sugerir automaticamente, na ordem em que os créditos foram trazidos */
		/* Caso ainda não seja possível liquidar os valores,
		 * retornará o valor não liquidado registrado na variável restante. */
		/* Note, também, que, como 'creditos' é um {@link LinkedHashSet}, este iterator
		 * respeitará a ordem de inserção dos elementos. */
		for (Iterator<Pojo> iterator = creditos.iterator(); iterator.hasNext();) {
			Pojo pojo = iterator.next();
			
			/* Podemos descontar 100% do crédito */
			double disponivel = valorDisponivel(pojo);
			// Credits whose balance valorDisponivel clamped to 0.00 are skipped.
			if(NumberUtil.zero(disponivel)){
				/* Este crédito não tem valor disponível */
				continue;
			}
			/* Consumimos o saldo integral do crédito,
			 * ou o valor restante necessário */
			if(disponivel > restante){
				// Example: restante 30.00 and a credit with 50.00 free takes only 30.00 and
				// returns 0; with 20.00 free it takes 20.00 and continues needing 10.00.
				disponivel = restante;
			}
			// Picks go into the caller's map, so after a shortfall the map still holds the partial
			// picks.
			sugestoes.put(pojo, disponivel);
			restante -= disponivel;
			if(restante <= 0.00d){
				return restante;
			}
		}
		
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Créditos insuficientes. Restaram ")
				.append(restante).toString());
		}
		return restante;
	}

	@Override
	public void gravaLiquidacoes(Collection<? extends LiquidacaoCredito> liquidacoes) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em gravaLiquidacoes(")
						.append(liquidacoes).append(")")
						.toString());
		}
		// Several liquidations of the same credit collapse into one set entry, so each credit is
		// saved once with all its liquidations.
		Set<Pojo> creditos = new HashSet<Pojo>();
		for (LiquidacaoCredito liq : liquidacoes) {
			// Each liquidation must carry its credit; liquidations are not saved one by one here
			// but through their credit.
			creditos.add((Pojo) liq.getCredito());
		}
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder(String.valueOf(creditos.size()))
					.append(" créditos a serem gravados.").toString());
		}
		for (Iterator<Pojo> iterator = creditos.iterator(); iterator.hasNext();) {
			Pojo pojo = iterator.next();
			altera(pojo);
		}
	}

	@Override
	public void excluiLiquidacoes(Collection<? extends LiquidacaoCredito> liquidacoes) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em excluiLiquidacoes(")
						.append(liquidacoes).append(")")
						.toString());
		}
		
		// Null or empty input only logs a warning and changes nothing.
		if(NullUtil.isEmpty(liquidacoes)){
			logger.warn("Passou uma lista de liquidações vazia para esta rotina.");
			return;
		}
		// Each credit is reloaded with busca and stored as both key and value, so the second loop
		// finds the loaded instance from the liquidation's own credit reference through Credito
		// equality.
		Map<Pojo, Pojo> mapaCreds = new HashMap<Pojo, Pojo>();
		for (LiquidacaoCredito liq : liquidacoes) {
			Pojo cred = busca((Pojo) liq.getCredito());
			mapaCreds.put(cred, cred);
		}
		
		for (LiquidacaoCredito liq : liquidacoes) {
			Pojo cred = mapaCreds.get(liq.getCredito());
			// Removing the liquidation from the loaded credit and clearing its back-reference
			// detaches it; each credit is then saved once below.
			cred.getLiquidacoes().remove(liq);
			liq.setCredito(null);
		}
		for (Iterator<Pojo> iterator = mapaCreds.keySet().iterator(); iterator.hasNext();) {
			Pojo pojo = iterator.next();
			altera(pojo);
		}
	}
	
	@Override
	public double valorDisponivel(Pojo pojo) {
		// Null total or used value counts as zero.
		return valorDisponivel(NullUtil.doubleNotNull(pojo.getValorCredito()),
				NullUtil.doubleNotNull(pojo.getValorUtilizado()));
	}

	/**
	 * Balances at or below 0.005, negatives included, become 0.00 and the result is fixed to two
	 * decimals; e.g. 100.00 minus 99.996 gives 0.00, 100.00 minus 60.00 gives 40.00.
	 */
	private double valorDisponivel(Double valorCredito, Double valorUtilizado) {
		double valor = NullUtil.doubleNotNull(valorCredito) - NullUtil.doubleNotNull(valorUtilizado);
		if(valor <= 0.005d){
			valor = 0.00d;
		}
		return NumberUtil.toFixed(valor, 2);
	}
	
	@Override
	public double valorDisponivel(Filial filial, Pessoa pessoa) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em totalCreditoDisponivel(")
						.append(pessoa).append(")")
						.toString());
		}
		// The total is the sum of each credit's already clamped and rounded balance; the sum
		// itself is not rounded again.
		Collection<Pojo> lista = buscaCreditosDisponiveis(filial, pessoa);
		double total = 0.00d;
		
		for (Pojo pojo : lista) {
			total += valorDisponivel(pojo);
		}
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Total: ").append(total)
							.toString());
		}
		return total;
	}
	
	@Override
	public DescricaoObjeto<?> descreveOrigem(Pojo pojo) {
		/* Se a origem não for informada, assumimos ser este crédito um crédito avulso */
		RelacionaCredito origem = pojo.getOrigem();
		if(origem == null){
			// A credit without origin is described as standalone, numbered with its own code.
			return descricaoDefault(pojo, "Crédito avulso");
		}
		
		/* Vamos procurar o serviço de relação crédito */
		DescricaoObjeto<?> descr = descreveOrigem(origem); 
		// A null from the overload means no service is registered for the origin's class or the
		// service could not describe it; the fallback below then names the credit's code, so this
		// method does not return null.
		if(descr != null){
			return descr;
		}
		logger.warn(new StringBuilder("Não conseguiu descrever a relação de origem ")
						.append(origem).append(" do Crédito de id=")
						.append(pojo.getId()).toString());
		return descricaoDefault(pojo, "Origem não identificada.");
	}
	
	@Override
	public DescricaoObjeto<?> descreveOrigem(RelacionaCredito origem) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em descreveOrigem(")
						.append(origem).append(")")
						.toString());
		}
		
		/* Se a origem não for informada, assumimos ser este crédito um crédito avulso */
		if(origem == null){
			// Without a credit at hand, the standalone description carries no number.
			return descricaoDefault(null, "Crédito avulso");
		}
		
		/* Vamos deproxiar a origem se necessário, pois servicosRelacao não 
		 * contém referências proxificadas. */
		origem = getDao().deproxy(origem, RelacionaCredito.class);
		
		/* Vamos procurar o serviço de relação crédito */
		RelacaoCreditoService<RelacionaCredito,? extends Persistent> serv = 
				buscaServicoRelacaoCredito(origem); 

		/* Se encontrarmos o serviço para descrever a origem corretamente, 
		 * concluimos.
		 */
		if(serv != null){
			// A service that returns null falls through to the same warning and null result as a
			// missing service.
			DescricaoObjeto<?> descr = serv.descreve(origem);
			if(descr != null){
				return descr;
			}
		}
		
		logger.warn(new StringBuilder("Não conseguiu descrever a relação de origem ")
					.append(origem).toString());

		// Unlike the Pojo overload, callers of this method must handle a null result.
		return null;
	}

	/**
	 * Gera uma descrição padronizada, para que possamos 
	 * identificar um crédito não exibível de forma clara 
	 * na tela
	 */
	protected DescricaoObjeto<?> descricaoDefault(Pojo pojo, String descricao) {
		// Only number and description are filled; object and value stay null, and number is null
		// when no credit is given.
		DescricaoObjetoImpl<Object> descr = new DescricaoObjetoImpl<Object>();
		descr.setObjeto(null);
		descr.setNumero(pojo != null ? pojo.getCodigo() : null);
		descr.setDescricao(descricao);
		descr.setValor(null);
		return descr;
	}
	
	/**
	 * Busca o serviço de relação com o crédito registrado para a
	 * origem do crédito informado.
	 */
	protected RelacaoCreditoService<RelacionaCredito,? extends Persistent> buscaServicoRelacaoCredito(Pojo pojo){
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em buscaServicoRelacaoCredito(")
						.append(pojo).append(")")
						.toString());
		}
		// The overload calls getClass on the origin, so this path needs a credit that has an
		// origin.
		RelacionaCredito origem = pojo.getOrigem();
		return buscaServicoRelacaoCredito(origem);
	}
	
	@Override
	public Collection<Pojo> buscaCreditosDisponiveis(Filial filial, Pessoa pessoa) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em buscaCreditosDisponiveis(")
						.append(pessoa).append(")")
						.toString());
		}
		// Both branches make the same DAO call; a null branch reaches the DAO as null.
		if(filial == null){
			return getCreditoDAO().listaCreditosDisponiveis(null, pessoa);
		}
		return getCreditoDAO().listaCreditosDisponiveis(filial, pessoa);
	}
	
	protected CreditoDAO<Pojo> getCreditoDAO(){
		// Unchecked cast: the DAO configured for this BO must implement CreditoDAO.
		return (CreditoDAO<Pojo>) getDao();
	}
	
	/**
	 * Busca o registrado serviço de relação com o crédito para poder se falar sobre
	 * sua descrição, a partir de um objeto RelacionaCredito específico,
	 * pela classe exata do objeto.
	 */
	protected RelacaoCreditoService<RelacionaCredito,? extends Persistent> buscaServicoRelacaoCredito(RelacionaCredito origem){
		// Lookup uses the exact runtime class, so a subclass of a registered class does not match;
		// only the class given to registraServicoRelacao resolves.
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em buscaServicoRelacaoCredito(")
						.append(origem).append(")")
						.toString());
			logger.debug(new StringBuilder("Classe base: ").append(origem.getClass())
							.toString());
		}
		
		/* Podemos recuperar o serviço específico da classe do objeto. */
		return (RelacaoCreditoService<RelacionaCredito, ? extends Persistent>) servicosRelacao.get(origem.getClass());
	}

	@Override
	public void registraServicoRelacao(Class<?> classeTratada, RelacaoCreditoService<? extends RelacionaCredito,? extends Persistent> servico) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em registraServicoRelacao(")
						.append(classeTratada).append(", ").append(servico).append(")")
						.toString());
		}
		// A later registration for the same class replaces the earlier service.
		servicosRelacao.put(classeTratada, servico);
	}

	@Override
	public Collection<LiquidacaoCredito> montaLiquidacoesCredito(
			String codigo, Collection<ChaveValor<Credito,Double>> valores) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em montaLiquidacoesCredito(")
						.append(codigo).append(", ").append(valores).append(")")
						.toString());
		}
		Collection<LiquidacaoCredito> liqs = new ArrayList<LiquidacaoCredito>();
		if(!NullUtil.isEmpty(valores)){
			/* Quando atualiza a liquidação, cada crédito possui N liquidações, 
			 * mas eu tenho só a dela, então tenho que buscar dos créditos para trás. */
			for (ChaveValor<Credito, Double> cv : valores) {
				// Null, zero or negative amounts are skipped, so a credit paired with 0.00 gets no
				// liquidation.
				if(NullUtil.doubleNotNull(cv.getValor()) <= 0.0d){
					continue;
				}
				// The credit is reloaded so geraLiquidacao checks and totals against all its
				// persisted liquidations, not only those the caller holds.
				Pojo cred = busca((Pojo) cv.getChave());
				LiquidacaoCredito liq = geraLiquidacao(cred, cv.getValor());
				// Detached after the liquidation is appended; the returned liquidations still
				// reference their credits, which gravaLiquidacoes can collect and save.
				desanexa(cred);
				liqs.add(liq);
			}
		}
		return liqs;
	}
	
	/**
	 * Devolve se existe algum crédito utilizado 
	 */
	@Override
	public boolean validaSeExisteCreditoUtilizado(String codigo, Pessoa pessoa, Filial filial) {
		boolean retorno = false;
		List<Credito> listaCredito = (List<Credito>) getCreditoDAO().listaPorCampo("codigo", codigo);
		for (Credito c : listaCredito) {
			// Matches the code ignoring case and surrounding spaces, plus same person id and
			// branch id; the result is true if any such credit has a used value above zero.
			if (c.getCodigo().trim().toUpperCase().equals(codigo.trim().toUpperCase()) &&
					c.getPessoa().getId().equals(pessoa.getId()) &&
					c.getFilial().getId().equals(filial.getId()) &&
					c.getValorUtilizado() > 0d) {
				retorno = true;
			}
		}
		return retorno;
	}

	/**
	 * Busca registro crédito através do código, filial e pessoa
	 */
	@Override
	public Pojo buscaCredito(String codigo, Filial filial, Pessoa pessoa) {
		return getCreditoDAO().buscaCredito(codigo, filial, pessoa);
	}

	@Override
	public boolean creditoRepetido(Pojo pojo) {
		return getCreditoDAO().creditoRepetido(pojo);
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Loads branch, person, user and origin so display code can read them after this call.
		PersistentUtil.inicializa(pojo.getFilial());
		PersistentUtil.inicializa(pojo.getPessoa());
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getOrigem());
	}
	
	@Override
	public Collection<Pojo> listaCreditos(Pessoa pessoa) {
		// A null DAO result is turned into an empty collection through NullUtil.collectionNotNull.
		return NullUtil.collectionNotNull(getCreditoDAO().listaCreditos(pessoa));
	}

	@Override
	public InformacaoCreditoPessoaAux buscaInformacaoCredito(Pessoa pessoa) {
		return getCreditoDAO().buscaInformacaoCredito(pessoa);
	}
	
	@Override
	public List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> retornaListaMestreDetalhe(
			Pessoa pessoa) {
		
		// Each DAO row pairs a credit with one usage; rows sharing a credit id merge into one
		// master whose details accumulate the usages.
		List<Object[]> dados = getCreditoDAO().buscaDadosCredito(pessoa);
		
		// Keyed by credit id in a HashMap, so masters come out in no particular order.
		Map<Long, DadoCreditoMestre> mapa = new HashMap<Long, DadoCreditoMestre>();
		
		if(dados != null && dados.size() >0){
			for (Object[] dadosCredito : dados) {
				criaDadosMestre(mapa, dadosCredito);
			}
		}
		
		return criaListaMestreDetalhe(mapa.values());
	}

	
	private void criaDadosMestre(Map<Long, DadoCreditoMestre> mapa, Object[] dadosCredito) {
		// Row columns read here: 0 credit id, 1 branch code, 2 note, 3 creation date, 4 credit
		// value, 5 total used, 6 user; columns 7 to 10 feed criaDetalhes.
		BigInteger idCredito = (BigInteger)dadosCredito[0];
		DadoCreditoMestre mestre = mapa.get(idCredito.longValue());
		
		// Master fields are filled only on the first row of a credit; later rows with the same id
		// only add details.
		if(mestre == null){
			mestre = new DadoCreditoMestre();

			// The entity is loaded only to describe its origin.
			Credito credito = (Credito)buscaPeloId(idCredito.longValue());
			mestre.setCodigoFilial(NullUtil.stringNotNull(dadosCredito[1]));
			mestre.setDataGeracaoCredito((java.util.Date) dadosCredito[3]);		
			mestre.setObservacao(NullUtil.stringNotNull(dadosCredito[2]));
			
			BigDecimal valorCreditoGerado = BigDecimalUtil.currency((Double)dadosCredito[4]);
			BigDecimal totalCreditoAproveitado = BigDecimalUtil.currency((Double)dadosCredito[5]);
			// Uses the same clamp and rounding as valorDisponivel(Pojo); e.g. 100.00 generated and
			// 100.00 used gives 0.00 available.
			BigDecimal totalCreditoDisponivel = BigDecimalUtil.currency(this.valorDisponivel(valorCreditoGerado.doubleValue(), totalCreditoAproveitado.doubleValue()));
			
			mestre.setUsuario(NullUtil.stringNotNull(dadosCredito[6]));

			DescricaoObjeto<?> descr = this.descreveOrigem((Pojo) credito);
			// A null description falls back to a fixed text.
			mestre.setOrigem(descr != null ? descr.getDescricao() : "Origem desconhecida.");
			
			mestre.setValorCreditoGerado(valorCreditoGerado);
			mestre.setTotalCreditoAproveitado(totalCreditoAproveitado);
			mestre.setTotalCreditoDisponivel(totalCreditoDisponivel);
		}
		criaDetalhes(dadosCredito, mestre);
		// Putting on every row stores the same instance under the same id, so repeated rows do not
		// create extra masters.
		mapa.put(idCredito.longValue(), mestre);
	}

	private void criaDetalhes(Object[] dadosCredito, DadoCreditoMestre mestre) {
		// A null or zero usage amount in column 7 adds no detail for that row.
		BigDecimal totalAproveitado = BigDecimalUtil.currency(NullUtil.doubleNotNull((Double)dadosCredito[7]));
		
		if(BigDecimalUtil.maiorQueZero(totalAproveitado)){

			DadoCreditoDetalhe detalhe = new DadoCreditoDetalhe();
			detalhe.setTotalAproveitado(totalAproveitado);
			detalhe.setData(dadosCredito[8] != null ? 
					(java.util.Date) dadosCredito[8] : null);
			detalhe.setUsuario(NullUtil.stringNotNull(dadosCredito[9]));
			// A usage without destination gets an empty destination but is not added to the
			// master's details, since the add happens only in the else branch.
			if(dadosCredito[10] == null){
				detalhe.setDestino("");
			}else{	
				/* Destino no formato "descricao;idFilial" */
				String[] dados = dadosCredito[10].toString().split(";");

				// dados[1] is parsed as the branch id, so the destination text must contain a ';'
				// separator.
				dados[0] = NullUtil.stringNotNull(dados[0]);
				
				StringBuilder msg = new StringBuilder().append("Crédito aproveitado ");
				
				// The description's prefix picks the connective; e.g. "pedido 123" becomes
				// "Crédito aproveitado no faturamento do pedido 123", and an unknown prefix gets
				// no connective.
				if(dados[0].toString().startsWith("pedido")){
					msg.append("no faturamento do ");
				}else if(dados[0].toString().startsWith("ordem ")){
					msg.append("no faturamento da ");
				}else if(dados[0].toString().startsWith("documento")){
					msg.append("na liquidação do ");
				}else if(dados[0].toString().startsWith("nota")){
					msg.append("na ");
				}else if(dados[0].toString().startsWith("cupom")){
					msg.append("no ");
				}
				msg.append(dados[0]); 			
				detalhe.setDestino(msg.toString());
				// The parsed branch id is turned into a branch code through getFilialBO, which
				// needs the injected FilialBO.
				detalhe.setCodigoFilial(getFilialBO().retoraCodigoFilial(NumberUtil.parseLong(dados[1])));

				mestre.getDetalhes().add(detalhe);
			}
		}
	}

	private List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> criaListaMestreDetalhe(Collection<DadoCreditoMestre> dados) {
		
		// Each master becomes one MestreDetalhe whose details are the master's own detail list.
		dados = NullUtil.collectionNotNull(dados);
		
		List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> lista = new ArrayList<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>>();
		
		MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe> mestreDetalhe;
		
		for (DadoCreditoMestre mestre : dados) {
			mestreDetalhe = new MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>();
			mestreDetalhe.setMestre(mestre);
			mestreDetalhe.setDetalhes(mestre.getDetalhes());			
			lista.add(mestreDetalhe);
		}	
		
		return lista;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		// An unconfigured service surfaces only when a path needing the current user or access
		// date runs.
		if(acessoService == null){
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		// Fails only when branch codes for usage details are actually needed.
		if(filialBO == null){
			throw new ConfigurationException("BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
}
