package com.ats.jnfe.applet.client;

import com.ats.framework.util.ListaMensagens;

/**
 * Interface utilizada para facilitar o controle da execucao do
 * {@link ComandoAppletNFeExecutor}, de forma que vai possibilitar
 * ao chamador identificar eventos e acoes no browser.
 */
public interface ComandoAppletNFeExecutorListener {
	
	/**
	 * Metodo invocado para indicar que o dialogo de configuracao do
	 * certificado foi solicitado.
	 */
	public void invocadoDialogoConfiguracaoCertificado();
	
	/**
	 * Metodo invocado quando a execucao do comando foi finalizada com sucesso
	 */
	public void execucaoFinalizada();
	
	/**
	 * Metodo invocado para indicar que uma excecao irrecuperavel aconteceu
	 * @param erro
	 */
	public void erroFatal(Exception erro);
	
	/**
	 * Metodo invocado quando o applet possuir alguma mensagem (de erro, warning, etc) a apresentar
	 * @param msg
	 */
	public void mensagem(ListaMensagens msg);

}
