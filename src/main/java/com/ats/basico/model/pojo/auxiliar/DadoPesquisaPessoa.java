package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Linha da pesquisa otimizada de pessoas.
 */
public class DadoPesquisaPessoa extends PersistentImpl {

	private static final long serialVersionUID = 1090181494763159929L;
}
