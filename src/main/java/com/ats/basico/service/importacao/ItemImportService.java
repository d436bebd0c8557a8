package com.ats.basico.service.importacao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.service.importacao.ImportService;

/**
 * Serviço de importação especializado para a importação de instâncias
 * de <code>Item</code> ou subclasse dele.
 */
public interface ItemImportService<Pojo extends Item> extends ImportService<Pojo> {}
