/*
 * Defines an audited entity that links one ParteProduto to a required quantity and an optional
 * localizacao text. There are no getters with logic, only mapped properties.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class RelacaoParteProduto extends PersistentImpl {

  /**
   * Integer can hold null, but the column is non-nullable, so saving without a quantity fails at
   * the database.
   */
  private Integer quantidade;

  private ParteProduto parteProduto;

  private String localizacao;

  @Column(nullable = false)
  public Integer getQuantidade() {
    return this.quantidade;
  }

  public void setQuantidade(final Integer quantidade) {
    this.quantidade = quantidade;
  }

  @NotNull
  @OneToOne
  public ParteProduto getParteProduto() {
    return this.parteProduto;
  }

  public void setParteProduto(final ParteProduto parteProduto) {
    this.parteProduto = parteProduto;
  }

  /**
   * A plain nullable column, passed to indexing through StringFieldBridge.
   */
  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  @Column
  public String getLocalizacao() {
    return this.localizacao;
  }

  public void setLocalizacao(final String localizacao) {
    this.localizacao = localizacao;
  }
}
