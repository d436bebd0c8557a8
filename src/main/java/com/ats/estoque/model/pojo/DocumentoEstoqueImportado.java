/*
 * Maps a JPA entity that records an import: its date, its user, a text code and the AcertoEstoque
 * records it brought in, which are saved and removed along with it.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.CascadeType;
import javax.persistence.OneToMany;
import java.util.List;

import com.ats.framework.model.pojo.acesso.Usuario;
import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

@Entity
public class DocumentoEstoqueImportado extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private List<AcertoEstoque> documentosImportados;
	private Date dataImportacao;
	private Usuario usuario;

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<AcertoEstoque> getDocumentosImportados() {
		return documentosImportados;
	}

	/**
	 * With no mappedBy and no join column, JPA links these through a join table. Cascade ALL
	 * without orphanRemoval means that dropping an entry from the list deletes only the link row,
	 * not the AcertoEstoque.
	 */
	public void setDocumentosImportados(List<AcertoEstoque> documentosImportados) {
		this.documentosImportados = documentosImportados;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
