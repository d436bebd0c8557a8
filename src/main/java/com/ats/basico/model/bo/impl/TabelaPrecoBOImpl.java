/*
 * Validates, saves, deletes and looks up price tables, and holds extra rules for promotional and
 * default tables. Writes go through inclui or altera, which run validaTabelaPreco first: basic
 * fields, the validity period, the promotion period and items, promotion items already used
 * elsewhere, and the single default table per branch. Before a table is saved, preparaGravacao
 * links promotion items back to their table or clears them. Most lookups pass straight to the
 * TabelaPrecoDAO taken from the generic DAO. The valid tables of the logged branch are read
 * through a short-lived cache, one per tenant.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.dao.TabelaPrecoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implementacao do servico relacionado a tabela de preco do sistema.
 */
public class TabelaPrecoBOImpl<Pojo extends TabelaPreco> extends GenericBO<Pojo, Long> implements TabelaPrecoBO<Pojo> {

	/**
	 * Identificador da versao <code>Serializable</code>.
	 */
	private static final long serialVersionUID = 7564875565811613547L;

	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(TabelaPrecoBOImpl.class);

	/**
	 * Set by setAcessoService; getAcessoService throws ConfigurationException while it is null. It
	 * supplies the logged branch and the access date used during validation.
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Set by setItemBO; getItemBO throws ConfigurationException while it is null.
	 */
	private ItemBO<Item> itemBO;

	/**
	 * Each tenant gets its own cache, keyed by branch. An entry expires 15 seconds after it was
	 * loaded, so edits to price tables reach readers within that time even when they keep hitting
	 * the same branch.
	 */
	private TenantLocal<LoadingCache<Filial, Collection<Pojo>>> cacheTabelasValidasFilialLogada = new TenantLocal<LoadingCache<Filial, Collection<Pojo>>>() {
		// Runs once for each tenant, so branches of different tenants never share cached
		// collections.
		protected LoadingCache<Filial, Collection<Pojo>> initialValue() {
			LoadingCache<Filial, Collection<Pojo>> cache = CacheBuilder.newBuilder()
					.expireAfterWrite(15, TimeUnit.SECONDS)
					.build(new CacheLoader<Filial, Collection<Pojo>>() {
						public Collection<Pojo> load(final Filial filial) throws Exception {
							// On a miss, the branch key is loaded from the DAO. The collection it
							// returns is stored and handed unchanged to every later reader of that
							// branch until the entry expires.
							return getTabelaPrecoDAO().listaTabelasValidasFilial(filial);
						};
					});

			return cache;
		}
	};

	@Override
	public void altera(Pojo pojo) {
		// validaTabelaPreco has no path that returns false, so a rejected table leaves through an
		// exception instead of merely skipping the update.
		if(validaTabelaPreco(pojo)) {
			super.altera(pojo);
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// The DAO check takes no table argument, so any existing ECF or NFC-e integration blocks
		// deleting every table, not just this one.
		new ValidationDSL()
			.falso("Não será possível excluir esta tabela de preço pois a mesma já pode ter sido sincronizada para o ECF.", getTabelaPrecoDAO().existeIntegracaoECFouNFCE())
		.valida();
		
		return super.exclui(pojo);
	}
	
	@Override
	public void inclui(Pojo pojo) {
		if(validaTabelaPreco(pojo)) {
			super.inclui(pojo);
		}
	}

	@Override
	public Pojo limpa(final Pojo pojo) {
		// Sets the defaults for a new form before the framework reset: active, empty descriptions,
		// zero discount and an empty period.
		pojo.setAtivo(true);
		pojo.setDescricao("");
		pojo.setDescricaoAbreviada("");
		pojo.setPercentualDesconto(0d);
		pojo.setPeriodo(new Periodo());

		return super.limpa(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Runs the table-specific rules first; the generic validation in super runs only after
		// they pass.
		if(validaTabelaPreco(pojo)) {
			return super.valida(pojo);	
		}
		
		return false; 
	}

	protected boolean validaTabelaPreco(Pojo pojo) {
		logger.debug("EXECUTANDO método de validação da Tabela de Preço.");

		pojo.setPercentualDesconto(pojo.getPercentualDesconto());

		// The discount must be strictly below 100, and a null discount counts as 0. The period
		// check passes whenever either date is missing. With a start on the 10th and an end on the
		// 5th it fails, while equal dates pass. The end date is then compared with the access
		// date, or with the current date when there is no access date.
		new ValidationDSL()
				.naoVazio("Descrição", pojo.getDescricao())
				.verdadeiro("O percentual de desconto máximo deve ser menor que 100%.", NullUtil.doubleNotNull(pojo.getPercentualDesconto()) < 100)
			.verdadeiro("A validade inicial não pode ser maior que a validade final.", (pojo.getPeriodo() == null || pojo.getPeriodo().getDataInicio() == null || pojo.getPeriodo().getDataFinal() == null) ||
						(pojo.getPeriodo() != null && pojo.getPeriodo().getDataInicio() != null && pojo.getPeriodo().getDataFinal() != null) && pojo.getPeriodo().getDataFinal().compareTo(pojo.getPeriodo().getDataInicio()) >= 0)
			.valida()
			.verdadeiro("A data final da validade da tabela não pode ser menor que a data corrente.", (pojo.getPeriodo() == null || pojo.getPeriodo().getDataFinal() == null) ||
						(pojo.getPeriodo() != null && pojo.getPeriodo().getDataFinal() != null) && pojo.getPeriodo().getDataFinal().compareTo(getAcessoService().getDataAcesso() != null ? getAcessoService().getDataAcesso() : new Date()) >= 0)
		.valida();

		//validando promoção		
		if(NullUtil.booleanNotNull(pojo.getPromocao())) {
			// The messages are collected first, so a missing period and an empty item list are
			// reported together by one trataMensagens call.
			ListaMensagens msg = new ListaMensagens();
			
			if(pojo.getPeriodo() == null) {
				msg.adicionarErro("O preenchimento do período de validade e obrigatório para as tabela de preço de promoção.");
			}else {
				Periodo periodo = pojo.getPeriodo();
				
				// Exactly one branch applies: both dates missing, only the end missing, only the
				// start missing, or the start after the end. When the dates are equal, no error is
				// added.
				if(periodo.getDataInicio() == null && periodo.getDataFinal() == null) {
					msg.adicionarErro("O preenchimento do período de validade é obrigatório para as tabela de preço de promoção.");
				}else if(periodo.getDataInicio() != null && periodo.getDataFinal() == null) {
					msg.adicionarErro("O preenchimento do período final é obrigatório para as tabela de preço de promoção.");
				}else if(periodo.getDataFinal() != null && periodo.getDataInicio() == null) {
					msg.adicionarErro("O preenchimento do período inicial é obrigatório para as tabela de preço de promoção.");
				}else if(periodo.getDataInicio().after(periodo.getDataFinal())) {
					msg.adicionarErro("O período final da promoção deve ser maior que o inicial.");
				}
			}
			
			if(NullUtil.isEmpty(pojo.getItensPromocao()) || NullUtil.collectionNotNull(pojo.getItensPromocao()).size() == 0) {
				msg.adicionarErro("A tabela de preço de promoção deve conter pelo menos um item promocional.");
			}
			
			ValidationUtil.trataMensagens(msg);
		}
			
		if(NullUtil.booleanNotNull(pojo.getPromocao()) && !NullUtil.isEmpty(pojo.getItensPromocao())) {
			// This runs only for a promotion that has items. The DAO returns the items that also
			// belong to another current promotion.
			List<ItemPromocaoTabelaPrecoAux>itensContidos = getTabelaPrecoDAO().itensContidosEmOutraPromocao(pojo);
			
			if(!NullUtil.isEmpty(itensContidos) && itensContidos.size() > 0) {
				// This picks the plural or singular forms. With two items the message reads "Os
				// itens abaixo já estão contidos…", and with one item it reads "O item abaixo já
				// está contido…".
				boolean maiorQueUm = itensContidos.size() > 1;
				String msg = MessageFormat.format("O{0} ite{1} abaixo já {2} contido{0} em outra promoção vigente, sendo assim não será possível incluir a promoção.",
														(maiorQueUm ?  "s" : ""), (maiorQueUm ? "ns" : "m"), (maiorQueUm ? "estão" : "está"));
			
				throw new ValidationException(new ListaMensagensDetalhada(msg, itensContidos));
			}					
		}
		
		// Checked against the logged branch, not against each branch linked to the table.
		verificaTabelasPadrao(pojo, getAcessoService().getFilial());

		return true;
	}

	public Collection<ChaveValor> listaChaveValor() {

		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		// Only active tables are listed, each as its id paired with its description. When there
		// are no tables, the result is an empty list, never null.
		List<TabelaPreco> listaTabelas = (List<TabelaPreco>) buscaTodos();

		if ((listaTabelas != null) && (listaTabelas.size() > 0)) {
			for (TabelaPreco tabela : listaTabelas) {
				if (tabela.getAtivo()) {
					ChaveValor<Object, Object> cv = new ChaveValorImpl(tabela.getId(), tabela.getDescricao());
					lista.add(cv);
				}
			}
			return lista;
		} else {
			return lista;
		}
	}

	/**
	 * Applies only to tables marked as default. If the DAO finds any other default table, the
	 * exception names the first one returned.
	 */
	private void verificaTabelasPadrao(Pojo pojo, Filial filial) {
		if(!NullUtil.booleanNotNull(pojo.getPadrao())) {
			return;
		}

		Iterator iterator = NullUtil.collectionNotNull(getTabelaPrecoDAO().tabelasPrecoPadraoRepetidas(pojo, filial)).iterator();
		if(iterator.hasNext()) {
			Pojo outra = (Pojo) iterator.next();
			
			throw new ValidationException(new StringBuilder()
					.append("A tabela de preço cadastrada como \"").append(outra.getDescricao()).append("\" já está definida como tabela padrão. Só pode existir uma única tabela de preço padrão ")
					.append("por filial.")
					.toString());
		}
	}

	@Override
	public TabelaPreco listaTabelasPrecoValidas() {
		// Returns the single default table of the logged branch, the same lookup as
		// retornaTabelaPrecoPadrao().
		return getTabelaPrecoDAO().getTabelaPadrao(getAcessoService().getFilial());
	}

	/**
	 * Recupera o DAO utilizado do genérico.
	 * 
	 * @return DAO utilizado.
	 */
	private TabelaPrecoDAO<Pojo> getTabelaPrecoDAO() {
		// The framework holds the DAO as a generic type, so this cast gives access to the queries
		// specific to price tables.
		return (TabelaPrecoDAO<Pojo>) getDao();
	}

	@Override
	public TabelaPreco retornaTabelaPrecoPadrao() {
		return getTabelaPrecoDAO().getTabelaPadrao(getAcessoService().getFilial());
	}

	@Override
	public TabelaPreco retornaTabelaPrecoPadrao(Filial filial) {
		return getTabelaPrecoDAO().getTabelaPadrao(filial);
	}

	@Override
	public void inicializaParaExibicao(Pojo tabelaPreco) {
		PersistentUtil.inicializa(tabelaPreco.getFiliais());
		PersistentUtil.inicializa(tabelaPreco.getItensPromocao());
	}

	@Override 
	protected void preparaGravacao(Pojo pojo) {
		if (pojo != null) {
			// A promotional table gets a back-reference from each of its items to itself. A null
			// or false flag is stored as false, and any items left over are cleared, so a
			// non-promotional table never keeps promotion items.
			if (NullUtil.booleanNotNull(pojo.getPromocao())) {
				for (ItemPromocaoTabelaPreco it : pojo.getItensPromocao()) {
					it.setTabelaPreco(pojo);
				}

			} else {
				pojo.setPromocao(false);

				if (!NullUtil.isEmpty(pojo.getItensPromocao())) {
					pojo.getItensPromocao().clear();
				}
			}
		}

		return;
	}

	@Override
	public boolean tabelaPrecoJaUtilizada(final Pojo pojo) {
		return getTabelaPrecoDAO().tabelaPrecoJaUtilizada(pojo);
	}

	/**
	 * Retorna as tabelas de preco validas dispostas na filial do funcionario logado.
	 * 
	 * @return Tabelas de preco.
	 */
	@Override
	public Collection<Pojo> listaTabelasValidasFilialLogada() {
		try {
			// The cache key is the logged branch. A checked failure in the DAO load reaches
			// Guava's get as an ExecutionException, and it is rethrown unchecked here.
			return cacheTabelasValidasFilialLogada.get().get(getAcessoService().getFilial());
		} catch (ExecutionException e) {
			throw new RuntimeException("Erro ao obter as tabelas da filial logada.", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(final ItensTabelaPrecoPromocaoFilter filtro,
			final int posicaoInicial, final int tamanhoPagina) {
		// NullUtil.listNotNull wraps the DAO page, so callers are not handed a null list.
		return NullUtil
				.listNotNull(getTabelaPrecoDAO().listaDadosTabelaPrecoPromocao(filtro, posicaoInicial, tamanhoPagina));
	}

	@Override
	public Long totalItensDadosTabelaPrecoPromocao(final ItensTabelaPrecoPromocaoFilter filtro) {
		// The DAO count is passed through NullUtil.longNotNull, so callers are not handed a null
		// total.
		return NullUtil.longNotNull(getTabelaPrecoDAO().totalItensDadosTabelaPrecoPromocao(filtro));
	}

	@Override
	public DetalheItemPromocao buscaDetalheItemPromocao(final Item item) {
		return getTabelaPrecoDAO().buscaDetalheItemPromocao(item);
	}

	@Override
	public Long buscaTabelaPrecoPromocao(Item it, Unidade unidade, RelacionamentoGrade grade, Filial filial, Date data) {
		return getTabelaPrecoDAO().buscaTabelaPrecoPromocao(it, unidade, grade, filial, data);
	}

	@Override
	public BigDecimal buscaPrecoPromocial(Item it, Unidade unidade, RelacionamentoGrade grade, Filial filial, Date data) {
		return getTabelaPrecoDAO().buscaPrecoPromocial(it, unidade, grade, filial, data);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas(Filial filial, final boolean listaTabelasPromocionais) {
		return getTabelaPrecoDAO().listaTabelasAtivas(filial, listaTabelasPromocionais);
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean listaTabelasPromocionais, TabelaPreco tabelaADesconsiderar) {
		return getTabelaPrecoDAO().listaTabelasAtivas(filial, listaTabelasPromocionais, tabelaADesconsiderar);	
	}
	
	@Override
	public Set<ItemPromocaoTabelaPreco> recarregaItensTabelaPreco(final TabelaPreco tabela) {
		final Set<ItemPromocaoTabelaPreco> retorno = new HashSet<ItemPromocaoTabelaPreco>();
		// Copying into a HashSet drops any items the DAO returns more than once, by the equals of
		// ItemPromocaoTabelaPreco.
		retorno.addAll(getTabelaPrecoDAO().recarregaItensPromocionalTabela(tabela));

		return retorno;
	}

	@Override
	public Collection<Pojo> listaTabelasAtivas() {
		return getTabelaPrecoDAO().listaTabelasAtivas();
	}

	@Override
	public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date version, Long ultimoIdSincronizado) {
		return getTabelaPrecoDAO().getItensPromocaoParaSincronizacaoECF(version, ultimoIdSincronizado);
	}

	@Override
	public TabelaPreco buscaPeloCodigoOficial(String codigoOficial) {
		return getTabelaPrecoDAO().buscaTabelaPeloCodigoOficial(codigoOficial);
	}
	
	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado corretamente.");
		}

		return this.acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Recupera o itemBO.
	 *
	 * @return the itemBO
	 */
	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("BO de item não configurado corretamente.");
		}

		return itemBO;
	}

	/**
	 * Atribui o itemBO.
	 *
	 * @param itemBO the itemBO to set
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}


}
