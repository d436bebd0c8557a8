package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;

import java.util.List;

/**
 * Boleto operations on a BoletoAts subtype. Lookups take and return Pojo, while
 * existeNotificacaoFilial reduces a filial's pending state to one boolean.
 */
public interface BoletoAtsBO<Pojo extends BoletoAts> extends BO<Pojo>, FlushingBO {

	/**
	 * Busca o boleto a partir de uma outra referência, ou seja, via token ou
	 * identificador/chave da tabela, caso exista outra referência deve ser passada
	 * ao search
	 * 
	 * @param search
	 * @return
	 */
	Pojo buscaPelaChave(Pojo search);

	/**
	 * Busca os boletos associados a uma filial
	 * 
	 * @param filial
	 * @return
	 */
	List<Pojo> buscaPelaFilial(Filial filial);

	/**
	 * Marca o boleto como visualizado, atualizando a data e o responsável
	 * 
	 * @param boleto
	 */
	void marcaVisualizado(Pojo boleto);

	/**
	 * Método responsável por informar se a Filial tem pendências de Boleto /
	 * Notificações
	 * 
	 * @param filial
	 * @return
	 */
	boolean existeNotificacaoFilial(Filial filial);

}
