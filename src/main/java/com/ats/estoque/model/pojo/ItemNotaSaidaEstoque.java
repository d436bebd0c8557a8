/*
 * Exit-side ItemNotaEstoque stored under discriminator "iSaida", adding no fields.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value="iSaida")
public class ItemNotaSaidaEstoque extends ItemNotaEstoque
{
	
}
