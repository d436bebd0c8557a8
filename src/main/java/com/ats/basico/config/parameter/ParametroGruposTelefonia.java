/*
 * Declares the "itemTelefonia" parameter group, which holds three global collections of Grupo:
 * cellphone, chip and modem groups. Each has a getter annotated as an ARRAY property resolved
 * through the "grupoBO" bean, and a matching setter.
 */
package com.ats.basico.config.parameter;

import static com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType.ARRAY;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.util.Collection;

@ParameterInterface(nome = "itemTelefonia")
public interface ParametroGruposTelefonia {

    /**
     * criarSeNaoExistir is false here, as on the other two groups, and the property has no default
     * value, unlike the boolean and mask parameters.
     */
    @ParameterProperty(nome = "gruposCelular", tipo = ARRAY, boPersistent = "grupoBO", local = false, criarSeNaoExistir = false)
    Collection<Grupo> getGruposCelular();

    void setGruposCelular(Collection<Grupo> gruposCelular);
    
    /**
     * Same settings as gruposCelular; only the parameter name differs.
     */
    @ParameterProperty(nome = "gruposChip", tipo = ARRAY, boPersistent = "grupoBO", local = false, criarSeNaoExistir = false)
    Collection<Grupo> getGruposChip();

    void setGruposChip(Collection<Grupo> gruposChip);
    
    @ParameterProperty(nome = "gruposModem", tipo = ARRAY, boPersistent = "grupoBO", local = false, criarSeNaoExistir = false)
    Collection<Grupo> getGruposModem();

    void setGruposModem(Collection<Grupo> gruposModem);
}
