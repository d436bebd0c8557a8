/*
 * Maps a bank agency as an audited JPA entity that is also indexed for full-text search. It holds
 * the agency's bank, code, check digit, name, its own address and the accounts that point to it.
 * The mapping annotations sit on the getters, so the entity is accessed through its properties.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Collection;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Agência de um banco.
 */
@Indexed
@Audited
@Entity
public class AgenciaBancaria extends PersistentImpl {

	private static final long serialVersionUID = 233469915387893018L;

	private Banco banco;
	private String codigo;
	private String dv;
	private String nome;
	private Endereco endereco;
	private Collection<ContaBancaria> contasBancaria;

	/**
	 * Loaded eagerly with the agency and embedded one level deep in the agency's index, so the
	 * bank's indexed fields can be searched from an agency.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@IndexedEmbedded(depth = 1)
	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	/**
	 * Indexed untokenized, so a search matches the whole code and not parts of it; the column
	 * holds up to 10 characters.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 2)
	public String getDv() {
		return dv;
	}

	public void setDv(String dv) {
		this.dv = dv;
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
	 * The address belongs to the agency: CascadeType.ALL carries every operation on the agency,
	 * such as persist and remove, on to its Endereco.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * Inverse side of the account's agenciaBancaria. It is loaded lazily and left out of XML, and
	 * because the foreign key is held by the account, changing this collection alone does not move
	 * an account.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "agenciaBancaria")
	@XmlTransient
	public Collection<ContaBancaria> getContasBancaria() {
		return contasBancaria;
	}

	public void setContasBancaria(Collection<ContaBancaria> contasBancaria) {
		this.contasBancaria = contasBancaria;
	}
}
