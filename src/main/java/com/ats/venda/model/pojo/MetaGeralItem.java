package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class MetaGeralItem extends MetaGeral {


	private static final long serialVersionUID = 1051257424597444865L;

	/**
	 * Familia, Grupo and SubGrupo are each optional. Nothing here requires any of them or checks
	 * that they match each other.
	 */
	private Familia familia;
	
	private Grupo grupo;
	
	private SubGrupo subGrupo;

	private Vendedor vendedorItem;
	
	/**
	 * @return the familia
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Familia getFamilia() {
		// Revisions store only the foreign key, so Familia itself need not be audited. The same
		// holds for grupo and subGrupo.
		return familia;
	}

	/**
	 * @param familia
	 *            the familia to set
	 */
	public void setFamilia(Familia familia) {
		this.familia = familia;
	}
	
	/**
	 * @return the grupo
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Grupo getGrupo() {
		return grupo;
	}

	/**
	 * @param grupo
	 *            the grupo to set
	 */
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
	
	/**
	 * @return the sub-grupo
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	/**
	 * @param subGrupo
	 *            the subGrupo to set
	 */
	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	/**
	 * @return the vendedorItem
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedorItem() {
		// Declared without NOT_AUDITED, so Envers treats Vendedor as an audited target.
		return vendedorItem;
	}

	/**
	 * @param vendedorItem
	 *            the vendedorItem to set
	 */
	public void setVendedorItem(Vendedor vendedorItem) {
		this.vendedorItem = vendedorItem;
	}

	
}
