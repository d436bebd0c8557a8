/*
 * One sale line reduced to an id-and-name key for each dimension a report can group by, plus its
 * date, direction, quantity, sale value and converted price. One constructor takes the ids and
 * names as separate values. The other reads them from Filial, Item, RelacionamentoGrade, Vendedor
 * and Pessoa objects. Both constructors derive descontoValorTotal with the same formula. A caller
 * then asks chaveValor(TotalizacaoCurvaAbc) for the key of the chosen grouping, and items sort by
 * their produto key.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ItemCurvaAbcDinamica implements Serializable, Comparable<ItemCurvaAbcDinamica> {

	private static final long serialVersionUID = 1040509830474524528L;

	/**
	 * Each dimension field is a ChaveValor of id and display name. It is null when the flat
	 * constructor got a null id, or when the entity constructor had no object to read it from.
	 */
	private ChaveValor<Long, String> filial;

	private ChaveValor<Long, String> produto;

	/**
	 * Only the id matters here: both constructors store an empty name for the grade key.
	 */
	private ChaveValor<Long, String> grade;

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

	private ChaveValor<Long, String> rota;

	private ChaveValor<Long, String> tabelaCliente;

	private Date data;

	private EntradaSaida entradaSaida;

	private BigDecimal quantidade;

	private BigDecimal valorVenda;

	/**
	 * Neither constructor sets this field, so it stays null unless setCodigoPedido is called.
	 */
	private Integer codigoPedido;

	private String referencia;

	/**
	 * Also left null by both constructors; only setDescontoValor fills it.
	 */
	private BigDecimal descontoValor;

	private BigDecimal precoConvertido;

	/**
	 * Derived as precoConvertido × quantidade − valorVenda. With price 10.00, quantity 3 and sale
	 * value 27.00 the result is 3.00. A sale value above the converted price gives a negative
	 * result.
	 */
	private BigDecimal descontoValorTotal;

	/**
	 * Leaves every field null, including descontoValorTotal, because the discount is only computed
	 * in the other two constructors.
	 */
	public ItemCurvaAbcDinamica() {
		super();
	}

	/**
	 * Each dimension comes from a separate id and name. chaveValor(Long, String) turns a null id
	 * into a null key, so a name that has no id is dropped. precoConvertido, quantidade and
	 * valorVenda must be non-null, or the discount calculation at the end throws
	 * NullPointerException.
	 */
	public ItemCurvaAbcDinamica(final EntradaSaida entradaSaida, final Date data, final Long idFilial, final String nomeFilial, final Long idItem,
			final String descricaoItem, final Long idGrupo, final String nomeGrupo, final Long idFamilia, final String nomeFamilia,
			final Long idMarca, final String nomeMarca, final Long idFabricante, final String nomeFabricante, final Long idFornecedor,
			final String nomeFornecedor, final Long idGrade, final Long idVendedor, final String nomeVendedor, final Long idPessoa,
			final String nomePessoa, final Long idSegmento, final String nomeSegmento, final Long idCidade, final String nomeCidade,
			final Long idEstado, final String nomeEstado, final Long idClassificacaoCliente, final String nomeClassificaoCliente,
			final Long idRotaCliente, final String nomeRotaCliente, final Long idTabelaPrecoCliente, final String nomeTabelaPrecoCliente,
			final BigDecimal quantidade, final BigDecimal valorVenda, final String referencia, final BigDecimal precoConvertido) {
		this();

		this.entradaSaida = entradaSaida;
		this.data = data;
		this.filial = this.chaveValor(idFilial, nomeFilial);
		this.produto = this.chaveValor(idItem, descricaoItem);
		this.grupo = this.chaveValor(idGrupo, nomeGrupo);
		this.familia = this.chaveValor(idFamilia, nomeFamilia);
		this.marca = this.chaveValor(idMarca, nomeMarca);
		this.fabricante = this.chaveValor(idFabricante, nomeFabricante);
		this.fornecedor = this.chaveValor(idFornecedor, nomeFornecedor);
		// No name parameter exists for the grade, so the key gets an empty name.
		this.grade = this.chaveValor(idGrade, "");
		this.vendedor = this.chaveValor(idVendedor, nomeVendedor);
		this.cliente = this.chaveValor(idPessoa, nomePessoa);
		this.segmento = this.chaveValor(idSegmento, nomeSegmento);
		this.cidade = this.chaveValor(idCidade, nomeCidade);
		this.estado = this.chaveValor(idEstado, nomeEstado);
		this.classificacao = this.chaveValor(idClassificacaoCliente, nomeClassificaoCliente);
		this.rota = this.chaveValor(idRotaCliente, nomeRotaCliente);
		this.tabelaCliente = this.chaveValor(idTabelaPrecoCliente, nomeTabelaPrecoCliente);
		this.referencia = referencia;
		this.quantidade = quantidade;
		this.valorVenda = valorVenda;
		this.precoConvertido = precoConvertido;
		// Runs after the fields above are assigned. It uses the arguments directly, so the result
		// does not depend on that order.
		this.descontoValorTotal = precoConvertido.multiply(quantidade).subtract(valorVenda);
	}

	/**
	 * Every object argument may be null, and the keys that would come from it stay null. The three
	 * BigDecimal arguments must be non-null for the discount calculation.
	 */
	public ItemCurvaAbcDinamica(final EntradaSaida entradaSaida, final Date data, final Filial filial, final Item item,
			final RelacionamentoGrade grade, final Vendedor vendedor, final Pessoa pessoa, final BigDecimal quantidade,
			final BigDecimal valorVenda, final String referencia, final BigDecimal precoConvertido) {
		this();

		this.entradaSaida = entradaSaida;
		this.data = data;
		this.filial = this.chaveValor(filial);

		if (item != null) {
			// Built directly from the item's descricao instead of through a chaveValor helper,
			// which would read a nome.
			this.produto = new ChaveValorImpl<>(item.getId(), item.getDescricao());
			this.grupo = this.chaveValor(item.getGrupo());
			this.familia = this.chaveValor(item.getFamilia());

			// marca and fabricante are read only when the item is a Produto. For any other Item
			// they stay null, so the MARCA and FABRICANTE groupings give null for that line.
			if (item instanceof Produto) {
				final Produto produto = (Produto) item;

				this.marca = this.chaveValor(produto.getMarca());
				this.fabricante = this.chaveValor(produto.getFabricante());
			}

			// Set for every non-null item, whether or not it is a Produto.
			this.fornecedor = this.chaveValor(item.getFornecedorPrincipal());
		}

		if (grade != null) {
			this.grade = new ChaveValorImpl<>(grade.getId(), "");
		}

		this.vendedor = this.chaveValor(vendedor);

		if (pessoa != null) {
			// Uses the Pessoa overload, so the key name is the person's getNome.
			this.cliente = this.chaveValor(pessoa);
			this.segmento = this.chaveValor(pessoa.getSegmento());

			// cidade and estado both need an endereco that has a cidade. Otherwise both stay null,
			// so the CIDADE and ESTADO groupings give null.
			if ((pessoa.getEndereco() != null) && (pessoa.getEndereco().getCidade() != null)) {
				final Cidade cidade = pessoa.getEndereco().getCidade();
				this.cidade = this.chaveValor(cidade);
				this.estado = this.chaveValor(cidade.getEstado());
			}

			// classificacao, rota and tabelaCliente exist only for a Cliente. Any other Pessoa
			// leaves them null.
			if (pessoa instanceof Cliente) {
				final Cliente cliente = (Cliente) pessoa;
				this.classificacao = this.chaveValor(cliente.getClassificacaoCliente());
				this.rota = this.chaveValor(cliente.getRota());

				if (cliente.getTabelaPreco() != null) {
					// The price table key takes its name from getDescricao, not from a nome.
					this.tabelaCliente = new ChaveValorImpl<>(cliente.getTabelaPreco().getId(), cliente.getTabelaPreco().getDescricao());
				}
			}
		}

		this.quantidade = quantidade;
		this.valorVenda = valorVenda;
		this.referencia = referencia;
		this.precoConvertido = precoConvertido;
		// Same formula as the flat constructor. For example, price 5.00, quantity 4 and sale value
		// 18.00 give 2.00.
		this.descontoValorTotal = precoConvertido.multiply(quantidade).subtract(valorVenda);
	}

	public BigDecimal getDescontoValorTotal() {
		return descontoValorTotal;
	}

	public void setDescontoValorTotal(final BigDecimal descontoValorTotal) {
		this.descontoValorTotal = descontoValorTotal;
	}

	public ChaveValor<Long, String> getFilial() {
		return filial;
	}

	public void setFilial(final ChaveValor<Long, String> filial) {
		this.filial = filial;
	}

	public ChaveValor<Long, String> getProduto() {
		return produto;
	}

	public void setProduto(final ChaveValor<Long, String> produto) {
		this.produto = produto;
	}

	public ChaveValor<Long, String> getGrade() {
		return grade;
	}

	public void setGrade(final ChaveValor<Long, String> grade) {
		this.grade = grade;
	}

	public ChaveValor<Long, String> getGrupo() {
		return grupo;
	}

	public void setGrupo(final ChaveValor<Long, String> grupo) {
		this.grupo = grupo;
	}

	public ChaveValor<Long, String> getFamilia() {
		return familia;
	}

	public void setFamilia(final ChaveValor<Long, String> familia) {
		this.familia = familia;
	}

	public ChaveValor<Long, String> getMarca() {
		return marca;
	}

	public void setMarca(final ChaveValor<Long, String> marca) {
		this.marca = marca;
	}

	public ChaveValor<Long, String> getFabricante() {
		return fabricante;
	}

	public void setFabricante(final ChaveValor<Long, String> fabricante) {
		this.fabricante = fabricante;
	}

	public ChaveValor<Long, String> getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(final ChaveValor<Long, String> fornecedor) {
		this.fornecedor = fornecedor;
	}

	public ChaveValor<Long, String> getVendedor() {
		return vendedor;
	}

	public void setVendedor(final ChaveValor<Long, String> vendedor) {
		this.vendedor = vendedor;
	}

	public ChaveValor<Long, String> getCliente() {
		return cliente;
	}

	public void setCliente(final ChaveValor<Long, String> cliente) {
		this.cliente = cliente;
	}

	public ChaveValor<Long, String> getSegmento() {
		return segmento;
	}

	public void setSegmento(final ChaveValor<Long, String> segmento) {
		this.segmento = segmento;
	}

	public ChaveValor<Long, String> getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(final ChaveValor<Long, String> classificacao) {
		this.classificacao = classificacao;
	}

	public ChaveValor<Long, String> getCidade() {
		return cidade;
	}

	public void setCidade(final ChaveValor<Long, String> cidade) {
		this.cidade = cidade;
	}

	public ChaveValor<Long, String> getEstado() {
		return estado;
	}

	public void setEstado(final ChaveValor<Long, String> estado) {
		this.estado = estado;
	}

	public ChaveValor<Long, String> getRota() {
		return rota;
	}

	public void setRota(final ChaveValor<Long, String> rota) {
		this.rota = rota;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(final String referencia) {
		this.referencia = referencia;
	}

	public ChaveValor<Long, String> getTabelaCliente() {
		return tabelaCliente;
	}

	public void setTabelaCliente(final ChaveValor<Long, String> tabelaCliente) {
		this.tabelaCliente = tabelaCliente;
	}

	public EntradaSaida getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(final EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(final BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(final Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getData() {
		return data;
	}

	public void setData(final Date data) {
		this.data = data;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(final BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(final BigDecimal precoConvertido) {
		this.precoConvertido = precoConvertido;
	}

	/**
	 * Maps the grouping chosen for a report to this line's matching key, so one caller can group
	 * lines by any dimension. The result is null for a constant with no case below, and for a
	 * dimension that was never filled. A null totalizacao throws NullPointerException at the
	 * switch.
	 */
	public ChaveValor<Long, String> chaveValor(final TotalizacaoCurvaAbc totalizacao) {
		switch (totalizacao) {
			case PRODUTO:
				return this.getProduto();

			case GRUPO:
				return this.getGrupo();

			case FAMILIA:
				return this.getFamilia();

			case MARCA:
				return this.getMarca();

			case FABRICANTE:
				return this.getFabricante();

			case FORNECEDOR:
				return this.getFornecedor();

			case VENDEDOR:
				return this.getVendedor();

			case CLIENTE:
				return this.getCliente();

			case SEGMENTO_MERCADO:
				return this.getSegmento();

			case CLASSIFICACAO:
				return this.getClassificacao();

			case CIDADE:
				return this.getCidade();

			case ESTADO:
				return this.getEstado();

			case ROTA:
				return this.getRota();

			case TABELA_CLIENTE:
				return this.getTabelaCliente();

			// Any constant not matched above ends here, so callers must handle a null key.
			default:
				return null;
		}
	}

	/**
	 * A missing person gives a null key rather than a key that holds a null id.
	 */
	private ChaveValor<Long, String> chaveValor(final Pessoa pessoa) {
		return pessoa == null ? null : new ChaveValorImpl<>(pessoa.getId(), pessoa.getNome());
	}

	/**
	 * Shared by every dimension whose type is a CadastroBase; a null cadastro gives a null key.
	 */
	private ChaveValor<Long, String> chaveValor(final CadastroBase cadastro) {
		return cadastro == null ? null : new ChaveValorImpl<>(cadastro.getId(), cadastro.getNome());
	}

	/**
	 * Only the id is tested, so a non-null id with a null name still produces a key.
	 */
	private ChaveValor<Long, String> chaveValor(final Long id, final String nome) {
		return id == null ? null : new ChaveValorImpl<>(id, nome);
	}

	/**
	 * Orders by the produto keys' toString, so 0 when both give the same text. Both items need a
	 * non-null produto.
	 */
	@Override
	public int compareTo(final ItemCurvaAbcDinamica x) {
		return this.getProduto().toString().compareTo(x.getProduto().toString());
	}
}
