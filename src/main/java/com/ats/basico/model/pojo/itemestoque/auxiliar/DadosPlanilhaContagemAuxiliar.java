/*
 * Carries one row of the stock count sheet: product id, code, description, unit, references, main
 * location, and the grade description for products with grades. All fields are nullable wrappers
 * set through setters. Nothing checks that descricaoGrade is filled only when usaGrade is true.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

/**
 * Linha da planilha de contagem de estoque.
 */
public class DadosPlanilhaContagemAuxiliar {

	private Long id;
	private String codigo;
	private String descricao;
	/**
	 * The unit, and the main location below, are kept as text rather than as entity references.
	 */
	private String unidade;
	private String referencia;
	private String referenciaFabricante;
	private String localizacaoPrincipal;
	/**
	 * Boolean wrapper that is null when unset, so test it with Boolean.TRUE.equals, because
	 * unboxing null throws NullPointerException.
	 */
	private Boolean usaGrade;
	private String descricaoGrade;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}
}
