package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.InfoItemPM;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoAcaoItemPainel;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;

/**
 * Interface da DAO generica do bean {@link InfoItemPM}
 *
 * @param <Pojo> A interface de <i>InfoItemPM</i> que será usada para criar a
 * implementacao da DAO
 */
public interface InfoItemPMDAO<Pojo extends InfoItemPM> extends DAO<Pojo, Long> {

	/**
	 * Busca todos os produtos que foram alterados após uma data de sincronização
	 *
	 * @param dataHora
	 * @param tipoAcao
	 */
	public Collection<Produto> buscaProdutoAposDataSincronizcao(Date dataHora, TipoAcaoItemPainel tipoAcao);

}
