/*
 * Defines the audited, indexed service item, which adds to Item a lazily loaded service tax, a
 * pacote flag and per-location tax entries. The service owns those entries' lifecycle through
 * cascade and orphan removal.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Servico extends Item {

  private static final long serialVersionUID = 403144643273594600L;

  private ImpostoServico imposto;
  private Boolean pacote;

  private List<ImpostoServicoLocal> impostoServicoLocal;

  @ManyToOne(fetch = FetchType.LAZY)
  public ImpostoServico getImposto() {
    return imposto;
  }

  /**
   * There is no validation here, and null clears the association.
   */
  public void setImposto(final ImpostoServico imposto) {
    this.imposto = imposto;
  }

  public Boolean getPacote() {
    return pacote;
  }

  public void setPacote(final Boolean pacote) {
    this.pacote = pacote;
  }

  /**
   * Owned by ImpostoServicoLocal's servico field, so each entry must reference this service. With
   * orphanRemoval, dropping an entry from the list deletes its row on flush.
   */
  @OneToMany(mappedBy = "servico", fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, orphanRemoval = true)
  public List<ImpostoServicoLocal> getImpostoServicoLocal() {
    return impostoServicoLocal;
  }

  public void setImpostoServicoLocal(final List<ImpostoServicoLocal> impostoServicoLocal) {
    this.impostoServicoLocal = impostoServicoLocal;
  }

}
