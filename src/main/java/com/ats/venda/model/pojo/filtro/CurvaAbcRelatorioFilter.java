/*
 * Holds the criteria for the ABC curve report. It covers display options, a position limit, the
 * price basis, two periods, a set of branches, and single selections for customer, product
 * classification, supplier, customer profile and location. Every field is nullable, and nothing
 * here validates or cross-checks them, so the consuming query decides how each null is treated.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;

/**
 * Filtro da consulta curva abc relatorio.
 */
public class CurvaAbcRelatorioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -906479383106314191L;

	/**
	 * A boxed Boolean, so null is a third state besides showing or hiding the group summary.
	 */
	private Boolean exibeResumoGrupos;
	/**
	 * A boxed Integer with no range check. Zero, negative values and null all reach the query
	 * unchanged.
	 */
	private Integer posicaoLimite;
	/**
	 * Selects which price is used in the calculation; null means no basis was chosen.
	 */
	private PrecoCalculoCurvaABC precoCalculo;
	/**
	 * Two independent periods, with no rule linking one to the other in this class.
	 */
	private Periodo periodo;
	private Periodo periodoFaturamento;
	/**
	 * Several branches can be chosen at once; null and an empty array are distinct.
	 */
	private Filial[] filiais;
	/**
	 * Customer and supplier are both Pessoa, so swapping them still compiles; only the field names
	 * keep them apart.
	 */
	private Pessoa cliente;
	/**
	 * Grupo, SubGrupo, Familia and Marca are single selections, and nothing checks that the
	 * subgroup belongs to the group.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Pessoa fornecedor;
	/**
	 * Customer classification, segment and route narrow the customers independently of cliente.
	 */
	private ClassificacaoCliente classificacaoCliente;
	private Segmento segmento;
	private Rota rota;
	/**
	 * State and city are independent; a city outside the chosen state is not rejected here.
	 */
	private Estado estado;
	private Cidade cidade;
	/**
	 * A boxed Boolean, so null can mean the option was not chosen.
	 */
	private Boolean apenasFaturados;

	public Boolean getExibeResumoGrupos() {
		return exibeResumoGrupos;
	}

	public void setExibeResumoGrupos(Boolean exibeResumoGrupos) {
		this.exibeResumoGrupos = exibeResumoGrupos;
	}

	public Integer getPosicaoLimite() {
		return posicaoLimite;
	}

	public void setPosicaoLimite(Integer posicaoLimite) {
		this.posicaoLimite = posicaoLimite;
	}

	public PrecoCalculoCurvaABC getPrecoCalculo() {
		return precoCalculo;
	}

	public void setPrecoCalculo(PrecoCalculoCurvaABC precoCalculo) {
		this.precoCalculo = precoCalculo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Periodo getPeriodoFaturamento() {
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(Periodo periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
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

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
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

	public Boolean getApenasFaturados() {
		return apenasFaturados;
	}

	public void setApenasFaturados(Boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}
}
