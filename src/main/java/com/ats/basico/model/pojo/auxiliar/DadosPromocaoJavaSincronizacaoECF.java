/*
 * Carries one promotional price of a product for ECF synchronization as flat values: the promotion
 * table id and flags, description, version, validity dates, the product's id, code and unit, the
 * price and the branch id. Setters store values as given and getters return them without
 * conversion.
 */
package com.ats.basico.model.pojo.auxiliar;

/**
 * Preço promocional de um produto enviado na sincronização do ECF.
 */
public class DadosPromocaoJavaSincronizacaoECF {

	private Long idTabelaPromocao;
	/**
	 * Primitive booleans default to false, so an object that was never filled reads as neither a
	 * promotion nor active.
	 */
	private boolean promocao;
	private boolean ativo;
	private String descricao;
	/**
	 * Kept as a String; nothing here parses or compares it as a number.
	 */
	private String version;
	/**
	 * Both validity dates are Strings, so no parsing or range check happens here; their format is
	 * whatever the code filling them writes, and comparing them as Strings only orders them
	 * chronologically when that format sorts that way.
	 */
	private String dataVigenciaIni;
	private String dataVigenciaFim;
	/**
	 * Both the product id and its code are carried, so the receiver can match the product by
	 * either.
	 */
	private Long idProduto;
	private String codigoProduto;
	private String unidade;
	/**
	 * Primitive double defaulting to 0.0, so a price that was never set cannot be told apart from
	 * a real zero price.
	 */
	private double precoPromocional;
	/**
	 * Boxed Long, null when no branch was set.
	 */
	private Long idFilial;

	public Long getIdTabelaPromocao() {
		return idTabelaPromocao;
	}

	public void setIdTabelaPromocao(Long idTabelaPromocao) {
		this.idTabelaPromocao = idTabelaPromocao;
	}

	public boolean isPromocao() {
		return promocao;
	}

	public void setPromocao(boolean promocao) {
		this.promocao = promocao;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDataVigenciaIni() {
		return dataVigenciaIni;
	}

	public void setDataVigenciaIni(String dataVigenciaIni) {
		this.dataVigenciaIni = dataVigenciaIni;
	}

	public String getDataVigenciaFim() {
		return dataVigenciaFim;
	}

	public void setDataVigenciaFim(String dataVigenciaFim) {
		this.dataVigenciaFim = dataVigenciaFim;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public double getPrecoPromocional() {
		return precoPromocional;
	}

	public void setPrecoPromocional(double precoPromocional) {
		this.precoPromocional = precoPromocional;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}
}
