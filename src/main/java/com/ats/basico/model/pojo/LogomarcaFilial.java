/*
 * Entity subtype of Imagem that adds no fields and inherits all of Imagem's properties.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Entity;

@Entity
public class LogomarcaFilial extends Imagem {

	private static final long serialVersionUID = 2817068971431957353L;
	
	public LogomarcaFilial() {
		super();
	}

}
