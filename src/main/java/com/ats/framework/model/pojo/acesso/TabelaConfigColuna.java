/*
 * One column entry of a TabelaConfig, holding an ordem string and a mostrar flag, with a read-only
 * link back to its owning configuration.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Classe que armazena a ordem das colunas de uma tabela
 * 
 * @category pojo
 */
@Entity
@Table( name = "tabelaConfig_coluna" )
public class TabelaConfigColuna extends PersistentImpl {

	private static final long serialVersionUID = 2880760984186223743L;

	/**
	 * Kept as a String, so ordering by it is textual: "10" sorts before "9".
	 */
	private String ordem;
	private Boolean mostrar;
	private TabelaConfig tabelaConfig;

	/**
	 * Reads the same config_id column that TabelaConfig writes; with insertable and updatable
	 * false, setting tabelaConfig here alone never links or moves the row.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name="config_id", insertable = false, updatable = false  )
	public TabelaConfig getTabelaConfig() {
		return tabelaConfig;
	}
	
	public void setTabelaConfig(TabelaConfig tabelaConfig) {
		this.tabelaConfig = tabelaConfig;
	}
	
	public String getOrdem() {
		return ordem;
	}
		
	public void setOrdem(String ordem) {
		this.ordem = ordem;
	}
	
	/**
	 * A nullable Boolean, so a column can be left neither shown nor hidden.
	 */
	public Boolean getMostrar() {
		return mostrar;
	}
	
	public void setMostrar(Boolean mostrar) {
		this.mostrar = mostrar;
	}

}
