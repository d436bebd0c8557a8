package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum PosicaoEstoqueTipoProduto {

	PRODUTO_ACABADO,
	MATERIA_PRIMA,
	SUPRIMENTO,
	TODOS;
	
}
