/*
 * JPA entity that stores label images using the mapping inherited from its image base class.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Entity;

@Entity
public class ImagemEtiqueta extends Imagem {

	private static final long serialVersionUID = 913434803416065971L;

}
