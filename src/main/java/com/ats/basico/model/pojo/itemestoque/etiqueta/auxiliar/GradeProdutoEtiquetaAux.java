/*
 * Plain bean for one grade entry: description, relation id, reference, price and a back reference
 * to the owning EtiquetaClienteAux.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

public class GradeProdutoEtiquetaAux extends BaseEtiqueta {

	private String descricaoGrade;
	private Long idRelacaoGrade;
	private String referenciaGrade;
	/**
	 * Together with the owner's list this forms a two-way link, so a recursive traversal such as a
	 * generated toString would loop.
	 */
	private EtiquetaClienteAux etiquetaClienteAux;
	/**
	 * Boxed, so null means no price was set, which differs from 0.0.
	 */
	private Double preco;

	public GradeProdutoEtiquetaAux() {
		super();
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Long getIdRelacaoGrade() {
		return idRelacaoGrade;
	}

	public void setIdRelacaoGrade(Long idRelacaoGrade) {
		this.idRelacaoGrade = idRelacaoGrade;
	}

	public String getReferenciaGrade() {
		return referenciaGrade;
	}

	public void setReferenciaGrade(String referenciaGrade) {
		this.referenciaGrade = referenciaGrade;
	}

	public EtiquetaClienteAux getEtiquetaClienteAux() {
		return etiquetaClienteAux;
	}

	public void setEtiquetaClienteAux(EtiquetaClienteAux etiquetaClienteAux) {
		this.etiquetaClienteAux = etiquetaClienteAux;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

}
