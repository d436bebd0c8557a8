/*
 * Import preparation contract narrowed to CampoLivre objects, adding no methods of its own.
 */
package com.ats.framework.service.importacao.campolivre;

import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.service.importacao.ImportService;

public interface CampoLivreImportService<Pojo extends CampoLivre>
    extends ImportService<Pojo>
{

}
