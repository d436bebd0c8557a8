package com.ats.relatorio.model.bo;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.relatorio.model.pojo.EtiquetaSalva;

import java.util.List;

/**
 * Interface de BO de etiqueta salva.
 */
public interface EtiquetaSalvaBO<Pojo extends EtiquetaSalva> extends BO<Pojo> {
	
	/**
	 * Lista os dados da {@link EtiquetaSalva} do tipo informado como código e descrição.
	 * 
	 * @param tipo
	 *            Tipo para filtrar a lista de etiquetas salvas.
	 * @return Lista de ChaveValor com código e descrição.
	 */
	List<ChaveValor<Long, String>> listaChaveValor(String tipo);

	/**
	 * Salva a etiqueta.
	 *
	 * @param id
	 *            Id da etiqueta salva, para edição.
	 * @param tipo
	 *            Tipo da etiqueta salva.
	 * @param etiqueta
	 *            Objeto com a etiqueta editada.
	 * @return A etiqueta salva.
	 */
	Pojo salva(Long id, String tipo, Etiqueta etiqueta);
	
	/**
	 * Retorna o conteúdo json da etiqueta.
	 * 
	 * @param id	Id da etiqueta a buscar.
	 * @return		Json da etiqueta.
	 */
	String carregaJson(Long id);
	
	/**
	 * Exclui uma etiqueta.
	 * 
	 * @param id	Id da etiqueta salva a excluir.
	 */
	void exclui(Long id);

}
