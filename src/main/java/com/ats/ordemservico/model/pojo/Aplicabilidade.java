/*
 * Entity linking one Item to the list of ModeloAplicado entries it applies to, audited by Envers.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Classe que tem a finalidade de guardar 
 * qual item de venda pode 
 * ser aplicado em qual veículo
 */
@Audited
@Entity
public class Aplicabilidade extends PersistentImpl{

	private Item item;
	private List<ModeloAplicado> modelosAplicados;
	
	/**
	 * Required item mapped one-to-one, so each Aplicabilidade refers to exactly one Item.
	 */
	@NotNull
	@OneToOne
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	
	/**
	 * Cascade ALL means saving or removing an Aplicabilidade also saves or removes its
	 * ModeloAplicado rows. Without mappedBy, this unidirectional one-to-many uses a join table by
	 * JPA default.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public List<ModeloAplicado> getModelosAplicados() {
		return modelosAplicados;
	}
	public void setModelosAplicados(List<ModeloAplicado> modelosAplicados) {
		this.modelosAplicados = modelosAplicados;
	}
			
}
