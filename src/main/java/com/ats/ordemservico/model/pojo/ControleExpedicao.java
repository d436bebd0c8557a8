/*
 * Audited entity recording one dispatch event of a service order: the record type, its timestamp,
 * and the user who made it. It owns the list of dispatched items through cascade, while each
 * ItemControleExpedicao holds the foreign key back to this record.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class ControleExpedicao extends PersistentImpl {

	private static final long serialVersionUID = 5163241398479869952L;
	private TipoRegistroExpedicao tipoRegistro;
	private Date data;
	private OrdemServico ordemServico;
	private List<ItemControleExpedicao> itens;
	private Usuario usuario;
	
	/**
	 * Stored as the constant's name in up to 50 characters, so renaming a TipoRegistroExpedicao
	 * constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable=false, length=50)
	public TipoRegistroExpedicao getTipoRegistro() {
		return tipoRegistro;
	}

	public void setTipoRegistro(TipoRegistroExpedicao tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}

	@Column
	@Temporal(TemporalType.TIMESTAMP)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Required and lazily loaded; reading it outside an open session can fail to initialise.
	 */
	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	/**
	 * mappedBy makes ItemControleExpedicao.controleExpedicao the owning side. Adding an item to
	 * this list alone writes no link, so each item must also point back here. Cascade ALL persists
	 * and removes items with this record.
	 */
	@OneToMany(mappedBy="controleExpedicao", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public List<ItemControleExpedicao> getItens() {
		return itens;
	}

	public void setItens(List<ItemControleExpedicao> itens) {
		this.itens = itens;
	}

	/**
	 * Required user who registered the event, loaded lazily.
	 */
	@NotNull
	@ManyToOne(fetch=FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
}
