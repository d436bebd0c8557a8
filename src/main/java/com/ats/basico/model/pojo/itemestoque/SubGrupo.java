/*
 * Defines an indexed subgroup that belongs to exactly one Grupo and is identified by a short code
 * that is unique within that group.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.search.GrupoFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Entity
@Indexed
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "codigo", "grupo_id" }) })
public class SubGrupo extends GrupoBase {
  private static final long serialVersionUID = 6965611668815127128L;

  private Grupo grupo;

  private String codigo;

  // Required by the non-null join column. The group is indexed both through GrupoFieldBridge and
  // as embedded fields of the subgroup document.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "grupo_id", nullable = false)
  @Field(bridge = @FieldBridge(impl = GrupoFieldBridge.class))
  @IndexedEmbedded
  public Grupo getGrupo() {
    return this.grupo;
  }

  public void setGrupo(final Grupo grupo) {
    this.grupo = grupo;
  }

  // The code is limited to 5 characters and required, and it is indexed as a single exact term.
  @Column(length = 5, nullable = false)
  @Field(index = Index.UN_TOKENIZED)
  public String getCodigo() {
    return this.codigo;
  }

  public void setCodigo(final String codigo) {
    this.codigo = codigo;
  }
}
