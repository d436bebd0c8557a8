/*
 * Extends the generic configuration service for ECFConfig with one method deriving a product code
 * string from a configuration and an item.
 */
package com.ats.ecf.service;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.auxiliar.ECFConfig;
import com.ats.framework.service.config.PojoConfigurationService;

public interface ECFConfigurationService extends PojoConfigurationService<ECFConfig> {
    public String determinaCodigoProduto(ECFConfig ecfConfig, Item produto);
}
