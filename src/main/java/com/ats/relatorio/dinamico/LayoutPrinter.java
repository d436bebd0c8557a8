package com.ats.relatorio.dinamico;

import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.OutputStream;
import java.util.Collection;

/**
 * Produces finished reports from a layout. Besides printing, it gives the mime type and the file
 * extension that match the format being printed.
 */
public interface LayoutPrinter {

	/**
	 * Imprime um relat&oacute;rio com base no objeto layout.
	 *
	 *
	 * @param formato
	 *            o formato do relat&oacute;rio (a chave do exportador, como
	 *            PDF, XLS)
	 * @param relatorio
	 *            o layout, a ser montado para o formato escolhido
	 * @param opcaoPadrao
	 *            op&ccedil;&otilde;es do relat&oacute;rio
	 * @param objetos
	 *            a lista de objetos OU a lista de objetos Object[] a ser usada
	 *            para imprimir o relat&oacute;rio
	 * @param saida
	 *            para onde o relat&oacute;rio gerado ser&aacute; enviado
	 */
	void imprime(String formato, Layout relatorio, OpcaoAdicional opcaoPadrao, Collection objetos, OutputStream saida);
	
	/**
	 * Devolve o mime-type reconhecido para o formato desejado.
	 * 
	 * @param formato formato desejado para o relatório.
	 * @return o mime-type associado ao formato desejado.
	 */
	String getMimeRelatorio(Relatorio rel, FormatoRelatorio formato);
	
	/**
	 * Devolve o nome do arquivo corrigindo a extensão de acordo com o tipo de relatório que está sendo impresso.
	 * @param formato formato do relatório.
	 * @param relatorio relatorio de origem.
	 * @return nome do arquivo corrigido.
	 */
	String getFormatoRelatorio(String formato, Relatorio relatorio);
}
