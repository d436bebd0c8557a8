/*
 * Links one Filial to a list of Usuario through a join table; the unique key on filial_id allows
 * at most one such row per Filial.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.validator.NotNull;

/**
 * Parametros por filial com os usuarios (usuariosLiberacao) que podem liberar
 * acesso remoto.
 */
@Entity
@Table(uniqueConstraints={
			@UniqueConstraint(columnNames={"filial_id"})
	})
public class ParamPorFilialUsuLibRemota extends PersistentImpl {

	private static final long serialVersionUID = 4644006915821251454L;
	private Filial filial;
	private List<Usuario> usuariosLiberacao;

	public ParamPorFilialUsuLibRemota() {
		super();
	}

	// Validated as non-null and fetched lazily, so reading it after the session closes can fail on
	// the proxy.
	@NotNull
	@OneToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	// Many-to-many, so the same Usuario may be listed for several filiais; the join table name is
	// fixed here.
	@ManyToMany
	@JoinTable(name = "paramporfilialusulibremota_usuariosLiberacao")
	public List<Usuario> getUsuariosLiberacao() {
		return usuariosLiberacao;
	}

	public void setUsuariosLiberacao(List<Usuario> usuariosLiberacao) {
		this.usuariosLiberacao = usuariosLiberacao;
	}

}
