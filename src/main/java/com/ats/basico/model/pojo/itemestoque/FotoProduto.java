package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.Entity;

/**
 * Implementação do armazenamento de fotos de produtos no sistema.
 */
@Entity
public class FotoProduto extends Imagem {

	/**
	 * All storage is inherited from Imagem. This class gives photos their own entity type.
	 */
	private static final long serialVersionUID = 2996402081875622059L;

}
