package com.ats.basico.service.importacao;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.service.importacao.ImportService;

/**
 * Serviço de importação especializado para a importação de um
 * <code>Grupo</code> ou subclasse. Sua importação inclui os <code>SubGrupo</code>s.
 */
public interface GrupoImportService<Pojo extends Grupo> extends ImportService<Pojo> {}
