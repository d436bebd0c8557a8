/*
 * Carries the options for generating a Sintegra file: the branch, the period, contact data, which
 * record groups to produce, and the price, cost-date and stock-date choices for inventory records.
 * ArquivoSintegraFilterValidationServiceImpl checks these fields and then rewrites the phone and
 * fax objects. The only behaviour beyond plain accessors is in getPeriodo, which fills in a
 * default period on first read and keeps it.
 */
package com.ats.sintegra.model.pojo.filtro;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;

import java.util.Date;

public class SintegraFilter extends ArquivoFiscalFilter {

	private static final long serialVersionUID = -4511320003240841849L;

	private Filial filial;
	/**
	 * Can be null until getPeriodo is first called, which then stores a default period here.
	 */
	private Periodo periodo;

	private String contato;
	/**
	 * Must hold a non-empty number for validation to pass; the validator then refills this object
	 * from its number string.
	 */
	private Telefone telefone;
	/**
	 * Optional; the validator replaces a null fax with a new Telefone before filling it.
	 */
	private Telefone fax;
	private Cep cep;

	private boolean gerarNotasEmitidas;
	private boolean gerarNotasRecebidas;
	/**
	 * When true, the validator calls equals on estoqueConsiderado and tipoDataCusto, so both must
	 * be set, and dataEstoque becomes required for the DA_DATA stock option or the DO_DIA cost
	 * option.
	 */
	private boolean gerarRegistroInventario;
	private boolean gerarECF;

	private boolean geraCupomFiscalItem;
	private boolean geraCupomFiscalDiario;

	private TipoFinalidadeSintegra finalidade;
	private TipoPrecoSintegra precoConsiderado;
	private TipoDataCustoSintegra tipoDataCusto;
	private TipoDataEstoqueSintegra estoqueConsiderado;
	/**
	 * Required only in the inventory cases above; otherwise it may stay null.
	 */
	private Date dataEstoque;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Reading the period changes state: a null field is replaced by PeriodoUtil.mes() and stored,
	 * so every later read returns that same object until setPeriodo is called again.
	 */
	@PeriodoValido
	public Periodo getPeriodo() {
		// período padrão quando não informado
		if (this.periodo == null) {
			this.periodo = PeriodoUtil.mes();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	public Telefone getFax() {
		return fax;
	}

	public void setFax(Telefone fax) {
		this.fax = fax;
	}

	public Cep getCep() {
		return cep;
	}

	public void setCep(Cep cep) {
		this.cep = cep;
	}

	public boolean isGerarNotasEmitidas() {
		return gerarNotasEmitidas;
	}

	public void setGerarNotasEmitidas(boolean gerarNotasEmitidas) {
		this.gerarNotasEmitidas = gerarNotasEmitidas;
	}

	public boolean isGerarNotasRecebidas() {
		return gerarNotasRecebidas;
	}

	public void setGerarNotasRecebidas(boolean gerarNotasRecebidas) {
		this.gerarNotasRecebidas = gerarNotasRecebidas;
	}

	public boolean isGerarRegistroInventario() {
		return gerarRegistroInventario;
	}

	public void setGerarRegistroInventario(boolean gerarRegistroInventario) {
		this.gerarRegistroInventario = gerarRegistroInventario;
	}

	public boolean isGerarECF() {
		return gerarECF;
	}

	public void setGerarECF(boolean gerarECF) {
		this.gerarECF = gerarECF;
	}

	public boolean isGeraCupomFiscalItem() {
		return geraCupomFiscalItem;
	}

	public void setGeraCupomFiscalItem(boolean geraCupomFiscalItem) {
		this.geraCupomFiscalItem = geraCupomFiscalItem;
	}

	public boolean isGeraCupomFiscalDiario() {
		return geraCupomFiscalDiario;
	}

	public void setGeraCupomFiscalDiario(boolean geraCupomFiscalDiario) {
		this.geraCupomFiscalDiario = geraCupomFiscalDiario;
	}

	public TipoFinalidadeSintegra getFinalidade() {
		return finalidade;
	}

	public void setFinalidade(TipoFinalidadeSintegra finalidade) {
		this.finalidade = finalidade;
	}

	public TipoPrecoSintegra getPrecoConsiderado() {
		return precoConsiderado;
	}

	public void setPrecoConsiderado(TipoPrecoSintegra precoConsiderado) {
		this.precoConsiderado = precoConsiderado;
	}

	public TipoDataCustoSintegra getTipoDataCusto() {
		return tipoDataCusto;
	}

	public void setTipoDataCusto(TipoDataCustoSintegra tipoDataCusto) {
		this.tipoDataCusto = tipoDataCusto;
	}

	public TipoDataEstoqueSintegra getEstoqueConsiderado() {
		return estoqueConsiderado;
	}

	public void setEstoqueConsiderado(TipoDataEstoqueSintegra estoqueConsiderado) {
		this.estoqueConsiderado = estoqueConsiderado;
	}

	public Date getDataEstoque() {
		return dataEstoque;
	}

	public void setDataEstoque(Date dataEstoque) {
		this.dataEstoque = dataEstoque;
	}
}
