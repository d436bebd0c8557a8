package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

/**
 * Torna legíveis, na sessão do Hibernate da requisição corrente, as associações preguiçosas do registro
 * que um diálogo mantém entre requisições, para que continuem legíveis durante todo o diálogo.
 */
public interface ReanexacaoDAO {

	/**
	 * Torna legíveis na sessão corrente as associações preguiçosas do registro e do que ele alcança, sem
	 * anexar o registro nem os seus detalhes (o update da alteração os anexa).
	 *
	 * @param registro o registro do diálogo, novo ou gravado.
	 */
	void reanexa(Persistent registro);

}
