/*
 * Maps a bank as an audited, search-indexed entity with a required code, a name and the agencies
 * that reference it. AgenciaBancaria loads its bank eagerly and embeds it in its own index.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Collection;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Banco, identificado pelo código de compensação de três dígitos.
 */
@Indexed
@Audited
@Entity
public class Banco extends PersistentImpl {

	private static final long serialVersionUID = 1939910992306659295L;

	private String codigo;
	private String nome;
	private Collection<AgenciaBancaria> agenciasBancaria;

	/**
	 * Required and at most three characters. It is indexed untokenized, so a search matches only
	 * the whole code; the value is stored as given, with no padding or check done here.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 3, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Inverse side of AgenciaBancaria.banco. It is loaded lazily and not written to XML, and
	 * changing it does not set an agency's bank, because the agency holds the foreign key.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "banco")
	@XmlTransient
	public Collection<AgenciaBancaria> getAgenciasBancaria() {
		return agenciasBancaria;
	}

	public void setAgenciasBancaria(Collection<AgenciaBancaria> agenciasBancaria) {
		this.agenciasBancaria = agenciasBancaria;
	}
}
