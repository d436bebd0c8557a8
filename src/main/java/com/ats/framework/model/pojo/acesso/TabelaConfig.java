/*
 * Persists one user's display settings for a named table: page size, colours, cell spacing and
 * padding, record-index visibility, a mark value, and the set of per-column settings. The table's
 * unique constraint on nomeTabela plus usuario_id allows one settings row per user per table name.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Classe que armazena persistencia de tabela.
 * 
 * @category pojo
 */
@Entity
@Table( name = "tabelaConfig", uniqueConstraints = @UniqueConstraint( columnNames = { "nomeTabela", "usuario_id" } ) )
public class TabelaConfig extends PersistentImpl{
	

	private static final long serialVersionUID = 2805666934881412451L;

	// Owned through the config_id column with cascade ALL, so saving, merging or deleting a
	// TabelaConfig does the same to its columns.
	private Set<TabelaConfigColuna> configColunas;

	private Integer nRegistros;

	// Colour values are free-form strings; this class checks no format.
	private String corTituloLetra;
	private String corTituloFundo;
	private String corFundo;
	
	private String corHover;
	private String corMarked;
	
	private String corLetra;
	private String corHoverLetra;
	private String corMarkedLetra;
	// Padding and spacing integers have no unit or range enforced here.
	private Integer cellPadding;
	private Integer cellSpacing;
	private Boolean showRecordIndex;
	// Plain nullable integer, stored without any checks.
	private Integer mark;
	private Usuario usuario;
	// Together with usuario_id this forms the table's unique key, so two rows for the same user
	// and table name are rejected.
	private String nomeTabela;
	
	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}
	
	public String getNomeTabela() {
		return nomeTabela;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	
	// Required and lazily loaded; the join column is named usuario_id explicitly because the
	// unique constraint on the table refers to that exact name.
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name="usuario_id", nullable = false )
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setShowRecordIndex(Boolean showRecordIndex) {
		this.showRecordIndex = showRecordIndex;
	}
	
	
	public Boolean getShowRecordIndex() {
		return showRecordIndex;
	}
	
	public void setConfigColunas(Set<TabelaConfigColuna> configColunas) {
		this.configColunas = configColunas;
	}
	
	// Columns load ordered by id, and Hibernate keeps that order in the loaded Set; renaming
	// config_id would break the read-only mapping in TabelaConfigColuna.
	@OneToMany( fetch = FetchType.LAZY, cascade = CascadeType.ALL )
	@JoinColumn( name = "config_id")
	@OrderBy("id")
	public Set<TabelaConfigColuna> getConfigColunas() {
		return configColunas;
	}
	
	// The parameter is named registros, but it writes nRegistros.
	public void setNRegistros(Integer registros) {
		nRegistros = registros;
	}
	
	public Integer getNRegistros() {
		return nRegistros;
	}


	public void setMark(Integer mark) {
		this.mark = mark;
	}
	
	public Integer getMark() {
		return mark;
	}

	public void setCorHover(String corHover) {
		this.corHover = corHover;
	}

	public String getCorHover() {
		return corHover;
	}

	public void setCorFundo(String corFundo) {
		this.corFundo = corFundo;
	}

	public String getCorFundo() {
		return corFundo;
	}

	public void setCellSpacing(Integer cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	public Integer getCellSpacing() {
		return cellSpacing;
	}

	public void setCellPadding(Integer cellPadding) {
		this.cellPadding = cellPadding;
	}


	public Integer getCellPadding() {
		return cellPadding;
	}

	public String getCorHoverLetra() {
		return corHoverLetra;
	}


	public void setCorMarkedLetra(String corMarkedLetra) {
		this.corMarkedLetra = corMarkedLetra;
	}


	public void setCorMarked(String corMarked) {
		this.corMarked = corMarked;
	}


	public void setCorLetra(String corLetra) {
		this.corLetra = corLetra;
	}


	public void setCorHoverLetra(String corHoverLetra) {
		this.corHoverLetra = corHoverLetra;
	}


	public String getCorMarkedLetra() {
		return corMarkedLetra;
	}


	public String getCorMarked() {
		return corMarked;
	}


	public String getCorLetra() {
		return corLetra;
	}

	public String getCorTituloFundo() {
		return corTituloFundo;
	}


	public void setCorTituloFundo(String corTituloFundo) {
		this.corTituloFundo = corTituloFundo;
	}


	public void setCorTituloLetra(String corTituloLetra) {
		this.corTituloLetra = corTituloLetra;
	}


	public String getCorTituloLetra() {
		return corTituloLetra;
	}

	
	
}
