/*
 * Binds the inherited person business rules to Colaborador without adding behaviour.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ColaboradorBO;
import com.ats.basico.model.pojo.Colaborador;

public class ColaboradorBOImpl<Pojo extends Colaborador> extends PessoaBOImpl<Pojo> implements ColaboradorBO<Pojo> {

}
