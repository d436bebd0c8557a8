package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

/**
 * One grade row of a GrupoItemNota: the item of the note for a single grade.
 */
public class ItemGrupoItemNota extends ItemNota {

	private static final long serialVersionUID = 2964711230517339102L;

}
