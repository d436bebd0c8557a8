package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link CorFabricante}
 */
public class CorFabricanteConverter extends PersistentConverter<CorFabricante> {

    /** Construtor padrão */ 
    public CorFabricanteConverter() {
        // CorFabricante is keyed by "id", while FamiliaConverter and GrupoConverter pass "codigo".
        super("corFabricanteBO", "id");
    }

}
