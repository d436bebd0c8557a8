/*
 * Holds the criteria for a dynamic ABC-curve search. They cover a set of branches, a period and
 * how it is read, the price basis, the ordering and totalization modes, a result count, and
 * optional product and customer attributes. An optional cache object travels with the criteria.
 * Most fields start null. The exceptions are the enum defaults, the item count of 10 and the
 * period, which getPeriodo fills in the first time it is read. Setters store values as given and
 * check nothing, so any value range is up to the caller or the consumer.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.venda.model.pojo.auxiliar.abc.CacheCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;

import java.io.Serializable;

public class CurvaAbcDinamicaFilter extends SearchFilterImpl implements Serializable{

	private static final long serialVersionUID = -6182531410733674789L;
	
	/**
	 * The class is Serializable and this field is not transient, so the cache is serialized along
	 * with the filter whenever it is non-null.
	 */
	private CacheCurvaAbcDinamica cache;
	/**
	 * The setter stores the caller's array reference and the getter hands that same array back, so
	 * later changes to the array are seen through the filter.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * Defaults to FATURAMENTO, so a filter that never calls setTipoPeriodo still has a period
	 * type.
	 */
	private PeriodoCurvaABC tipoPeriodo = PeriodoCurvaABC.FATURAMENTO;
	private Vendedor vendedor;
	/**
	 * Defaults to CUSTO_ATUAL. Passing null to the setter removes this default.
	 */
	private PrecoCalculoCurvaABC precoCalculo = PrecoCalculoCurvaABC.CUSTO_ATUAL;
	/**
	 * Boolean wrapper starting as null, so "not set" is a separate state from false.
	 */
	private Boolean apenasFaturados;
	/**
	 * Primitive int starting at 10. The setter accepts any int, including zero or negative values,
	 * without a check.
	 */
	private int quantidadeItens = 10;
	/**
	 * Ordering and totalization default to VENDA and PRODUTO, and either can be set back to null.
	 */
	private OrdenacaoCurvaAbcDinamica ordenacao = OrdenacaoCurvaAbcDinamica.VENDA;
	private TotalizacaoCurvaAbc totalizacao = TotalizacaoCurvaAbc.PRODUTO;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Fabricante fabricante;
	private Fornecedor principalFornecedor;
	private ColecaoProduto colecao;
	private Cliente cliente;
	private Segmento segmento;
	private ClassificacaoCliente classificacaoCliente;
	private Cidade cidade;
	private Estado estado;
	private Rota rota;
	/**
	 * These three flags are Boolean wrappers left null by default, so readers must handle null as
	 * well as true and false.
	 */
	private Boolean totalizaQuantidadeItem;
	private Boolean totalizaTotalCusto;
	private Boolean relatorioEspecifico;
	
	public CacheCurvaAbcDinamica getCache() {
		return cache;
	}
	
	public void setCache(CacheCurvaAbcDinamica cache) {
		this.cache = cache;
	}
	
	public Filial[] getFiliais() {
		return filiais;
	}
	
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	
	/**
	 * Lazy default: while the field is null, the first read stores PeriodoUtil.mesCorrente() in
	 * the field. Later reads return that same stored instance, and calling setPeriodo(null) makes
	 * the next read compute it again.
	 */
	public Periodo getPeriodo() {
		
		if(periodo == null) {
			periodo = PeriodoUtil.mesCorrente();
		}
		
		return periodo;
	}
	
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	
	public PeriodoCurvaABC getTipoPeriodo() {
		return tipoPeriodo;
	}
	
	public void setTipoPeriodo(PeriodoCurvaABC tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}
	
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	
	public PrecoCalculoCurvaABC getPrecoCalculo() {
		return precoCalculo;
	}
	
	public void setPrecoCalculo(PrecoCalculoCurvaABC precoCalculo) {
		this.precoCalculo = precoCalculo;
	}
	
	public Boolean getApenasFaturados() {
		return apenasFaturados;
	}
	
	public void setApenasFaturados(Boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}
	
	public int getQuantidadeItens() {
		return quantidadeItens;
	}

	public void setQuantidadeItens(int quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	public OrdenacaoCurvaAbcDinamica getOrdenacao() {
		return ordenacao;
	}
	
	public void setOrdenacao(OrdenacaoCurvaAbcDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TotalizacaoCurvaAbc getTotalizacao() {
		return totalizacao;
	}

	public void setTotalizacao(TotalizacaoCurvaAbc totalizacao) {
		this.totalizacao = totalizacao;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Fornecedor getPrincipalFornecedor() {
		return principalFornecedor;
	}

	public void setPrincipalFornecedor(Fornecedor principalFornecedor) {
		this.principalFornecedor = principalFornecedor;
	}
	
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public Boolean getTotalizaQuantidadeItem() {
		return totalizaQuantidadeItem;
	}

	public void setTotalizaQuantidadeItem(Boolean totalizaQuantidadeItem) {
		this.totalizaQuantidadeItem = totalizaQuantidadeItem;
	}

	/**
	 * Getter and setter for colecao sit here rather than next to the other product attributes, but
	 * they use the same field declared above.
	 */
	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public Boolean getTotalizaTotalCusto() {
		return totalizaTotalCusto;
	}

	public void setTotalizaTotalCusto(Boolean totalizaTotalCusto) {
		this.totalizaTotalCusto = totalizaTotalCusto;
	}

	public Boolean getRelatorioEspecifico() {
		return relatorioEspecifico;
	}

	public void setRelatorioEspecifico(Boolean relatorioEspecifico) {
		this.relatorioEspecifico = relatorioEspecifico;
	}
	
}
