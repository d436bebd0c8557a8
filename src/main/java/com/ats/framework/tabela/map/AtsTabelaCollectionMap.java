/*
 * Column mapping for collection attributes; it adds no state to AtsTabelaMap and only offers two
 * ways to fill the inherited fields: setter by setter, or by delegating to the parent constructor
 * and then setting the id.
 */
package com.ats.framework.tabela.map;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;

/**
 * Tabela de mapeamento especifica para colecao
 * 
 *
 */
public class  AtsTabelaCollectionMap extends AtsTabelaMap {
	private static final long serialVersionUID = -1237332205517425449L;


	public AtsTabelaCollectionMap() {

	}

	/**
	 * Fills fields one setter at a time after the empty parent constructor, so alinhamento,
	 * colunaPadrao and tipoTotal stay null.
	 */
	public AtsTabelaCollectionMap(Long id, String mascara, Boolean mostrar,Boolean totalizar, String atributoExibicao, String descendencia, Boolean comprimir, String Comprimir, Integer largura, String hint,
    Integer precisao, String link, Boolean selecionavel) {
		setMostrar(mostrar);
		setTotalizar(totalizar);
		setDescendencia(descendencia);
		setAtributoExibicao(atributoExibicao);
		setId(id);
		setMascara(mascara);
		setComprimir(comprimir);
		setLargura(largura);
		setHint(hint);
		setPrecisao(precisao);
		setLink(link);
		setSelecionavel(selecionavel);
	}

	public AtsTabelaCollectionMap(String atributoExibicao, Boolean totalizar, Boolean mostrar, String descendencia, String hint, Integer precisao, String link, Boolean selecionavel, Integer largura, AlinhamentoHorizontal alinhamento,Long id) {
		super(atributoExibicao,totalizar,mostrar,descendencia,hint,precisao,link,selecionavel,largura,alinhamento);
		this.setId(id);
	}
}
