package com.ats.financeiro.model.pojo.filtro;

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

	private Object bancoDocumento; /*TODO type*/
	private Object bancoRecebimento; /*TODO type*/
	private Object carteiraDocumento; /*TODO type*/
	private List<MovimentoDocumento> dados;
	private Filial[] filiais;
	private Object imprimirEstornos; /*TODO type*/
	private Object listarLiquidacoesComDevolucaoAoEstoque; /*TODO type*/
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private TipoDocumentoConsulta tipoDocumentoConsulta;
	private TipoFornecedor tipoFornecedor;
	private TipoVisaoRelatorioLiquidacao tipoVisaoRelatorioLiquidacao;
	private Usuario usuario;
	private Double valorFinal;
	private Double valorInicial;
	private Vendedor vendedor;
	private Object vendedorConsiderado; /*TODO type*/

	public Object getBancoDocumento() {
		return bancoDocumento;
	}

	public void setBancoDocumento(Object bancoDocumento) {
		this.bancoDocumento = bancoDocumento;
	}

	public Object getBancoRecebimento() {
		return bancoRecebimento;
	}

	public void setBancoRecebimento(Object bancoRecebimento) {
		this.bancoRecebimento = bancoRecebimento;
	}

	public Object getCarteiraDocumento() {
		return carteiraDocumento;
	}

	public void setCarteiraDocumento(Object carteiraDocumento) {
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

	public Object getImprimirEstornos() {
		return imprimirEstornos;
	}

	public void setImprimirEstornos(Object imprimirEstornos) {
		this.imprimirEstornos = imprimirEstornos;
	}

	public Object getListarLiquidacoesComDevolucaoAoEstoque() {
		return listarLiquidacoesComDevolucaoAoEstoque;
	}

	public void setListarLiquidacoesComDevolucaoAoEstoque(Object listarLiquidacoesComDevolucaoAoEstoque) {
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

	public Object getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(Object vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}
}
