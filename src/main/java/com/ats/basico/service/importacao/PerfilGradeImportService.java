package com.ats.basico.service.importacao;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.service.importacao.ImportService;

/**
 * Serviço de importação especializado para a importação de um
 * <code>PerfilGrade</code> ou subclasse, incluindo todos os seus
 * <code>RelacionamentoGrade</code>s.
 */
public interface PerfilGradeImportService<Pojo extends PerfilGrade>
		extends ImportService<Pojo> {}
