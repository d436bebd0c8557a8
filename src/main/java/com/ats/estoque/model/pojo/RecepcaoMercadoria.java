/*
 * Records a receipt of goods at a branch, at a date and time, by a user, grouping the received
 * DespachoMercadoria rows. The entity is audited by Hibernate Envers, so each change writes a
 * revision. The dispatch set cascades every operation, but its targets are not audited, so
 * revisions keep only the references to them. Filial and usuario load lazily and are required by
 * the validator.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Entity
@Audited
public class RecepcaoMercadoria extends PersistentImpl {

	private Filial filial;
	private Date dataHoraRecepcao;
	private Usuario usuario;
	private Set<DespachoMercadoria> despachos;
	private Boolean gravadoComDivergencia;
	
	public RecepcaoMercadoria() {
	}
	
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraRecepcao() {
		// TIMESTAMP keeps date and time of day, unlike the day-only dates of Inventario.
		return dataHoraRecepcao;
	}
	
	public void setDataHoraRecepcao(Date dataHoraRecepcao) {
		this.dataHoraRecepcao = dataHoraRecepcao;
	}
	
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Set<DespachoMercadoria> getDespachos() {
		return despachos;
	}
	
	public void setDespachos(Set<DespachoMercadoria> despachos) {
		this.despachos = despachos;
	}

	@Column
	public Boolean getGravadoComDivergencia() {
		// A nullable Boolean, so null is a third state besides true and false; callers must check
		// for null before unboxing.
		return gravadoComDivergencia;
	}

	public void setGravadoComDivergencia(Boolean gravadoComDivergencia) {
		this.gravadoComDivergencia = gravadoComDivergencia;
	}
	
	
}
