package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.CacheConsultaRentabilidadeDinamica;

public class RentabilidadeDinamicaConsultaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private Object filiais;
	private Periodo periodo;
	private Object grupos;
	private Object subGrupos;
	private Object familias;
	private Object fornecedores;
	private Pessoa cliente;
	private Object segmentos;
	private Object estado;
	private Object cidade;
	private Object apuracao;
	private String marcas;
	private String fabricantes;
	private String colecoes;
	private String classificacoesCliente;
	private Boolean relatorioRentabilidadeDinamica;
	private CacheConsultaRentabilidadeDinamica cache;
	private Object ordenacao;
	private Double totalizacao;

	public Object getFiliais() {
		return filiais;
	}

	public void setFiliais(Object filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Object getGrupos() {
		return grupos;
	}

	public void setGrupos(Object grupos) {
		this.grupos = grupos;
	}

	public Object getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(Object subGrupos) {
		this.subGrupos = subGrupos;
	}

	public Object getFamilias() {
		return familias;
	}

	public void setFamilias(Object familias) {
		this.familias = familias;
	}

	public Object getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(Object fornecedores) {
		this.fornecedores = fornecedores;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Object getSegmentos() {
		return segmentos;
	}

	public void setSegmentos(Object segmentos) {
		this.segmentos = segmentos;
	}

	public Object getEstado() {
		return estado;
	}

	public void setEstado(Object estado) {
		this.estado = estado;
	}

	public Object getCidade() {
		return cidade;
	}

	public void setCidade(Object cidade) {
		this.cidade = cidade;
	}

	public Object getApuracao() {
		return apuracao;
	}

	public void setApuracao(Object apuracao) {
		this.apuracao = apuracao;
	}

	public String getMarcas() {
		return marcas;
	}

	public void setMarcas(String marcas) {
		this.marcas = marcas;
	}

	public String getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(String fabricantes) {
		this.fabricantes = fabricantes;
	}

	public String getColecoes() {
		return colecoes;
	}

	public void setColecoes(String colecoes) {
		this.colecoes = colecoes;
	}

	public String getClassificacoesCliente() {
		return classificacoesCliente;
	}

	public void setClassificacoesCliente(String classificacoesCliente) {
		this.classificacoesCliente = classificacoesCliente;
	}

	public Boolean isRelatorioRentabilidadeDinamica() {
		return relatorioRentabilidadeDinamica;
	}

	public void setRelatorioRentabilidadeDinamica(Boolean relatorioRentabilidadeDinamica) {
		this.relatorioRentabilidadeDinamica = relatorioRentabilidadeDinamica;
	}

	public CacheConsultaRentabilidadeDinamica getCache() {
		return cache;
	}

	public void setCache(CacheConsultaRentabilidadeDinamica cache) {
		this.cache = cache;
	}

	public Object getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(Object ordenacao) {
		this.ordenacao = ordenacao;
	}

	public Double getTotalizacao() {
		return totalizacao;
	}

	public void setTotalizacao(Double totalizacao) {
		this.totalizacao = totalizacao;
	}
}
