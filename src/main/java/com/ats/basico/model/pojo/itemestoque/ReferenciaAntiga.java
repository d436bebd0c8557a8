/*
 * Defines a persistent, search-indexed entity that holds a single referencia string and has no
 * associations in this class.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
public class ReferenciaAntiga extends PersistentImpl {

  private static final long serialVersionUID = -895358287635992158L;

  private String referencia;

  /**
   * Indexed through StringFieldBridge, so search terms for this field go through that bridge's
   * conversion.
   */
  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  public String getReferencia() {
    return this.referencia;
  }

  public void setReferencia(final String referencia) {
    this.referencia = referencia;
  }
}
