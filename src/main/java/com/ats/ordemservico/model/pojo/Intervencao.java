/*
 * Audited, searchable entity that adds one required TipoIntervencao to what it inherits from
 * CadastroBase; auditParents makes Envers record the inherited CadastroBase properties in its
 * revisions too.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
@Audited(auditParents = CadastroBase.class)
public class Intervencao extends CadastroBase {
				
				private TipoIntervencao	tipoIntervencao;
				
				/**
				 * Stored as the constant's ordinal, so the first constant is saved as 0;
				 * reordering or inserting constants in TipoIntervencao changes the meaning of
				 * existing rows.
				 */
				@Field(index = Index.UN_TOKENIZED)
				@Enumerated(EnumType.ORDINAL)
				@Column(nullable = false)
				public TipoIntervencao getTipoIntervencao() {
								return tipoIntervencao;
				}
				
				public void setTipoIntervencao(TipoIntervencao tipoIntervencao) {
								this.tipoIntervencao = tipoIntervencao;
				}
				
}
