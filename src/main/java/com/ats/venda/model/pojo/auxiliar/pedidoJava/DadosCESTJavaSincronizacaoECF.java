package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cestjava sincronizacao ecf).
 */
public class DadosCESTJavaSincronizacaoECF {

	private Long idCEST;
	private String version;
	private String codigo;
	private String descricao;

	public Long getIdCEST() {
		return idCEST;
	}

	public void setIdCEST(Long idCEST) {
		this.idCEST = idCEST;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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
}
