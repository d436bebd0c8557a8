package com.ats.ecf.model.bo;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;

/**
 * Business contract for fiscal printer documents such as suprimentos. listaNaoEnviados and
 * registraEnvio work as a pair: whatever the consumer has received should be passed back to
 * registraEnvio so it is not listed again. In the shown implementation grava skips documents that
 * already exist instead of failing.
 */
public interface DocumentoECFBO<Pojo extends DocumentoECF> extends BO<Pojo> {

	/**
	 * Lista todos os suprimentos de uma data inicial a uma data final.
	 * 
	 * @param dataInicio Data inicial
	 * @param dataFinal Data final
	 * @return Coleção de suprimentos
	 */
	Collection<Pojo> listaSuprimentos(Date dataInicio, Date dataFinal);

	/**
	 * Lista todos os suprimentos do serial da impressora fiscal no período informado.
	 * 
	 * @param numeroFabricacaoECF Número serial da impressora fiscal
	 * @param dataInicio Data inicial
	 * @param dataFinal Data final
	 * @return Coleção de suprimentos
	 */
	Collection<Pojo> listaSuprimentos(String numeroFabricacaoECF, Date dataInicio, Date dataFinal);

	/**
	 * Obtem uma lista de documentos com base nos parametros do filtro.
	 * 
	 * @param filtro Filtro da busca
	 * @return Lista de documentos encontrados
	 */
	Collection<Pojo> listaDocumentos(ArquivoECFFilter filtro);

	/**
	 * Grava uma lista de documentos informados. Se o documento já existir, será ignorado.
	 * 
	 * @param documentos Contendo uma lista de documentos para persistir
	 */
	void grava(Collection<Pojo> documentos);

	/**
	 * Retorna todos os documentos que não foram enviados para o consumer.
	 * @return Coleção com os documentos que não foram enviados ao consumer
	 */
	Collection<Pojo> listaNaoEnviados();

	/**
	 * Registra como enviado os documentos recebidos na coleção.
	 * 
	 * @param pojos Documentos a terem o envio confirmado
	 */
	void registraEnvio(Collection<Pojo> pojos);
}
