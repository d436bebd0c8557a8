/*
 * Audited line of a ControleExpedicao that records an Item, a RelacionamentoGrade and a quantity,
 * and owns a collection of ControleExpedicaoSerial rows. The parent is reached through the foreign
 * key controleExpedicao_id, while the serial rows hold the key back to this line.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class ItemControleExpedicao extends PersistentImpl {
				
				private static final long								serialVersionUID	= -5272282970470389506L;
				private Item														item;
				private RelacionamentoGrade					grade;
				private BigDecimal											quantidade;
				private Collection<ControleExpedicaoSerial>	seriais;
				private ControleExpedicao								controleExpedicao;
				
				@ManyToOne(fetch = FetchType.LAZY)
				public Item getItem() {
								return item;
				}
				
				public void setItem(Item item) {
								this.item = item;
				}
				
				@ManyToOne(fetch = FetchType.LAZY)
				public RelacionamentoGrade getGrade() {
								return grade;
				}
				
				public void setGrade(RelacionamentoGrade grade) {
								this.grade = grade;
				}
				
				/**
				 * Precision 5 with scale 2 leaves three digits before the point, so 999.99 is the
				 * largest storable value and 1000 does not fit.
				 */
				@Column(precision = 5, scale = 2, nullable = false)
				public BigDecimal getQuantidade() {
								return quantidade;
				}
				
				public void setQuantidade(BigDecimal quantidade) {
								this.quantidade = quantidade;
				}
				
				/**
				 * Persist, merge and remove cascade to the serials, so saving this line saves
				 * them; because of mappedBy, each serial's itemControleExpedicao must point here
				 * for the key to be written. Changes to this collection are not kept in audit
				 * revisions.
				 */
				@NotAudited
				@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemControleExpedicao", cascade = CascadeType.ALL)
				public Collection<ControleExpedicaoSerial> getSeriais() {
								return seriais;
				}
				
				public void setSeriais(Collection<ControleExpedicaoSerial> seriais) {
								this.seriais = seriais;
				}
				
				/**
				 * Loaded eagerly together with the line and left out of JAXB XML output.
				 */
				@XmlTransient
				@ManyToOne(fetch = FetchType.EAGER)
				@JoinColumn(name = "controleExpedicao_id")
				public ControleExpedicao getControleExpedicao() {
								return controleExpedicao;
				}
				
				public void setControleExpedicao(ControleExpedicao controleExpedicao) {
								this.controleExpedicao = controleExpedicao;
				}
				
}
