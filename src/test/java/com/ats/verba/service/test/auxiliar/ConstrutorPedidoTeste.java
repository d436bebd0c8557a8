/*
 * Builds an in-memory graph of price tables, groups, items, people, orders and phone contracts for
 * tests. It keeps one TreeMap per type keyed by id, so lookups return the same instance and
 * duplicate ids are rejected. Each builder method creates one object, links it to earlier records
 * by id through buscaConfere and registers it through incluiConfere. Several methods also depend
 * on a "current" object set by an earlier call: tabelaPrecoItem attaches to the last item,
 * pedidoItem and pedidoItemTelefonia to the last pedido, telefoneHabilitado to the last contract,
 * and custoEntrada to the last order item. Records must therefore be declared before anything that
 * refers to them.
 */
package com.ats.verba.service.test.auxiliar;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Classe para construir objetos de pedido com estrutura de teste.
 */
public class ConstrutorPedidoTeste {

	// Variáveis para controlar os registros, para evitar inconsistências
	private Map<Long, TabelaPreco> tabelasPreco = new TreeMap<Long, TabelaPreco>();
	/**
	 * TreeMap keeps values in ascending id order, which is the order getPedidos and
	 * getVerbasTelefonia return them in.
	 */
	private Map<Long, PrecoEspecialTelefonia> precosEspeciais = new TreeMap<Long, PrecoEspecialTelefonia>();
	private Map<Long, Grupo> grupos = new TreeMap<Long, Grupo>();
	private Map<Long, VerbaTelefonia> verbas = new TreeMap<Long, VerbaTelefonia>();
	private Map<Long, Item> itens = new TreeMap<Long, Item>();
	private Map<Long, TabelaPrecoItem> tabelasPrecoItem = new TreeMap<Long, TabelaPrecoItem>();
	private Map<Long, Pessoa> pessoas = new TreeMap<Long, Pessoa>();
	private Map<Long, Pedido> mapaPedidos = new TreeMap<Long, Pedido>();
	private Map<Long, ContratoTelefonia> contratos = new TreeMap<Long, ContratoTelefonia>();
	private Map<Long, TelefoneHabilitado> telefones = new TreeMap<Long, TelefoneHabilitado>();
	private Map<Long, PedidoItem> itensPedido = new TreeMap<Long, PedidoItem>();

	// Essas não são ligadas a ids
	private Map<PedidoItem, Double> custosEntrada = new TreeMap<PedidoItem, Double>();
	/**
	 * These are sorted collections like custosEntrada above, so Grupo and PedidoItem must be
	 * mutually comparable. Adding a group that is already present leaves the set unchanged.
	 */
	private Collection<Grupo> gruposCelular = new TreeSet<Grupo>();
	private Collection<Grupo> gruposChip = new TreeSet<Grupo>();
	
	// Controle de inclusão
	private long proximoId = 1000000L;
	
	// Objetos correntes
	private TabelaPreco tabelaPadrao;
	/**
	 * Each current object is overwritten by its builder call and read by the next dependent call,
	 * so these fields follow call order rather than holding results to inspect.
	 */
	private Item itemAtual;
	private Pessoa pessoaAtual;
	private Pedido pedidoAtual;
	private ContratoTelefonia contratoAtual;
	private String telefoneAtual;
	private PedidoItem pedidoItemAtual;

	/**
	 * Método para retornar os pedidos prontos.
	 * @return Pedidos populados. IMPORTANTE: os pedidos em si têm nulos em alguns locais, esses devem ser populados pela implementação de teste.
	 */
	public Collection<Pedido> getPedidos() {
		// Returns the map's live values view in ascending order id, so orders added after this
		// call still appear in it.
		return mapaPedidos.values();
	}
	
	/**
	 * Método para devolver a tabela de preço padrão
	 * @return Tabela de preço padrão
	 */
	public TabelaPreco getTabelaPadrao() {
		return tabelaPadrao;
	}
	
	/**
	 * Método para devolver o preço de custo de entrada de um item 
	 */
	public Double getCustoEntrada(PedidoItem pedidoItem) {
		return custosEntrada.get(pedidoItem);
	}
	
	/**
	 * Método para devolver os grupos de item que são de celular
	 */
	public Collection<Grupo> getGruposCelular() {
		return gruposCelular;
	}
	
	/**
	 * Método para devolver os grupos de item que são de chip
	 */
	public Collection<Grupo> getGruposChip() {
		return gruposChip;
	}
	
	/**
	 * Método para devolver as verbas de telefonia
	 * @return coleção de verbas de telefonia
	 */
	public Collection<VerbaTelefonia> getVerbasTelefonia() {
		return verbas.values();
	}
	
	/*
	 * Métodos para criar objetos de pedido.
	 */
	
	public void tabelaPreco(Long id, Integer codigo, String descricao) {
		TabelaPreco tabela = new TabelaPreco();
		
		tabela.setId(id);
		tabela.setDescricao(descricao);
		
		// Throws on a repeated id. An id of 0 is replaced with the next automatic id.
		incluiConfere(tabelasPreco, tabela);
	}
	
	public void grupo(Long id, String descricao) {
		Grupo grupo = new Grupo();
		
		grupo.setId(id);
		grupo.setNome(descricao);
		
		incluiConfere(grupos, grupo);
	}

	public void grupoCelular(Long id) {
		// The group must already exist from a grupo call, or buscaConfere throws.
		gruposCelular.add(buscaConfere(grupos, id));
	}

	public void grupoChip(Long id) {
		gruposChip.add(buscaConfere(grupos, id));
	}
	
	public void verba(Long id, Integer codigo, String descricao) {
		VerbaTelefonia verba = new VerbaTelefonia();
		
		verba.setId(id);
		verba.setCodigoVerba(codigo);
		verba.setNome(descricao);
		
		incluiConfere(verbas, verba);
	}
	
	public void precoEspecialTelefonia(Long id, String descricao) {
		PrecoEspecialTelefonia precoEspecial = new PrecoEspecialTelefonia();
		
		precoEspecial.setId(id);
		precoEspecial.setNome(descricao);
		
		incluiConfere(precosEspeciais, precoEspecial);
	}
	
	public void tabelaPadrao(Long id) {
		// Must name a table already declared by tabelaPreco; calling this again only moves the
		// pointer.
		tabelaPadrao = buscaConfere(tabelasPreco, id);
	}
	
	/**
	 * Sets itemAtual through preencheItem, so the tabelaPrecoItem calls that follow attach their
	 * prices to this product.
	 */
	public void acabado(Long id, String codigo, String descricao, Long idGrupo) {
		Acabado acabado = new Acabado();
	
		preencheItem(acabado, id, codigo, descricao, idGrupo);
	}
	
	public void tabelaPrecoItem(Long id, Long idTabela, Double preco) {
		TabelaPrecoItem tabItem = new TabelaPrecoItem();
		preencheTabelaPrecoItem(tabItem, id, idTabela, preco);
	}
	
	public void filial(Long id, String codigo, String nome) {
		Filial filial = new Filial();
		
		preenchePessoa(filial, id, codigo, nome);
	}
	
	public void cliente(Long id, String codigo, String nome) {
		Cliente cliente = new Cliente();
		
		preenchePessoa(cliente, id, codigo, nome);
	}
	
	public void vendedor(Long id, String codigo, String nome) {
		Vendedor vendedor = new Vendedor();
		
		preenchePessoa(vendedor, id, codigo, nome);
	}
	
	/**
	 * Branch, client and seller all come from the shared pessoas map, so their ids must be unique
	 * across those kinds. An id of the wrong kind fails the Filial or Vendedor cast with
	 * ClassCastException.
	 */
	public void pedido(Long id, Long idFilial, Integer tipoPedido, Integer codigoPedido, Long idPessoa, Long idTabela, Date dataPedido, Long idOperacaoVenda, Long idVendedor) {
		Pedido pedido = new Pedido();
		
		pedido.setId(id);
		pedido.setFilial((Filial) buscaConfere(pessoas, idFilial));
		pedido.setTipoPedido(tipoPedido);
		pedido.setCodigoPedido(codigoPedido);
		pedido.setPessoa(buscaConfere(pessoas, idPessoa));
		pedido.setTabelaPreco(buscaConfere(tabelasPreco, idTabela));
		pedido.setDataPedido(dataPedido);
		pedido.setOperacao(null);
		pedido.setVendedor((Vendedor) buscaConfere(pessoas, idVendedor));
		// An insertion-ordered set, so the items read back in the order the pedidoItem calls added
		// them.
		pedido.setItens(new LinkedHashSet<PedidoItem>());
		
		incluiConfere(mapaPedidos, pedido);
		// Every later pedidoItem or pedidoItemTelefonia call lands in this order until the next
		// pedido call.
		pedidoAtual = pedido;
	}
	
	public void contratoTelefonia(Long id, String contrato) {
		ContratoTelefonia contratoTelefonia = new ContratoTelefonia();
		
		contratoTelefonia.setId(id);
		contratoTelefonia.setContrato(contrato);
		contratoTelefonia.setTelefonesHabilitados(new ArrayList<TelefoneHabilitado>());
		
		incluiConfere(contratos, contratoTelefonia);
		// Phones declared by the following telefoneHabilitado calls join this contract's list.
		contratoAtual = contratoTelefonia;
	}
	
	public void semContratoTelefonia() {
		contratoAtual = null;
	}
	
	public void telefoneHabilitado(Long id, String ddi, String ddd, String fone, Long idTabela) {
		TelefoneHabilitado telefone = new TelefoneHabilitado();
		
		telefone.setId(id);
		telefone.setTelefone(new Telefone());
		telefone.getTelefone().setDdi(ddi);
		telefone.getTelefone().setDdd(ddd);
		telefone.getTelefone().setFone(fone);
		telefone.setItens(new ArrayList<PedidoItemTelefonia>());
		
		// Links both ways: the contract lists the phone and the phone points back to its contract.
		contratoAtual.getTelefonesHabilitados().add(telefone);
		telefone.setContrato(contratoAtual);
		
		incluiConfere(telefones, telefone);
	}
	
	public void semTelefoneHabilitado() {
		telefoneAtual = null;
	}
	
	public void pedidoItem(Long id, Long idItem, Long idGrade, Double quantidade, String unidade, Double preco, Long idTabela) {
		PedidoItem pedidoItem = new PedidoItem();
	
		preenchePedidoItem(pedidoItem, id, idItem, idGrade, quantidade, unidade, preco, idTabela);
	}
	
	public void pedidoItemTelefonia(Long id, Long idItem, Long idGrade, Double quantidade, String unidade, Double preco, Long idTabela) {
		PedidoItemTelefonia pedidoItem = new PedidoItemTelefonia();
	
		// Same path as pedidoItem and stored in the same itensPedido map, so plain and phone order
		// items share one id space.
		preenchePedidoItem(pedidoItem, id, idItem, idGrade, quantidade, unidade, preco, idTabela);
	}
	
	public void custoEntrada(Double valor) {
		// Keyed by the item object itself, so getCustoEntrada must receive the same instance. A
		// second call for the same item replaces the earlier value.
		custosEntrada.put(pedidoItemAtual, valor);
	}
	
	/*
	 * 
	 * Métodos privados utilitários 
	 * 
	 */
	
	private void preenchePedidoItem(PedidoItem pedidoItem, Long id, Long idItem, Long idGrade, Double quantidade, String unidade, Double preco, Long idTabela) {
		pedidoItem.setId(id);
		pedidoItem.setItem(buscaConfere(itens, idItem));
		pedidoItem.setGrade(null);
		pedidoItem.setQuantidade(quantidade);
		pedidoItem.setUnidade(null);
		pedidoItem.setPreco(preco);
		// idTabela is looked up among the price table entries created by tabelaPrecoItem, not
		// among the tables themselves.
		pedidoItem.setTabelaPrecoItem(buscaConfere(tabelasPrecoItem, idTabela));

		// Mantendo a consistência
		pedidoAtual.getItens().add(pedidoItem);
		pedidoItem.setPedido(pedidoAtual);
		incluiConfere(itensPedido, pedidoItem);
		// Becomes the target of the next custoEntrada call.
		pedidoItemAtual = pedidoItem;
	}

	private void preenchePessoa(Pessoa pessoa, Long id, String codigo, String nome) {
		pessoa.setId(id);
		pessoa.setCodigo(codigo);
		pessoa.setNome(nome);
		
		incluiConfere(pessoas, pessoa);
		pessoaAtual = pessoa;
	}
	
	private void preencheTabelaPrecoItem(TabelaPrecoItem tabItem, Long id, Long idTabela, Double preco) {
		tabItem.setId(id);
		tabItem.setTabelaPreco(buscaConfere(tabelasPreco, idTabela));
		tabItem.setPreco(preco);
		
		incluiConfere(tabelasPrecoItem, tabItem);
		
		// The item's price list is created on its first price; each new entry is then appended and
		// points back to the item.
		if (itemAtual.getPrecos() == null) {
			itemAtual.setPrecos(new ArrayList<TabelaPrecoItem>());
		}
		itemAtual.getPrecos().add(tabItem);
		tabItem.setItem(itemAtual);
	}
	
	
	private void preencheItem(Item item, Long id, String codigo, String descricao, Long idGrupo) {
		item.setId(id);
		item.setCodigo(codigo);
		item.setDescricao(descricao);
		item.setGrupo(buscaConfere(grupos, idGrupo));
		
		incluiConfere(itens, item);
		itemAtual = item;
	}

	/**
	 * Registers a persistent object under its id, assigning one when the id is blank and refusing
	 * ids already in the map.
	 */
	private <T extends Persistent> void incluiConfere(Map<Long, T> mapa, T pojo) {
		// Se o id está branco, inclui um autoincrement
		if (NullUtil.longNotNull(pojo.getId()) == 0L) {
			// Automatic ids count up from 1000000. The post-increment returns the value before
			// advancing, so the first two blank records get 1000000 and 1000001.
			pojo.setId(proximoId++);
		}
		
		// Confere se já existe o objeto
		if (mapa.containsKey(pojo.getId())) {
			// For example, calling grupo(5L, ...) twice throws "ID repetido para Grupo: 5" on the
			// second call.
			throw new RuntimeException("ID repetido para " + pojo.getClass().getSimpleName() + ": " + pojo.getId());
		}
		
		// Inclui
		mapa.put(pojo.getId(), pojo);
	}

	private <T> T buscaConfere(Map<Long, T> mapa, Long id) {
		// Null or 0 means no reference and yields null, which is how an optional link is left
		// unset. Any other id must already be registered.
		if (id == null || id == 0L) {
			return null;
		}
		
		// Confere se existe o objeto
		if (!mapa.containsKey(id)) {
			throw new RuntimeException("Registro de id = " + id + " não encontrado.");
		}
		
		return mapa.get(id);
	}

}
