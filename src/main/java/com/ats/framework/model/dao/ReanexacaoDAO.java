package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

/**
 * Devolve à sessão do Hibernate da requisição corrente o registro que um diálogo mantém entre
 * requisições, para que suas associações preguiçosas continuem legíveis durante todo o diálogo.
 */
public interface ReanexacaoDAO {

	/**
	 * Reanexa o registro e as entidades já carregadas que ele alcança à sessão corrente.
	 *
	 * @param registro o registro do diálogo; um registro novo (sem id) só tem as entidades que alcança reanexadas.
	 * @param alterado se o registro está sendo alterado: então é reanexado como o update da alteração o faria,
	 * e é gravado por inteiro na transação que a confirmar; senão, é reanexado sem alteração.
	 */
	void reanexa(Persistent registro, boolean alterado);

}
