package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

/**
 * Base dos dados impressos numa etiqueta.
 */
public class BaseEtiqueta {
}
