/*
 * Serializable row of an audit log listing. It holds the revision, the audited class name and id,
 * a description, a free-form identifier and the operation as a TipoOperacaoLog, plus a flag that
 * marks rows merged into a grouped change with details.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.enumeration.TipoOperacaoLog;

import java.io.Serializable;

public class LinhaLog implements Serializable{
	private static final long serialVersionUID = 4553863700225686840L;

	/*
	   =======================
	   Atributos
	   =======================
	*/

	private RevisaoEntidade revisao;
	private String classeEntidade;
	private Long entidadeId;
	private String descricao;
	/**
	 * Typed as Object, so any identifying value can be stored; nothing here restricts or checks
	 * it.
	 */
	private Object identificador;
	/**
	 * The operation can be derived from an Envers RevisionType through TipoOperacaoLog.valueOf,
	 * which maps ADD, MOD and DEL to inclusion, update and deletion.
	 */
	private TipoOperacaoLog operacao;
	//Atributo para marcar que a linha de log foi agrupada em uma alteração com detalhes
	private boolean agrupada;
	
	/*
	   ==========
	   Getters e setters
	   ==========
	*/
	
	public RevisaoEntidade getRevisao() {
		return revisao;
	}
	public void setRevisao(RevisaoEntidade revisao) {
		this.revisao = revisao;
	}
	public String getClasseEntidade() {
		return classeEntidade;
	}
	public void setClasseEntidade(String classeEntidade) {
		this.classeEntidade = classeEntidade;
	}
	public Long getEntidadeId() {
		return entidadeId;
	}
	public void setEntidadeId(Long entidadeId) {
		this.entidadeId = entidadeId;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Object getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Object identificador) {
		this.identificador = identificador;
	}
	public TipoOperacaoLog getOperacao() {
		return operacao;
	}
	public void setOperacao(TipoOperacaoLog operacao) {
		this.operacao = operacao;
	}
	/**
	 * Being a primitive boolean, the flag starts false, so a row counts as not grouped until
	 * setAgrupada(true) is called.
	 */
	public boolean isAgrupada() {
		return agrupada;
	}
	public void setAgrupada(boolean agrupado) {
		this.agrupada = agrupado;
	}
}
