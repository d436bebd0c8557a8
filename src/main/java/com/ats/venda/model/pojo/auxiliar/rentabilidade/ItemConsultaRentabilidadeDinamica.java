/*
 * Turns one sale line's item, seller, person and price table into a flat row of key/label pairs,
 * one pair per grouping dimension, and keeps the monetary amounts passed in unchanged. The long
 * constructor fills a dimension only when its source object, and any nested object it reads, is
 * present, so missing data leaves that dimension null. Each pair carries a Long key and a display
 * label, built inline or by two private helpers. chaveValor(TotalizacaoConsultaRentabilidade) then
 * returns the pair for a chosen totalization, so callers can group rows by any dimension through
 * one method.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoConsultaRentabilidade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Classe auxiliar para resultado da consulta dinâmica de rentabilidade.
 * 
 */
public class ItemConsultaRentabilidadeDinamica implements Serializable {
	
	private static final long serialVersionUID = 4899939681173109236L;
	
	/**
	 * Each dimension pair holds a Long key and a display label; a pair stays null when the
	 * constructor found no source for it.
	 */
	private ChaveValor<Long, String> produto;
	
	private ChaveValor<Long, String> grupo;
	
	private ChaveValor<Long, String> familia;
	
	private ChaveValor<Long, String> marca;
	
	private ChaveValor<Long, String> fabricante;
	
	private ChaveValor<Long, String> fornecedor;
	
	private ChaveValor<Long, String> vendedor;
	
	private ChaveValor<Long, String> cliente;
	
	private ChaveValor<Long, String> segmento;
	
	private ChaveValor<Long, String> classificacao;
	
	private ChaveValor<Long, String> cidade;
	
	private ChaveValor<Long, String> estado;
	
	private ChaveValor<Long, String> tabelaPreco;

	/**
	 * Amounts are stored exactly as passed, with no computation or rounding in this class.
	 */
	private BigDecimal valorVenda;
	
	private BigDecimal valorCusto;
	
	private BigDecimal valorMargemRentabilidadeBruta;
	
	private BigDecimal valorMargemRentabilidadeOperacional;
	
	private BigDecimal valorTotalAquisicao;
	
	private BigDecimal valorComissao;
	
	private BigDecimal valorOutrasDespesas;
	
	private BigDecimal quantidadeItem;
	
	private BigDecimal cmv;
	
	private BigDecimal custoOperacional;
	
	private BigDecimal despesasFinanceiras;
	
	private Long idPedidoItem;
	
	/**
	 * Leaves every field null; the full constructor calls it first and then fills the fields.
	 */
	public ItemConsultaRentabilidadeDinamica() {
		super();
	}
	
	/**
	 * Construtor.
	 * 
	 * @param item
	 * @param vendedor
	 * @param pessoa
	 * @param tabelaPreco
	 */
	public ItemConsultaRentabilidadeDinamica(Item item, Vendedor vendedor, Pessoa pessoa, TabelaPreco tabelaPreco, BigDecimal valorVenda, BigDecimal valorCusto, BigDecimal valorMargemRentabilidadeBruta, BigDecimal valorMargemRentabilidadeOperacional, BigDecimal valorTotalAquisicao, BigDecimal valorComissao, BigDecimal valorOutrasDespesas, Double quantidadeItem, BigDecimal cmv, BigDecimal custoOperacional, BigDecimal despesasFinanceiras, Long idPedidoItem) {
		this();
		// With a null item, produto, grupo, familia, marca, fabricante and fornecedor all stay
		// null.
		if (item != null) {
			// The item is reassigned to what deproxy returns before the instanceof Produto test
			// and the getters below, so both act on that returned object.
			item = PersistentUtil.deproxy(item, Item.class);
			// Keyed by the item's code rather than its id, with a label that joins code and
			// description; for example, code 15 and description Parafuso give key 15 and label "15
			// - Parafuso".
			this.produto = new ChaveValorImpl<Long, String>(new Long(item.getCodigo()), item.getCodigo() + " - " + item.getDescricao());
			// The ternary avoids calling getCodigo on a missing group or family; in that case the
			// helper returns null anyway, and otherwise it prefixes the label with that code.
			this.grupo = chaveValor(item.getGrupo(), item.getGrupo() != null ? item.getGrupo().getCodigo() : null);
			this.familia = chaveValor(item.getFamilia(), item.getFamilia() != null ? item.getFamilia().getCodigo() : null);
			// Brand and manufacturer exist only on Produto, so for any other Item they stay null;
			// their labels are the name alone because no code is passed.
			if (item instanceof Produto) {
				Produto produto = (Produto)item;
				this.marca = chaveValor(produto.getMarca(), null);
				this.fabricante = chaveValor(produto.getFabricante(), null);
			}
			// The one-argument call resolves to the Pessoa overload, so the supplier is keyed by
			// its codigo and labelled codigo - nome.
			this.fornecedor = chaveValor(item.getFornecedorPrincipal());
		}
		// Uses the same Pessoa overload as the supplier; a null seller gives null.
		this.vendedor = chaveValor(vendedor);
		// Customer, segment, city, state and classification all come from pessoa, so a null pessoa
		// leaves all five null.
		if (pessoa != null) {
			this.cliente = chaveValor(pessoa);
			this.segmento = chaveValor(pessoa.getSegmento(), null);
			// City and state are filled only when both the address and its city exist, so an
			// address without a city leaves both null.
			if (pessoa.getEndereco() != null && pessoa.getEndereco().getCidade() != null) {
				Cidade cidade = pessoa.getEndereco().getCidade();
				this.cidade = chaveValor(cidade, null);
				this.estado = chaveValor(cidade.getEstado(), null);
			}
			// Only a Cliente carries a classification; other Pessoa types leave it null.
			if (pessoa instanceof Cliente) {
				Cliente cliente = (Cliente)pessoa;
				this.classificacao = chaveValor(cliente.getClassificacaoCliente(), null);
			}
		}
		// Unlike the other pairs, the price table uses its id as key and its description alone as
		// label.
		if (tabelaPreco != null) {
			this.tabelaPreco = new ChaveValorImpl<Long, String>(tabelaPreco.getId(), tabelaPreco.getDescricao());
		}
		this.valorVenda = valorVenda;
		this.valorCusto = valorCusto;
		this.valorMargemRentabilidadeBruta = valorMargemRentabilidadeBruta;
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
		this.valorTotalAquisicao = valorTotalAquisicao;
		this.valorComissao = valorComissao;
		this.valorOutrasDespesas = valorOutrasDespesas;
		// quantidadeItem must not be null, or this throws NullPointerException.
		// BigDecimal.valueOf(double) uses the double's canonical string form, so a quantity of
		// 0.1 becomes 0.1.
		this.quantidadeItem = BigDecimal.valueOf(quantidadeItem.doubleValue());
		this.cmv = cmv;
		this.custoOperacional = custoOperacional;
		this.despesasFinanceiras = despesasFinanceiras;
		this.idPedidoItem = idPedidoItem;
	}
	
	public ChaveValor<Long, String> getProduto() {
		return produto;
	}

	public void setProduto(ChaveValor<Long, String> produto) {
		this.produto = produto;
	}

	public ChaveValor<Long, String> getGrupo() {
		return grupo;
	}

	public void setGrupo(ChaveValor<Long, String> grupo) {
		this.grupo = grupo;
	}

	public ChaveValor<Long, String> getFamilia() {
		return familia;
	}

	public void setFamilia(ChaveValor<Long, String> familia) {
		this.familia = familia;
	}

	public ChaveValor<Long, String> getMarca() {
		return marca;
	}

	public void setMarca(ChaveValor<Long, String> marca) {
		this.marca = marca;
	}

	public ChaveValor<Long, String> getFabricante() {
		return fabricante;
	}

	public void setFabricante(ChaveValor<Long, String> fabricante) {
		this.fabricante = fabricante;
	}

	public ChaveValor<Long, String> getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(ChaveValor<Long, String> fornecedor) {
		this.fornecedor = fornecedor;
	}

	public ChaveValor<Long, String> getVendedor() {
		return vendedor;
	}

	public void setVendedor(ChaveValor<Long, String> vendedor) {
		this.vendedor = vendedor;
	}

	public ChaveValor<Long, String> getCliente() {
		return cliente;
	}

	public void setCliente(ChaveValor<Long, String> cliente) {
		this.cliente = cliente;
	}

	public ChaveValor<Long, String> getSegmento() {
		return segmento;
	}

	public void setSegmento(ChaveValor<Long, String> segmento) {
		this.segmento = segmento;
	}

	public ChaveValor<Long, String> getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ChaveValor<Long, String> classificacao) {
		this.classificacao = classificacao;
	}

	public ChaveValor<Long, String> getCidade() {
		return cidade;
	}

	public void setCidade(ChaveValor<Long, String> cidade) {
		this.cidade = cidade;
	}

	public ChaveValor<Long, String> getEstado() {
		return estado;
	}

	public void setEstado(ChaveValor<Long, String> estado) {
		this.estado = estado;
	}

	public ChaveValor<Long, String> getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(ChaveValor<Long, String> tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public BigDecimal getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(BigDecimal valorCusto) {
		this.valorCusto = valorCusto;
	}

	public BigDecimal getValorMargemRentabilidadeBruta() {
		return valorMargemRentabilidadeBruta;
	}

	public void setValorMargemRentabilidadeBruta(BigDecimal valorMargemRentabilidadeBruta) {
		this.valorMargemRentabilidadeBruta = valorMargemRentabilidadeBruta;
	}

	public BigDecimal getValorMargemRentabilidadeOperacional() {
		return valorMargemRentabilidadeOperacional;
	}

	public void setValorMargemRentabilidadeOperacional(BigDecimal valorMargemRentabilidadeOperacional) {
		this.valorMargemRentabilidadeOperacional = valorMargemRentabilidadeOperacional;
	}

	public BigDecimal getValorTotalAquisicao() {
		return valorTotalAquisicao;
	}

	public void setValorTotalAquisicao(BigDecimal valorTotalAquisicao) {
		this.valorTotalAquisicao = valorTotalAquisicao;
	}

	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	public BigDecimal getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public BigDecimal getQuantidadeItem() {
		return quantidadeItem;
	}

	public void setQuantidadeItem(BigDecimal quantidadeItem) {
		this.quantidadeItem = quantidadeItem;
	}

	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

	public Long getIdPedidoItem() {
		return idPedidoItem;
	}

	public void setIdPedidoItem(Long idPedidoItem) {
		this.idPedidoItem = idPedidoItem;
	}

	/**
	 * Retorna o campo correspondente ao totalizador informado.
	 * 
	 * @param totalizacao
	 * @return chaveValor.
	 */
	public ChaveValor<Long, String> chaveValor(TotalizacaoConsultaRentabilidade totalizacao) {
		// A null totalizacao makes the enum switch throw NullPointerException; the result can
		// still be null when the matching field was never filled.
		switch (totalizacao) {
		case PRODUTO:
			return getProduto();
			
		case GRUPO:
			return getGrupo();
			
		case FAMILIA:
			return getFamilia();
			
		case MARCA:
			return getMarca();
			
		case FABRICANTE:
			return getFabricante();
			
		case FORNECEDOR:
			return getFornecedor();
			
		case VENDEDOR:
			return getVendedor();
			
		case CLIENTE:
			return getCliente();
			
		case SEGMENTO_MERCADO:
			return getSegmento();
			
		case CLASSIFICACAO_CLIENTE:
			return getClassificacao();
			
		case CIDADE:
			return getCidade();
			
		case ESTADO:
			return getEstado();
			
		case TABELA_PRECO:
			return getTabelaPreco();
			
		// Any constant without its own case yields null, the same result as an unfilled dimension,
		// so callers cannot tell the two apart.
		default:
			return null;
		}
	} 
	
	/**
	 * Retorna a chave valor correspondente a pessoa informada.
	 * 
	 * @param pessoa
	 * @return chave valor.
	 */
	private ChaveValor<Long, String> chaveValor(Pessoa pessoa) {
		// The key is the person's codigo boxed to Long, and the label is codigo - nome; for
		// example, codigo 42 gives key 42 and a label starting "42 - ".
		return pessoa == null ? null : new ChaveValorImpl<Long, String>(new Long(pessoa.getCodigo()), pessoa.getCodigo() + " - " + pessoa.getNome());
	}
	
	/**
	 * Retorna a chave valor correspondente ao cadastro base informado.
	 * 
	 * @param cadastro
	 * @param campoCodigo
	 * @return chave valor.
	 */
	private ChaveValor<Long, String> chaveValor(CadastroBase cadastro, String campoCodigo) {
		// Keyed by the entity id, not by a code; the label is campoCodigo - nome when a code is
		// given, otherwise the name alone. For id 7, code "03" and name Ferragens, this gives key
		// 7 and label "03 - Ferragens".
		return cadastro == null ? null : new ChaveValorImpl<Long, String>(cadastro.getId(), campoCodigo != null ? campoCodigo + " - " + cadastro.getNome() : cadastro.getNome());
	}
	
}
