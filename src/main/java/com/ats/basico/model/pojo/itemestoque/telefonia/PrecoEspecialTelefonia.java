/*
 * JPA entity that adds no fields; its persistent state is only what CadastroBase maps.
 */
package com.ats.basico.model.pojo.itemestoque.telefonia;

import com.ats.basico.model.pojo.CadastroBase;

import javax.persistence.Entity;

@Entity
public class PrecoEspecialTelefonia extends CadastroBase {
}
