package com.ats.ecf.model.bo;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.Date;

/**
 * Business contract for Redução Z records. existe and busca take the same printer and date, so
 * callers can test first and then load. grava accepts raw fiscal file registros, while gravaRZ
 * accepts ready ReducaoZ objects. listaReducoes has three overloads: by ECF filter, by EFD filter,
 * or by printer and period. obtemIndice reads from a MapaIndices built beforehand by
 * montaMapaIndices; the map's printer and date range limit which dates and aliquotas can be
 * resolved. buscaNaoEnviados and registraEnvio form the same send-tracking pair used for
 * documents: reduções not passed back stay listed as not sent.
 */
public interface ReducaoZBO<Pojo extends ReducaoZ> extends BO<Pojo> {

	/**
	 * Verifica se já existe uma Redução Z na data informada.
	 * 
	 * @param numFabricacao Número de fabricação da impressora fiscal
	 * @param dataOperacao Data da operação
	 * @return TRUE caso exista
	 */
	boolean existe(String numFabricacao, Date dataOperacao);

	/**
	 * Busca a Redução Z de uma impressora na data informada.
	 * @param numFabricacao Número de fabricação da impressora fiscal
	 * @param dataOperacao Data da operação
	 * 
	 * @return Pojo contendo o ultimo objeto encontrado
	 */
	Pojo busca(String numFabricacao, Date dataOperacao);
	
	/**
	 * Retorna o último registro de Redução Z linkado a uma impressora.
	 * @param numFabricacao Número de fabricação da impressora
	 * @return Último registro encontrado
	 */
	Pojo buscaUltimo(String numFabricacao);

	/**
	 * Grava ECF.
	 * 
	 * @param registros Registros do ECF
	 */
	void grava(Collection<RegistroArquivoFiscal<TipoRegistroArquivoECF>> registros);

	/**
	 * Grava uma nova lista de reduções Z.
	 * 
	 * @param reducoesZ Coleção com as reduções Z
	 */
	void gravaRZ(Collection<Pojo> reducoesZ);

	/**
	 * Obtem o período do CRZ.
	 * 
	 * @param crzInicio CRZ inicial
	 * @param crzFinal CRZ final
	 * @return Contendo o período
	 */
	Periodo periodoCRZ(int crzInicio, int crzFinal);

	/**
	 * Verifica se existe uma redução Z em determinado mês.
	 * 
	 * @param numFabricacao Número de fabricação da impressora fiscal
	 * @param anoMes Data para pesquisa
	 * @return TRUE caso exista uma Redução Z no mês informado
	 */
	boolean existeReducaoNoMes(String numFabricacao, AnoMes anoMes);

	/**
	 * Obtem uma coleção de reduções a partir do seu filtro
	 * 
	 * @param filtro ArquivoECFFilter
	 * @return Coleção de reduções encontradas
	 */
	Collection<Pojo> listaReducoes(ArquivoECFFilter filtro);
	
	/**
	 * Lista todas as reduções Z em um determinado período
	 * 
	 * @param filtro Filtro do período
	 * 
	 * @return Coleção de ReducaoZ
	 */
	Collection<Pojo> listaReducoes(ArquivoEFDFilter filtro);
	
	/**
	 * Lista todas as reduções Z em um determinado período
	 * 
	 * @param infoImpressoraECF Impressora na qual as reduções foram registradas
	 * @param periodo Período de pesquisa
	 * 
	 * @return Coleção de ReducaoZ
	 */
	Collection<Pojo> listaReducoes(InformacaoImpressoraECF infoImpressoraECF, Periodo periodo);

	/**
	 * Montar na memória o mapeamento de como mapear os índices a partir da data e do código dos totalizadores parciais nas aliquotas encontradas.
	 * 
	 * @param numeroFabricacaoECF Número de série da impressora fiscal para pesquisa.
	 * @param dataInicio Data inicial do período de registros a ser pesquisado.
	 * @param dataFinal Data final do período de registros a ser pesquisado.
	 */
	MapaIndices montaMapaIndices(String numeroFabricacaoECF, Date dataInicio, Date dataFinal);
	
	/**
	 * Montar na memória o mapeamento de como mapear os índices a partir da data e do código dos totalizadores parciais nas aliquotas encontradas.
	 * 
	 * @param numeroFabricacaoECF Número de série da impressora fiscal para pesquisa.
	 */
	MapaIndices montaMapaIndices(String numeroFabricacaoECF);

	/**
	 * Obtém o índice do totalizador parcial na data e alíquota informadas.
	 * 
	 * @return indice 
	 */
	int obtemIndice(MapaIndices mapa, Date dtReferencia, TipoTotalizadorParcialReducaoZ tipoTotalizadorParcial, double aliquota);

	/**
	 * Busca registros de ReducaoZ que ainda não foram enviados para o consumer
	 * 
	 * @return Coleção de reduçoes Z não enviadas
	 */
	Collection<Pojo> buscaNaoEnviados();

	/**
	 * Registra como enviadas as reduções Z informadas na coleção
	 * 
	 * @param reducoesZ Reduções Z a terem o envio confirmado
	 */
	void registraEnvio(Collection<Pojo> reducoesZ);
}
