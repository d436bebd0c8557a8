package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class FluxoDeCaixaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ContaBancaria> contasBancarias;
	private Object desconsiderarDocPagarAtrasoSupDias; /*TODO type*/
	private Object desconsiderarDocReceberAtrasoSupDias; /*TODO type*/
	private Filial[] filiais;
	private Double percentualInadiplencia;
	private Periodo periodo;
	private Object subCaixas; /*TODO type*/
	private Boolean considerarSaldoBanco;
	private Boolean considerarSaldoCaixa;

	public List<ContaBancaria> getContasBancarias() {
		return contasBancarias;
	}

	public void setContasBancarias(List<ContaBancaria> contasBancarias) {
		this.contasBancarias = contasBancarias;
	}

	public Object getDesconsiderarDocPagarAtrasoSupDias() {
		return desconsiderarDocPagarAtrasoSupDias;
	}

	public void setDesconsiderarDocPagarAtrasoSupDias(Object desconsiderarDocPagarAtrasoSupDias) {
		this.desconsiderarDocPagarAtrasoSupDias = desconsiderarDocPagarAtrasoSupDias;
	}

	public Object getDesconsiderarDocReceberAtrasoSupDias() {
		return desconsiderarDocReceberAtrasoSupDias;
	}

	public void setDesconsiderarDocReceberAtrasoSupDias(Object desconsiderarDocReceberAtrasoSupDias) {
		this.desconsiderarDocReceberAtrasoSupDias = desconsiderarDocReceberAtrasoSupDias;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Double getPercentualInadiplencia() {
		return percentualInadiplencia;
	}

	public void setPercentualInadiplencia(Double percentualInadiplencia) {
		this.percentualInadiplencia = percentualInadiplencia;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Object getSubCaixas() {
		return subCaixas;
	}

	public void setSubCaixas(Object subCaixas) {
		this.subCaixas = subCaixas;
	}

	public Boolean isConsiderarSaldoBanco() {
		return considerarSaldoBanco;
	}

	public void setConsiderarSaldoBanco(Boolean considerarSaldoBanco) {
		this.considerarSaldoBanco = considerarSaldoBanco;
	}

	public Boolean isConsiderarSaldoCaixa() {
		return considerarSaldoCaixa;
	}

	public void setConsiderarSaldoCaixa(Boolean considerarSaldoCaixa) {
		this.considerarSaldoCaixa = considerarSaldoCaixa;
	}
}
