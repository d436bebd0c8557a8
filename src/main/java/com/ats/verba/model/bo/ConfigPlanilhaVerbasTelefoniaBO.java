package com.ats.verba.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;

/**
 * Interface com as operações de negócio do POJO operadora.model.pojo.ConfigPlanilhaVerbasTelefonia.
 * 
 * @param <Pojo> POJO gerenciado pela classe BO.
 */
public interface ConfigPlanilhaVerbasTelefoniaBO<Pojo extends ConfigPlanilhaVerbasTelefonia>
	extends BO<Pojo> {

}
