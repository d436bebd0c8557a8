/*
 * Describes how to read a statement sheet. It holds the first data row, three-character column
 * references for date, NTC, mobile code, plan, operation type and value, a last-update date, and a
 * list of ConfigConteudoPlanExtr rows that attach texts to operations, plans or services. That
 * list is managed and cascaded from here, and subclasses get joined tables.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * With JOINED inheritance, each subclass keeps its own table joined by primary key to this one, so
 * loading a subclass reads both tables.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class ConfiguracaoPlanilhaExtrato extends PersistentImpl {

	private int linhaInicio;

	private String colunaData;

	private String colunaNTC;

	private String colunaCodMobile;

	private String colunaPlano;

	private String colunaTipoOperacao;

	private String colunaValor;

	private Date dataAtualizacao;

	private List<ConfigConteudoPlanExtr> configConteudoPlanExtr;

	public int getLinhaInicio() {
		return linhaInicio;
	}

	public void setLinhaInicio(int linhaInicio) {
		this.linhaInicio = linhaInicio;
	}

	@Column(length = 3)
	public String getColunaData() {
		return colunaData;
	}

	public void setColunaData(String colunaData) {
		this.colunaData = colunaData;
	}

	@Column(length = 3)
	public String getColunaNTC() {
		return colunaNTC;
	}

	public void setColunaNTC(String colunaNTC) {
		this.colunaNTC = colunaNTC;
	}

	@Column(length = 3)
	public String getColunaCodMobile() {
		return colunaCodMobile;
	}

	public void setColunaCodMobile(String colunaCodMobile) {
		this.colunaCodMobile = colunaCodMobile;
	}

	@Column(length = 3)
	public String getColunaPlano() {
		return colunaPlano;
	}

	public void setColunaPlano(String colunaPlano) {
		this.colunaPlano = colunaPlano;
	}

	@Column(length = 3)
	public String getColunaTipoOperacao() {
		return colunaTipoOperacao;
	}

	public void setColunaTipoOperacao(String colunaTipoOperacao) {
		this.colunaTipoOperacao = colunaTipoOperacao;
	}

	@Column(length = 3)
	public String getColunaValor() {
		return colunaValor;
	}

	public void setColunaValor(String colunaValor) {
		this.colunaValor = colunaValor;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This is the inverse side: the child's configuracaoPlanilhaExtrato column holds the link.
	 * With ALL plus DELETE_ORPHAN, saves and deletes cascade, and a row removed from this list is
	 * deleted.
	 */
	@OneToMany(mappedBy="configuracaoPlanilhaExtrato", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public List<ConfigConteudoPlanExtr> getConfigConteudoPlanExtr() {
		return configConteudoPlanExtr;
	}

	/**
	 * On a managed instance, Hibernate tracks the existing collection for orphan removal, so
	 * replacing it with a new list can make a flush fail. Change the current list in place
	 * instead.
	 */
	public void setConfigConteudoPlanExtr(List<ConfigConteudoPlanExtr> colecaoConfigConteudoPlanExtr) {
		this.configConteudoPlanExtr = colecaoConfigConteudoPlanExtr;
	}

}
