/*
 * Entry-side ItemNotaEstoque stored under discriminator "iEntrada", adding no fields.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value="iEntrada")
public class ItemNotaEntradaEstoque extends ItemNotaEstoque 
{

}
