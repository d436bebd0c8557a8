package com.ats.etiqueta.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;

/**
 * Plain holder for label product filter values. No constructor sets anything, so every field
 * starts null, and nothing here checks or defaults a value.
 */
public class EtiquetaProdutoFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chaveAcesso;
	/**
	 * Setters keep the Item reference they are given, not a copy, so later changes to that Item
	 * show through this filter.
	 */
	private Item produtoInicial;
	private Item produtoFinal;
	private Fornecedor fornecedor;
	/**
	 * The ids are boxed Long, so null stays distinct from every number, including zero. Callers
	 * that unbox them must check for null first.
	 */
	private Long idGrupo;
	private Long idSubGrupo;
	private Long idFamilia;
	private Long idFabricante;
	private Long idMarca;
	private Long idLocalizacao;
	private Long idColecao;
	/**
	 * tipoPreco, tipoPrecoParcelado and chaveAcesso are free strings. Nothing here limits them to
	 * a known set of values.
	 */
	private String tipoPreco;
	private String tipoPrecoParcelado;

	/**
	 * @return the produtoInicial
	 */
	public Item getProdutoInicial() {
		return produtoInicial;
	}

	/**
	 * @param produtoInicial the produtoInicial to set
	 */
	public void setProdutoInicial(Item produtoInicial) {
		this.produtoInicial = produtoInicial;
	}

	/**
	 * @return the produtoFinal
	 */
	public Item getProdutoFinal() {
		return produtoFinal;
	}

	/**
	 * @param produtoFinal the produtoFinal to set
	 */
	public void setProdutoFinal(Item produtoFinal) {
		this.produtoFinal = produtoFinal;
	}

	/**
	 * @return the chaveAcesso
	 */
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	/**
	 * @param chaveAcesso the chaveAcesso to set
	 */
	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	/**
	 * @return the fornecedor
	 */
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	/**
	 * @param fornecedor the fornecedor to set
	 */
	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * @return the idGrupo
	 */
	public Long getIdGrupo() {
		return idGrupo;
	}

	/**
	 * @param idGrupo the idGrupo to set
	 */
	public void setIdGrupo(Long idGrupo) {
		this.idGrupo = idGrupo;
	}

	/**
	 * @return the idSubGrupo
	 */
	public Long getIdSubGrupo() {
		return idSubGrupo;
	}

	/**
	 * @param idSubGrupo the idSubGrupo to set
	 */
	public void setIdSubGrupo(Long idSubGrupo) {
		this.idSubGrupo = idSubGrupo;
	}

	/**
	 * @return the idFamilia
	 */
	public Long getIdFamilia() {
		return idFamilia;
	}

	/**
	 * @param idFamilia the idFamilia to set
	 */
	public void setIdFamilia(Long idFamilia) {
		this.idFamilia = idFamilia;
	}

	/**
	 * @return the idFabricante
	 */
	public Long getIdFabricante() {
		return idFabricante;
	}

	/**
	 * @param idFabricante the idFabricante to set
	 */
	public void setIdFabricante(Long idFabricante) {
		this.idFabricante = idFabricante;
	}

	/**
	 * @return the idMarca
	 */
	public Long getIdMarca() {
		return idMarca;
	}

	/**
	 * @param idMarca the idMarca to set
	 */
	public void setIdMarca(Long idMarca) {
		this.idMarca = idMarca;
	}

	/**
	 * @return the idLocalizacao
	 */
	public Long getIdLocalizacao() {
		return idLocalizacao;
	}

	/**
	 * @param idLocalizacao the idLocalizacao to set
	 */
	public void setIdLocalizacao(Long idLocalizacao) {
		this.idLocalizacao = idLocalizacao;
	}

	/**
	 * @return the idColecao
	 */
	public Long getIdColecao() {
		return idColecao;
	}

	/**
	 * @param idColecao the idColecao to set
	 */
	public void setIdColecao(Long idColecao) {
		this.idColecao = idColecao;
	}

	/**
	 * @return the tipoPreco
	 */
	public String getTipoPreco() {
		return tipoPreco;
	}

	/**
	 * @param tipoPreco the tipoPreco to set
	 */
	public void setTipoPreco(String tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	/**
	 * @return the tipoPrecoParcelado
	 */
	public String getTipoPrecoParcelado() {
		return tipoPrecoParcelado;
	}

	/**
	 * @param tipoPrecoParcelado the tipoPrecoParcelado to set
	 */
	public void setTipoPrecoParcelado(String tipoPrecoParcelado) {
		this.tipoPrecoParcelado = tipoPrecoParcelado;
	}

}
