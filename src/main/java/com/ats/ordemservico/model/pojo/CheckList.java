/*
 * Audited, search-indexed entity holding a short unique code and an ordered set of StatusCheckList
 * entries linked through a join table.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class CheckList extends CadastroBase {
		
	private static final long serialVersionUID = 8213715684089517115L;
	
	private String codigo;
	private List<StatusCheckList> status;
	
	/**
	 * The code is at most 5 characters, required and unique in the database. It is indexed
	 * untokenized, so searches on it match the whole value rather than individual words.
	 */
	@Field(index=Index.UN_TOKENIZED)
	@Column(length=5, nullable=false, unique=true)
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@IndexedEmbedded
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "checklist_statuschecklist",
			joinColumns = @JoinColumn(name = "checklist_id", referencedColumnName = "id"),
			inverseJoinColumns = @JoinColumn(name = "statuschecklist_id", referencedColumnName = "id"))
	@OrderBy("nome")
	public List<StatusCheckList> getStatus() {
		return status;
	}
	
	public void setStatus(List<StatusCheckList> status) {
		this.status = status;
	}

}
