/*
 * Manages stock reservations as a running ledger. Each record stores the previous reserved total
 * and its own total, where an entry (ENTRADA) adds its quantity and an exit (SAIDA) subtracts it.
 * Every insert or update reprocesses the affected record and the records after it in pages of
 * NUM_REG_REPROCESSAMENTO. Each page is seeded from the last total of the page before, written
 * back through the DAO, flushed and detached. The last total is then copied into the product
 * complement's reserved stock. Deletion records the record's keys before removing it and
 * reprocesses from its date. The access service and complement BO must be injected before use.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.dao.ReservaEstoqueDAO;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueAux;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueRelacionada;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.pojo.filtro.ReservaEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Implementação do bo de {@link ReservaEstoque}
 */
public class ReservaEstoqueBOImpl<Pojo extends ReservaEstoque> extends GenericBO<Pojo, Long> implements ReservaEstoqueBO<Pojo> {

	/** Número de série de serialização */
	private static final long serialVersionUID = -5566473258511611437L;

	/** Logger */
	private static final Logger logger = Logger.getLogger(ReservaEstoqueBOImpl.class);

	/** Trecho presente no nome das classes de proxy do Hibernate (javassist) */
	private static final Pattern REGEX_NOME_PROXY_HIBERNATE = Pattern.compile("_\\$\\$_javassist_");
	
	/** Número de registros, por vez, a serem buscados no reprocessamento de reservas */
	protected int NUM_REG_REPROCESSAMENTO = 512;

	/** BO do complemento de produto */
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	
	/** Serviço de acesso */
	private AcessoService<Permissao> acessoService;

	@Override
	public void inclui(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em inclui(").append(pojo).append(")").toString());
		// The record is saved first, then reprocessing recomputes its totals and those of every
		// later record.
		super.inclui(pojo);
		this.reprocessaEstoque(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em altera(").append(pojo).append(")").toString());
		super.altera(pojo);
		this.reprocessaEstoque(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em exclui(").append(pojo).append(")").toString());
		// Branch, item, grid relation and date are taken and unproxied before deletion, so
		// reprocessing can locate the sequence without using the removed record.
		Filial filial = deprox(Filial.class, pojo.getFilial());
		Item item = deprox(Item.class, pojo.getItem());
		RelacionamentoGrade relacionamentoGrade = deprox(RelacionamentoGrade.class, pojo.getRelacionamentoGrade());
		Date data = pojo.getDataReserva();
		boolean excluiu = super.exclui(pojo);
		// Totals are recomputed only when the base deletion reports success.
		if (excluiu) {
			this.reprocessaEstoqueAoExcluir(item, relacionamentoGrade, filial, data);
		}
		return excluiu;
	}

	@Override
	public Pojo criaReserva(Persistent entidade, Item item, RelacionamentoGrade grade, Double quantidade, Date dataReserva, Filial filialReserva, String historico, Unidade unidade) {
		// A reservation created here is always an entry. Its quantity is converted to the item's
		// unit by calculaQuantidade.
		ReservaEstoque pojo = new ReservaEstoque();
		pojo.setTipoReserva(TipoReserva.ENTRADA);
		pojo.setItem(item);
		pojo.setQuantidade(this.calculaQuantidade(item, unidade, quantidade));
		pojo.setRelacionamentoGrade(grade);
		pojo.setFilial(filialReserva);
		pojo.setDataReserva(dataReserva);
		// Requires the access service; without it, getAcessoService throws ConfigurationException
		// before anything is saved.
		pojo.setUsuario(getAcessoService().getUsuario());
		pojo.setHistorico(historico);
		// The origin must be filled before insertion, because valida requires entidadeOrigem and
		// idOrigem. A null or unsaved entity leaves them empty, so those checks fail.
		this.preencheEntidade((Pojo)pojo, entidade);
		// Sets null previous and running totals to 0.0 before insertion.
		this.preencheDefaults((Pojo)pojo);
		// Insertion also triggers reprocessing, so the returned pojo carries its recomputed
		// totals.
		this.inclui((Pojo) pojo);
		return ((Pojo) pojo);
	}

	@Override
	public void baixaReserva(Pojo pojo) {
		// Turning the record into an exit and inserting it reuses the full reprocessing, so its
		// quantity is subtracted from the running total.
		pojo.setTipoReserva(TipoReserva.SAIDA);
		this.inclui(pojo);
	}

	@Override
	public void baixaReserva(Item item, RelacionamentoGrade grade, Date dataReserva, Filial filial, Persistent entidade, Double quantidade, String historico) {
		// Unlike criaReserva, the quantity is stored as given, with no unit conversion.
		ReservaEstoque reservaBaixa = new ReservaEstoque();
		reservaBaixa.setItem(item);
		reservaBaixa.setFilial(filial);
		reservaBaixa.setRelacionamentoGrade(grade);
		reservaBaixa.setUsuario(getAcessoService().getUsuario());
		reservaBaixa.setDataReserva(dataReserva);
		reservaBaixa.setQuantidade(quantidade);
		reservaBaixa.setHistorico(historico);
		this.preencheEntidade((Pojo)reservaBaixa, entidade);
		this.preencheDefaults((Pojo)reservaBaixa);
		this.baixaReserva((Pojo)reservaBaixa);
	}

	@Override
	public void reprocessaEstoque(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em reprocessaEstoque(").append(pojo).append(")").toString());
		// The record before this one seeds the running total. When it is null, the first
		// recomputed record starts from 0.0.
		Pojo anterior = this.getReservaEstoqueDAO().buscaReservaEstoqueAnterior(pojo);
		int posicao = 0;
		List<Pojo> movsPosteriores = this.getReservaEstoqueDAO().listaMovimentosPosterior(pojo, NUM_REG_REPROCESSAMENTO, posicao);
		// The pojo is put first when the DAO's page does not include it, so its own totals are
		// recomputed before the later ones. If the DAO returns null, no record is recomputed and
		// only the complement is updated.
		if (movsPosteriores != null && !movsPosteriores.contains(pojo)) {
			movsPosteriores.add(0, pojo);
		}
		// The loop ends when the DAO returns an empty page.
		while (!NullUtil.isEmpty(movsPosteriores)) {
			// Reprocessa na lista
			this.reprocessaEstoque(movsPosteriores, anterior);
			// UPDATE das movimentações
			this.getReservaEstoqueDAO().atualizaReservas(movsPosteriores);
			// Libera memória
			this.flush();
			// Changes are flushed before detaching, so the updates reach the database before the
			// entities leave the session.
			this.desanexa(movsPosteriores);
			// The page's last record carries the running total into the next page. Example: a page
			// ending at total 30 makes the next page's first entry of 5 start at 30 and end at 35.
			anterior = movsPosteriores.get(movsPosteriores.size() - 1);
			// Continua reprocessamento
			posicao += NUM_REG_REPROCESSAMENTO;
			movsPosteriores = this.getReservaEstoqueDAO().listaMovimentosPosterior(pojo, NUM_REG_REPROCESSAMENTO, posicao);
		}
		// Por fim atualiza o complemento de produtos
		this.atualizaComplementoProduto(pojo);
	}

	@Override
	public void reprocessaEstoqueAoExcluir(Item item, RelacionamentoGrade relacionamentoGrade, Filial filial, Date data) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em reprocessaEstoqueAoExcluir(").append(PersistentUtil.toString(filial)).append(", ").append(item).append(", ").append(relacionamentoGrade).append(", ").append(data).append(")").toString());
		}
		// The seed is the last record before the deleted record's date, located by its keys
		// because the record itself is gone.
		Pojo anterior = this.getReservaEstoqueDAO().buscaReservaEstoqueAnterior(item, relacionamentoGrade, filial, data);
		// Pending changes, including the deletion, are flushed before the later records are
		// queried.
		this.flush();
		int posicao = 0;
		// Unlike the insert path, nothing is put at the front; only the records that remain are
		// recomputed.
		List<Pojo> movsPosteriores = this.getReservaEstoqueDAO().listaMovimentosPosterior(filial, item, relacionamentoGrade, data, NUM_REG_REPROCESSAMENTO, posicao);
		while (!NullUtil.isEmpty(movsPosteriores)) {
			// Reprocessa na lista
			this.reprocessaEstoque(movsPosteriores, anterior);
			// UPDATE das movimentações
			this.getReservaEstoqueDAO().atualizaReservas(movsPosteriores);
			// Libera memória
			this.flush();
			this.desanexa(movsPosteriores);
			anterior = movsPosteriores.get(movsPosteriores.size() - 1);
			// Continua reprocessamento
			posicao += NUM_REG_REPROCESSAMENTO;
			movsPosteriores = this.getReservaEstoqueDAO().listaMovimentosPosterior(filial, item, relacionamentoGrade, data, NUM_REG_REPROCESSAMENTO, posicao);
		}
		// Por fim atualiza o complemento de produtos
		this.atualizaComplementoProduto(filial, item, relacionamentoGrade, data);
	}

	/**
	 * Atualiza o complemento de produto de acordo com o POJO informado.
	 * 
	 * @param pojo POJO com os dados para atualizacao.
	 */
	protected void atualizaComplementoProduto(Pojo pojo) {
		this.atualizaComplementoProduto(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataReserva());
	}
	
	/**
	 * Atualiza o complemento de produtos.
	 * 
	 * @param filial Filial.
	 * @param item Item de estoque.
	 * @param relacionamentoGrade Relacionamento Grade.
	 * @param data Data
	 */
	protected void atualizaComplementoProduto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
		// Only products have a complement, so any other item returns without change.
		item = deprox(Item.class, item);
		if (!(item instanceof Produto)) {
			return;
		}
		Produto produto = (Produto) item;
		relacionamentoGrade = deprox(RelacionamentoGrade.class, relacionamentoGrade);
		filial = deprox(Filial.class, filial);
		// Recupera o "ultimo" movimento feito
		Pojo ultimo = this.getReservaEstoqueDAO().buscaUltimaReserva(produto, filial, relacionamentoGrade);
		ComplementoProduto complemento = this.getComplementoProdutoBO().busca(produto, filial, relacionamentoGrade);
		// A missing complement for this product, branch and grid relation is created with those
		// three keys.
		if (complemento == null) {
			complemento = new ComplementoProduto();
			complemento.setProduto(produto);
			complemento.setFilial(filial);
			complemento.setRelacionamentoGrade(relacionamentoGrade);
		}
		if (ultimo == null) {
			complemento.setEstoqueReservado(0.0);
		} else {
			complemento.setEstoqueReservado(ultimo.getTotalReservado());
		}
		// A complement without an id is new and is inserted; one with an id is updated.
		if (complemento.getId() == null) {
			this.getComplementoProdutoBO().inclui(complemento);
		} else {
			this.getComplementoProdutoBO().altera(complemento);
		}
	}

	/**
	 * Atualização em memória das movimentações. (Não realiza o update no banco de dados)
	 * 
	 * @param movsPosteriores
	 * @param anterior
	 */
	protected void reprocessaEstoque(List<Pojo> movsPosteriores, Pojo anterior) {
		// Totals are recomputed in memory only. Example: the previous total is 10, an entry of 4
		// gives previous 10 and total 14, then an exit of 6 gives previous 14 and total 8.
		for (Pojo pojo : movsPosteriores) {
			double reservaAnterior = 0.0;
			if (anterior != null) {
				reservaAnterior = NullUtil.doubleNotNull(anterior.getTotalReservado());
			}
			pojo.setReservaAnterior(reservaAnterior);
			// A record with a null type keeps its old total but still gets the new previous value
			// and passes its old total on.
			if (pojo.getTipoReserva() != null && pojo.getTipoReserva().equals(TipoReserva.ENTRADA)) {
				pojo.setTotalReservado(pojo.getReservaAnterior() + pojo.getQuantidade());
			} else if (pojo.getTipoReserva() != null && pojo.getTipoReserva().equals(TipoReserva.SAIDA)) {
				pojo.setTotalReservado(pojo.getReservaAnterior() - pojo.getQuantidade());
			}
			anterior = pojo;
		}
	}

	@Override
	public void buscaReservaAnterior(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em buscaReservaAnterior(").append(pojo).append(")").toString());
	}

	@Override
	public void preencheEntidade(Pojo pojo, Persistent entidade) {
		// A null or unsaved entity leaves both origin fields untouched.
		if (entidade == null || entidade.getId() == null) {
			return;
		}
		// Unproxied so getClass gives the entity class. valida rejects stored names that contain
		// the javassist proxy marker.
		entidade = PersistentUtil.deproxy(entidade, Persistent.class);
		pojo.setIdOrigem(entidade.getId());
		pojo.setEntidadeOrigem(entidade.getClass().getCanonicalName());
	}

	@Override
	public Double calculaQuantidade(Item item, Unidade unidade, Double quantidade) {
		// If the given unit matches the item's unit, the quantity is kept. Otherwise it is
		// multiplied by the given unit's conversion factor, for example factor 12 and quantity 2
		// gives 24.
		if (item.getUnidade() != null && item.getUnidade().getUnidade().equals(unidade)) {
			return quantidade;
		} else {
			return unidade.getFatorConversao() * quantidade;
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		// A null quantity counts as 0.0 and fails the check that the quantity is greater than
		// zero. The proxy check then rejects an origin class name containing the javassist marker.
		ValidationDSL validation = new ValidationDSL()
		    .verdadeiro("A filial não pode ficar em branco", pojo.getFilial() != null)
		    .verdadeiro("O item não pode ficar em branco", pojo.getItem() != null)
		    .verdadeiro("O relacionamento grade não pode ficar em branco", pojo.getRelacionamentoGrade() != null)
		    .verdadeiro("O usuario não pode ficar em branco", pojo.getUsuario() != null)
		    .verdadeiro("A data reserva não pode ficar em branco", pojo.getDataReserva() != null)
		    .verdadeiro("O historico não pode ficar em branco", !NullUtil.isEmpty(pojo.getHistorico()))
		    .verdadeiro("A entidade origem não pode ficar em branco", !NullUtil.isEmpty(pojo.getEntidadeOrigem()))
		    .verdadeiro("O id origem não pode ficar em branco", pojo.getIdOrigem() != null)
		    .verdadeiro("O tipo reserva não pode ficar em branco", pojo.getTipoReserva() != null)
		    .verdadeiro("A quantidade deve ser maior que zero.", NullUtil.doubleNotNull(pojo.getQuantidade()) > 0.0).valida();
		// Não aceita um proxy do Hibernate!
		validation.falso("Falha na gravação da reserva: a entidade de origem não pode ser um proxy do Hibernate", REGEX_NOME_PROXY_HIBERNATE.matcher(pojo.getEntidadeOrigem()).find()).valida();
		return super.valida(pojo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Null totals become 0.0, so later arithmetic and storage never see null.
		pojo.setReservaAnterior(NullUtil.doubleNotNull(pojo.getReservaAnterior()));
		pojo.setTotalReservado(NullUtil.doubleNotNull(pojo.getTotalReservado()));
		return super.preencheDefaults(pojo);
	}

	/**
	 * Retorna o DAO de reservas de estoque já casteado.
	 * 
	 * @return DAO de Reservas de Estoque.
	 */
	public ReservaEstoqueDAO<Pojo> getReservaEstoqueDAO() {
		// Unchecked cast: it relies on the configured DAO implementing ReservaEstoqueDAO.
		return (ReservaEstoqueDAO<Pojo>) this.getDao();
	}

	@Override
	public List<Pojo> retornaListaReservaEstoque(Persistent origem, Filial filial) {
		// A null or unsaved origin returns an empty list without querying.
		if(origem == null || PersistentUtil.isNovo(origem)){
			return Collections.emptyList();
		}
		// Unproxied so the class name matches the form preencheEntidade stores.
		origem = deprox(Persistent.class, origem);
		return this.retornaListaReservaEstoque(origem.getId(), origem.getClass().getCanonicalName(), filial);
	}

	@Override
	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem) {
		return this.getReservaEstoqueDAO().retornaListaReservaEstoque(idOrigem, entidadeOrigem);
	}

	@Override
	public List<Pojo> retornaListaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		return this.getReservaEstoqueDAO().retornaListaReservaEstoque(idOrigem, entidadeOrigem, filial);
	}

	/**
	 * Equivale a chamar <code>super.flush()</code>.
	 */
	@Override
	public void flush() {
		super.flush();
	}

	@Override
	public void excluiBaixaReservaEstoque(Long idOrigem, String entidadeOrigem, Filial filial) {
		List<Pojo> baixasReservas = this.getReservaEstoqueDAO().listaBaixaReservaEstoque(idOrigem, entidadeOrigem, filial);
		// A null result is treated as no records. Each exclui triggers its own reprocessing from
		// that record's date.
		for (Pojo pojo : NullUtil.collectionNotNull(baixasReservas)) {
			this.exclui(pojo);
		}
	}

	@Override
	public List<ReservaEstoqueAux> listaDados(ReservaEstoqueFilter filtro) {
		return this.getReservaEstoqueDAO().listaDados(filtro);
	}

	@Override
	public List<ReservaEstoqueRelacionada> buscaReservasRelacionadas(Long idOrigem, Long idReserva) {
		return this.getReservaEstoqueDAO().buscaReservasRelacionadas(idOrigem, idReserva);
	}

	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedido(Long idPedido) {
		return this.getReservaEstoqueDAO().buscaDadosPedido(idPedido);
	}

	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaReserva(Long idReserva) {
		return this.getReservaEstoqueDAO().buscaDadosPedidoPelaReserva(idReserva);
	}

	@Override
	public ReservaEstoqueDadosPedido buscaDadosPedidoPelaTransferencia(Long idTransferencia) {
		return this.getReservaEstoqueDAO().buscaDadosPedidoPelaTransferencia(idTransferencia);
	}

	/**
	 * Desfaz o proxy de um objeto.
	 * 
	 * @param t Tipo esperado.
	 * @param obj Objeto a ser desfeito o proxy.
	 * @return Objeto desfeito o proxy.
	 */
	private <T> T deprox(Class<T> t, Object obj) {
		return PersistentUtil.deproxy(obj, t);
	}

	/**
	 * Retorna o BO de complemento de produto.
	 * 
	 * @return BO de complemento de produto.
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		// Fails with ConfigurationException at first use when the complement BO was never
		// injected.
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("O BO de ComplementoProduto não configurado.");
		}
		return complementoProdutoBO;
	}

	/**
	 * Altera o BO de complemento de produto.
	 * 
	 * @param complementoProdutoBO BO de complemento de produto.
	 */
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * <p>
	 * Retorna o valor de acessoService.
	 * </p>
	 * 
	 * @return <code>acessoService</code> - Valor do acessoService.
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Fails with ConfigurationException at first use when the access service was never
		// injected.
		if (acessoService == null) {
			throw new ConfigurationException("O Acesso Service não configurado.");
		}
		return acessoService;
	}

	/**
	 * <p>
	 * Altera o valor de acessoService.
	 * </p>
	 * 
	 * @param acessoService
	 *            Valor de acessoService.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
