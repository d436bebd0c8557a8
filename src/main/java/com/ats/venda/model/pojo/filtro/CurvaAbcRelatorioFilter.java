package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class CurvaAbcRelatorioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;



	//@@GEN
	private Boolean exibeResumoGrupos;
	private Integer posicaoLimite;
	private Double precoCalculo;
	private Periodo periodo;
	private String periodoFaturamento;
	private Object filiais;
	private Pessoa cliente;
	private Object grupo;
	private Object subGrupo;
	private Object familia;
	private Object marca;
	private Pessoa fornecedor;
	private Object classificacaoCliente;
	private Object segmento;
	private Object rota;
	private Object estado;
	private Object cidade;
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

	public Double getPrecoCalculo() {
		return precoCalculo;
	}

	public void setPrecoCalculo(Double precoCalculo) {
		this.precoCalculo = precoCalculo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getPeriodoFaturamento() {
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(String periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public Object getFiliais() {
		return filiais;
	}

	public void setFiliais(Object filiais) {
		this.filiais = filiais;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Object getGrupo() {
		return grupo;
	}

	public void setGrupo(Object grupo) {
		this.grupo = grupo;
	}

	public Object getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(Object subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Object getFamilia() {
		return familia;
	}

	public void setFamilia(Object familia) {
		this.familia = familia;
	}

	public Object getMarca() {
		return marca;
	}

	public void setMarca(Object marca) {
		this.marca = marca;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Object getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(Object classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public Object getSegmento() {
		return segmento;
	}

	public void setSegmento(Object segmento) {
		this.segmento = segmento;
	}

	public Object getRota() {
		return rota;
	}

	public void setRota(Object rota) {
		this.rota = rota;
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

	public Boolean getApenasFaturados() {
		return apenasFaturados;
	}

	public void setApenasFaturados(Boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}
}
