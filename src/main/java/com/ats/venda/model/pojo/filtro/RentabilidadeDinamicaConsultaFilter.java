/*
 * Collects the criteria of the dynamic profitability query in one filter: branches, a period,
 * product classifications, suppliers, client data, location, the apuração choice, sort order and
 * totalization, plus a report switch and a cache object. Most selections are arrays, so several
 * values can be chosen at once, while cliente, estado and cidade hold one value each. The class
 * only stores what is set and enforces no rule between fields.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.CacheConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.ApuracaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoConsultaRentabilidade;

/**
 * Filtro da consulta rentabilidade dinamica consulta.
 */
public class RentabilidadeDinamicaConsultaFilter extends SearchFilterImpl {

	/**
	 * A fixed serialVersionUID lets a serialized filter be read back after compatible field
	 * changes. Changing the number makes streams written with the old one fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -65432790557567461L;

	/**
	 * Every array setter stores the caller's array and every array getter returns that same
	 * reference, so the filter and the caller share it. An empty array and null are kept as
	 * distinct values.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	private Grupo[] grupos;
	private SubGrupo[] subGrupos;
	private Familia[] familias;
	/**
	 * Suppliers are chosen as Fornecedor objects, while the client is a single Pessoa.
	 */
	private Fornecedor[] fornecedores;
	private Pessoa cliente;
	private Segmento[] segmentos;
	private Estado estado;
	private Cidade cidade;
	/**
	 * apuracao, like ordenacao and totalizacao below, is an enum that starts as null. No default
	 * value is chosen here.
	 */
	private ApuracaoConsultaRentabilidadeDinamica apuracao;
	private Marca[] marcas;
	private Fabricante[] fabricantes;
	private ColecaoProduto[] colecoes;
	private ClassificacaoCliente[] classificacoesCliente;
	/**
	 * This is a primitive boolean, so unlike the other fields it is never null. It starts as false
	 * until setRelatorioRentabilidadeDinamica(true) is called.
	 */
	private boolean relatorioRentabilidadeDinamica;
	/**
	 * Holds a CacheConsultaRentabilidadeDinamica object by reference alongside the criteria. The
	 * filter neither creates nor clears it, so whoever sets it controls its lifetime.
	 */
	private CacheConsultaRentabilidadeDinamica cache;
	private OrdenacaoConsultaRentabilidadeDinamica ordenacao;
	private TotalizacaoConsultaRentabilidade totalizacao;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public Familia[] getFamilias() {
		return familias;
	}

	public void setFamilias(Familia[] familias) {
		this.familias = familias;
	}

	public Fornecedor[] getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(Fornecedor[] fornecedores) {
		this.fornecedores = fornecedores;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Segmento[] getSegmentos() {
		return segmentos;
	}

	public void setSegmentos(Segmento[] segmentos) {
		this.segmentos = segmentos;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public ApuracaoConsultaRentabilidadeDinamica getApuracao() {
		return apuracao;
	}

	public void setApuracao(ApuracaoConsultaRentabilidadeDinamica apuracao) {
		this.apuracao = apuracao;
	}

	public Marca[] getMarcas() {
		return marcas;
	}

	public void setMarcas(Marca[] marcas) {
		this.marcas = marcas;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public ColecaoProduto[] getColecoes() {
		return colecoes;
	}

	public void setColecoes(ColecaoProduto[] colecoes) {
		this.colecoes = colecoes;
	}

	public ClassificacaoCliente[] getClassificacoesCliente() {
		return classificacoesCliente;
	}

	public void setClassificacoesCliente(ClassificacaoCliente[] classificacoesCliente) {
		this.classificacoesCliente = classificacoesCliente;
	}

	public boolean isRelatorioRentabilidadeDinamica() {
		return relatorioRentabilidadeDinamica;
	}

	public void setRelatorioRentabilidadeDinamica(boolean relatorioRentabilidadeDinamica) {
		this.relatorioRentabilidadeDinamica = relatorioRentabilidadeDinamica;
	}

	public CacheConsultaRentabilidadeDinamica getCache() {
		return cache;
	}

	public void setCache(CacheConsultaRentabilidadeDinamica cache) {
		this.cache = cache;
	}

	public OrdenacaoConsultaRentabilidadeDinamica getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoConsultaRentabilidadeDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TotalizacaoConsultaRentabilidade getTotalizacao() {
		return totalizacao;
	}

	public void setTotalizacao(TotalizacaoConsultaRentabilidade totalizacao) {
		this.totalizacao = totalizacao;
	}
}
