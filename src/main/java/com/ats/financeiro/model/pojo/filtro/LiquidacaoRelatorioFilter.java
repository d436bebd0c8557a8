/*
 * Filter for a settlement report with many criteria. These are document and receiving banks,
 * carteira, branches, settlement period, Pessoa, document type and query type, supplier type,
 * user, seller and which seller counts, a value range and a report view. It also holds the fetched
 * MovimentoDocumento rows in dados, so one object carries both the request and its result. Two
 * Boolean flags choose whether reversals and settlements with stock return are listed. Every field
 * is a nullable plain property; nothing here links the fields or validates them.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoVisaoRelatorioLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class LiquidacaoRelatorioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are two separate Banco criteria, each set on its own; setting one does not fill the
	 * other.
	 */
	private Banco bancoDocumento;
	private Banco bancoRecebimento;
	private Carteira carteiraDocumento;
	/**
	 * dados holds the MovimentoDocumento list by reference. It is whatever the setter was given,
	 * and null until then.
	 */
	private List<MovimentoDocumento> dados;
	private Filial[] filiais;
	/**
	 * Both flags are Boolean objects, so null differs from FALSE, and unboxing null throws
	 * NullPointerException.
	 */
	private Boolean imprimirEstornos;
	private Boolean listarLiquidacoesComDevolucaoAoEstoque;
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * tipoDocumentoConsulta is an enum separate from the tipoDocumento entity above, so a filter
	 * can carry both at once.
	 */
	private TipoDocumentoConsulta tipoDocumentoConsulta;
	private TipoFornecedor tipoFornecedor;
	/**
	 * The report view is one of the enum's constants; null leaves the view unset.
	 */
	private TipoVisaoRelatorioLiquidacao tipoVisaoRelatorioLiquidacao;
	/**
	 * usuario is a framework Usuario entity, held by reference.
	 */
	private Usuario usuario;
	/**
	 * valorFinal and valorInicial bound a Double range. Both are nullable and are not checked
	 * against each other.
	 */
	private Double valorFinal;
	private Double valorInicial;
	private Vendedor vendedor;
	/**
	 * vendedorConsiderado is an enum kept beside vendedor; nothing here requires it when vendedor
	 * is set.
	 */
	private VendedorConsideradoLiquidacao vendedorConsiderado;

	public Banco getBancoDocumento() {
		return bancoDocumento;
	}

	public void setBancoDocumento(Banco bancoDocumento) {
		this.bancoDocumento = bancoDocumento;
	}

	public Banco getBancoRecebimento() {
		return bancoRecebimento;
	}

	public void setBancoRecebimento(Banco bancoRecebimento) {
		this.bancoRecebimento = bancoRecebimento;
	}

	public Carteira getCarteiraDocumento() {
		return carteiraDocumento;
	}

	public void setCarteiraDocumento(Carteira carteiraDocumento) {
		this.carteiraDocumento = carteiraDocumento;
	}

	public List<MovimentoDocumento> getDados() {
		return dados;
	}

	public void setDados(List<MovimentoDocumento> dados) {
		this.dados = dados;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Boolean getImprimirEstornos() {
		return imprimirEstornos;
	}

	public void setImprimirEstornos(Boolean imprimirEstornos) {
		this.imprimirEstornos = imprimirEstornos;
	}

	public Boolean getListarLiquidacoesComDevolucaoAoEstoque() {
		return listarLiquidacoesComDevolucaoAoEstoque;
	}

	public void setListarLiquidacoesComDevolucaoAoEstoque(Boolean listarLiquidacoesComDevolucaoAoEstoque) {
		this.listarLiquidacoesComDevolucaoAoEstoque = listarLiquidacoesComDevolucaoAoEstoque;
	}

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public TipoDocumentoConsulta getTipoDocumentoConsulta() {
		return tipoDocumentoConsulta;
	}

	public void setTipoDocumentoConsulta(TipoDocumentoConsulta tipoDocumentoConsulta) {
		this.tipoDocumentoConsulta = tipoDocumentoConsulta;
	}

	public TipoFornecedor getTipoFornecedor() {
		return tipoFornecedor;
	}

	public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
		this.tipoFornecedor = tipoFornecedor;
	}

	public TipoVisaoRelatorioLiquidacao getTipoVisaoRelatorioLiquidacao() {
		return tipoVisaoRelatorioLiquidacao;
	}

	public void setTipoVisaoRelatorioLiquidacao(TipoVisaoRelatorioLiquidacao tipoVisaoRelatorioLiquidacao) {
		this.tipoVisaoRelatorioLiquidacao = tipoVisaoRelatorioLiquidacao;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public VendedorConsideradoLiquidacao getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(VendedorConsideradoLiquidacao vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}
}
