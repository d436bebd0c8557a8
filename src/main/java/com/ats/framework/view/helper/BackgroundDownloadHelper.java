package com.ats.framework.view.helper;

/**
 * Runs preparar, then iniciar asynchronously, then baixar. The three is* checks let the page poll
 * which stage the temporary file has reached.
 */
public interface BackgroundDownloadHelper
{
    
    /**
     * Metodo que prepara o download
     */
    void preparar();
    
    /**
     * Metodo para dar inicio assincrono a tarefa em background do processamento
     */
    void iniciar();
    
    /**
     * Metodo para direcionar a requisicao de download para efetivar a copia do arquivo temporario.
     */
    void baixar();
    
    /**
     * Verifica se o arquivo temporario esta pronto para processar o arquivo de download
     */
    boolean isProntoParaProcessar();
    
    /**
     * Verifica se o arquivo de download ainda esta sendo processado
     */
    boolean isProcessandoArquivo();
    
    /**
     * Verifica se o arquivo temporario esta pronto para efetivar a sua copia do arquivo de download
     */
    boolean isDownloadPronto();
    
}
