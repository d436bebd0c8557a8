package com.ats.ecf.service.impressora;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.PendenciaImpressaoTEF;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosConsumidor;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Serviço para controle de impressora fiscal.
 *
 */
public interface ImpressoraECFService {

	/**
	 * Validações iniciais para testar se a impressora está disponível.
	 * 
	 * @return Se a impressora está ou não disponível para uso.
	 */
	public boolean impressoraDisponivel();
	
	/**
	 * Carrega e salva na instância deste informações da impressora, comunicando ela para recuperar os dados.
	 * 
	 * @param informacao A informação de impressora ECF a ser "atualizada" com os dados da impressora ECF atual.
	 */
	public void completaInformacoesImpressora(InformacaoImpressoraECF informacao);
		
	/**
	 * Abre um cupom fiscal
	 * 
	 * @param consumidor Dados do consumidor ao qual está sendo aberto o cupom.
	 */
	public void abreCupom(ECFDadosConsumidor consumidor);
	
	/**
	 * Fecha um cupom fiscal.
	 * 
	 * @param ecf O CF a ser emitido.
	 */
	public void fechaCupom(CupomFiscal ecf);
	
	/**
	 * Cancela o cupom fiscal atual.
	 */
	public void cancelaCupom();

	/**
	 * Valida se um item pode ser vendido.
	 * 
	 * @param item O item a ser validado.
	 */
	public void validaItem(PedidoItem item);
	
	/**
	 * Adiciona um item ao cupom. Deve ser aberto um cupom antes de efetuar essa chamada.
	 * 
	 * @param item O item a ser adicionado.
	 */
	public void vendeItem(PedidoItem item);
	
	/**
	 * Cancela um item já vendido.
	 * 
	 * @param item O item a ser cancelado.
	 */
	public void cancelaItem(PedidoItem item);
	
	/**
	 * Fecha um comprovante não fiscal.
	 */
	public void fechaComprovanteNaoFiscal();

	/**
	 * @return O número do CF atual.
	 */
	public int getNumeroCupom();

	/**
	 * @return Contador de cupons fiscais (CCF).
	 */
	public int getCCF();
	
	/**
	 * @return Contador de redução Z (CRZ).
	 */
	public int getCRZ();
	
	/**
	 * @return Contador CRO.
	 */
	public int getCRO();
	
	/**
	 * @return Contador GNF.
	 */
	public int getGNF();
	
	/**
	 * @return Contador GRG.
	 */
	public int getGRG();
	
	/**
	 * @return Contador CDC.
	 */
	public int getCDC();
	
	/**
	 * @return Venda bruta calculada da impressora.
	 */
	public double getVendaBruta();
	
	/**
	 * @return Venda bruta registrada na REDUÇÃO Z da impressora.
	 */
	public double getVendaBrutaRZ();
	
	/**
	 * @return Data e hora do último documento já emitido pela impressora.
	 */
	public Date getDataHoraUltimoDocumento();
	
	/**
	 * @return Data e hora da última redução Z da impressora.
	 */
	public Date getDataHoraReducaoZ();
	
	/**
	 * @return Data e hora atual do sistema da impressora (relógio).
	 */
	public Date getDataHoraImpressora();
	
	/**
	 * @return Data do movimento atual da impressora.
	 */
	public Date getDataMovimento();
	
	/**
	 * @return Data do movimento da última Redução Z da impressora.
	 */
	public Date getDataMovimentoUltimaReducaoZ();

	/**
	 * @return Se está aberto um cupom ou não.
	 */
	public boolean isCupomAberto();
	
	/**
	 * @return Se há uma redução Z pendente.
	 */
	public boolean isReducaoZPendente();
	
	/**
	 * Impressão da leitura X.
	 */
	public void leituraX();
	
	/**
	 * Emissão da Redução Z.
	 */
	public void reducaoZ();
	
	/**
	 * @return O número de série gravado na impressora ECF.
	 */
	public String getNumeroSerie();
	
	/**
	 * @return O valor do grande total do ECF. <br/>
	 * GT - Grande Total acumulado do equipamento ECF sem a possibilidade de sofrer qualquer reset
	 */
	public double getGrandeTotal();
	
	/**
	 * @return O número da máquina do equipamento ECF.
	 */
	public int getNumeroMaquina();
	
	/**
	 * @return O NOOF – Número de Ordem de Fabricação do equipamento ECF-IF, atribuído
	 * pelo Fabricante.
	 */
	public int getNumeroOrdem();
	
	/**
	 * @return A versão do firmware.
	 */
	public String getVersaoFirmware();
	
	/**
	 * @return O modelo do ECF.
	 */
	public String getModeloECF();

	/**
	 * @return O campo MF adicional do ECF (Memória Fiscal).
	 */
	public String getMFAdicional();
	
	/**
	 * @return Data e hora do software básico do equipamento ECF.
	 */
	public Date getDataHoraSoftwareBasico();
	
	/**
	 * Realiza o registro da saída de dinheiro da gaveta.
	 * 
	 * @param valor O valor a ser retirado.
	 */
	public void sangria(double valor);
	
	/**
	 * @return O valor disponibilizado para sangria.
	 */
	public double sangriaDisponivel();
	
	/**
	 * Regitra o valor passado como suprimento de caixa.
	 * 
	 * @param valor O valor a ser suprido.
	 */
	public void suprimento(double valor);
	
	/**
	 * Imprime o texto referente ao comprovante TEF a ser impresso/reimpresso pela impressora ECF.
	 * 
	 * @param textoTEF O texto a ser impresso e o número de vias do comprovante TEF por extenso.
	 */
	public void imprimeComprovanteTEF(PendenciaImpressaoTEF textoTEF);
	
	/**
	 * Reimprime o texto referente ao comprovante TEF passado.
	 * 
	 * @param textoTEF O texto a ser impresso e o número de vias do comprovante TEF por extenso.
	 */
	public void reimprimeComprovanteTEF(PendenciaImpressaoTEF textoTEF);
	
	/**
	 * Imprime um texto no relatório gerencial da impressora fiscal
	 * 
	 * @param texto O texto a ser impresso
	 */
	public void imprimeRelatorioGerencial(String texto);
	
	/**
	 * Gera o a parte do sintegra relativo á impressora fiscal
	 * 
	 * @param anoMes O ano e mes de geração
	 * @return Os registros gerados contendo todo o conteudo a ser gravado no sintegra
	 */
	public List<RegistroSintegra> geraSintegra(AnoMes anoMes);
	
	/**
	 * @return Os registros referentes à redução Z.
	 */
	public List<RegistroArquivoFiscal<TipoRegistroArquivoECF>> geraRegistrosReducaoZ();
	
	/**
	 * Gera o arquivo LMFC com informações das reduções Z realizadas no período informado.
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 * @return O arquivo gerado
	 */
	public File geraLMFC(int crzInicio, int crzFinal);
	
	/**
	 * Gera o arquivo LMFC com informações das reduções Z realizadas no período informado.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 * @return O arquivo gerado
	 */
	public File geraLMFC(Date dataInicio, Date dataFinal);
	
	/**
	 * Gera uma impressão do LMFC deste ECF.
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 */
	public void imprimeLMFC(int crzInicio, int crzFinal);
	
	/**
	 * Gera uma impressão do LMFC deste ECF.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 */
	public void imprimeLMFC(Date dataInicio, Date dataFinal);
	
	/**
	 * Gera o arquivo COTEPE/ICMS Nº 17/04 - Leitura da Memória Fita-Detalhe.
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 * @return O arquivo gerado
	 */
	public File geraCOTEPE1704(int crzInicio, int crzFinal);
	
	/**
	 * Gera o arquivo COTEPE/ICMS Nº 17/04 - Leitura da Memória Fita-Detalhe.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 * @return O arquivo gerado
	 */
	public File geraCOTEPE1704(Date dataInicio, Date dataFinal);

	/**
	 * Gera o arquivo CAT52.
	 * 
	 * @param data A data em que será emitido o CAT52.
	 * @return O arquivo gerado
	 */
	public File geraCAT52(Date data);

	/**
	 * Gera o arquivo LMFS com informações das reduções Z realizadas no período informado.
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 * @return O arquivo gerado
	 */
	public File geraLMFS(int crzInicio, int crzFinal);
	
	/**
	 * Gera o arquivo LMFS com informações das reduções Z realizadas no período informado.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 * @return O arquivo gerado
	 */
	public File geraLMFS(Date dataInicio, Date dataFinal);
	
	/**
	 * Gera uma impressão do LMFS deste ECF. 
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 */
	public void imprimeLMFS(int crzInicio, int crzFinal);
	
	/**
	 * Gera uma impressão do LMFS deste ECF.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 */
	public void imprimeLMFS(Date dataInicio, Date dataFinal);
	
	/**
	 * Gera o arquivo de espelho da MFD das reduções Z realizadas no período informado.
	 * 
	 * @param crzInicio O contador de redução Z inicial que será visualizado os dados.
	 * @param crzFinal O contador de redução Z final que será visualizado os dados.
	 * @return O arquivo gerado
	 */
	public File geraEspelhoMFD(int crzInicio, int crzFinal);
	
	
	/**
	 * Gera o arquivo de espelho da MFD das reduções Z realizadas no período informado.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 * @return O arquivo gerado
	 */
	public File geraEspelhoMFD(Date dataInicio, Date dataFinal);
	
	
	/**
	 * Gera o arquivo de informações da Memória de Fita-Detalhe da impressora ECF.
	 * 
	 * @param cooInicio O contador de ordem de operação inicial que será visualizado os dados.
	 * @param cooFinal O contador de ordem de operação final que será visualizado os dados.
	 * @return O arquivo gerado
	 */
	public File geraArquivoMFD(int cooInicio, int cooFinal);
	
	/**
	 * Gera o arquivo de informações da Memória de Fita-Detalhe da impressora ECF.
	 * 
	 * @param dataInicio Data incial que será visualizado os dados referente a redução Z.
	 * @param dataFinal Data final que será visualizado os dados referente a redução Z.
	 * @return O arquivo gerado
	 */
	public File geraArquivoMFD(Date dataInicio, Date dataFinal);	
	
}
