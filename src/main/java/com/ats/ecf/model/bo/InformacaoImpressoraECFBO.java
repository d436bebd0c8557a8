package com.ats.ecf.model.bo;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReferenciaImpressoraRegistroArquivoECF;
import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;

/**
 * Business contract for fiscal printer records. Printers are looked up by serial alone, by serial
 * and branch, or by branch with or without a period. The buscaPeloSerial overload taking a Pojo
 * reads the serial from that object. The salvaInformacao overloads differ only in whether the
 * serial comes separately or from the object itself. preencheRegistro fills a registroImpressora
 * supplied by the caller.
 */
public interface InformacaoImpressoraECFBO<Pojo extends InformacaoImpressoraECF> extends BO<Pojo>{

	/**
	 * Busca informação da impressora pelo seu número de série.
	 * 
	 * @param serial Número de série da impressora
	 * @return Pojo contendo as informações da impressora fiscal
	 */
	Pojo buscaPeloSerial(String serial);

	/**
	 * Busca informação da impressora pelo seu número de série e a filial.
	 * 
	 * @param serial Número de série da impressora fiscal
	 * @param filial Filial cadastrada
	 * @return Pojo contendo as informações da impressora fiscal
	 */
	Pojo buscaPeloSerialFilial(String serial, Filial filial);

	/**
	 * Busca informação da impressora pelo seu número de série dentro do seu Pojo.
	 * 
	 * @param informacoesImpressoraECF Contendo o número de série fabricação
	 * @return Pojo contendo as informações da impressora fiscal
	 */
	Pojo buscaPeloSerial(Pojo informacoesImpressoraECF);
	
	/**
	 * Salva um registro de impressora fiscal.
	 * 
	 * @param numeroSerieImpressora Número de série da impressora fiscal
	 * @param informacao Dados da impressora
	 */
	void salvaInformacao(String numeroSerieImpressora, Pojo informacao);
	
	/**
	 * Altera o ECF atual no sistema ou grava um novo registro.
	 * @param informacoesImpressoraECF Dados da impressora 
	 */
	void salvaInformacao(Pojo informacoesImpressoraECF);

	/**
	 * Preenche um registro de ECF com os dados da impressora.
	 * 
	 * @param informacoesImpressoraECF Dados da impressora 
	 * @param registroImpressora Registro para ser persistido
	 */
	void preencheRegistro(Pojo informacoesImpressoraECF, ReferenciaImpressoraRegistroArquivoECF registroImpressora);
	
	/**
	 * Busca as impressoras fiscais de uma determinada filial e determinado período.
	 * 
	 * @param filial Filial cadastrada
	 * @param periodo Período cadastrado
	 * @return Coleção de impressoras fiscais
	 */
	Collection<Pojo> buscaPelaFilial(Filial filial, Periodo periodo);

	/**
	 * Busca as impressoras fiscais de uma determinada filial.
	 * 
	 * @param filial Filial cadastrada
	 * @return Coleção de impressoras fiscais
	 */
	Collection<Pojo> buscaPelaFilial(Filial filial);
}
