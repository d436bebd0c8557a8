package com.ats.framework.model.bo;

/**
 * Serviço para rápida liberação (flush) no Hibernate de informações existentes em cache para o banco de dados.
 */
public interface FlushingBO<Pojo> {
	/**
	 * Libera o cache para persistência na base de dados. Permite capturar erros antes da etapa de commit da
	 * transação. Muito utilizado para comportar exceções que não serão tratáveis no <code>commit</code>.
	 */
	public void flush();
}
