package com.ats.basico.view.bean.importa;

/**
 * Interface utilizada para identificar do JSF um dialogo de configuracao de
 * programacao.
 * OBS: Está vazia propositalmente.
 */
public interface VigenciaImportaPrecoDialogoBean {

}
