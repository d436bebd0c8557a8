/*
 * Defines an audited price-table entry that pairs an Item with a TabelaPreco and holds its preco,
 * an optional markup, a validity Periodo and a hashCampos string. JOINED inheritance lets
 * subclasses keep their extra columns in their own tables joined to this one.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class TabelaPrecoItem extends PersistentImpl {

  private static final long serialVersionUID = 3517414904332467678L;

  private Item item;
  private TabelaPreco tabelaPreco;
  private Periodo periodo;
  private Double markup;
  private Double preco;
  private String hashCampos;

  /**
   * Fetched eagerly, so the price table is loaded along with every entry.
   */
  @ManyToOne(fetch = FetchType.EAGER)
  public TabelaPreco getTabelaPreco() {
    return tabelaPreco;
  }

  public void setTabelaPreco(final TabelaPreco tabelaPreco) {
    this.tabelaPreco = tabelaPreco;
  }

  @Column(length = 10, precision = 6)
  public Double getMarkup() {
    return markup;
  }

  public void setMarkup(final Double markup) {
    this.markup = markup;
  }

  /**
   * Required: an entry with a null preco fails on insert.
   */
  @Column(length = 20, precision = 6, nullable = false)
  public Double getPreco() {
    return preco;
  }

  public void setPreco(final Double preco) {
    this.preco = preco;
  }

  /**
   * Periodo's dataInicio and dataFinal are stored in this table under the overridden column names,
   * so changing these names changes the schema.
   */
  @Embedded
  @AttributeOverrides({ @AttributeOverride(name = "dataInicio", column = @Column(name = "periodoDataIncio")),
      @AttributeOverride(name = "dataFinal", column = @Column(name = "periodoDataFinal")) })
  public Periodo getPeriodo() {
    return periodo;
  }

  public void setPeriodo(final Periodo periodo) {
    this.periodo = periodo;
  }

  /**
   * Loaded lazily and excluded from JAXB XML, so serializing an entry does not pull in the whole
   * item.
   */
  @XmlTransient
  @ManyToOne(fetch = FetchType.LAZY)
  public Item getItem() {
    return item;
  }

  public void setItem(final Item item) {
    this.item = item;
  }

  /**
   * The column is capped at 40 characters, so longer values fail on insert.
   */
  @Column(length = 40)
  public String getHashCampos() {
    return hashCampos;
  }

  public void setHashCampos(final String hashCampos) {
    this.hashCampos = hashCampos;
  }

}
