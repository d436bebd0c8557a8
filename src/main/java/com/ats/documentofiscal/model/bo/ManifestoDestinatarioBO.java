/*
 * Binds the generic BO contract to ManifestoDestinatario types without adding any operation.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.framework.model.bo.BO;

public interface ManifestoDestinatarioBO<Pojo extends ManifestoDestinatario> extends BO<Pojo> {

}
