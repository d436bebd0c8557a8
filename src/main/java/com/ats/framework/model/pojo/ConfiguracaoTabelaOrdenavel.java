/*
 * Persists one user's table layout for a named view, holding a row limit, the count of fixed
 * columns and an ordered list of column settings. The columns are owned by this entity: they load
 * with it, save and delete with it, and are linked through a foreign key on the column side.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

@Entity
public class ConfiguracaoTabelaOrdenavel extends PersistentImpl {

	private static final long serialVersionUID = 4591222677444825690L;

	/**
	 * Held as a plain id rather than a mapped relation, so no user entity is loaded with the
	 * layout.
	 */
	private Long idUsuario;

	private String nomeView;

	private Integer maximoLinhas;

	private Integer quantidadeColunasFixas;

	private List<ColunaConfiguracaoTabelaOrdenavel> colunas;

	public Integer getMaximoLinhas() {
		return maximoLinhas;
	}

	public void setMaximoLinhas(Integer maximoLinhas) {
		this.maximoLinhas = maximoLinhas;
	}

	public Integer getQuantidadeColunasFixas() {
		return quantidadeColunasFixas;
	}

	public void setQuantidadeColunasFixas(Integer colunasFixas) {
		this.quantidadeColunasFixas = colunasFixas;
	}

	/**
	 * EAGER fetching loads the columns together with the layout. CascadeType.ALL saves and deletes
	 * them with it, and orphanRemoval deletes the row of any column dropped from the list. The
	 * configTabela_id column lives in the column table, not in this one.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "configTabela_id")
	public List<ColunaConfiguracaoTabelaOrdenavel> getColunas() {
		return colunas;
	}

	public void setColunas(List<ColunaConfiguracaoTabelaOrdenavel> colunas) {
		this.colunas = colunas;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

}
