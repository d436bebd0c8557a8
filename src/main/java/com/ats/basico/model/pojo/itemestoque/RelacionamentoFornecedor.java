/*
 * Defines an audited entity that ties a Produto to a Fornecedor together with that supplier's own
 * item code of up to 60 characters.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class RelacionamentoFornecedor extends PersistentImpl {

  private static final long serialVersionUID = -4962217766807419658L;

  private Produto produto;

  private String codigoItem;

  private Fornecedor fornecedor;

  /**
   * Fetched eagerly and left out of JAXB XML, so serializing a product's supplier list does not
   * recurse back into the product.
   */
  @XmlTransient
  @ManyToOne(fetch = FetchType.EAGER)
  public Produto getProduto() {
    return this.produto;
  }

  /**
   * @param produto the produto to set
   */
  public void setProduto(final Produto produto) {
    this.produto = produto;
  }

  /**
   * The schema column is limited to 60 characters, so longer codes fail on insert.
   */
  @Column(length = 60)
  public String getCodigoItem() {
    return this.codigoItem;
  }

  public void setCodigoItem(final String codigoItem) {
    this.codigoItem = codigoItem;
  }

  /**
   * The supplier is loaded only when first accessed.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public Fornecedor getFornecedor() {
    return this.fornecedor;
  }

  public void setFornecedor(final Fornecedor fornecedor) {
    this.fornecedor = fornecedor;
  }
}
