/*
 * Persists a product collection as an indexed, audited CadastroBase entity that adds a start date
 * and an end date.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Coleção de produtos, com período de vigência.
 */
@Indexed
@Audited(auditParents = CadastroBase.class)
@Entity
public class ColecaoProduto extends CadastroBase {

	private static final long serialVersionUID = 1167651173078781970L;

	private Date inicio;
	private Date termino;

	/**
	 * TemporalType.DATE keeps only the date part, so hours set on inicio or termino are not
	 * stored. Nothing here checks that termino is not before inicio.
	 */
	@Temporal(TemporalType.DATE)
	public Date getInicio() {
		return inicio;
	}

	public void setInicio(Date inicio) {
		this.inicio = inicio;
	}

	@Temporal(TemporalType.DATE)
	public Date getTermino() {
		return termino;
	}

	public void setTermino(Date termino) {
		this.termino = termino;
	}
}
