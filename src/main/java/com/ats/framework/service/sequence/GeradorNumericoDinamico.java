package com.ats.framework.service.sequence;

/**
 * Gerador sequencial numérico com nomes dinâmicos de sequência no banco.
 *
 */

public interface GeradorNumericoDinamico {
	/**
	 * Cria o gerador informado, caso ainda não exista (create sequence nomeGenerator).
	 * 
	 * 
	 * @param nomeGenerator nome do gerador
	 */
	void criaGenerator(String nomeGenerator);

	/**
	 * Obtem o próximo número do gerador informado. Se o gerador não existe, ele será criado. (select nextval(nomeGenerator))
	 * 
	 * 
	 * @param nomeGenerator
	 * @return próximo valor do generator
	 */
	Long proximoValor(String nomeGenerator);

	/**
	 * Exclui a sequencia do gerador informado (drop sequence nomeGenerator).
	 * 
	 * 
	 * @param nomeGenerator
	 * @return indica se foi excluido o generador
	 */
	boolean excluiGenerator(String nomeGenerator);

	/**
	 * Se o generator informado já existe. (select Count(RDB$Generators.RDB$Generator_Name) from RDB$Generators where RDB$Generator_Name = nomeGenerator)
	 * 
	 * 
	 * @param nomeGenerator
	 * @return indica se o gerador informado já foi criado
	 */
	boolean sequenciaExiste(String nomeGenerator);
	/**
	 * Seta o próximo valor da sequencia do gerador informado. (ALTER SEQUENCE nomeGenerator RESTART WITH proximoValor)
	 * 
	 * 
	 * @param nomeGenerator nome do gerador
	 * @param proximoValor próximo valor
	 */
	void setaProximoValor(String nomeGenerator, Integer proximoValor);
}
